/*
 * Reads and writes boolean flags in the app's default shared preferences. Writes use apply, so
 * they are saved in the background but are visible to later reads at once.
 */
package com.syvavia.aiquyouxi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }


    public static void setBoolean(Context context, String key, boolean value) {
        applyBoolean(context, key, value);
    }

    private static void applyBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
