/*
 * Static access to one private preferences file named "SPCommon", fetched from the application
 * context on every call. Each getter returns the caller's default when the key is absent. Setters
 * use apply, so a read right after a write sees the new value while the disk write finishes later.
 */
package com.example.spiderrental.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.spiderrental.App.BaseApplication;

/** The app's saved settings (login state, user fields, drafts) in one SharedPreferences file. */
public class SPCommon {

    private static SharedPreferences sp() {
        return BaseApplication.getContexe().getSharedPreferences("SPCommon", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key in this file, for example the "id" that BalanceActivity reads, which then
     * falls back to -1.
     */
    public static void clear() {
        sp().edit().clear().apply();
    }
}
