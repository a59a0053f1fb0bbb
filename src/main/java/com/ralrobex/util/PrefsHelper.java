/*
 * Wraps one named, private SharedPreferences file for reading and writing single int, long and
 * string values. Each call looks the file up by name again rather than keeping it, and each put
 * commits synchronously, so the value is on disk before the method returns.
 */
package com.ralrobex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    /**
     * Kept for the helper's lifetime, since every call needs it to reach the preferences file.
     */
    Context context;
    String prefsName;

    public PrefsHelper(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);

        // commit blocks until the write completes; its boolean success result is discarded.
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);

        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);

        editor.commit();
    }

    /**
     * Returns def when the key is absent.
     */
    public int getInt(String key, int def) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return prefs.getLong(key, def);
    }

    public String getString(String key, String def) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return prefs.getString(key, def);
    }
}
