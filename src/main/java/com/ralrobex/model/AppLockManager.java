package com.ralrobex.model;

import android.text.TextUtils;

import com.ralrobex.ui.base.PreferenceStore;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The set of locked package names, kept in memory beside WhiteListManager's sets and stored as one
 * comma-separated preference, "locked_apps". Only the package is stored; the lock screen needs no
 * more.
 */
public class AppLockManager {

    private static final String KEY_LOCKED_APPS = "locked_apps";

    private static HashSet<String> lockedApps;

    /**
     * With reload false, this does nothing once the set exists.
     */
    public static void load(boolean reload) {
        if (reload || lockedApps == null) {
            lockedApps = new HashSet<>();
            String stored = PreferenceStore.instance.getString(KEY_LOCKED_APPS);
            if (!TextUtils.isEmpty(stored)) {
                lockedApps.addAll(Arrays.asList(stored.split(",")));
            }
        }
    }

    /**
     * Returns false until load has created the set.
     */
    public static boolean isLocked(String packageName) {
        return lockedApps != null && lockedApps.contains(packageName);
    }

    public static int getLockCount() {
        return lockedApps != null ? lockedApps.size() : 0;
    }

    public static void addLock(String name, String packageName) {
        lockedApps.add(packageName);
        save();
    }

    public static void removeLock(String packageName) {
        lockedApps.remove(packageName);
        save();
    }

    private static void save() {
        PreferenceStore.instance.putString(KEY_LOCKED_APPS, TextUtils.join(",", lockedApps));
    }
}
