// Stand-in for Fabric's entry point, io.fabric.sdk.android.Fabric (the SDK is not run here). It
// starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Starts crash-reporting kits; here it does nothing.
 */
public class Fabric {
    /** Starts the given kits for the app. */
    public static void with(Context context, Object... kits) {
    }
}
