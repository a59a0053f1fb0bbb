/*
 * Holds process-wide static values: a worker thread count and app identity fields that
 * AppInitializer.initAll fills in.
 */
package com.ralrobex.ui.base;

public class AppConstants {
    /**
     * Uses one less than the core count when there are at least 4 cores, otherwise 4; for example
     * 8 cores gives 7 and 2 cores gives 4.
     */
    public static final int threadCount = Runtime.getRuntime().availableProcessors() >= 4 ? Runtime.getRuntime().availableProcessors() - 1 : 4;
    public static String versionName;
    public static String appName;
    public static String packageName;
    public static int versionCode;
}
