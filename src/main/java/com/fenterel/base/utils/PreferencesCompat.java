/*
 * Finishes a SharedPreferences edit, either in the background or synchronously.
 */
package com.fenterel.base.utils;

import android.content.SharedPreferences;

/**
 * Writes a preferences editor: apply stores asynchronously, commit stores before returning.
 */
public class PreferencesCompat {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static boolean commit(SharedPreferences.Editor editor) {
        // False when the write to storage failed.
        return editor.commit();
    }
}
