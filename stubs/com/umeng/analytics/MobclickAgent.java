// Stand-in for the Umeng analytics agent, com.umeng.analytics.MobclickAgent (the SDK is not run
// here). It records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Page and session statistics; every call does nothing.
 */
public class MobclickAgent {
    /** A page starts. */
    public static void onPageStart(String pageName) {
    }

    /** A page ends. */
    public static void onPageEnd(String pageName) {
    }

    /** A session resumes. */
    public static void onResume(Context context) {
    }

    /** A session pauses. */
    public static void onPause(Context context) {
    }
}
