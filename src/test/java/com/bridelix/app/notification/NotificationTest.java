/*
 * Tests the new-track notifications: the JobScheduler jobs that the app's start and a boot
 * broadcast set up according to the notifications setting, and VipNotificationJobService posting
 * only when the newest featured track changes. Robolectric creates the application before each
 * test, so its start code has already run when a test body begins. The polling test reads from
 * StubServer through TestHost.stub and runs the job service directly through runJob.
 */
package com.bridelix.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bridelix.app.TestHost;
import com.bridelix.app.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's start schedules both polls; a boot cancels them with notifications off and schedules them again with them on. */
    @Test
    public void jobsFollowTheSettingOnStartAndBoot() {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // The test itself has scheduled nothing yet, so both jobs come from the application's
        // start.
        assertEquals(2, scheduler.getAllPendingJobs().size());
        SettingsManager.setNotificationsEnabled(app, false);
        boot();
        // Once the boot broadcast has run with the setting off, no job is left pending.
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        SettingsManager.setNotificationsEnabled(app, true);
        boot();
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(2, jobs.size());
        int periodic = 0;
        for (JobInfo job : jobs) {
            assertEquals(VipNotificationJobService.class.getName(), job.getService().getClassName());
            // Counts jobs repeating every 15 minutes; exactly one may match, so the other is
            // either not periodic or on another interval.
            if (job.isPeriodic() && job.getIntervalMillis() == 15 * 60 * 1000L) periodic++;
        }
        assertEquals(1, periodic);
    }

    /** The first poll only records the newest featured track; a changed one is notified and opens the player on it; the same one is not. */
    @Test
    public void pollNotifiesOnlyOnANewFeaturedTrack() throws Exception {
        TestHost.stub();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        runJob();
        // With nothing recorded yet the first run posts no notification.
        assertEquals(0, shadowOf(manager).size());
        // commit writes synchronously, so the next run reads 101, which differs from the newest
        // track id 160 and so counts as a change.
        app.getSharedPreferences("vip_notification_state", Context.MODE_PRIVATE).edit().putLong("last_track_id", 101L).commit();
        runJob();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("نگاه دور", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent carries the new track's id, which the player opens on.
        assertEquals(160L, shadowOf(posted.get(0).contentIntent).getSavedIntent().getLongExtra("track_id", 0));
        // Clearing the posted notifications lets the last check count only what the third run
        // posts; that run finds 160 recorded by the second, so it posts nothing.
        manager.cancelAll();
        runJob();
        assertEquals(0, shadowOf(manager).size());
    }

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so idling it runs the boot receiver
        // before the jobs are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runJob() throws Exception {
        VipNotificationJobService service = Robolectric.buildService(VipNotificationJobService.class).create().get();
        // Returning true means the work goes on in the background and the job ends later through
        // jobFinished.
        assertTrue(service.onStartJob(null));
        // The shadow records the jobFinished call, so this waits until the poll and any
        // notification are done.
        TestHost.waitFor(() -> shadowOf(service).getIsJobFinished());
    }
}
