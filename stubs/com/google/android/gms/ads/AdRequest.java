// Stand-in for AdMob's AdRequest (Google Mobile Ads SDK, which no registry here serves).
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
