/*
 * Hosts the ExoPlayer and MediaSession used for background playback and keeps the queue saved
 * through PlaybackStateStore. On creation it restores the last saved queue. It then saves on
 * relevant player events, on errors, every five seconds through a main-thread loop, on task
 * removal, and on destroy unless the stop was explicit. Start commands can stop playback and clear
 * the saved state, or re-apply the continuous-play setting. Errors during playback trigger up to
 * three delayed re-prepare attempts, and the counter resets once the player reaches READY.
 */
package com.bridelix.app.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import com.bridelix.app.util.SettingsManager;

public class PlaybackService extends MediaSessionService {
    public static final String ACTION_STOP_PLAYBACK = "com.bridelix.app.action.STOP_PLAYBACK";
    public static final String ACTION_UPDATE_CONTINUOUS_MODE = "com.bridelix.app.action.UPDATE_CONTINUOUS_MODE";

    private static final long SAVE_INTERVAL_MS = 5000L;
    private static final int MAX_AUTOMATIC_RETRIES = 3;

    /**
     * Main-looper handler for the periodic save and the retry callbacks; onDestroy removes all of
     * its pending posts.
     */
    private final Handler serviceHandler = new Handler(Looper.getMainLooper());
    private ExoPlayer player;
    private MediaSession mediaSession;
    /**
     * Set on a requested stop so that onDestroy does not write back the state that was just
     * cleared.
     */
    private boolean explicitStop = false;
    /**
     * Counts consecutive automatic retries; it goes back to 0 whenever the player becomes READY.
     */
    private int automaticRetryCount = 0;

    private final Runnable saveProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.getMediaItemCount() > 0) {
                PlaybackStateStore.save(PlaybackService.this, player);
            }
            // Re-posts itself, so saving repeats every five seconds until onDestroy removes the
            // handler's callbacks.
            serviceHandler.postDelayed(this, SAVE_INTERVAL_MS);
        }
    };

    private final Player.Listener servicePlayerListener = new Player.Listener() {
        @Override
        public void onEvents(@NonNull Player eventPlayer, @NonNull Player.Events events) {
            // Several events can arrive in one batch; a single save covers them all.
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)
                    || events.contains(Player.EVENT_TIMELINE_CHANGED)
                    || events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED)
                    || events.contains(Player.EVENT_IS_PLAYING_CHANGED)
                    || events.contains(Player.EVENT_REPEAT_MODE_CHANGED)
                    || events.contains(Player.EVENT_PLAYBACK_PARAMETERS_CHANGED)) {
                PlaybackStateStore.save(PlaybackService.this, eventPlayer);
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_READY) {
                automaticRetryCount = 0;
            }
            if (player != null && player.getMediaItemCount() > 0) {
                PlaybackStateStore.save(PlaybackService.this, player);
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            if (player == null || player.getMediaItemCount() == 0) return;
            // Read before saving, so a retry is only tried when playback was meant to be running.
            boolean shouldResume = player.getPlayWhenReady();
            PlaybackStateStore.save(PlaybackService.this, player);

            if (shouldResume && automaticRetryCount < MAX_AUTOMATIC_RETRIES) {
                automaticRetryCount++;
                // Linear back-off gives 1.5 s, 3 s and 4.5 s for the first three retries; a fourth
                // error in a row is not retried.
                long delayMs = automaticRetryCount * 1500L;
                serviceHandler.postDelayed(() -> {
                    // Checked again because the player may have been released or emptied during
                    // the delay.
                    if (player == null || player.getMediaItemCount() == 0) return;
                    player.prepare();
                    player.play();
                }, delayMs);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        setMediaNotificationProvider(new CloseableMediaNotificationProvider(this));

        AudioAttributes attrs = new AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA)
                .build();

        // Passing true lets the player manage audio focus. Noisy-audio handling pauses when output
        // becomes noisy, such as headphones being unplugged. The local wake mode keeps the CPU
        // awake while playing.
        player = new ExoPlayer.Builder(this)
                .setAudioAttributes(attrs, true)
                .setHandleAudioBecomingNoisy(true)
                .setWakeMode(C.WAKE_MODE_LOCAL)
                .build();

        player.addListener(servicePlayerListener);

        mediaSession = new MediaSession.Builder(this, player).build();
        restorePlaybackState();
        serviceHandler.post(saveProgressRunnable);
    }

    private void restorePlaybackState() {
        PlaybackStateStore.RestoredState restored = PlaybackStateStore.restore(this);
        // With nothing to restore, speed and continuous play still come from settings.
        if (restored == null || restored.mediaItems == null || restored.mediaItems.isEmpty()) {
            player.setPlaybackSpeed(SettingsManager.playbackSpeed(this));
            player.setPauseAtEndOfMediaItems(!SettingsManager.continuousPlay(this));
            return;
        }

        player.setMediaItems(restored.mediaItems, restored.startIndex, restored.positionMs);
        player.setRepeatMode(restored.repeatMode);
        // A saved speed overrides the speed setting, but continuous play is always read fresh from
        // settings.
        player.setPlaybackSpeed(restored.speed);
        player.setPauseAtEndOfMediaItems(!SettingsManager.continuousPlay(this));
        player.prepare();
        // pause() leaves playWhenReady false, so a session saved while paused does not start by
        // itself.
        if (restored.playWhenReady) player.play(); else player.pause();
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_STOP_PLAYBACK.equals(action)) {
                stopPlaybackAndService();
                return START_NOT_STICKY;
            }
            if (ACTION_UPDATE_CONTINUOUS_MODE.equals(action)) {
                if (player != null) {
                    player.setPauseAtEndOfMediaItems(!SettingsManager.continuousPlay(this));
                    PlaybackStateStore.save(this, player);
                }
                // START_STICKY asks the system to recreate the service if it is killed.
                return START_STICKY;
            }
        }
        // Any other intent is left to MediaSessionService's own handling.
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Nullable
    @Override
    public MediaSession onGetSession(@NonNull MediaSession.ControllerInfo controllerInfo) {
        return mediaSession;
    }

    @OptIn(markerClass = UnstableApi.class)
    private void stopPlaybackAndService() {
        // Must be set before the service is destroyed so that onDestroy skips its final save.
        explicitStop = true;
        PlaybackStateStore.clear(this);

        if (player != null) {
            player.pause();
            player.stop();
            // With the items cleared, any later save call wipes the store instead of writing,
            // because save clears on an empty player.
            player.clearMediaItems();
        }

        // Passing true also removes the playback notification.
        stopForeground(true);
        stopSelf();
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public void onTaskRemoved(@Nullable Intent rootIntent) {
        if (player != null && player.getMediaItemCount() > 0) {
            PlaybackStateStore.save(this, player);
        }

        // A paused session is stopped when the task is removed; a playing one keeps running.
        if (player != null && !player.getPlayWhenReady()) {
            stopPlaybackAndService();
        }
        super.onTaskRemoved(rootIntent);
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public void onDestroy() {
        // Ends the periodic save loop and any queued retry before the player is released.
        serviceHandler.removeCallbacksAndMessages(null);
        if (!explicitStop && player != null && player.getMediaItemCount() > 0) {
            PlaybackStateStore.save(this, player);
        }
        if (player != null) player.removeListener(servicePlayerListener);
        // The session is released before the player it wraps.
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
