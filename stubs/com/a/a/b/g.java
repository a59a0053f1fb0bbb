// Stand-in for an unidentified service SDK singleton, obfuscated as com.a.a.b.g (no registry
// serves it). It records nothing.
package com.a.a.b;

import android.content.Context;

/**
 * A singleton initialised with the app context; initialising does nothing.
 */
public class g {
    private static final g instance = new g();

    /** The single instance. */
    public static g a() {
        return instance;
    }

    /** Initialises the SDK. */
    public void a(Context context) {
    }
}
