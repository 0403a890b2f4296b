/*
 * Checks downloads run by LegacyDownloadService. Robolectric only records service starts, so the
 * helpers find the recorded start, build the service and call startCommand to run it. The first
 * test downloads from the player and from a category list, then checks notifications, the track's
 * label, the downloads list order and playback from the saved file. The second test points a track
 * at a file the server lacks and checks that the failure leaves nothing behind and allows a new
 * request. posted() finds a result by the text of the notifications that were posted.
 */
package com.bridelix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.data.model.AudioFile;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.player.PlaybackService;
import com.bridelix.app.player.PlayerActivity;
import com.bridelix.app.ui.local.LocalTracksActivity;
import com.bridelix.app.ui.main.TrackAdapter;
import com.bridelix.app.ui.tracks.FilteredTracksActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held to reach the media session's player when a downloaded row is played.
     */
    private ServiceController<PlaybackService> playback;

    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        playback = TestHost.bindPlaybackService();
        // Granted before each test so the download notifications can be posted and read by
        // posted().
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    /** Downloads from the player and a list run in the service with a progress notification, label the track, are listed newest first and play from the file. */
    @Test
    public void downloadFromPlayerIsListedAndPlayedLocally() throws Exception {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra("track_id", 103L)).setup().get();
        TextView title = player.findViewById(R.id.txtTitle);
        TestHost.waitFor(() -> "دل باران آرام".equals(title.getText().toString()));
        player.findViewById(R.id.btnDownload).performClick();
        assertEquals(app.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());
        // Only created here, so the foreground progress notification from creation can be read
        // before any work starts.
        ServiceController<LegacyDownloadService> download = startedDownload();
        Notification progress = shadowOf(download.get()).getLastForegroundNotification();
        // Progress is reported on a scale with a maximum of 100.
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // Flags 0 and start id 1 run the queued download.
        download.startCommand(0, 1);
        TestHost.waitFor(() -> posted(app.getString(R.string.download_completed)));
        assertTrue(shadowOf(download.get()).isForegroundStopped());
        // Gives the player screen a second of looper time to refresh its download label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.downloaded), ((TextView) player.findViewById(R.id.txtDownloadState)).getText().toString());
        player.findViewById(R.id.btnDownload).performClick();
        assertEquals(app.getString(R.string.already_downloaded), ShadowToast.getTextOfLatestToast());
        // A track that is already downloaded starts no new service.
        assertNull(nextDownloadStart());

        RecyclerView rap = Robolectric.buildActivity(FilteredTracksActivity.class, new Intent(app, FilteredTracksActivity.class)
                .putExtra("filter_type", "category").putExtra("filter_value", "rap-music")).setup().get().findViewById(R.id.recyclerTracks);
        TestHost.waitFor(() -> rap.findViewHolderForAdapterPosition(0) != null);
        // The first row is the track downloaded here, and it is later expected first in the
        // downloads list.
        Track newest = ((TrackAdapter) rap.getAdapter()).getItems().get(0);
        rap.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDownload).performClick();
        // The second run gets start id 2.
        startedDownload().startCommand(0, 2);
        // Completion is checked on the track's preferred 320 file.
        TestHost.waitFor(() -> DownloadStore.status(app, newest, AudioUtils.findPreferred(newest, "320")) == DownloadStore.Status.DOWNLOADED);

        LocalTracksActivity downloads = Robolectric.buildActivity(LocalTracksActivity.class,
                new Intent(app, LocalTracksActivity.class).putExtra("mode", "downloads")).setup().get();
        RecyclerView rows = downloads.findViewById(R.id.recyclerTracks);
        TestHost.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Newest first: the list download comes before track 103.
        assertEquals(newest.getId(), ((TrackAdapter) rows.getAdapter()).getItems().get(0).getId());
        assertEquals(103L, ((TrackAdapter) rows.getAdapter()).getItems().get(1).getId());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Player session = playback.get().getSessions().get(0).getPlayer();
        // Waits for a file-scheme URI, which shows the saved copy is playing rather than a stream.
        TestHost.waitFor(() -> session.getCurrentMediaItem() != null
                && "file".equals(session.getCurrentMediaItem().localConfiguration.uri.getScheme()));
        MediaItem item = session.getCurrentMediaItem();
        assertEquals("103", item.mediaId);
        // The saved file is named from the track id and quality, here 103 and 320, giving
        // 103_320.wav.
        assertEquals("103_320.wav", new File(item.localConfiguration.uri.getPath()).getName());
    }

    /** A file the server does not have fails, leaves no file or partial file and no record, and can be asked for again. */
    @Test
    public void missingFileFailsCleanAndCanBeRetried() throws Exception {
        // Swaps the API path in the stub's base URL for a media path that the server has no file
        // for.
        String url = TestHost.stub().baseUrl().replace("wp-json/", "media/990-320.wav");
        Track track = new Gson().fromJson("{\"id\":990,\"title\":\"گمشده\",\"audio_files\":[{\"quality\":\"320\",\"url\":\"" + url + "\"}]}", Track.class);
        AudioFile file = track.getAudioFiles().get(0);
        // The target path is computed first, so the test can check that neither it nor its .part
        // file exists afterwards.
        File target = DownloadStore.targetFile(app, track, file);
        DownloadHelper.Result first = DownloadHelper.enqueue(app, track, file);
        assertEquals(DownloadStore.Status.QUEUED, first.status);
        // A second request while the first is queued is refused with a download id of -1.
        assertEquals(-1L, DownloadHelper.enqueue(app, track, file).downloadId);
        startedDownload().startCommand(0, 1);
        TestHost.waitFor(() -> posted(app.getString(R.string.download_failed)));
        // After the failure the status is back to none.
        assertEquals(DownloadStore.Status.NONE, DownloadStore.status(app, track, file));
        assertFalse(target.exists());
        assertFalse(new File(target.getPath() + ".part").exists());
        assertNull(DownloadStore.localUri(app, track, "320"));

        DownloadHelper.Result again = DownloadHelper.enqueue(app, track, file);
        assertEquals(DownloadStore.Status.QUEUED, again.status);
        // The new request gets a larger id than the first.
        assertTrue(again.downloadId > first.downloadId);
        assertNotNull(nextDownloadStart());
    }

    /**
     * Fails the test if no download start was recorded.
     */
    private ServiceController<LegacyDownloadService> startedDownload() {
        Intent started = nextDownloadStart();
        assertNotNull(started);
        return Robolectric.buildService(LegacyDownloadService.class, started).create();
    }

    /**
     * Takes recorded service starts one by one, dropping any that are not for
     * LegacyDownloadService. Each call uses up what it reads and returns null once none are left.
     */
    private Intent nextDownloadStart() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (LegacyDownloadService.class.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /**
     * A missing text becomes "null" through String.valueOf, so it never matches a real string.
     */
    private boolean posted(String text) {
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
        }
        return false;
    }
}
