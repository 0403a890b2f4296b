/*
 * Passes a track list and a selected index from one screen to the player through process-wide
 * static state. set stores a copy, and consume returns a copy and then clears the state, so each
 * launch is read only once.
 */
package com.bridelix.app.player;

import com.bridelix.app.data.model.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayerLaunchStore {
    private static List<Track> tracks = Collections.emptyList();
    private static int selectedIndex = 0;

    private PlayerLaunchStore() {}

    public static synchronized void set(List<Track> source, int index) {
        if (source == null || source.isEmpty()) {
            clear();
            return;
        }
        tracks = new ArrayList<>(source);
        // The index is clamped into the list; for example, 7 with 4 tracks becomes 3, and -1
        // becomes 0.
        selectedIndex = Math.max(0, Math.min(index, tracks.size() - 1));
    }

    /**
     * With nothing set, this returns an empty list and index 0.
     */
    public static synchronized LaunchData consume() {
        LaunchData data = new LaunchData(new ArrayList<>(tracks), selectedIndex);
        clear();
        return data;
    }

    public static synchronized void clear() {
        tracks = Collections.emptyList();
        selectedIndex = 0;
    }

    public static final class LaunchData {
        public final List<Track> tracks;
        public final int selectedIndex;

        LaunchData(List<Track> tracks, int selectedIndex) {
            this.tracks = tracks;
            this.selectedIndex = selectedIndex;
        }
    }
}
