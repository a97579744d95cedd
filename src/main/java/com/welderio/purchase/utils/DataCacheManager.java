/*
 * getInstance builds a new object on every call, but each one uses the application context and the
 * same named preference file, so all instances see the same values.
 */
package com.welderio.purchase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's cached values in SharedPreferences, so they last across starts.
 */
public class DataCacheManager {

    private static final String PREFS_NAME = "purchase_cache";
    private final SharedPreferences preferences;

    private DataCacheManager(Context ctx) {
        preferences = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static DataCacheManager getInstance(Context ctx) {
        return new DataCacheManager(ctx);
    }

    public String getData(String key) {
        // Returns null for a key that was never stored, or after clearAllData.
        return preferences.getString(key, null);
    }

    public void storeData(String key, String value) {
        // apply writes to disk in the background, but a later getData sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public void clearAllData() {
        preferences.edit().clear().apply();
    }
}
