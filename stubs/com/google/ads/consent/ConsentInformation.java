// Stand-in for the consent SDK's consent information (no registry here serves it): there is no
// consent server here, so every update answers with an unknown status.
package com.google.ads.consent;

import android.content.Context;
import android.util.Log;

public class ConsentInformation {

    /**
     * Returns a new object on each call, whereas the SDK returns one shared instance.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        Log.i("Consent", "consent update requested");
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }
}
