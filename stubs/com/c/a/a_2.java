// Stand-in for the Crashlytics kit, obfuscated as com.c.a.a_2 (no registry serves the SDK). It
// records nothing.
package com.c.a;

/**
 * A crash-reporting kit handed to a.a.a.a.c_2; it has no behaviour.
 */
public class a_2 {
}
