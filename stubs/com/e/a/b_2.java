// Stand-in for the Umeng analytics agent, obfuscated as com.e.a.b_2 (no registry serves the SDK).
// It records nothing.
package com.e.a;

import android.content.Context;

/**
 * Page and session statistics; every call does nothing.
 */
public class b_2 {
    /** A page starts. */
    public static void a(String pageName) {
    }

    /** A page ends. */
    public static void b(String pageName) {
    }

    /** A session resumes. */
    public static void b(Context context) {
    }

    /** A session pauses. */
    public static void a(Context context) {
    }
}
