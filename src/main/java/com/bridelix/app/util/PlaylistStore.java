/*
 * Stores the user's playlist folders as JSON in shared preferences: each folder's name, in the
 * order the folders were made, with its tracks in the order they were added.
 */
package com.bridelix.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridelix.app.data.model.Track;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class PlaylistStore {

    /**
     * The folder that PlaylistTracksActivity opens when it gets no name. LocalTracksActivity lists
     * it in its playlist mode, and the add dialog always offers it.
     */
    public static final String DEFAULT_FOLDER = "مورد علاقه من";

    private static final String PREFS = "shaba_playlists";
    private static final String KEY_FOLDERS = "folders";
    private static final Gson GSON = new Gson();
    private static final Type FOLDERS_TYPE = new TypeToken<LinkedHashMap<String, ArrayList<Track>>>() {}.getType();

    private PlaylistStore() {
    }

    public static synchronized List<String> folderNames(Context context) {
        return new ArrayList<>(read(context).keySet());
    }

    /** The number of tracks in the folder; zero for a folder that does not exist. */
    public static synchronized int folderCount(Context context, String folder) {
        return load(context, folder).size();
    }

    /** Returns false, and changes nothing, when a folder of this name exists already. */
    public static synchronized boolean createFolder(Context context, String name) {
        LinkedHashMap<String, ArrayList<Track>> folders = read(context);
        if (folders.containsKey(name)) return false;
        folders.put(name, new ArrayList<>());
        write(context, folders);
        return true;
    }

    /** A copy of the folder's tracks, empty for a folder that does not exist. */
    public static synchronized List<Track> load(Context context, String folder) {
        List<Track> tracks = read(context).get(folder);
        return tracks == null ? new ArrayList<>() : new ArrayList<>(tracks);
    }

    /**
     * Adds the track at the end of the folder, making the folder if it does not exist yet. Returns
     * false when a track with the same id is in the folder already.
     */
    public static synchronized boolean add(Context context, String folder, Track track) {
        LinkedHashMap<String, ArrayList<Track>> folders = read(context);
        ArrayList<Track> tracks = folders.get(folder);
        if (tracks == null) {
            tracks = new ArrayList<>();
            folders.put(folder, tracks);
        }
        for (Track existing : tracks) {
            if (existing.getId() == track.getId()) return false;
        }
        tracks.add(track);
        write(context, folders);
        return true;
    }

    /** Unparseable JSON reads as no folders; the next write replaces it. */
    private static LinkedHashMap<String, ArrayList<Track>> read(Context context) {
        String json = prefs(context).getString(KEY_FOLDERS, null);
        try {
            LinkedHashMap<String, ArrayList<Track>> parsed = json == null ? null : GSON.fromJson(json, FOLDERS_TYPE);
            return parsed == null ? new LinkedHashMap<>() : parsed;
        } catch (Exception ignored) {
            return new LinkedHashMap<>();
        }
    }

    private static void write(Context context, LinkedHashMap<String, ArrayList<Track>> folders) {
        prefs(context).edit().putString(KEY_FOLDERS, GSON.toJson(folders, FOLDERS_TYPE)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
