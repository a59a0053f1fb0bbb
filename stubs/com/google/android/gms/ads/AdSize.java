// Stand-in for AdMob's AdSize (Google Mobile Ads SDK,
// com.google.android.gms:play-services-ads; not run here).
package com.google.android.gms.ads;

/**
 * An ad size in dp; no ad is shown, so it is not kept.
 */
public class AdSize {
    public AdSize(int width, int height) {
    }
}
