/*
 * Runs the app's one-time startup work from whichever activity is created first. initEarly sets up
 * PreferenceStore; initAll then fills AppConstants and starts the icon cache, display metrics,
 * image loader, database, white list and app lock. initAll does not initialize PreferenceStore
 * itself, so initEarly must be called before it, as BaseActivity.onCreate does. Two static flags
 * make later calls return at once.
 */
package com.ralrobex.ui.base;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralrobex.image.IconCache;
import com.ralrobex.model.AppLockManager;
import com.ralrobex.model.WhiteListManager;
import com.ralrobex.util.DisplayUtils;
import com.cleaner.booster.speed.junk.memory.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dao.DbManager;

public class AppInitializer {
    private static boolean initPending = true;
    private static boolean asyncInitPending = true;

    /**
     * Not synchronized and guarded only by initPending, so once initAll has started, later calls
     * here skip PreferenceStore.init.
     */
    public static void initEarly(Context context) {
        if (initPending) {
            PreferenceStore.init(context);
        }
    }

    // Runs the one-time application setup on the first call only
    public synchronized static void initAll(Context context) {
        // Both flags are cleared together, so either one being false means setup has already
        // started.
        if (!initPending || !asyncInitPending) {
            return;
        }
        // The flags are cleared before any work, so a step that throws is not retried on a later
        // call.
        initPending = false;
        asyncInitPending = false;

        // Runs outside any try, so an exception here reaches the caller, and because the flags are
        // already cleared, setup is not attempted again.
        IconCache.init(context);

        // If getPackageInfo throws, appName and packageName may already be set while versionCode
        // stays 0 and versionName stays null.
        try {
            AppConstants.appName = context.getResources().getString(R.string.app_name);
            AppConstants.packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(AppConstants.packageName, 0);
            AppConstants.versionCode = packageInfo.versionCode;
            AppConstants.versionName = packageInfo.versionName;
        } catch (Exception e) {
            // ignore
        }

        try {
            DisplayUtils.initDisplayMetrics(context);
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
        } catch (Exception e) {
            // ignore
        }

        // DbManager.init is first in this block, so if it throws, the white list and app lock
        // loads below are skipped.
        try {
            DbManager.init(context);
            WhiteListManager.loadWhiteList(true);

            WhiteListManager.initDefaultWhites(context);

            AppLockManager.load(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Runs in its own try, so a failure here is printed and does not affect the steps
            // above.
            com.a.a.b.g.a().a(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
