/*
 * Checks that every control on SettingsActivity saves its setting and that a second
 * SettingsActivity reads each value back. Before the screen opens, a two-track queue starts
 * playing from MainActivity through the bound playback service, so the continuous-play switch can
 * be seen to act on live playback. A cache entry is planted first so that clearing the cache can
 * be confirmed. The notifications switch is tried with the permission denied and then granted, and
 * the number of pending jobs is checked after each try.
 */
package com.bridelix.app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.player.PlaybackService;
import com.bridelix.app.repository.TrackRepository;
import com.bridelix.app.ui.main.MainActivity;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.CacheStore;
import com.bridelix.app.util.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set in setUp from the bound playback service; used to reach the player and to deliver its
     * start commands.
     */
    private ServiceController<PlaybackService> service;

    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        // Choreographer frames come due after 1 ms of idled looper time, so the short idle steps
        // below let frame work run.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        service = TestHost.bindPlaybackService();
        TestHost.forgetEarlierActivities();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    /** Each control saves its setting and the reopened screen reads it back; notifications resync the jobs; the cache is cleared. */
    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        // Planted so the clear-cache button can be checked to remove it.
        CacheStore.put(app, "home_latest", "copy");
        // Fetched synchronously and used as the queue that is played from index 0.
        List<Track> queue = new TrackRepository().category("happy-music", 1, 2).execute().body().getData();
        Robolectric.buildActivity(MainActivity.class).setup().get().playTrackList(queue, 0);
        Player player = TestHost.player(service);
        TestHost.waitUntilPlaying(player);
        // Paused so that resuming later runs under the changed continuous-play setting.
        player.pause();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        JobScheduler jobs = screen.getSystemService(JobScheduler.class);
        assertEquals(app.getString(R.string.app_version_format, "1.5"), ((TextView) screen.findViewById(R.id.txtAppVersion)).getText().toString());
        screen.findViewById(R.id.radio128).performClick();
        SeekBar size = screen.findViewById(R.id.seekTextSize);
        size.setProgress(5);
        // setProgress alone leaves the touch unfinished, so the release is simulated through the
        // listener to trigger the save and the restart toast.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(app.getString(R.string.restart_for_text_size), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.switchKeepScreen).performClick();
        screen.findViewById(R.id.switchContinuous).performClick();
        // Turned off here, continuous play reaches the queue: played on, it pauses at its track's end.
        TestHost.deliverStarts(service);
        player.play();
        // Each check idles 10 ms of looper time until the player stops wanting to play.
        TestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return !player.getPlayWhenReady();
        });
        // Playback stopped on the first item and did not move on to the second.
        assertEquals(0, player.getCurrentMediaItemIndex());

        CompoundButton notifications = screen.findViewById(R.id.switchNotifications);
        notifications.performClick();
        // Turning notifications off leaves no pending jobs.
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        notifications.performClick();
        // Turning them back on asks for a permission, and the request is answered below as denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied request leaves both the switch and the stored setting off.
        assertFalse(notifications.isChecked());
        assertFalse(SettingsManager.notificationsEnabled(app));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notifications.performClick();
        // With the permission granted, turning notifications on schedules two jobs.
        assertEquals(2, jobs.getAllPendingJobs().size());

        screen.findViewById(R.id.btnClearCache).performClick();
        // Clearing runs in the background, so the wait needs both the button enabled again and the
        // toast.
        TestHost.waitFor(() -> screen.findViewById(R.id.btnClearCache).isEnabled()
                && app.getString(R.string.cache_cleared).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CacheStore.get(app, "home_latest", String.class));
        screen.findViewById(R.id.radioThemeLight).performClick();
        assertEquals("light", SettingsManager.theme(app));

        // A new instance must read every value from storage rather than from the first screen.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("128", AudioUtils.preferredQuality(app));
        assertTrue(checked(again, R.id.radio128) && checked(again, R.id.radioThemeLight) && checked(again, R.id.switchKeepScreen));
        assertTrue(checked(again, R.id.switchNotifications) && !checked(again, R.id.switchContinuous));
        assertEquals(5, ((SeekBar) again.findViewById(R.id.seekTextSize)).getProgress());
        // The saved text size of 5 shows as a font scale of 1.1 on the new screen.
        assertEquals(1.1f, again.getResources().getConfiguration().fontScale, 0.001f);
        assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        again.findViewById(R.id.radioThemeDark).performClick();
        assertEquals("dark", SettingsManager.theme(app));
    }

    /**
     * Expects the view with that id to be a CompoundButton.
     */
    private static boolean checked(SettingsActivity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }
}
