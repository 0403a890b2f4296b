/*
 * Audio helpers shared by the screens and the player: the saved quality choice, picking a track's
 * audio file for a quality, the player's time labels, and the tracks that a list shows.
 */
package com.bridelix.app.util;

import android.content.Context;

import com.bridelix.app.AppConstants;
import com.bridelix.app.data.model.AudioFile;
import com.bridelix.app.data.model.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AudioUtils {

    private AudioUtils() {
    }

    /** The saved quality, "128" or "320"; the default until the user picks one. */
    public static String preferredQuality(Context context) {
        return context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(AppConstants.PREF_QUALITY, AppConstants.DEFAULT_QUALITY);
    }

    public static void savePreferredQuality(Context context, String quality) {
        context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(AppConstants.PREF_QUALITY, quality)
                .apply();
    }

    /**
     * The file in the asked quality, else the first other file that can be played, so a track with
     * only 128 still plays when 320 is preferred. Null for a null track or one without audio.
     */
    public static AudioFile findPreferred(Track track, String quality) {
        AudioFile exact = findExact(track, quality);
        if (exact != null || track == null || track.getAudioFiles() == null) return exact;
        for (AudioFile file : track.getAudioFiles()) {
            if (isUsable(file)) return file;
        }
        return null;
    }

    /** The file in exactly this quality, or null; files without a URL count as missing. */
    public static AudioFile findExact(Track track, String quality) {
        if (track == null || track.getAudioFiles() == null || quality == null) return null;
        for (AudioFile file : track.getAudioFiles()) {
            if (isUsable(file) && quality.equals(file.getQuality())) return file;
        }
        return null;
    }

    public static boolean hasQuality(Track track, String quality) {
        return findExact(track, quality) != null;
    }

    /** Milliseconds as minutes and seconds, for example 75000 gives "01:15" and 0 gives "00:00". */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        return String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L);
    }

    /** The non-null entries of an API list, in order; the adapters cannot bind a null row. */
    public static List<Track> visibleTracks(List<Track> tracks) {
        List<Track> visible = new ArrayList<>();
        if (tracks == null) return visible;
        for (Track track : tracks) {
            if (track != null) visible.add(track);
        }
        return visible;
    }

    private static boolean isUsable(AudioFile file) {
        return file != null && file.getUrl() != null && !file.getUrl().trim().isEmpty();
    }
}
