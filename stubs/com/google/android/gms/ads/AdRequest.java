// Stand-in for the ad SDK's AdRequest (no registry here serves it): a plain request, no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
