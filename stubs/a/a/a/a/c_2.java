// Stand-in for the Fabric entry point, obfuscated as a.a.a.a.c_2 (no registry serves the SDK). It
// starts nothing.
package a.a.a.a;

import android.content.Context;

/**
 * Starts crash-reporting kits; here it does nothing.
 */
public class c_2 {
    /** Starts the given kits for the app. */
    public static void a(Context context, Object... kits) {
    }
}
