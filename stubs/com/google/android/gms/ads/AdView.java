// Stand-in for the ad SDK's banner view (no registry here serves it): an empty view that logs its
// load; no network, no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Extends View, whereas the SDK's AdView is a view group.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner loaded");
    }
}
