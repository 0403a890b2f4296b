/*
 * Runs audio downloads as a started foreground service. enqueue records the download as queued,
 * then starts the service with an intent that carries the id, store key, URL, target path and
 * title. onStartCommand hands each valid intent to a single-thread executor, so downloads run one
 * at a time in arrival order. Each download follows redirects only over HTTPS and streams the body
 * into a ".part" file while updating one ongoing progress notification. It then renames the file
 * onto the target. The result is reported to DownloadStore, as a package-limited broadcast and as
 * a separate finished notification. A shared pending-task counter decides when the last download
 * lets the service stop.
 */
package com.bridelix.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bridelix.app.R;
import com.bridelix.app.data.model.AudioFile;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.data.remote.MyOkHttpClient;
import com.bridelix.app.ui.main.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;

/**
 * Foreground service that downloads audio files over HTTPS into a temporary file, shows progress
 * notifications and moves the finished file into place.
 */
public class LegacyDownloadService extends Service {

    private static final String TAG = "SHABA_DOWNLOAD";
    private static final String DOWNLOAD_CHANNEL_ID = "shaba_music_downloads";
    private static final int FOREGROUND_NOTIFICATION_ID = 7101;
    private static final String EXTRA_ID = "download_id";
    private static final String EXTRA_KEY = "download_key";
    private static final String EXTRA_URL = "download_url";
    private static final String EXTRA_PATH = "download_path";
    private static final String EXTRA_TITLE = "download_title";
    /**
     * Seeding the counter with the current time keeps new ids above those handed out in an earlier
     * process, as long as the clock has not moved back. Every id is positive, which onStartCommand
     * relies on.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    /**
     * One worker thread means a second enqueued download waits until the first has finished or
     * failed.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Counts downloads that are queued or running. It is raised in onStartCommand before the task
     * is submitted, and lowered in finishTask after the task ends.
     */
    private final AtomicInteger pendingTasks = new AtomicInteger();

