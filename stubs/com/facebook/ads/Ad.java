// Stand-in for Facebook Audience Network's Ad type (no registry serves the SDK).
package com.facebook.ads;

/**
 * An ad the listener callbacks are about.
 */
public interface Ad {
}
