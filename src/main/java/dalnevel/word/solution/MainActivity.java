/*
 * Hosts the level picker: a three-column grid of level numbers 1 to 735, a banner ad, an ad
 * consent form, a search box that narrows the grid to one level, pull-to-refresh, and a two-press
 * exit. The grid always reads from one list of strings. Searching and refreshing swap in new
 * SolutionAdapter instances over it, while the first adapter is kept so an empty query can restore
 * it. The first back press shows the interstitial of whichever adapter was last stored in
 * solutionAdapter.
 */
package dalnevel.word.solution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {


    ArrayList<String> list;
    SolutionAdapter solutionAdapter;
    RecyclerView recyclerView;
    private AdView mAdView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter built in onCreate, kept to restore the full grid and as the source of the level
     * list for filtering.
     */
    SolutionAdapter oldAdapter;
    ConsentForm form;
    /**
     * Set by the first back press and never cleared in this class, so any later back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        // Asks the consent SDK to refresh the stored consent status for the listed publisher; the
        // result is not used here.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });


        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
         // The form shows itself from onConsentFormLoaded, so it appears only after load() below
         // has loaded it; form is assigned before load() is called, so the callback can reach it.
         form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }})
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        form.load();
        mAdView = findViewById(R.id.banner);
        AdRequest adRequest= new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = findViewById(R.id.recycle);
        swipeRefreshLayout = findViewById(R.id.swiprefresh);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        list = new ArrayList<>();
        // Level labels are the decimal strings "1" to "735", in order.
        for (int i=1;i<=735;i++){
            list.add(""+i);
        }

       solutionAdapter = new SolutionAdapter(list,MainActivity.this);
        oldAdapter = solutionAdapter;
       recyclerView.setAdapter(solutionAdapter);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Refresh rebuilds the adapter over the same list, rebinding every cell; the new
                // adapter also loads a new interstitial.
                solutionAdapter = new SolutionAdapter(list,MainActivity.this);
                recyclerView.setAdapter(solutionAdapter);
                swipeRefreshLayout.setRefreshing(false);
            }
        });




    }

    public void filterLevels(String query){
        ArrayList<String> newList = new ArrayList<>();
        ArrayList<String> l = oldAdapter.getList();
        // An empty query reattaches oldAdapter but leaves solutionAdapter pointing at the last
        // filtered adapter.
        if(query.isEmpty()){
            recyclerView.setAdapter(oldAdapter);
        }else {
            for (String string : l){
                // Exact string match only: query "12" keeps only "12", not "120" or "112", and
                // "012" matches nothing.
                if(string.compareTo(query)==0){
                    newList.add(string);
                }
            }
            // Every non-empty query, typed or submitted, builds a new adapter, and each one loads
            // its own interstitial.
            solutionAdapter = new SolutionAdapter(newList,MainActivity.this);
            recyclerView.setAdapter(solutionAdapter);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);
        MenuItem searchItem = menu.findItem(R.id.search_bar);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                filterLevels(s);
                // Returning false lets SearchView run its default submit action; the change
                // handler returns true to mark the change as handled.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filterLevels(s);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {

            // Second press: start the home screen, finish this activity and end the process.
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(setIntent);
            finish();
            System.exit(0);
        }else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this,"Click again to exit",Toast.LENGTH_SHORT).show();
            // First press: warn, then show the interstitial held by solutionAdapter.
            solutionAdapter.getmInterstitialAd().show();
        }


    }
}
