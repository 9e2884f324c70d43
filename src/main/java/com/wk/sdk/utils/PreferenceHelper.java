/*
 * Stores and reads single values in a private SharedPreferences file named on each call. The typed
 * accessor is picked from the runtime class of the value on write and of the default on read.
 * Writes go through apply, so later reads see them at once while the disk write happens in the
 * background.
 */
package com.wk.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file and key, typed by the value or the default given.
 */
public class PreferenceHelper {

    /**
     * A null value removes the key.
     */
    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // The default's class picks the getter, so it has to match the type the key was written
        // with; a mismatch makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // A null or non-primitive default reads the key as a String; a Double written earlier
        // comes back as its text.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
