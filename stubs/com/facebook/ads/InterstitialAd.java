// Stand-in for Facebook Audience Network's InterstitialAd (names as in
// com.facebook.android:audience-network-sdk 4.14.1; the SDK is not run here).
package com.facebook.ads;

/**
 * An interstitial ad; nothing is held, so there is nothing to release.
 */
public class InterstitialAd {
    /** Destroys the ad. */
    public void destroy() {
    }
}
