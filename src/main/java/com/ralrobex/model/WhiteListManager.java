/*
 * Keeps two in-memory sets of whitelisted package names, mirrored to the WhiteEntry table: system
 * entries (types 2100 and 2110) and app entries (every other type). loadWhiteList must run first
 * to build the sets. Before that, isAppWhite and isSysWhite answer false, initDefaultWhites and
 * removeWhite throw on the null set, and addWhite silently does nothing. addWhite and removeWhite
 * change a set and the table together, while fetchWhites reads the table alone into lists the
 * caller supplies.
 */
package com.ralrobex.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrobex.image.AppFilter;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.Logger;
import com.dao.gen.WhiteDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class WhiteListManager {

    /**
     * Null until loadWhiteList runs. After it, the set always holds "system" and "android" on top
     * of the stored app entries.
     */
    private static HashSet<String> appWhites;
    private static HashSet<String> sysWhites;

    //静默加入白名单处理
    public static void initDefaultWhites(Context context) {
        // PreferenceStore key holding the clock time at which the last default-whitelist pass
        // ended.
        String reinitTimeKey = "reinit_time";

        long lastReinitTime = PreferenceStore.instance.getLong(reinitTimeKey);

        Logger.log("detectDefaultApps: INIT_WHITE：" + System.currentTimeMillis() + "， " + lastReinitTime);
        // Runs once more than 24 hours (86,400,000 ms) have passed since the stored time. It also
        // runs whenever appWhites has two or fewer names, which after loadWhiteList means it holds
        // nothing beyond the built-in "system" and "android".
        if (System.currentTimeMillis() - lastReinitTime > 24 * 3600 * 1000 || appWhites.size() <= 2) {

            PackageManager pm = context.getPackageManager();
            List<PackageInfo> apps = pm.getInstalledPackages(0);

            //load newly installed apps as whites
            for (int i = 0; i < apps.size(); i++) {
                PackageInfo app = apps.get(i);
                // Takes only packages first installed at or after the stored time, so each pass
                // adds just the installs that came since the previous one.
                if (app.firstInstallTime >= lastReinitTime) {
                    if (AppFilter.accept(app.packageName) && !appWhites.contains(app.packageName)) {
                        String title = pm.getApplicationLabel(app.applicationInfo).toString();
                        try {
                            // System packages are stored as type 2130 and others as 2120. Neither
                            // is 2100 or 2110, so both count as app entries.
                            if ((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                WhiteEntry.getWhiteDao().insert(new WhiteEntry(title, app.packageName, 2130));
                            } else {
                                WhiteEntry.getWhiteDao().insert(new WhiteEntry(title, app.packageName, 2120));
                            }
                            // Added to the set only after the insert succeeds. A failed insert is
                            // swallowed and leaves both the set and the table without the package.
                            appWhites.add(app.packageName);
                            Logger.log("app_join: " + app.packageName);
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            // The stamp is written even when inserts failed. The next pass only looks at later
            // installs, so those packages are not retried unless appWhites drops to two names or
            // fewer.
            PreferenceStore.instance.putLong(reinitTimeKey, System.currentTimeMillis());
        }

    }

    /**
     * The type picks only which set loses the name. The delete matches rows by package name alone,
     * so every stored row for that package goes, whatever its type. The set is changed before the
     * try, so a failing delete leaves the row in the table but not in the set.
     */
    public static void removeWhite(String packageName, int type) {
        if (type == 2100 || type == 2110) {
            sysWhites.remove(packageName);
        } else {
            appWhites.remove(packageName);
        }

        try {
            WhiteEntry.getWhiteDao()
                    .queryBuilder()
                    .where(WhiteDao.Properties.PackageName.eq(packageName))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception ex) {

        }
    }

    /**
     * Duplicates are checked against the chosen in-memory set only, not the table. The insert
     * comes before the set add, so a failed insert leaves the set unchanged.
     */
    public static void addWhite(String name, String packageName, int type) {
        try {
            if (type == 2100 || type == 2110) {
                if (!sysWhites.contains(packageName)) {
                    WhiteEntry.getWhiteDao().insert(new WhiteEntry(name, packageName, type));
                    sysWhites.add(packageName);
                }
            } else {
                if (!appWhites.contains(packageName)) {
                    WhiteEntry.getWhiteDao().insert(new WhiteEntry(name, packageName, type));
                    appWhites.add(packageName);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Reads the table directly rather than the sets, and appends to the given lists without
     * clearing them. Both lists are then sorted by name ignoring case, so every stored entry needs
     * a non-null name or the comparator throws.
     */
    public static void fetchWhites(final List<WhiteEntry> appWhiteList, List<WhiteEntry> sysWhiteList) {

        List<WhiteEntry> whiteEntries = WhiteEntry.getWhiteDao().queryBuilder().build()
                .list();

        if (whiteEntries != null) {
            Logger.log("getAppWhites.........");
            for (WhiteEntry whiteEntry : whiteEntries) {
                if (whiteEntry.getType() == 2100 || whiteEntry.getType() == 2110) {
                    sysWhiteList.add(whiteEntry);
                } else {
                    appWhiteList.add(whiteEntry);
                }
            }

            Comparator<WhiteEntry> byName = new Comparator<WhiteEntry>() {
                @Override
                public int compare(WhiteEntry lhs, WhiteEntry rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            };
            Collections.sort(appWhiteList, byName);
            Collections.sort(sysWhiteList, byName);
        }
    }

    /**
     * Rebuilds both sets from the table when reload is true or either set is null. Otherwise the
     * sets already loaded are kept.
     */
    public static void loadWhiteList(boolean reload) {
        Logger.log("loadWhiteList.................");
        if (reload || sysWhites == null || appWhites == null) {
            appWhites = new HashSet<>();
            sysWhites = new HashSet<>();

            try {
                // If the query fails, the sets keep whatever rows were added before the error.
                List<WhiteEntry> whiteEntries = WhiteEntry.getWhiteDao()
                        .queryBuilder()
                        .orderAsc(WhiteDao.Properties.Id)
                        .build()
                        .list();
                if (whiteEntries != null) {
                    for (WhiteEntry whiteEntry : whiteEntries) {
                        if (whiteEntry.getType() == 2100 || whiteEntry.getType() == 2110) {
                            sysWhites.add(whiteEntry.getPackageName());
                        } else {
                            appWhites.add(whiteEntry.getPackageName());
                        }
                    }
                }

            } catch (Exception ex) {

            }

            // Added after the try, so these two names are in appWhites even when loading failed.
            appWhites.add("system");
            appWhites.add("android");
        }

    }

    /**
     * Returns false while the sets have not been loaded yet.
     */
    public static boolean isAppWhite(String packageName) {
        return appWhites != null ? appWhites.contains(packageName) : false;
    }

    public static boolean isSysWhite(String packageName) {
        return sysWhites != null ? sysWhites.contains(packageName) : false;
    }
}
