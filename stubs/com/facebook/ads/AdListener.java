// Stand-in for Facebook Audience Network's AdListener (no registry serves the SDK).
package com.facebook.ads;

/**
 * Load callbacks of a NativeAd.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    /** The ad has loaded. */
    void a(Ad ad);

    /** The ad was clicked. */
    void b(Ad ad);
}
