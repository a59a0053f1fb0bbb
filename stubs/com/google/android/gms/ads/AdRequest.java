// Stand-in for AdMob's AdRequest (Google Mobile Ads SDK,
// com.google.android.gms:play-services-ads; not run here).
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
