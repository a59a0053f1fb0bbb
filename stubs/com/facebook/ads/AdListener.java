// Stand-in for Facebook Audience Network's AdListener (names as in
// com.facebook.android:audience-network-sdk 4.14.1; the SDK is not run here).
package com.facebook.ads;

/**
 * Load callbacks of a NativeAd.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    /** The ad has loaded. */
    void onAdLoaded(Ad ad);

    /** The ad was clicked. */
    void onAdClicked(Ad ad);
}
