// Stand-in for Facebook Audience Network's AdError (no registry serves the SDK).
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
    public String b() {
        return message;
    }
}
