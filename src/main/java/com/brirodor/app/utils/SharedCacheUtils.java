/*
 * Wraps one private SharedPreferences file with typed put, get and remove helpers, looking the
 * file up through BaseApp.instance() on every call. Each write opens an editor and commits it
 * before returning.
 */
package com.brirodor.app.utils;

import android.content.SharedPreferences;

import com.brirodor.app.base.BaseApp;

public class SharedCacheUtils {
    private static final String MY_SHARED_CACHE_FILE_KEY = "MY_SHARED_CACHE_FILE";

    public static void put(String key, String val) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, val);
        // commit() writes to disk on the calling thread, and its boolean result is not checked
        // here.
        editor.commit();
    }

    public static void put(String key, boolean val) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public static void put(String key, int val) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, val);
        editor.commit();
    }

    public static String get(String key, String defaultVal) {
        // String, boolean and int values share one key space. Reading a key with a getter of a
        // different type than the one used to store it throws ClassCastException.
        return getSharedPreferences().getString(key, defaultVal);
    }

    public static boolean get(String key, boolean defaultVal) {
        return getSharedPreferences().getBoolean(key, defaultVal);
    }

    public static int get(String key, int defaultVal) {
        return getSharedPreferences().getInt(key, defaultVal);
    }

    private static SharedPreferences getSharedPreferences() {
        return BaseApp.instance().getSharedPreferences(MY_SHARED_CACHE_FILE_KEY,
                BaseApp.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.commit();
    }
}
