/*
 * Reads and writes the user's settings in the app's preferences file: the theme, the text scale,
 * keep screen on, continuous play, notifications and the playback speed. Theme changes are applied
 * through AppCompat's night mode as soon as they are saved.
 */
package com.bridelix.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.bridelix.app.AppConstants;

public final class SettingsManager {

    private static final String KEY_THEME = "theme";
    private static final String KEY_TEXT_SCALE = "text_scale";
    private static final String KEY_KEEP_SCREEN_ON = "keep_screen_on";
    private static final String KEY_CONTINUOUS_PLAY = "continuous_play";
    private static final String KEY_NOTIFICATIONS = "notifications_enabled";
    private static final String KEY_PLAYBACK_SPEED = "playback_speed";

    private SettingsManager() {
    }

    /** Returns "dark", "light" or "system"; anything else stored or nothing at all reads as dark. */
    public static String theme(Context context) {
        String theme = prefs(context).getString(KEY_THEME, "dark");
        return "light".equals(theme) || "system".equals(theme) ? theme : "dark";
    }

    public static void setTheme(Context context, String theme) {
        prefs(context).edit().putString(KEY_THEME, theme).apply();
        applyTheme(context);
    }

    /** The theme button switches dark to light and any other theme, system included, to dark. */
    public static void toggleTheme(Context context) {
        setTheme(context, "dark".equals(theme(context)) ? "light" : "dark");
    }

    /** AppCompat recreates the started activities when the night mode really changes. */
    public static void applyTheme(Context context) {
        String theme = theme(context);
        AppCompatDelegate.setDefaultNightMode("light".equals(theme) ? AppCompatDelegate.MODE_NIGHT_NO
                : "system".equals(theme) ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                : AppCompatDelegate.MODE_NIGHT_YES);
    }

    public static float textScale(Context context) {
        return prefs(context).getFloat(KEY_TEXT_SCALE, 1f);
    }

    public static void setTextScale(Context context, float scale) {
        prefs(context).edit().putFloat(KEY_TEXT_SCALE, scale).apply();
    }

    /**
     * Returns a context whose font scale is the saved text scale, for attachBaseContext; screens
     * opened before a change keep their scale until they are created again.
     */
    public static Context wrapTextScale(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.fontScale = textScale(base);
        return base.createConfigurationContext(configuration);
    }

    public static boolean keepScreenOn(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_SCREEN_ON, false);
    }

    public static void setKeepScreenOn(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_KEEP_SCREEN_ON, enabled).apply();
    }

    /** On by default, so a queue moves on to the next track unless the user turns it off. */
    public static boolean continuousPlay(Context context) {
        return prefs(context).getBoolean(KEY_CONTINUOUS_PLAY, true);
    }

    public static void setContinuousPlay(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_CONTINUOUS_PLAY, enabled).apply();
    }

    public static boolean notificationsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIFICATIONS, true);
    }

    public static void setNotificationsEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_NOTIFICATIONS, enabled).apply();
    }

    public static float playbackSpeed(Context context) {
        return prefs(context).getFloat(KEY_PLAYBACK_SPEED, 1f);
    }

    public static void setPlaybackSpeed(Context context, float speed) {
        prefs(context).edit().putFloat(KEY_PLAYBACK_SPEED, speed).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
