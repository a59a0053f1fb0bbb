// Stand-in for Facebook Audience Network's interstitial ad, obfuscated as com.facebook.ads.i (no
// registry serves the SDK).
package com.facebook.ads;

/**
 * An interstitial ad; nothing is held, so there is nothing to release.
 */
public class i {
    /** Destroys the ad. */
    public void a() {
    }
}
