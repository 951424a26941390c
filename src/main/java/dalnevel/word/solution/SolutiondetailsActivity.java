/*
 * Shows the solution words for one level. It reads the level from the launching intent, fetches
 * that level's web page on a background task, splits the text of the page's div.words elements
 * into words and hands them to a DetailsAdapter grid. Once the task finishes on the main thread,
 * the progress bar is hidden and any failure is reported.
 */
package dalnevel.word.solution;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.jsoup.Jsoup;

public class SolutiondetailsActivity extends AppCompatActivity {

    String level;
    RecyclerView list;
    ProgressBar progress;
    ArrayList<String> solutions;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solutiondetails);
        mAdView = findViewById(R.id.banner);
        AdRequest adRequest= new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Requires the intent to carry extras with "level", as SolutionAdapter sets; getExtras()
        // returns null when there are none.
        level = getIntent().getExtras().getString("level");

        setTitle("Level "+level);

        progress = findViewById(R.id.progress);
        list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this,3));
        solutions = new ArrayList<>();

        // The fetch runs off the main thread because Android does not allow network access on it.
        new FetchWordsTask().execute();


    }

    public class FetchWordsTask extends AsyncTask<Void,Void,Void> {

        /**
         * Filled on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        ArrayList<String> words = new ArrayList<>() ;
        boolean failed;
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // The base address can be overridden with the solutions.url system property; level
                // 5 gives the base followed by "niveau-5.html".
                String url = System.getProperty("solutions.url", "https://solutionmotscroises.com/")+"niveau-"+level+".html";
                System.out.println(url);
                // HTTP error statuses do not throw, so an error page is parsed like any other; the
                // text of all matched elements is joined with spaces.
                String text =  Jsoup.connect(url)
                        .ignoreContentType(true)
                        .ignoreHttpErrors(true)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.80 Safari/537.36")
                        .timeout(10000)
                        .get().select("div.words")
                        .text();
                // Split the text into words on single spaces
                String w = "";
                for (int i=0;i<text.length();i++){
                    if (text.charAt(i)==' '){
                        words.add(w);
                        System.out.println(w+"--");
                        w = "";
                    }else {
                        w = w+text.charAt(i);
                    }
                    // The last character flushes the pending word: "AB CD" gives "AB" at the space
                    // and "CD" here; "A  B" adds an empty entry between the two, and empty text
                    // adds nothing.
                    if(text.length()-1==i){
                        words.add(w);
                    }
                }


            }catch (Exception e){
                failed = true;
            }
            // The words split before an exception still reach the adapter, possibly none, and
            // onPostExecute tells the user that the page could not be loaded.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            list.setAdapter(new DetailsAdapter(words,SolutiondetailsActivity.this));

            progress.setVisibility(View.GONE);
            if (failed) {
                Toast.makeText(SolutiondetailsActivity.this, "Could not load level "+level, Toast.LENGTH_LONG).show();
            }

        }
    }
}
