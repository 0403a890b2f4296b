/*
 * Turns Tracks into Media3 MediaItems, choosing one audio file per track by preferred quality.
 * Each item's media ID is the track ID. Its URI is the downloaded local copy when DownloadStore
 * returns one, and otherwise the file's remote URL. Its metadata extras carry the track as JSON
 * plus the chosen quality, which PlaybackStateStore reads back to persist and rebuild the queue.
 */
package com.bridelix.app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.UnstableApi;

import com.google.gson.Gson;
import com.bridelix.app.data.model.AudioFile;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.DownloadStore;

import java.util.ArrayList;
import java.util.List;

public final class PlayerMediaItemFactory {
    public static final String EXTRA_TRACK_ID = "track_id";
    public static final String EXTRA_QUALITY = "quality";
    public static final String EXTRA_PERMALINK = "permalink";
    public static final String EXTRA_TRACK_JSON = "track_json";
    public static final String EXTRA_MIME_TYPE = "mime_type";

    private static final Gson GSON = new Gson();

    private PlayerMediaItemFactory() {}

    @OptIn(markerClass = UnstableApi.class)
    @Nullable
    public static MediaItem create(Context context, Track track, String preferredQuality) {
        AudioFile selected = AudioUtils.findPreferred(track, preferredQuality);
        // A null track or no matching audio file yields null, and the callers in these files skip
        // such tracks.
        if (track == null || selected == null) return null;

        Bundle extras = new Bundle();
        extras.putLong(EXTRA_TRACK_ID, track.getId());
        // The quality actually chosen is stored rather than the one requested, so a restored item
        // asks for the same file.
        extras.putString(EXTRA_QUALITY, selected.getQuality());
        extras.putString(EXTRA_PERMALINK, track.getPermalink());
        // The full Track JSON lets PlaybackStateStore rebuild this item from saved state.
        extras.putString(EXTRA_TRACK_JSON, GSON.toJson(track));
        extras.putString(EXTRA_MIME_TYPE, selected.getMimeType());

        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder()
                .setTitle(track.displayTitle())
                .setArtist(track.artistName())
                .setExtras(extras);

        String cover = track.coverUrl();
        if (cover != null && !cover.isEmpty()) {
            metadataBuilder.setArtworkUri(Uri.parse(cover));
        }

        // A downloaded copy for this exact quality takes priority over streaming.
        Uri localUri = DownloadStore.localUri(context, track, selected.getQuality());
        Uri playbackUri = localUri != null ? localUri : Uri.parse(selected.getUrl());

        MediaItem.Builder itemBuilder = new MediaItem.Builder()
                .setMediaId(String.valueOf(track.getId()))
                .setUri(playbackUri);
        // A blank MIME type is left unset so the player detects the format itself.
        if (selected.getMimeType() != null && !selected.getMimeType().trim().isEmpty()) {
            itemBuilder.setMimeType(selected.getMimeType());
        }
        return itemBuilder.setMediaMetadata(metadataBuilder.build()).build();
    }

    public static List<MediaItem> createQueue(Context context, List<Track> tracks, String preferredQuality) {
        List<MediaItem> result = new ArrayList<>();
        // Tracks that cannot become items are dropped, so result indices can differ from the input
        // list's.
        if (tracks == null) return result;
        for (Track track : tracks) {
            MediaItem item = create(context, track, preferredQuality);
            if (item != null) result.add(item);
        }
        return result;
    }
}
