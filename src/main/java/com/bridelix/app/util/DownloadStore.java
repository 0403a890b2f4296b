/*
 * Records the app's downloads as JSON in shared preferences, one record per track and quality
 * with the track itself, so the state labels, the player and the Downloads list can find a
 * finished file after a restart. LegacyDownloadService moves a record through its states from its
 * own thread, so every access is synchronized.
 */
package com.bridelix.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridelix.app.data.model.AudioFile;
import com.bridelix.app.data.model.Track;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class DownloadStore {

    private static final String PREFS = "shaba_downloads";
    private static final String KEY_RECORDS = "records";
    private static final Gson GSON = new Gson();
    private static final Type MAP_TYPE = new TypeToken<LinkedHashMap<String, Record>>() {}.getType();

    /** What the screens see: a running download still reads as QUEUED. */
    public enum Status { NONE, QUEUED, DOWNLOADED }

    private enum State { QUEUED, RUNNING, COMPLETED }

    private static final class Record {
        Track track;
        String path;
        State state;
    }

    private DownloadStore() {
    }

    /** For example "42_320" for the 320 file of track 42. */
    public static String key(Track track, AudioFile file) {
        return key(track.getId(), file.getQuality());
    }

    private static String key(long trackId, String quality) {
        return trackId + "_" + quality;
    }

    /**
     * The finished file's place in the app's private files, named by key with the extension of the
     * URL's last segment, or ".mp3" when it has none.
     */
    public static File targetFile(Context context, Track track, AudioFile file) {
        String name = Uri.parse(file.getUrl()).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return new File(new File(context.getFilesDir(), "downloads"),
                key(track, file) + (dot > 0 ? name.substring(dot) : ".mp3"));
    }

    /** A record whose finished file has since gone reads as NONE, so it can be downloaded again. */
    public static synchronized Status status(Context context, Track track, AudioFile file) {
        if (track == null || file == null) return Status.NONE;
        Record record = read(context).get(key(track, file));
        if (record == null) return Status.NONE;
        if (record.state != State.COMPLETED) return Status.QUEUED;
        return new File(record.path).exists() ? Status.DOWNLOADED : Status.NONE;
    }

    /** The downloaded file of this track in this quality, or null when there is none. */
    public static synchronized Uri localUri(Context context, Track track, String quality) {
        Record record = read(context).get(key(track.getId(), quality));
        if (record == null || record.state != State.COMPLETED) return null;
        File file = new File(record.path);
        return file.exists() ? Uri.fromFile(file) : null;
    }

    /** The tracks with a finished file, newest first, each once even when both qualities are. */
    public static synchronized List<Track> downloadedTracks(Context context) {
        List<Record> records = new ArrayList<>(read(context).values());
        List<Track> tracks = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (int index = records.size() - 1; index >= 0; index--) {
            Record record = records.get(index);
            if (record.state == State.COMPLETED && new File(record.path).exists()
                    && seen.add(record.track.getId())) {
                tracks.add(record.track);
            }
        }
        return tracks;
    }

    /**
     * A new attempt replaces any earlier record of the same key. The service's download id is not
     * kept: the key alone names the download in every later call.
     */
    public static synchronized void markLegacyQueued(Context context, Track track, AudioFile file, long downloadId) {
        Record record = new Record();
        record.track = track;
        record.path = targetFile(context, track, file).getAbsolutePath();
        record.state = State.QUEUED;
        LinkedHashMap<String, Record> records = read(context);
        records.put(key(track, file), record);
        write(context, records);
    }

    public static synchronized void markLegacyRunning(Context context, String key) {
        setState(context, key, State.RUNNING);
    }

    public static synchronized void markLegacyCompleted(Context context, String key) {
        setState(context, key, State.COMPLETED);
    }

    /** A failed download leaves no record, so the next request starts it afresh. */
    public static synchronized void markLegacyFailed(Context context, String key) {
        LinkedHashMap<String, Record> records = read(context);
        if (records.remove(key) != null) write(context, records);
    }

    /** The record moves to the end, so the Downloads list shows the latest change first. */
    private static void setState(Context context, String key, State state) {
        LinkedHashMap<String, Record> records = read(context);
        Record record = records.remove(key);
        if (record == null) return;
        record.state = state;
        records.put(key, record);
        write(context, records);
    }

    /** Unparseable JSON reads as no downloads; the next write replaces it. */
    private static LinkedHashMap<String, Record> read(Context context) {
        String json = prefs(context).getString(KEY_RECORDS, null);
        try {
            LinkedHashMap<String, Record> parsed = json == null ? null : GSON.fromJson(json, MAP_TYPE);
            return parsed == null ? new LinkedHashMap<>() : parsed;
        } catch (Exception ignored) {
            return new LinkedHashMap<>();
        }
    }

    private static void write(Context context, LinkedHashMap<String, Record> records) {
        prefs(context).edit().putString(KEY_RECORDS, GSON.toJson(records, MAP_TYPE)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
