// Stand-in for Facebook Audience Network's Ad type (names as in
// com.facebook.android:audience-network-sdk 4.14.1; the SDK is not run here).
package com.facebook.ads;

/**
 * An ad the listener callbacks are about.
 */
public interface Ad {
}
