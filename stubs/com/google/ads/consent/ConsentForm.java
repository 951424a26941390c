// Stand-in for the consent SDK's form (no registry here serves it): load() and show() log and tell
// the listener at once; no form is drawn and no choice is asked.
package com.google.ads.consent;

import android.content.Context;
import android.util.Log;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("Consent", "consent form loaded");
        listener.onConsentFormLoaded();
    }

    public void show() {
        Log.i("Consent", "consent form shown");
        listener.onConsentFormOpened();
    }

    public static class Builder {

        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * These option setters change nothing here, while in the consent SDK they choose which
         * choices the form offers.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
