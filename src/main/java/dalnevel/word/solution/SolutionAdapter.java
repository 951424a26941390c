/*
 * Binds level labels to a grid of cards; tapping a card opens SolutiondetailsActivity for that
 * level, passing the label as the "level" extra. Each instance loads its own interstitial ad on
 * construction. It exposes the ad and its backing list to MainActivity, which shows the ad on back
 * press and filters levels from the list.
 */
package dalnevel.word.solution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SolutionAdapter extends RecyclerView.Adapter<SolutionAdapter.MyAdapterViewHolder>{

    private ArrayList<String> list;
    private Activity context;
    private InterstitialAd mInterstitialAd;

    /**
     * Read by MainActivity.onBackPressed to show this adapter's ad.
     */
    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }


    @NonNull
    @Override
    public MyAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent, the layout root's layout attributes are not turned into layout
        // params, so RecyclerView applies its default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.solution,null);

        return new MyAdapterViewHolder(view, list , context);

    }

    @Override
    public void onBindViewHolder(MyAdapterViewHolder holder, final int i) {

        holder.textView.setText(this.list.get(i));
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,SolutiondetailsActivity.class);
                // The label is the level number as a string, which the details activity inserts
                // into its page address.
                intent.putExtra("level",list.get(i));
                context.startActivity(intent);

            }
        });


    }

    public SolutionAdapter(ArrayList<String> list, Activity context){
        this.list = list;
        this.context = context;
        mInterstitialAd = new InterstitialAd(context);

        mInterstitialAd.setAdUnitId(context.getString(R.string.app_interstitia));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyAdapterViewHolder extends RecyclerView.ViewHolder{


        ArrayList<String> levels;
        Context context;
        TextView textView;
        ImageView imageView;
        CardView card;

        public MyAdapterViewHolder(View itemView, ArrayList<String> levels, Context context) {
            super(itemView);
            this.levels = levels;
            this.context = context;
            card = itemView.findViewById(R.id.card);

            this.imageView = itemView.findViewById(R.id.imageView);
            this.textView = itemView.findViewById(R.id.level);
        }
    }
    /**
     * Returns the field itself, not a copy, so filtering in MainActivity reads the same list the
     * adapter displays.
     */
    public ArrayList<String> getList() {
        return list;
    }
}
