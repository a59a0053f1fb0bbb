package com.ralrobex.image;

import android.content.pm.ApplicationInfo;

import com.ralrobex.App;

/**
 * Tells whether an installed package is a system app.
 */
public class SystemAppChecker {
    /**
     * False too when the package is not installed.
     */
    public static boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo info = App.appContext.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
