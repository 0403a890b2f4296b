/*
 * Tests PlaybackService together with the app's screens: a list played from a screen into the mini
 * player, the queue saved and restored across a new service and closed from the notification, a
 * failing stream's retries, and a saved queue rebuilt from JSON in preferences. setUp starts the
 * stub, shortens frame timing, turns continuous play off and binds the service; tearDown releases
 * the player and session and waits out API calls. Tests reach the player through TestHost.player,
 * which waits until a controller has connected to the service. The second test replaces the
 * service field with a new binding, so tearDown releases the newest service.
 */
package com.bridelix.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.repository.TrackRepository;
import com.bridelix.app.ui.local.LocalTracksActivity;
import com.bridelix.app.ui.main.MainActivity;
import com.bridelix.app.ui.main.TrackAdapter;
import com.bridelix.app.ui.tracks.FilteredTracksActivity;
import com.bridelix.app.util.SettingsManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PlaybackService> service;

    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        // Choreographer frames fire after 1 ms of Robolectric's clock, so frame-driven view
        // updates run within the short clock steps the waits take.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // With continuous play off the queue does not move on to the next track by itself, so the
        // current item stays the one a test started.
        SettingsManager.setContinuousPlay(app, false);
        // Bound after the setting is written, so the service starts with continuous play off.
        service = TestHost.bindPlaybackService();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    /** A list played from a screen shows in the mini player, pauses there and closes from it. */
    @Test
    public void listPlaysInTheMiniPlayerAndClosesFromIt() throws Exception {
        // These extras open the screen on one category's tracks.
        Intent intent = new Intent(app, FilteredTracksActivity.class).putExtra("filter_type", "category")
                .putExtra("filter_value", "sad-music").putExtra("page_title", "غمگین");
        FilteredTracksActivity screen = Robolectric.buildActivity(FilteredTracksActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerTracks);
        // More than two rows must exist so that row 1, the second track, can be tapped.
        TestHost.waitFor(() -> list.getChildCount() > 2);
        List<Track> shown = ((TrackAdapter) list.getAdapter()).getItems();
        // Tapping play on the second row must load the whole shown list and start at index 1,
        // which the next checks confirm.
        list.getChildAt(1).findViewById(R.id.btnPlay).performClick();
        Player player = TestHost.player(service);
        TestHost.waitUntilPlaying(player);
        assertEquals(shown.size(), player.getMediaItemCount());
        // The media id is the track id as a string.
        assertEquals(String.valueOf(shown.get(1).getId()), player.getCurrentMediaItem().mediaId);
        View mini = screen.findViewById(R.id.miniPlayerContainer);
        TestHost.waitFor(() -> mini.getVisibility() == View.VISIBLE);
        assertEquals(shown.get(1).displayTitle(), ((TextView) screen.findViewById(R.id.miniTitle)).getText().toString());

        ImageView playPause = screen.findViewById(R.id.miniPlayPause);
        // Waiting for the pause icon makes sure the click that follows pauses a playing player.
        TestHost.waitFor(() -> shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause);
        playPause.performClick();
        TestHost.waitFor(() -> !player.getPlayWhenReady());
        screen.findViewById(R.id.miniClose).performClick();
        TestHost.waitFor(() -> player.getMediaItemCount() == 0 && mini.getVisibility() == View.GONE);
        // Robolectric only records the start command that Close sends, so it is handed to the
        // service before the self-stop is checked.
        TestHost.deliverStarts(service);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Closing also clears the saved state, so nothing is restored later.
        assertNull(PlaybackStateStore.restore(app));
    }

    /** The saved queue comes back when the service is created again, and the notification's Close ends it. */
    @Test
    public void savedQueueIsRestoredAndNotificationCloseEndsIt() throws Exception {
        // A synchronous call to the stub for three tracks of one category, which become the queue
        // of three checked after the restore.
        List<Track> tracks = new TrackRepository().category("happy-music", 1, 3).execute().body().getData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts at index 1, the item the restored player must return to.
        main.playTrackList(tracks, 1);
        Player player = TestHost.player(service);
        TestHost.waitUntilPlaying(player);
        ImageView playPause = main.findViewById(R.id.miniPlayPause);
        TestHost.waitFor(() -> shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause);
        playPause.performClick();
        TestHost.waitFor(() -> !player.getPlayWhenReady());
        // Read after the pause, so the position no longer moves before the service is destroyed.
        long position = player.getCurrentPosition();
        // Destroying the service must leave the queue saved, since nothing else carries it to the
        // new service.
        service.destroy();

        // A new service with a new session; bindPlaybackService clears the old session from
        // Media3's static map first.
        service = TestHost.bindPlaybackService();
        // Another screen than the one that started playback, so the mini player must show the
        // queue restored by the service itself.
        LocalTracksActivity screen = Robolectric.buildActivity(LocalTracksActivity.class).setup().get();
        Player restored = TestHost.player(service);
        TextView title = screen.findViewById(R.id.miniTitle);
        TestHost.waitFor(() -> title.getText().toString().equals(tracks.get(1).displayTitle()));
        assertEquals(3, restored.getMediaItemCount());
        assertEquals(1, restored.getCurrentMediaItemIndex());
        assertEquals(position, restored.getCurrentPosition());
        // The queue was saved paused, so it comes back paused at the same item and position.
        assertFalse(restored.getPlayWhenReady());

        screen.findViewById(R.id.miniPlayPause).performClick();
        TestHost.waitUntilPlaying(restored);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        TestHost.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Close is the last action; its title is checked before it is used.
        Notification.Action close = notification.actions[notification.actions.length - 1];
        assertEquals(app.getString(R.string.close), close.title.toString());
        // Sending the pending intent only records a start command, which deliverStarts then hands
        // to the service.
        close.actionIntent.send();
        TestHost.deliverStarts(service);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, restored.getMediaItemCount());
        assertNull(PlaybackStateStore.restore(app));
    }

    /** A stream that fails is retried three times, then playback stays stopped. */
    @Test
    public void failingStreamIsRetriedThreeTimes() throws Exception {
        // The stub's base URL with its API path swapped for a media path that does not exist
        // there, so every load fails.
        String missing = TestHost.stub().baseUrl().replace("wp-json/", "media/missing.wav");
        Track broken = new Gson().fromJson("{'id':7,'title':'x','audio_files':[{'quality':'320','url':'" + missing + "'}]}", Track.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.playTrackList(Collections.singletonList(broken), 0);
        Player player = TestHost.player(service);
        // An array lets the listener add to the count from inside the anonymous class.
        int[] errors = {0};
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                errors[0]++;
            }
        });
        TestHost.waitFor(() -> {
            // Each loop step moves Robolectric's clock on one second so the waits between retries
            // pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Four errors are the first attempt plus three retries.
            return errors[0] == 4;
        });
        // Thirty more seconds with no fifth error show that retrying has stopped and the player
        // stays idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(4, errors[0]);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    /** A saved queue is rebuilt without unplayable tracks, in the quality each still has, at the saved media id. */
    @Test
    public void savedQueueIsRebuiltByMediaId() {
        // Track 1 has a blank 320 URL and a usable 128 one, track 2 has no files and track 3 has
        // only 128.
        String a = "{'id':1,'audio_files':[{'quality':'320','url':' '},{'quality':'128','url':'https://localhost/1.wav'}]}";
        String b = "{'id':2,'audio_files':[]}";
        String c = "{'id':3,'audio_files':[{'quality':'128','url':'https://localhost/3.wav'}]}";
        // 320 is saved for tracks 1 and 3 but neither has a usable 320 URL, so both come back in
        // 128. The saved index 0 differs from the saved media id 3: with track 2 dropped, track 3
        // sits at index 1, and the start index follows the media id.
        save("{'items':[{'track':" + a + ",'quality':'320'},{'track':" + b + "},{'track':" + c + ",'quality':'320'}],"
                + "'currentIndex':0,'currentMediaId':'3','positionMs':1200,'playWhenReady':true,'repeatMode':2}");
        PlaybackStateStore.RestoredState state = PlaybackStateStore.restore(app);
        assertEquals(2, state.mediaItems.size());
        assertEquals(1, state.startIndex);
        for (MediaItem item : state.mediaItems) {
            assertEquals("128", item.mediaMetadata.extras.getString(PlayerMediaItemFactory.EXTRA_QUALITY));
        }
        assertEquals("3", state.mediaItems.get(1).mediaId);
        assertEquals(1200, state.positionMs);
        // No speed was saved, so it reads as 1.
        assertEquals(1f, state.speed, 0f);
        // The saved repeat mode 2 is Media3's REPEAT_MODE_ALL.
        assertEquals(Player.REPEAT_MODE_ALL, state.repeatMode);
        assertTrue(state.playWhenReady);

        save("{'items':[{'track':" + b + "}]}");
        // A queue with no playable track restores as null.
        assertNull(PlaybackStateStore.restore(app));
        save("{'items':[");
        // Malformed JSON also gives null instead of an exception.
        assertNull(PlaybackStateStore.restore(app));
    }

    /**
     * Writes the preferences file and key that PlaybackStateStore.restore reads back in these
     * tests; commit makes the write land before restore runs.
     */
    private void save(String json) {
        app.getSharedPreferences("playback_session_state", Context.MODE_PRIVATE).edit().putString("state_json", json).commit();
    }
}
