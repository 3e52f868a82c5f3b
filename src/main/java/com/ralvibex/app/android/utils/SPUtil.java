package com.ralvibex.app.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in the SharedPreferences file fileName. The type of the default (or
 * of the value) picks the getter (or putter): Boolean, else String.
 */
public class SPUtil {

    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Any default that is not a Boolean is cast to String. Another type throws
        // ClassCastException, and a null default reads as a String.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    public static void put(Context context, String fileName, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, (String) object);
        }
        // apply writes to disk in the background, but the new value is visible to get at once.
        editor.apply();
    }

    /**
     * This is true for any key ever put, whatever its value, including an empty string.
     */
    public static boolean contains(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).contains(key);
    }
}
