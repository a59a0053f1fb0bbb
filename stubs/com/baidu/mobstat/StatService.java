// Stand-in for Baidu Mobile Statistics' StatService (no registry serves the SDK). It records
// nothing.
package com.baidu.mobstat;

import android.content.Context;

/**
 * Page and start statistics; every call does nothing.
 */
public class StatService {
    public static void start(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
