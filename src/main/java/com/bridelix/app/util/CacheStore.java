/*
 * Keeps the screens' offline copies of API answers as JSON in shared preferences, one entry per
 * request key, so a list can be shown again while the network is down.
 */
package com.bridelix.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class CacheStore {

    private static final String PREFS = "shaba_api_cache";
    private static final Gson GSON = new Gson();

    private CacheStore() {
    }

    /** Returns null for a missing key or a value that no longer parses as the given type. */
    public static <T> T get(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (Exception ignored) {
            return null;
        }
    }

    /** A later answer for the same key replaces the earlier copy. */
    public static void put(Context context, String key, Object value) {
        prefs(context).edit().putString(key, GSON.toJson(value)).apply();
    }

    /** Drops every copy; the settings screen calls this from a background thread. */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
