// Stand-in for Facebook Audience Network's AdError (names as in
// com.facebook.android:audience-network-sdk 4.14.1; the SDK is not run here).
package com.facebook.ads;

/**
 * Why a load failed.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }
}
