/*
 * Wraps a PrefsHelper file with an in-memory map, so each key is read from storage once and each
 * write goes to both. init must run first: it creates the shared instance, stores a default save
 * path when none is saved, caches the temperature format for the locale and stores the unique id.
 * The typed getters cast the cached object, so each key has to be used with a single type.
 */
package com.ralrobex.ui.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ralrobex.util.BackupPaths;
import com.ralrobex.util.Logger;
import com.ralrobex.util.PrefsHelper;
import com.ralrobex.util.UniqueIdStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 偏好设置的封装
 */
public class PreferenceStore {

    /** 唯一id键值 */
    private static final String KEY_UNIQUE_ID = "uuxd";

    /** 偏好设置 */
    private PrefsHelper prefs;

    /** 偏好值缓存 */
    private final Map<String, Object> cache = new HashMap<String, Object>();

    /**
     * Assigned only by init; null until init runs.
     */
    public static PreferenceStore instance;

    /**
     * init static variable
     *
     */
    public static void init(Context context){
        instance = new PreferenceStore();

        instance.prefs = new PrefsHelper(context, "base.pref");

        // A null path means no path has been stored yet, so the metadata lookup and the default
        // path happen only then.
        String savepath = instance.getString("savepath");

        if(savepath == null){
            try {
                saveDir = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("SAVE_DIR");

                Logger.log("SAVE_DIR=" + saveDir);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // BackupPaths builds the stored path from saveDir (SAVE_DIR).
            instance.putString("savepath", BackupPaths.getAppBackupDir());
        }

        // 按国家载入温度显示格式（未设置时使用对应的默认值）
        String iso3Country = Locale.getDefault().getISO3Country();

        // An empty ISO3 code or USA picks default 1 and any other country picks 0. getInt only
        // caches the stored value or this default; it does not write it.
        if (!"".equals(iso3Country) && !"USA".equals(iso3Country)) {
            instance.getInt("temperature_show_format", 0);
        } else {
            instance.getInt("temperature_show_format", 1);
        }

        // 生成并保存唯一id
        String uid = instance.getString(KEY_UNIQUE_ID);
        // The stored id, which may be null, goes through UniqueIdStore, and the result is written
        // back on every init.
        instance.putString(KEY_UNIQUE_ID, UniqueIdStore.getUniqueId(uid));
    }

    /** 获取指定偏好设置 */
    public int getInt(String key, int defValue) {
        Integer result;

        /* 如果已经有该键值，优先使用缓存的值 */
        if (cache.containsKey(key)) {
            result = (Integer) cache.get(key);
        }
        /* 直接获取偏好值并缓存 */
        else {
            // The default is cached as well, so a later call such as getInt(key, 5) still returns
            // the first default, 0, while nothing is stored.
            cache.put(key, result = prefs.getInt(key, defValue));
        }

        return result;
    }

    /** 设置指定偏好设置 */
    public int putInt(String key, int value) {
        prefs.putInt(key, value);
        cache.put(key, value);

        return value;
    }

    public String putString(String key, String value) {
        prefs.putString(key, value);
        cache.put(key, value);
        return value;
    }

    public long putLong(String key, long value) {
        prefs.putLong(key, value);
        cache.put(key, value);
        return value;
    }

    /** 获取指定偏好整型 */
    public int getIntOrZero(String key) {
        return getInt(key, 0);
    }

    public long getLong(String key) {
        Long result;
        // A key cached by putInt holds an Integer, so this cast throws ClassCastException.
        if (cache.containsKey(key)) { // if it contains the key (maybe cached)
            result = (Long) cache.get(key);
        } else {
            cache.put(key, result = prefs.getLong(key, 0L));
        }

        return result;
    }

    /** 切换指定偏好设置 */
    public void toggle(String key) {
        // Any nonzero value, for example 5, becomes 0, and 0 becomes 1. Unlike the getters, the
        // value read from storage is not cached before the flip.
        int value = 0;

        /* 判断设置 */
        if (cache.containsKey(key)) {
            value = (Integer) cache.get(key);
        }
        /* 未缓存，直接读取偏好设置 */
        else {
            value = prefs.getInt(key, 0);
        }

        /* 值反转再存入 */
        value = value == 0 ? 1 : 0;

        cache.put(key, value);
        prefs.putInt(key, value);
    }

    /** 添加指定偏好值 */
    public int addInt(String key, int addedValue) {
        int value = 0;

        /* 如果已经有该键值，添加所需的值 */
        if (cache.containsKey(key)) {
            value = (Integer) cache.get(key);
        }
        /* 直接获取偏好值并添加所需的值 */
        else {
            value = prefs.getInt(key, 0);
        }

        // Adding 1 to Integer.MAX_VALUE wraps to Integer.MIN_VALUE, and that value is stored.
        value += addedValue;

        cache.put(key, value);
        prefs.putInt(key, value);

        return value;
    }

    /** 获取指定偏好设置，带缓存的方式 */
    public String getString(String key) {
        String result;

        if (cache.containsKey(key)) { // if it contains the key (maybe cached)
            result = (String) cache.get(key);
        } else {
            // A missing key caches null too, so containsKey is true afterwards and storage is not
            // read again for that key.
            cache.put(key, result = prefs.getString(key, null));
        }

        return result;
    }

    public String appendString(String key, String appendStr) {
        String value = getString(key);

        // A missing key gives null, not appendStr on its own. The joined string is only returned
        // and never stored.
        if(value == null){
            return null;
        }

        return value + appendStr;
    }

    /**
     * init fills this from the SAVE_DIR metadata only when no save path was stored. Otherwise, or
     * after NameNotFoundException, it stays null.
     */
    public static String saveDir;

}
