/*
 * Wraps the app's default SharedPreferences in static getters and setters for int, String,
 * boolean, float and long values. The preferences object is cached in a static field on first use.
 * Every setter writes with commit, so each call blocks until the value is stored.
 */
package com.renledex.quting.activity.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class SharedPreferencedUtils {
    public static SharedPreferences mPreference;

    public static SharedPreferences getPreference(Context con) {
        // Created from the first Context passed in. Contexts passed in later calls are ignored
        // once the field is set.
        if (mPreference == null) {
            mPreference = PreferenceManager.getDefaultSharedPreferences(con);
        }
        return mPreference;
    }

    public static void setInteger(Context con, String key, int value) {
        Editor mEditor = getPreference(con).edit();
        mEditor.putInt(key, value).commit();
    }

    public static int getInteger(Context con, String key, int defValue) {
        SharedPreferences mPreference = getPreference(con);
        return mPreference.getInt(key, defValue);
    }

    public static void setString(Context con, String key, String value) {
        Editor mEditor = getPreference(con).edit();
        mEditor.putString(key, value).commit();
    }

    public static String getString(Context con, String key) {
        SharedPreferences mPreference = getPreference(con);
        // Returns null when the key has never been stored.
        return mPreference.getString(key, null);
    }

    public static String getString(Context con, String key, String defValue) {
        SharedPreferences mPreference = getPreference(con);
        return mPreference.getString(key, defValue);
    }

    public static boolean getBoolean(Context con, String key, boolean defValue) {
        SharedPreferences mPreference = getPreference(con);
        return mPreference.getBoolean(key, defValue);
    }

    public static void setBoolean(Context con, String key, boolean value) {
        Editor mEditor = getPreference(con).edit();
        mEditor.putBoolean(key, value).commit();
    }

    /**
     * value is unboxed to a primitive float, so it must not be null.
     */
    public static void setFloat(Context con, String key, Float value) {
        Editor mEditor = getPreference(con).edit();
        mEditor.putFloat(key, value).commit();
    }

    public static Float getFloat(Context con, String key, Float defValue) {
        SharedPreferences mPreference = getPreference(con);
        // A null default is replaced by 0 because getFloat needs a primitive float.
        return mPreference.getFloat(key, defValue == null ? 0 : defValue);
    }

    /**
     * value is unboxed to a primitive long, so it must not be null.
     */
    public static void setLong(Context con, String key, Long value) {
        Editor mEditor = getPreference(con).edit();
        mEditor.putLong(key, value).commit();
    }

    /**
     * defValue must not be null here. It is unboxed to a primitive long, with no zero fallback as
     * in getFloat.
     */
    public static Long getLong(Context con, String key, Long defValue) {
        SharedPreferences mPreference = getPreference(con);
        return mPreference.getLong(key, defValue);
    }
}
