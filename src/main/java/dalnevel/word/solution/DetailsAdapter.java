/*
 * Shows a level's solution words as a grid of hidden cards that reveal their word on tap, and
 * shows an interstitial ad once the taps reach the word count. The adapter owns the ad and starts
 * loading it when it is built. Each card's click listener reveals the word at its bound position
 * and advances one tap counter shared by all cards.
 */
package dalnevel.word.solution;

import android.app.Activity;
import android.content.Context;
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

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.MyAdapterViewHolder>{

    /**
     * Counts every card tap, including repeat taps on a card already revealed; with 5 words, the
     * fifth tap on any cards shows the ad.
     */
    private int tapCount=0;
    private ArrayList<String> list;
    private Activity context;
    private InterstitialAd mInterstitialAd;

    public DetailsAdapter(ArrayList<String> list , Activity context) {
        this.list = list;
        this.context = context;

        // Loading starts here, one ad request per adapter, before any card can be tapped.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.app_interstitia));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);
    }

    @NonNull
    @Override
    public MyAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.details,null);

        return new MyAdapterViewHolder(view, list , context);
    }

    @Override
    public void onBindViewHolder(MyAdapterViewHolder holder, final int position) {
        // A recycled holder may still show the card it was bound to before: hide it again.
        holder.imgbox.setImageDrawable(null);
        holder.value.setText("");
        holder.cardbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.imgbox.setImageResource(R.drawable.desk);
                holder.value.setText(list.get(position));
                tapCount = tapCount + 1;
                System.out.println(tapCount+" =="+list.size());
                // The test is equality, so the ad is shown on exactly one tap and further taps
                // never show it again.
                if(tapCount == list.size()){
                    mInterstitialAd.show();
                }



            }
        });
    }

    @Override
    public int getItemCount () {
        return list.size();
    }

    class MyAdapterViewHolder extends RecyclerView.ViewHolder{

        ArrayList<String> words;
        Context context;
        TextView value;
        CardView cardbox;
        ImageView imgbox;


        public MyAdapterViewHolder(View itemView, ArrayList<String> list, Context context) {
            super(itemView);
            this.words = list;
            this.context = context;
            imgbox = itemView.findViewById(R.id.imgbox);
            this.value = itemView.findViewById(R.id.value);
            this.cardbox = itemView.findViewById(R.id.cardbox);
        }
    }
}
