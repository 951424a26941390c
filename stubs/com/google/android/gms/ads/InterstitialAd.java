// Stand-in for the ad SDK's interstitial (no registry here serves it): logs its load and show; no
// network, no ad screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial loaded: " + adUnitId);
    }

    /**
     * Logs even without a prior load; the SDK shows only a loaded ad.
     */
    public void show() {
        Log.i("Ads", "interstitial shown: " + adUnitId);
    }
}
