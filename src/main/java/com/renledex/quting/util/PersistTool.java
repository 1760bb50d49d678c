/*
 * Reads and writes typed values in one private SharedPreferences file, opened through the
 * application instance on each call. Saves use apply, so getters see the new value at once while
 * the disk write happens in the background.
 */
package com.renledex.quting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renledex.quting.app.SpeechApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地设置：应用自己的 SharedPreferences 读写。
 */
public class PersistTool {
    private static final String NAME = "quting_persist";

    private static SharedPreferences sp() {
        return SpeechApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Reading a key stored with a different type throws ClassCastException, as SharedPreferences
     * does.
     */
    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * 返回可修改的副本，没有保存过时为空集合
     */
    public static Set<String> getStrings(String key) {
        // The set from getStringSet must not be modified, so a copy is returned. Saving copies
        // too, so later changes to the caller's set are not stored.
        return new HashSet<>(sp().getStringSet(key, new HashSet<String>()));
    }

    public static void saveStrings(String key, Set<String> values) {
        sp().edit().putStringSet(key, new HashSet<>(values)).apply();
    }
}
