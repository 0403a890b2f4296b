/*
 * Base activity that connects to the playback service through a Media3 MediaController, keeps an
 * optional mini player bar in sync with it, starts playback queues and handles download requests.
 * The controller is built in onStart and released in onStop. A playback request made before the
 * connection finishes is held in the pending fields and replayed once the controller arrives.
 * Player events, plus a main-thread runnable that repeats every second, refresh the mini player's
 * text, artwork, play/pause icon and progress. Subclasses call bindMiniPlayer after inflating
 * their layout and can override the connect and release hooks.
 */
package com.bridelix.app.ui.base;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.bridelix.app.R;
import com.bridelix.app.data.local.LocalRepository;
import com.bridelix.app.data.model.AudioFile;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.player.PlaybackService;
import com.bridelix.app.player.PlayerActivity;
import com.bridelix.app.player.PlayerLaunchStore;
import com.bridelix.app.player.PlayerMediaItemFactory;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.DownloadHelper;
import com.bridelix.app.util.DownloadStore;
import com.bridelix.app.util.SettingsManager;
import com.bridelix.app.util.ToastUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public abstract class BasePlayerActivity extends AppCompatActivity {
    /**
     * Main-thread handler that schedules progressRunnable; its callbacks are removed in onStop so
     * no update runs after the controller is dropped.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only to turn the track_json metadata extra back into a Track.
     */
    private final Gson playerGson = new Gson();
    /**
     * Non-null only after a connection completes and until the next onStop, so every user checks
     * it for null first.
     */
    protected MediaController mediaController;
    /**
     * Non-null from connectController until onStop. It blocks duplicate connection attempts and
     * identifies stale connection callbacks.
     */
    private ListenableFuture<MediaController> controllerFuture;
    private View miniPlayerContainer;
    private ImageView miniCover;
    private TextView miniTitle;
    private TextView miniArtist;
    private ImageButton miniPlayPause;
    private View miniClose;
    private ProgressBar miniProgress;
    /**
     * A playback request parked while no controller exists; a later request overwrites an earlier
     * one before it is replayed.
     */
    private List<Track> pendingTracks;
    private int pendingIndex;
    private String pendingQuality;
    private LocalRepository localRepository;
    /**
     * Registered at field initialisation, which satisfies the rule that result launchers are
     * registered before the activity starts. The callback takes and clears the parked request,
     * then enqueues it whether or not permission was granted; a denial only changes the toast.
     */
    private final ActivityResultLauncher<String> downloadNotificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                Track track = this.pendingDownloadTrack;
                AudioFile file = this.pendingDownloadFile;
                this.pendingDownloadTrack = null;
                this.pendingDownloadFile = null;
                if (track != null && file != null) {
                    enqueueDownload(track, file, !granted);
                }
            });
    /**
     * Holds the download request across the permission dialog; it is cleared as soon as the dialog
     * returns.
     */
    private Track pendingDownloadTrack;
    private AudioFile pendingDownloadFile;
    /**
     * Any batch of player events, such as a track change or a play/pause change, triggers a full
     * mini player refresh.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            updateMiniPlayer();
        }
    };
    /**
     * Reposts itself every 1000 ms until removed. connectController removes it before posting, so
     * only one chain runs at a time.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            progressHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(SettingsManager.wrapTextScale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localRepository = new LocalRepository(this);
        if (SettingsManager.keepScreenOn(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * If the layout has no mini player container, the method returns early and the other mini
     * views stay null. Later updates check only the container or the progress bar, so a layout
     * that has the container must also contain the other views.
     */
    protected void bindMiniPlayer(View root) {
        miniPlayerContainer = root.findViewById(R.id.miniPlayerContainer);
        if (miniPlayerContainer == null) return;
        miniCover = root.findViewById(R.id.miniCover);
        miniTitle = root.findViewById(R.id.miniTitle);
        miniArtist = root.findViewById(R.id.miniArtist);
        miniPlayPause = root.findViewById(R.id.miniPlayPause);
        miniClose = root.findViewById(R.id.miniClose);
        miniProgress = root.findViewById(R.id.miniProgress);

        miniPlayerContainer.setOnClickListener(v -> openPlayer());
        miniPlayPause.setOnClickListener(v -> togglePlayPause());
        // Stops and clears through the controller when connected, and also sends a stop action to
        // the service, so close still reaches the service while no controller is connected.
        miniClose.setOnClickListener(v -> {
            if (mediaController != null) {
                mediaController.stop();
                mediaController.clearMediaItems();
            }
            Intent intent = new Intent(this, PlaybackService.class);
            intent.setAction("com.bridelix.app.action.STOP_PLAYBACK");
            startService(intent);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        connectController();
    }

    @Override
    protected void onStop() {
        progressHandler.removeCallbacks(progressRunnable);
        // The subclass hook runs before the listener is removed and the field is cleared, so it
        // still receives the controller, which may be null.
        onControllerReleasing(mediaController);
        if (mediaController != null) {
            mediaController.removeListener(playerListener);
            mediaController = null;
        }
        if (controllerFuture != null) {
            // Releasing the future also disconnects a controller that has already been delivered,
            // or cancels one that is still pending.
            MediaController.releaseFuture(controllerFuture);
            controllerFuture = null;
        }
        super.onStop();
    }

    private void connectController() {
        // Returns early while a connection is pending or live, so repeated calls from playTracks
        // do not open a second controller.
        if (controllerFuture != null) return;
        SessionToken token = new SessionToken(this, new ComponentName(this, PlaybackService.class));
        controllerFuture = new MediaController.Builder(this, token).buildAsync();
        ListenableFuture<MediaController> future = controllerFuture;
        // The listener runs on the main executor, so the UI work inside it is done on the main
        // thread.
        future.addListener(() -> {
            try {
                MediaController controller = future.get();
                // After onStop nulls the future, or after a newer connection replaces it, this
                // result is stale and is released instead of being stored.
                if (controllerFuture != future) {
                    controller.release();
                    return;
                }
                mediaController = controller;
                mediaController.addListener(playerListener);
                updateMiniPlayer();
                progressHandler.removeCallbacks(progressRunnable);
                progressHandler.post(progressRunnable);
                onControllerConnected(mediaController);
                runPendingPlayback();
            } catch (CancellationException ignored) {
                // A cancelled connection is not a playback failure.
            } catch (ExecutionException | InterruptedException error) {
                if (error instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                // Skips the error toast while the activity is finishing.
                if (!isFinishing()) {
                    ToastUtils.showShort(this, R.string.server_error);
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    protected void playTracks(List<Track> tracks, int selectedIndex, String quality) {
        if (tracks == null || tracks.isEmpty()) return;
        // An out-of-range index falls back to the first track. For example, index 5 with 3 tracks
        // plays track 0.
        if (selectedIndex < 0 || selectedIndex >= tracks.size()) selectedIndex = 0;
        Track selectedTrack = tracks.get(selectedIndex);
        // Only the selected track must have audio in the requested quality; the other tracks are
        // left to the queue factory.
        if (AudioUtils.findPreferred(selectedTrack, quality) == null) {
            ToastUtils.showShort(this, R.string.no_audio);
            return;
        }
        // History is recorded before playback starts, including when playback is deferred until
        // the controller connects.
        localRepository.addHistory(selectedTrack, quality);
        // Without a controller, the request is parked and a connection is started;
        // runPendingPlayback replays it when the connection completes.
        if (mediaController == null) {
            pendingTracks = tracks;
            pendingIndex = selectedIndex;
            pendingQuality = quality;
            connectController();
        } else {
            startQueue(tracks, selectedIndex, quality);
        }
    }

    protected void playSingleTrack(Track track, String quality) {
        if (track == null) return;
        playTracks(Collections.singletonList(track), 0, quality);
    }

    protected void applyContinuousMode() {
        Intent intent = new Intent(this, PlaybackService.class);
        intent.setAction("com.bridelix.app.action.UPDATE_CONTINUOUS_MODE");
        startService(intent);
    }

    private void runPendingPlayback() {
        // Does nothing unless a request was parked and the controller is connected; the parked
        // fields are reset after the queue starts.
        if (pendingTracks != null && !pendingTracks.isEmpty() && mediaController != null) {
            startQueue(pendingTracks, pendingIndex, pendingQuality);
            pendingTracks = null;
            pendingQuality = null;
            pendingIndex = 0;
        }
    }

    private void startQueue(List<Track> tracks, int selectedIndex, String quality) {
        List<MediaItem> items = PlayerMediaItemFactory.createQueue(this, tracks, quality);
        if (items.isEmpty()) {
            ToastUtils.showShort(this, R.string.no_audio);
            return;
        }
        // The start position is found by matching each item's mediaId to the selected track's id
        // rather than reusing selectedIndex, so it stays correct if the item list differs from the
        // track list. When no item matches, playback starts at item 0.
        long selectedId = tracks.get(selectedIndex).getId();
        int startIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(selectedId).equals(items.get(i).mediaId)) {
                startIndex = i;
                break;
            }
        }
        mediaController.setMediaItems(items, startIndex, C.TIME_UNSET);
        mediaController.prepare();
        // The saved speed is applied each time a new queue starts.
        mediaController.setPlaybackSpeed(SettingsManager.playbackSpeed(this));
        mediaController.play();
        updateMiniPlayer();
    }

    protected void togglePlayPause() {
        // Ignored when there is no controller or the queue is empty.
        if (mediaController == null || mediaController.getMediaItemCount() == 0) return;
        if (mediaController.isPlaying()) mediaController.pause();
        else mediaController.play();
    }

    protected void openPlayer() {
        // Opens the player only when something is loaded.
        if (mediaController == null || mediaController.getCurrentMediaItem() == null) return;
        startActivity(new Intent(this, PlayerActivity.class));
    }


    protected void requestDownload(Track track, AudioFile selectedFile) {
        if (track == null || selectedFile == null) {
            ToastUtils.showShort(this, R.string.no_audio);
            return;
        }
        // Any known status skips the permission prompt, so the enqueue result can report "already
        // downloaded" or "in progress".
        DownloadStore.Status status = DownloadStore.status(this, track, selectedFile);
        if (status != DownloadStore.Status.NONE) {
            enqueueDownload(track, selectedFile, false);
            return;
        }
        // The notification permission exists only from Android 13, so older versions enqueue
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            pendingDownloadTrack = track;
            pendingDownloadFile = selectedFile;
            downloadNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            return;
        }
        enqueueDownload(track, selectedFile, false);
    }

    private void enqueueDownload(Track track, AudioFile selectedFile, boolean notificationPermissionDenied) {
        try {
            DownloadHelper.Result result = DownloadHelper.enqueue(this, track, selectedFile);
            int messageRes;
            // The order of checks matters: a QUEUED result with a negative download id counts as
            // "already in progress" before the denied-permission message is considered. Any status
            // other than DOWNLOADED or QUEUED, and any exception, shows the failure message.
            if (result.status == DownloadStore.Status.DOWNLOADED) {
                messageRes = R.string.already_downloaded;
            } else if (result.status == DownloadStore.Status.QUEUED && result.downloadId < 0) {
                messageRes = R.string.download_in_progress;
            } else if (result.status == DownloadStore.Status.QUEUED && notificationPermissionDenied) {
                messageRes = R.string.download_notification_permission_denied;
            } else if (result.status == DownloadStore.Status.QUEUED) {
                messageRes = R.string.download_started;
            } else {
                messageRes = R.string.download_failed;
            }
            ToastUtils.showShort(this, messageRes);
        } catch (Exception ignored) {
            ToastUtils.showShort(this, R.string.download_failed);
        }
    }

    protected void openTrackDetails(long trackId) {
        // Ids of zero or below are ignored. The launch store is cleared so the player does not
        // pick up an older queue.
        if (trackId <= 0) return;
        PlayerLaunchStore.clear();
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("track_id", trackId);
        startActivity(intent);
    }

    protected void openTrackDetails(Track track) {
        if (track == null) return;
        openTrackDetails(Collections.singletonList(track), 0);
    }

    protected void openTrackDetails(List<Track> tracks, int selectedIndex) {
        if (tracks == null || tracks.isEmpty()) return;
        // Clamps the index into range. For example, 9 on 4 tracks gives 3, and -2 gives 0.
        int index = Math.max(0, Math.min(selectedIndex, tracks.size() - 1));
        Track selectedTrack = tracks.get(index);
        if (selectedTrack == null) return;

        // Stores the queue for the player screen before it is launched, whether or not playback
        // starts.
        PlayerLaunchStore.set(tracks, index);
        String quality = AudioUtils.preferredQuality(this);
        boolean alreadyPlaying = isCurrentPlaybackTrack(selectedTrack);
        // Unlike playTracks, nothing is parked when the controller is disconnected. The details
        // screen opens either way, but playback starts only if connected, the track is playable,
        // it has audio in the preferred quality, and it is not already the current track.
        boolean canPlay = mediaController != null && selectedTrack.isPlayable() && AudioUtils.findPreferred(selectedTrack, quality) != null;
        if (!alreadyPlaying && canPlay) {
            playTracks(tracks, index, quality);
        }

        Intent intent = new Intent(this, PlayerActivity.class);
        // The player is launched with the content post id, the same key isCurrentPlaybackTrack
        // compares.
        intent.putExtra("track_id", selectedTrack.contentPostId());
        startActivity(intent);
    }

    /**
     * Hook called on the main thread after the controller is stored and the listener is attached,
     * before any parked playback is replayed.
     */
    protected void onControllerConnected(MediaController controller) {
    }

    /**
     * Hook called from onStop before the controller is detached; the argument is null when no
     * connection had completed.
     */
    protected void onControllerReleasing(MediaController controller) {
    }

    private void updateMiniPlayer() {
        if (miniPlayerContainer == null) return;
        // The bar is hidden whenever there is no controller or no current item.
        if (mediaController == null || mediaController.getCurrentMediaItem() == null) {
            miniPlayerContainer.setVisibility(View.GONE);
            return;
        }
        miniPlayerContainer.setVisibility(View.VISIBLE);
        MediaItem item = mediaController.getCurrentMediaItem();
        if (item == null) {
            miniPlayerContainer.setVisibility(View.GONE);
            return;
        }
        MediaMetadata metadata = item.mediaMetadata;
        // Missing title or artist falls back to the app name or "unknown artist".
        miniTitle.setText(metadata.title == null ? getString(R.string.app_name) : metadata.title);
        miniArtist.setText(metadata.artist == null ? getString(R.string.unknown_artist) : metadata.artist);
        miniPlayPause.setImageResource(mediaController.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        // Glide shows the music icon both while loading and when the artwork uri is missing or
        // fails to load.
        Glide.with(this).load(metadata.artworkUri).placeholder(R.drawable.ic_music).error(R.drawable.ic_music).into(miniCover);
        updateProgress();
    }

    private Track getCurrentPlaybackTrack() {
        // Rebuilds the playing Track from the JSON stored in the item's metadata extras. A missing
        // extra, empty text or unparseable JSON gives null.
        if (mediaController == null || mediaController.getCurrentMediaItem() == null) return null;
        MediaMetadata metadata = mediaController.getCurrentMediaItem().mediaMetadata;
        String json = metadata.extras == null ? null : metadata.extras.getString("track_json");
        if (TextUtils.isEmpty(json)) return null;
        try {
            return playerGson.fromJson(json, Track.class);
        } catch (Exception ignored) {
            return null;
        }
    }

    private boolean isCurrentPlaybackTrack(Track track) {
        if (track == null) return false;
        Track current = getCurrentPlaybackTrack();
        // Tracks match by content post id, so an equal post counts as already playing.
        return current != null && current.contentPostId() == track.contentPostId();
    }

    private void updateProgress() {
        if (miniProgress == null || mediaController == null) return;
        long duration = mediaController.getDuration();
        long position = mediaController.getCurrentPosition();
        // An unknown or non-positive duration shows zero progress.
        if (duration <= 0 || duration == C.TIME_UNSET) {
            miniProgress.setProgress(0);
        } else {
            // Scales the position to 0–1000. For example, 45000 ms of 180000 ms gives 250. The min
            // caps the value at 1000 when the position exceeds the duration.
            miniProgress.setProgress((int) Math.min(1000, position * 1000 / duration));
        }
    }
}