    public static long enqueue(Context context, Track track, AudioFile file) {
        // -1 is the failure result for both invalid arguments and a failed service start.
        if (context == null || track == null || file == null || file.getUrl() == null || file.getUrl().trim().isEmpty()) {
            return -1L;
        }
        long downloadId = NEXT_ID.incrementAndGet();
        String key = DownloadStore.key(track, file);
        File target = DownloadStore.targetFile(context, track, file);
        // The queued state is recorded before the service starts, so it already exists when the
        // worker marks the download running.
        DownloadStore.markLegacyQueued(context, track, file, downloadId);

        Intent intent = new Intent(context, LegacyDownloadService.class);
        intent.putExtra(EXTRA_ID, downloadId);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_URL, file.getUrl());
        intent.putExtra(EXTRA_PATH, target.getAbsolutePath());
        intent.putExtra(EXTRA_TITLE, track.displayTitle());
        try {
            // From Android O onward, a service started from the background must use
            // startForegroundService and then call startForeground quickly, which onCreate does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            return downloadId;
        } catch (Exception exception) {
            DownloadStore.markLegacyFailed(context, key);
            Log.e(TAG, "Unable to start legacy download service", exception);
            return -1L;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createDownloadNotificationChannel();
        // The first notification has no progress and shows the app name until a download reports
        // progress under the same id.
        startForeground(FOREGROUND_NOTIFICATION_ID, buildProgressNotification(getString(R.string.app_name), 0, true));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent ends this start. START_NOT_STICKY also keeps the system from restarting
        // the service with a null intent after it is killed.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        long downloadId = intent.getLongExtra(EXTRA_ID, -1L);
        String key = intent.getStringExtra(EXTRA_KEY);
        String url = intent.getStringExtra(EXTRA_URL);
        String targetPath = intent.getStringExtra(EXTRA_PATH);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // An intent without a valid id, key, URL or path is dropped. The title alone may be
        // missing and falls back to the app name.
        if (downloadId <= 0 || key == null || url == null || targetPath == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The counter is raised before submission, so a task that ends quickly cannot bring it to
        // zero while this start is still counted.
        pendingTasks.incrementAndGet();
        executor.execute(() -> download(startId, downloadId, key, url, targetPath,
                title == null ? getString(R.string.app_name) : title));
        return START_NOT_STICKY;
    }

    private void download(int startId, long downloadId, String key, String rawUrl,
                          String targetPath, String title) {
        HttpURLConnection connection = null;
        File target = new File(targetPath);
        // Bytes go to a sibling ".part" file. The target is replaced only after a complete,
        // non-empty body, so a failed download never leaves a partial file at the target path.
        File temporary = new File(targetPath + ".part");
        try {
            DownloadStore.markLegacyRunning(this, key);
            File parent = target.getParentFile();
            // mkdirs is treated as a failure only if the directory still does not exist, which
            // covers a directory that already exists.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IllegalStateException("Download directory cannot be created");
            }
            if (temporary.exists() && !temporary.delete()) {
                throw new IllegalStateException("Old temporary file cannot be removed");
            }
            connection = openConnection(rawUrl);
            int statusCode = connection.getResponseCode();
            // Only 2xx statuses are accepted. openConnection has already consumed redirects, so a
            // 3xx seen here means a redirect status it does not follow.
            if (statusCode < HttpURLConnection.HTTP_OK || statusCode >= 300) {
                throw new IllegalStateException("HTTP " + statusCode + " for " + rawUrl);
            }
            // -1 means the length is unknown, which switches the notification to indeterminate.
            long contentLength = parseContentLength(connection);
            long downloaded = 0L;
            int lastReportedPercent = -1;
            long lastProgressUpdateMs = 0L;
            try (InputStream input = new BufferedInputStream(connection.getInputStream(), 65536);
                 BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(temporary), 65536)) {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    downloaded += read;
                    int progress = 0;
                    boolean indeterminate = contentLength <= 0L;
                    if (!indeterminate) {
                        // The percent is capped at 100 in case the server sends more than it
                        // announced. For example, 1,500,000 bytes of a 3,000,000-byte body give
                        // 50.
                        progress = (int) Math.min(100L, (downloaded * 100L) / contentLength);
                    }
                    long now = System.currentTimeMillis();
                    // The notification changes only when the percent changes, and then only on
                    // even values or after at least one second since the last update, which limits
                    // notify calls on fast links. With an unknown length the percent stays 0, so
                    // after the first chunk no further progress updates are sent.
                    if (progress != lastReportedPercent && (progress % 2 == 0 || now - lastProgressUpdateMs >= 1000L)) {
                        updateProgressNotification(title, progress, indeterminate);
                        lastReportedPercent = progress;
                        lastProgressUpdateMs = now;
                    }
                }
                output.flush();
            }
            // A zero-length body counts as a failure, even with a 2xx status.
            if (temporary.length() <= 0L) {
                throw new IllegalStateException("Downloaded file is empty");
            }
            // renameTo does not reliably overwrite an existing file on every filesystem, so the
            // old target is deleted first.
            if (target.exists() && !target.delete()) {
                throw new IllegalStateException("Old target file cannot be replaced");
            }
            if (!temporary.renameTo(target)) {
                throw new IllegalStateException("Temporary file cannot be finalized");
            }
            DownloadStore.markLegacyCompleted(this, key);
            sendStateBroadcast(downloadId, true);
            showFinishedNotification(title, true);
        } catch (Exception exception) {
            // Any failure, including a thrown runtime exception, removes the partial file and
            // reports failure through the store, a broadcast and a notification.
            if (temporary.exists()) temporary.delete();
            DownloadStore.markLegacyFailed(this, key);
            sendStateBroadcast(downloadId, false);
            showFinishedNotification(title, false);
            Log.e(TAG, "Legacy download failed: " + rawUrl, exception);
        } finally {
            // finishTask runs on success and on failure, so each submitted task lowers the pending
            // counter exactly once.
            if (connection != null) connection.disconnect();
            finishTask(startId);
        }
    }

    /** Follows up to six redirects by hand so that every hop must stay on HTTPS. */
    private HttpURLConnection openConnection(String rawUrl) throws Exception {
        URL currentUrl = new URL(rawUrl);
        // Each pass makes one request, so at most six requests are made. If the sixth response is
        // also a redirect, the loop ends with the too-many-redirects error.
        for (int redirectCount = 0; redirectCount < 6; redirectCount++) {
            // The scheme check runs on the first URL as well as on every redirect target, so a
            // plain-HTTP URL fails before any request.
            if (!"https".equalsIgnoreCase(currentUrl.getProtocol())) {
                throw new IllegalStateException("Insecure download redirect is not allowed: " + currentUrl);
            }
            HttpURLConnection connection = (HttpURLConnection) currentUrl.openConnection();
            connection.setConnectTimeout(25_000);
            connection.setReadTimeout(45_000);
            // Automatic redirects are turned off so that every hop returns here and goes through
            // the HTTPS check.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "BrideLix/1.3 Android/" + Build.VERSION.SDK_INT);
            connection.setRequestProperty("Accept", "audio/*,*/*;q=0.8");
            // Asking for identity encoding keeps the body uncompressed, so Content-Length matches
            // the bytes written and the progress percent stays correct.
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (connection instanceof HttpsURLConnection) {
                MyOkHttpClient.configure((HttpsURLConnection) connection);
            }

            int statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_MOVED_PERM
                    || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || statusCode == HttpURLConnection.HTTP_SEE_OTHER
                    || statusCode == 307 || statusCode == 308) {
                // Redirects are followed for statuses 301, 302, 303, 307 and 308. The header is
                // read before disconnecting because the connection is unusable afterwards.
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (location == null || location.trim().isEmpty()) {
                    throw new IllegalStateException("Redirect response has no Location header");
                }
                // Using the two-argument URL constructor resolves a relative Location against the
                // current URL, such as "/files/a.mp3" against the current host.
                currentUrl = new URL(currentUrl, location);
                continue;
            }
            return connection;
        }
        throw new IllegalStateException("Too many download redirects");
    }

    private long parseContentLength(HttpURLConnection connection) {
        String header = connection.getHeaderField("Content-Length");
        // A missing or non-numeric header gives -1, which the download loop treats as an unknown
        // length.
        if (header == null) return -1L;
        try {
            return Long.parseLong(header.trim());
        } catch (Exception ignored) {
            return -1L;
        }
    }

    private void updateProgressNotification(String title, int progress, boolean indeterminate) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) return;
        // Reusing the foreground notification id replaces the ongoing notification instead of
        // adding new ones.
        manager.notify(FOREGROUND_NOTIFICATION_ID, buildProgressNotification(title, progress, indeterminate));
    }

    private void createDownloadNotificationChannel() {
        // Channels exist only from Android O onward. Earlier versions use the builder's channel id
        // without a channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On O and later a missing NotificationManager throws here. Because onCreate calls this
        // before startForeground, the service fails to start instead of posting to a channel that
        // does not exist.
        if (manager == null) throw new IllegalStateException("NotificationManager is unavailable");
        NotificationChannelFactory.init();
        NotificationChannel channel = NotificationChannelFactory.create(
                DOWNLOAD_CHANNEL_ID, getString(R.string.download_notification_channel), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(getString(R.string.download_notification_channel_description));
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);
    }

    private Notification buildProgressNotification(String title, int progress, boolean indeterminate) {
        return new NotificationCompat.Builder(this, DOWNLOAD_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_download)
                .setContentTitle(title)
                .setContentText(indeterminate ? getString(R.string.downloading)
                        : getString(R.string.download_progress_format, progress))
                .setContentIntent(mainPendingIntent())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, progress, indeterminate)
                .build();
    }

    private void showFinishedNotification(String title, boolean success) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) return;
        Notification notification = new NotificationCompat.Builder(this, DOWNLOAD_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_download)
                .setContentTitle(title)
                .setContentText(success
                        ? getString(R.string.download_completed)
                        : getString(R.string.download_failed))
                .setContentIntent(mainPendingIntent())
                .setAutoCancel(true)
                .build();
        // The current time masked to a non-negative int gives each result its own id. This keeps
        // it apart from the foreground id, so stopForeground(true) does not remove it.
        manager.notify((int) (System.currentTimeMillis() & Integer.MAX_VALUE), notification);
    }

    private PendingIntent mainPendingIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The fixed request code and FLAG_UPDATE_CURRENT make every notification share one
        // PendingIntent. FLAG_IMMUTABLE is added only on API 23 and later, where it exists.
        return PendingIntent.getActivity(this, FOREGROUND_NOTIFICATION_ID, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void sendStateBroadcast(long downloadId, boolean success) {
        Intent intent = new Intent("com.bridelix.app.action.DOWNLOAD_STATE_CHANGED");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_ID, downloadId);
        intent.putExtra("success", success);
        sendBroadcast(intent);
    }

    private void finishTask(int startId) {
        // Only the last pending task stops the service. stopSelfResult does nothing if a newer
        // start id has been delivered since, and the foreground is then kept for that download.
        if (pendingTasks.decrementAndGet() <= 0 && stopSelfResult(startId)) {
            // Passing true also removes the ongoing progress notification, while the finished
            // notifications stay.
            stopForeground(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // shutdownNow discards downloads that have not started and interrupts the running worker
        // thread.
        executor.shutdownNow();
        super.onDestroy();
    }
}
