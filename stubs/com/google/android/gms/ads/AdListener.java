// Stand-in for AdMob's AdListener (Google Mobile Ads SDK, which no registry here serves).
package com.google.android.gms.ads;

/**
 * Callbacks of an ad view; every method does nothing unless overridden.
 */
public abstract class AdListener {
    /** The ad has loaded. */
    public void a() {
    }

    /** The ad was opened. */
    public void b() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
