// Stand-in for AdMob's AdListener (Google Mobile Ads SDK,
// com.google.android.gms:play-services-ads; not run here).
package com.google.android.gms.ads;

/**
 * Callbacks of an ad view; every method does nothing unless overridden.
 */
public abstract class AdListener {
    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    /** The ad was opened. */
    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
