/*
 * Stores and reads int, String and boolean values in one private SharedPreferences file named
 * after the app's package. One lazily created instance serves all callers. Each read or write
 * fetches the preferences through App.getInstance(), so the application object must exist before
 * any call. Reads fall back to fixed defaults, and writes commit synchronously.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmerio.storybox.base.view.App;

public class PreferenceHelper {

    /**
     * Name of the SharedPreferences file: the app's package name.
     */

    private String packageName;

    private static PreferenceHelper instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the constructor
     * reads the package name from App at that point.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    private PreferenceHelper() {
        packageName = App.getInstance().getPackageName();
    }

    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing key look the same to callers.
     */
    public int getInt2(String key) {
        SharedPreferences pref;
        pref = App.getInstance().getSharedPreferences(packageName,
                Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        SharedPreferences pref = App.getInstance().getSharedPreferences(packageName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        // commit writes to disk before returning; its boolean success result is dropped here, so
        // callers cannot see whether the write failed.
        edit.commit();
    }


    public String getString2(String key) {
        SharedPreferences pref;
        pref = App.getInstance().getSharedPreferences(packageName,
                Context.MODE_PRIVATE);
        // An absent key yields the empty string rather than null.
        return pref.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences pref = App.getInstance().getSharedPreferences(packageName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences pref = App.getInstance().getSharedPreferences(packageName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }


    public boolean getBoolean2(String key) {
        SharedPreferences pref;
        pref = App.getInstance().getSharedPreferences(packageName,
                Context.MODE_PRIVATE);
        // An absent key yields false; use getBooleanOrDefault when the caller needs a different
        // fallback.
        return pref.getBoolean(key, false);
    }


    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        SharedPreferences pref;
        pref = App.getInstance().getSharedPreferences(packageName,
                Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * The put overloads are chosen by the static type of value and forward to the typed put
     * methods, so every write lands in the same file.
     */
    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }
}
