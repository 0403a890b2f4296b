/*
 * The on-device lists of the Library and the player behind one asynchronous interface: favorites
 * and history, kept as JSON in shared preferences with the quality they were saved with, and the
 * downloads and default playlist folder that DownloadStore and PlaylistStore hold. The work runs
 * on one background thread in the order it was asked for, and every answer comes back on the main
 * thread.
 */
package com.bridelix.app.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.util.DownloadStore;
import com.bridelix.app.util.PlaylistStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalRepository {

    /** Receives an answer on the main thread. */
    public interface Result<T> {
        void onResult(T value);
    }

    private interface Work<T> {
        T run();
    }

    private static final class Entry {
        Track track;
        String quality;
    }

    private static final String PREFS = "shaba_library";
    private static final String KEY_FAVORITES = "favorites";
    private static final String KEY_HISTORY = "history";
    private static final Gson GSON = new Gson();
    private static final Type ENTRIES_TYPE = new TypeToken<ArrayList<Entry>>() {}.getType();
    /** Shared by every instance, so a write from one screen always lands before a later read. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LocalRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    /** New favorites go to the front; a track that is one already moves there. */
    public void addFavorite(Track track, String quality, Runnable done) {
        EXECUTOR.execute(() -> {
            addFirst(KEY_FAVORITES, track, quality);
            mainHandler.post(done);
        });
    }

    public void removeFavorite(long id, Runnable done) {
        EXECUTOR.execute(() -> {
            ArrayList<Entry> entries = read(KEY_FAVORITES);
            removeId(entries, id);
            write(KEY_FAVORITES, entries);
            mainHandler.post(done);
        });
    }

    /** Removing the id from a copy that is never written answers whether it is there. */
    public void isFavorite(long id, Result<Boolean> result) {
        answer(() -> removeId(read(KEY_FAVORITES), id), result);
    }

    public void loadFavorites(Result<List<Track>> result) {
        answer(() -> tracks(KEY_FAVORITES), result);
    }

    /** The latest play goes to the front, and an earlier play of the same track is dropped. */
    public void addHistory(Track track, String quality) {
        EXECUTOR.execute(() -> addFirst(KEY_HISTORY, track, quality));
    }

    public void loadHistory(Result<List<Track>> result) {
        answer(() -> tracks(KEY_HISTORY), result);
    }

    public void clearHistory(Runnable done) {
        EXECUTOR.execute(() -> {
            write(KEY_HISTORY, new ArrayList<>());
            mainHandler.post(done);
        });
    }

    public void loadDownloads(Result<List<Track>> result) {
        answer(() -> DownloadStore.downloadedTracks(context), result);
    }

    public void loadPlaylist(Result<List<Track>> result) {
        answer(() -> PlaylistStore.load(context, PlaylistStore.DEFAULT_FOLDER), result);
    }

    private <T> void answer(Work<T> work, Result<T> result) {
        EXECUTOR.execute(() -> {
            T value = work.run();
            mainHandler.post(() -> result.onResult(value));
        });
    }

    private void addFirst(String key, Track track, String quality) {
        ArrayList<Entry> entries = read(key);
        removeId(entries, track.getId());
        Entry entry = new Entry();
        entry.track = track;
        entry.quality = quality;
        entries.add(0, entry);
        write(key, entries);
    }

    /** Removes every entry of the track and tells whether there was one. */
    private static boolean removeId(List<Entry> entries, long id) {
        boolean removed = false;
        for (int index = entries.size() - 1; index >= 0; index--) {
            if (entries.get(index).track.getId() == id) {
                entries.remove(index);
                removed = true;
            }
        }
        return removed;
    }

    private List<Track> tracks(String key) {
        List<Track> tracks = new ArrayList<>();
        for (Entry entry : read(key)) tracks.add(entry.track);
        return tracks;
    }

    /** Unparseable JSON reads as an empty list; the next write replaces it. */
    private ArrayList<Entry> read(String key) {
        String json = prefs().getString(key, null);
        try {
            ArrayList<Entry> parsed = json == null ? null : GSON.fromJson(json, ENTRIES_TYPE);
            return parsed == null ? new ArrayList<>() : parsed;
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    private void write(String key, List<Entry> entries) {
        prefs().edit().putString(key, GSON.toJson(entries, ENTRIES_TYPE)).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
