/*
 * Polls for the newest featured track and posts a notification when its ID differs from the ID
 * seen on the previous run. onStartJob hands the network call to a one-shot worker thread and
 * returns true, so the job stays open until jobFinished is called. The last seen ID is kept in
 * private shared preferences. notifyTrack builds a notification that opens PlayerActivity for that
 * track.
 */
package com.bridelix.app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bridelix.app.R;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.data.model.TrackListResponse;
import com.bridelix.app.player.PlayerActivity;
import com.bridelix.app.repository.TrackRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class VipNotificationJobService extends JobService {
    private static final String PREFS = "vip_notification_state";
    private static final String KEY_LAST_ID = "last_track_id";
    private static final String CHANNEL_ID = "vip_music_updates";

    @Override
    public boolean onStartJob(final JobParameters params) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                // This is a blocking Retrofit call, which is allowed here because it runs on the
                // worker thread; only the first returned item is read.
                Response<TrackListResponse> response = new TrackRepository().featuredFresh(1).execute();
                TrackListResponse data = response.body();
                if (response.isSuccessful() && data != null && data.isSuccess()
                        && data.getData() != null && !data.getData().isEmpty()) {
                    Track latest = data.getData().get(0);
                    SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
                    long previous = prefs.getLong(KEY_LAST_ID, 0);
                    getSharedPreferences(PREFS, MODE_PRIVATE).edit().putLong(KEY_LAST_ID, latest.getId()).apply();
                    // A stored ID of 0 means no earlier poll, so the first success only records
                    // the ID. For example, stored 0 and latest 42 stores 42 silently; a later
                    // latest of 57 then notifies.
                    if (previous > 0 && previous != latest.getId()) {
                        notifyTrack(latest);
                    }
                }
            } catch (Exception ignored) {
                // Polling failures are ignored.
            }
            // Reached after both success and a caught exception; false tells the system no retry
            // is wanted.
            jobFinished(params, false);
        });
        // The worker thread ends once the poll is done.
        executor.shutdown();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job if it is stopped before
        // jobFinished.
        return true;
    }

    private void notifyTrack(Track track) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed and only updates its name, so this
            // runs before every notification.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.vip_notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("track_id", track.getId());
        PendingIntent pending = PendingIntent.getActivity(this, (int) track.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_music)
                .setContentTitle(getString(R.string.new_featured_track))
                .setContentText(track.displayTitle())
                .setAutoCancel(true)
                .setContentIntent(pending);

        // The ID is reduced modulo Integer.MAX_VALUE before the int cast, so posting the same
        // track again reuses one notification slot.
        manager.notify((int) (track.getId() % Integer.MAX_VALUE), builder.build());
    }
}
