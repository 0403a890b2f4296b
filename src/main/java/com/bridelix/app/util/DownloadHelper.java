/*
 * Starts a download unless the file is already there or on its way, and tells the caller which of
 * these happened.
 */
package com.bridelix.app.util;

import android.content.Context;

import com.bridelix.app.data.model.AudioFile;
import com.bridelix.app.data.model.Track;

public final class DownloadHelper {

    /** The status after the request, and the new download's id; -1 when none was started. */
    public static final class Result {
        public final DownloadStore.Status status;
        public final long downloadId;

        Result(DownloadStore.Status status, long downloadId) {
            this.status = status;
            this.downloadId = downloadId;
        }
    }

    private DownloadHelper() {
    }

    /**
     * A finished file answers DOWNLOADED and a running download QUEUED with id -1, both without a
     * new start. Otherwise the service gets the download; a refused start answers NONE.
     */
    public static Result enqueue(Context context, Track track, AudioFile file) {
        DownloadStore.Status status = DownloadStore.status(context, track, file);
        if (status != DownloadStore.Status.NONE) return new Result(status, -1L);
        long downloadId = LegacyDownloadService.enqueue(context, track, file);
        return new Result(downloadId > 0 ? DownloadStore.Status.QUEUED : DownloadStore.Status.NONE, downloadId);
    }
}
