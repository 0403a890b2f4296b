/*
 * Persists the player's queue and position as one JSON string in private shared preferences and
 * rebuilds a playable queue from it. save reads each item's Track JSON and chosen quality from its
 * metadata extras. It stores them with the index, media ID, position, play intent, repeat mode and
 * speed. restore rebuilds MediaItems through PlayerMediaItemFactory and resolves the start index
 * again. Gson handles both directions.
 */
package com.bridelix.app.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.google.gson.Gson;
import com.bridelix.app.data.model.Track;

import java.util.ArrayList;
import java.util.List;

final class PlaybackStateStore {
    private static final String PREFS = "playback_session_state";
    private static final String KEY_STATE = "state_json";
    private static final Gson GSON = new Gson();

    static final class RestoredState {
        List<MediaItem> mediaItems;
        int startIndex;
        long positionMs;
        boolean playWhenReady;
        int repeatMode;
        float speed;
    }

    private static final class SavedState {
        List<SavedItem> items = new ArrayList<>();
        int currentIndex;
        /**
         * Stored alongside the index because items can be dropped on save or on restore, which
         * shifts indices.
         */
        String currentMediaId;
        long positionMs;
        boolean playWhenReady;
        int repeatMode;
        /**
         * Defaults to 1 so that JSON without a speed field reads as normal speed.
         */
        float speed = 1f;
    }

    private static final class SavedItem {
        Track track;
        String quality;
    }

    private PlaybackStateStore() {}

    static void save(Context context, Player player) {
        if (context == null || player == null) return;
        // An empty player wipes the stored state rather than saving an empty queue.
        if (player.getMediaItemCount() <= 0) {
            clear(context);
            return;
        }

        SavedState state = new SavedState();
        state.currentIndex = player.getCurrentMediaItemIndex();
        state.positionMs = Math.max(0L, player.getCurrentPosition());
        // A queue that has ended is saved as not playing, so restore does not resume at the end.
        state.playWhenReady = player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED;
        state.repeatMode = player.getRepeatMode();
        state.speed = player.getPlaybackParameters().speed;

        MediaItem current = player.getCurrentMediaItem();
        state.currentMediaId = current == null ? null : current.mediaId;

        for (int i = 0; i < player.getMediaItemCount(); i++) {
            MediaItem item = player.getMediaItemAt(i);
            Bundle extras = item.mediaMetadata.extras;
            // Items without track JSON in their extras cannot be rebuilt and are left out.
            if (extras == null) continue;
            String json = extras.getString(PlayerMediaItemFactory.EXTRA_TRACK_JSON);
            if (TextUtils.isEmpty(json)) continue;
            try {
                Track track = GSON.fromJson(json, Track.class);
                if (track == null) continue;
                SavedItem saved = new SavedItem();
                saved.track = track;
                saved.quality = extras.getString(PlayerMediaItemFactory.EXTRA_QUALITY);
                state.items.add(saved);
            } catch (Exception ignored) {
                // Skip only the corrupted entry.
            }
        }

        // If no item could be serialised, the previously stored state is left untouched.
        if (state.items.isEmpty()) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_STATE, GSON.toJson(state))
                .apply();
    }

    @Nullable
    static RestoredState restore(Context context) {
        if (context == null) return null;
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_STATE, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            SavedState saved = GSON.fromJson(json, SavedState.class);
            if (saved == null || saved.items == null || saved.items.isEmpty()) return null;

            List<MediaItem> rebuilt = new ArrayList<>();
            for (SavedItem item : saved.items) {
                if (item == null || item.track == null) continue;
                MediaItem mediaItem = PlayerMediaItemFactory.create(context, item.track, item.quality);
                if (mediaItem != null) rebuilt.add(mediaItem);
            }
            if (rebuilt.isEmpty()) return null;

            // The saved media ID is matched first. The saved index is only a fallback, clamped to
            // the rebuilt list; for example, index 5 with 3 rebuilt items starts at 2.
            int startIndex = -1;
            if (!TextUtils.isEmpty(saved.currentMediaId)) {
                for (int i = 0; i < rebuilt.size(); i++) {
                    if (saved.currentMediaId.equals(rebuilt.get(i).mediaId)) {
                        startIndex = i;
                        break;
                    }
                }
            }
            if (startIndex == -1) {
                startIndex = Math.max(0, Math.min(saved.currentIndex, rebuilt.size() - 1));
            }

            RestoredState restored = new RestoredState();
            restored.mediaItems = rebuilt;
            restored.startIndex = startIndex;
            restored.positionMs = Math.max(0L, saved.positionMs);
            restored.playWhenReady = saved.playWhenReady;
            restored.repeatMode = saved.repeatMode;
            // A zero or negative speed falls back to 1.
            restored.speed = saved.speed > 0 ? saved.speed : 1f;
            return restored;
        } catch (Exception ignored) {
            return null;
        }
    }

    static void clear(Context context) {
        if (context == null) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_STATE)
                .apply();
    }
}
