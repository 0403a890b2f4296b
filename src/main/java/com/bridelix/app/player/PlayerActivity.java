/*
 * Runs the full-screen player for tracks played through a media controller, and shows the title,
 * cover or video, quality, speed, repeat, lyrics, comments, favorites, download state and artist
 * links for the current item. A launch intent carries a track id, and optionally a queue from
 * PlayerLaunchStore. Once the controller connects, the id is resolved from cache and then the
 * network, and playback starts through playTracks or playSingleTrack. Until the requested item is
 * actually playing, a preview is shown. After that, player events drive updatePlayerUi, which
 * resets per-track state when the content changes and triggers the lazy detail and comment loads.
 * Several fields ending in ForId hold post ids so each load runs once per track.
 */
package com.bridelix.app.player;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.gson.Gson;
import com.bridelix.app.R;
import com.bridelix.app.data.local.LocalRepository;
import com.bridelix.app.data.model.AudioFile;
import com.bridelix.app.data.model.CommentCreateResponse;
import com.bridelix.app.data.model.CommentListResponse;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.data.model.TrackDetailResponse;
import com.bridelix.app.databinding.ActivityPlayerBinding;
import com.bridelix.app.repository.TrackRepository;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.ui.comments.CommentAdapter;
import com.bridelix.app.ui.detail.EmbeddedTrackAdapter;
import com.bridelix.app.ui.tracks.FilteredTracksActivity;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.CacheStore;
import com.bridelix.app.util.DownloadStore;
import com.bridelix.app.util.EdgeToEdgeHelper;
import com.bridelix.app.util.HtmlUtils;
import com.bridelix.app.util.PlaylistDialogs;
import com.bridelix.app.util.SettingsManager;
import com.bridelix.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerActivity extends BasePlayerActivity {

    /**
     * SharedPreferences file that remembers the commenter's name and email between sessions, so
     * the comment form is prefilled next time.
     */
    private static final String COMMENT_PREFS = "comment_identity";

    private ActivityPlayerBinding binding;
    /**
     * Bound to the main looper, so every delayed refresh posted here runs on the UI thread where
     * the binding may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final TrackRepository repository = new TrackRepository();
    private LocalRepository localRepository;
    private CommentAdapter commentAdapter;
    private EmbeddedTrackAdapter embeddedTrackAdapter;
    /**
     * Tracks currently listed in the embedded-queue section, rebuilt by bindEmbeddedQueue on every
     * UI refresh.
     */
    private final List<Track> embeddedQueueTracks = new ArrayList<>();

    /**
     * True while the user drags the seek bar, so updateProgress does not overwrite the thumb
     * position mid-drag.
     */
    private boolean userSeeking;
    private boolean favorite;
    private Track currentTrack;
    private String currentQuality;
    /**
     * The ForId fields hold post ids, with -1 meaning "none yet". detailRequestedForId stops
     * duplicate detail requests, and detailLoadedForId marks that details arrived, so missing
     * lyrics mean "not registered" rather than "loading".
     */
    private long detailRequestedForId = -1L;
    private long detailLoadedForId = -1L;
    /**
     * Id of the track whose favorite state was last queried, so the local lookup runs once per
     * track rather than on every refresh.
     */
    private long lastFavoriteId = -1L;
    private long commentsLoadedForId = -1L;
    /**
     * Set while configureQualityButtons checks buttons from code, so the toggle listener does not
     * treat that as a user request to switch quality.
     */
    private boolean suppressQualityChange;
    private boolean downloadReceiverRegistered = false;
    /**
     * Id of the track whose cover is in the image view, with Long.MIN_VALUE meaning unknown.
     * Together with the next flag it lets bindCover skip reloading a real cover that is already
     * shown.
     */
    private long displayedCoverTrackId = Long.MIN_VALUE;
    private boolean displayedCoverHasRealImage = false;

    /**
     * Launch-request state. requestedTrackId is the id from the intent. launchAppliedForId marks
     * that playback for it has been started. launchRequestHandled makes the load run once per
     * intent. waitingForRequestedPlayback keeps the preview up until the controller's item
     * matches.
     */
    private long requestedTrackId;
    private int requestedQueueIndex;
    private long launchAppliedForId = -1L;
    private boolean launchRequestHandled;
    private boolean waitingForRequestedPlayback;
    private final List<Track> requestedQueue = new ArrayList<>();

    /**
     * One in-flight call per purpose. Each is cancelled before it is replaced and again in
     * onDestroy, so a stale callback for an older request cannot outrun a newer one.
     */
    private Call<TrackDetailResponse> launchCall;
    private Call<TrackDetailResponse> detailCall;
    private Call<CommentListResponse> commentCall;
    private Call<CommentCreateResponse> submitCommentCall;

    /**
     * launchPreviewTrack is the queue entry shown while waiting. collectionDetailTrack holds full
     * details of a collection post whose embedded tracks are playing, and it serves lyrics,
     * favorites and sharing for them.
     */
    private Track launchPreviewTrack;
    private Track collectionDetailTrack;
    /**
     * Request id for which the placeholder cover was last shown. It makes showCoverPlaceholderOnce
     * act once per launch request.
     */
    private long placeholderShownForRequestId = Long.MIN_VALUE;

    /**
     * Listens for both system download completion and the app's own download-state broadcast, and
     * refreshes the download label for either.
     */
    private final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
                    && !"com.bridelix.app.action.DOWNLOAD_STATE_CHANGED".equals(action)) return;
            // Deferred by 200 ms, presumably so the state read by DownloadStore has caught up. The
            // refresh runs on the main handler.
            handler.postDelayed(() -> updateDownloadState(), 200);
        }
    };

    /**
     * A transition or metadata change needs the full refresh, which also sets the play icon.
     * Play-state changes only need the icon, the embedded-row highlight and the progress, so the
     * cheaper path is used.
     */
    private final Player.Listener fullPlayerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) || events.contains(Player.EVENT_MEDIA_METADATA_CHANGED)) {
                updatePlayerUi();
            } else if (events.contains(Player.EVENT_IS_PLAYING_CHANGED) || events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)) {
                binding.btnPlayPause.setImageResource(player.isPlaying() ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
                updateEmbeddedPlaybackState();
                updateProgress();
            }
        }
    };

    /**
     * Refreshes the time labels and seek bar every 500 ms by re-posting itself. It is started in
     * onControllerConnected and removed in onControllerReleasing and onDestroy.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created before anything else because every listener and callback below
        // reads it.
        binding = ActivityPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EdgeToEdgeHelper.enableMain(this, binding.getRoot());
        localRepository = new LocalRepository(this);

        commentAdapter = new CommentAdapter();
        binding.recyclerComments.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerComments.setAdapter(commentAdapter);
        binding.recyclerComments.setNestedScrollingEnabled(false);

        embeddedTrackAdapter = new EmbeddedTrackAdapter(new EmbeddedTrackAdapter.Listener() {
            @Override
            public void onPlayClick(Track track, int position) {
                playEmbeddedQueueItem(position);
            }

            @Override
            public void onDownloadClick(Track track, int position) {
                downloadEmbeddedTrack(track);
            }
        });
        binding.recyclerEmbeddedTracks.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerEmbeddedTracks.setAdapter(embeddedTrackAdapter);
        binding.recyclerEmbeddedTracks.setNestedScrollingEnabled(false);

        // Prefill the comment form with the identity saved by the last successful validation in
        // submitComment. The empty default leaves the fields blank on first use.
        binding.editCommentName.setText(getSharedPreferences(COMMENT_PREFS, MODE_PRIVATE).getString("name", ""));
        binding.editCommentEmail.setText(getSharedPreferences(COMMENT_PREFS, MODE_PRIVATE).getString("email", ""));

        binding.btnCopyLyrics.setOnClickListener(v -> copyLyrics());
        binding.btnShareLyrics.setOnClickListener(v -> shareLyricsText());

        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        binding.txtArtist.setOnClickListener(v -> openCurrentArtist());
        binding.btnMoreArtistTracks.setOnClickListener(v -> openCurrentArtist());
        binding.btnPlayPause.setOnClickListener(v -> togglePlayPause());
        binding.btnPrevious.setOnClickListener(v -> navigateQueue(-1));
        binding.btnNext.setOnClickListener(v -> navigateQueue(1));
        binding.btnFavorite.setOnClickListener(v -> toggleFavorite());
        binding.btnAddPlaylist.setOnClickListener(v -> addToPlaylist());
        binding.btnDownload.setOnClickListener(v -> downloadCurrent());
        binding.btnShare.setOnClickListener(v -> shareCurrent());
        binding.btnSpeed.setOnClickListener(v -> chooseSpeed());
        binding.btnRepeat.setOnClickListener(v -> cycleRepeat());
        binding.btnContinuous.setOnClickListener(v -> toggleContinuous());
        binding.btnSubmitComment.setOnClickListener(v -> submitComment());

        // The toggle group reports both check and uncheck events. Only a user check acts: 320 is
        // chosen for the 320 button and 128 for anything else.
        binding.qualityGroup.addOnButtonCheckedListener((MaterialButtonToggleGroup group, int checkedId, boolean isChecked) -> {
            if (!isChecked || suppressQualityChange) return;
            switchQuality(checkedId == binding.btnQuality320.getId() ? "320" : "128");
        });

        // Seek bar works on a 0..1000 scale of the track duration.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the elapsed label, and they only preview it; the actual
                // seek waits for onStopTrackingTouch. For example, duration 200000 ms at progress
                // 250 shows 50000 ms.
                if (!fromUser || mediaController == null) return;
                long duration = mediaController.getDuration();
                if (duration > 0 && duration != C.TIME_UNSET) {
                    // Duration is multiplied before dividing, so precision is kept in long
                    // arithmetic rather than being truncated to whole thousandths first.
                    binding.txtCurrent.setText(AudioUtils.formatDuration(duration * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaController != null) {
                    long duration = mediaController.getDuration();
                    if (duration > 0 && duration != C.TIME_UNSET) {
                        // Seeks once on release instead of on every progress step. With duration
                        // 180000 ms and progress 500, it seeks to 90000 ms.
                        mediaController.seekTo(duration * seekBar.getProgress() / 1000);
                    }
                }
                // Cleared after the seek so the next progress tick reflects the new position
                // rather than the old one.
                userSeeking = false;
            }
        });

        // Only records the request here. Playback needs the controller, so the actual load happens
        // in handleLaunchRequest once onControllerConnected runs.
        readLaunchRequest(getIntent());
        binding.adPlayer.loadAd();
    }

    /**
     * Records the requested id from the intent extra "track_id" and resets the launch state.
     * Missing or non-positive ids leave the current state untouched. alreadyCurrent is computed
     * first: if the controller is already playing that post, no wait is set and the per-track load
     * markers are kept, so details and comments are not reloaded.
     */
    private void readLaunchRequest(Intent intent) {
        long id = intent == null ? 0 : intent.getLongExtra("track_id", 0);
        if (id <= 0) return;

        boolean alreadyCurrent = mediaController != null && isCurrentPlaybackFor(id);
        requestedTrackId = id;
        launchRequestHandled = false;
        launchAppliedForId = -1L;
        waitingForRequestedPlayback = !alreadyCurrent;
        launchPreviewTrack = null;
        requestedQueue.clear();
        requestedQueueIndex = 0;

        // When a queue was handed over, the selected index is clamped into range. For example,
        // selectedIndex 7 with 3 tracks gives 2, and -1 gives 0. The selected entry becomes the
        // preview shown until playback starts.
        PlayerLaunchStore.LaunchData launch = PlayerLaunchStore.consume();
        if (launch != null && launch.tracks != null && !launch.tracks.isEmpty()) {
            requestedQueue.addAll(launch.tracks);
            requestedQueueIndex = Math.max(0, Math.min(launch.selectedIndex, requestedQueue.size() - 1));
            launchPreviewTrack = requestedQueue.get(requestedQueueIndex);
        }

        // Any earlier launch load is cancelled, so its callback cannot apply a track for the
        // previous request.
        if (launchCall != null) {
            launchCall.cancel();
            launchCall = null;
        }

        // For a different track, every load marker is cleared so the new track's details, favorite
        // state, comments and placeholder are fetched or shown fresh.
        if (!alreadyCurrent) {
            collectionDetailTrack = null;
            detailRequestedForId = -1L;
            detailLoadedForId = -1L;
            lastFavoriteId = -1L;
            commentsLoadedForId = -1L;
            placeholderShownForRequestId = Long.MIN_VALUE;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newer launch request rather than the one
        // that created the activity.
        setIntent(intent);
        readLaunchRequest(intent);
        // Without a controller yet, the work is left to onControllerConnected, which runs the same
        // preview-or-refresh and handleLaunchRequest steps.
        if (mediaController != null) {
            if (isWaitingForRequestedTrack()) {
                showLaunchPreview();
            } else {
                updatePlayerUi();
            }
            handleLaunchRequest();
        }
    }

    /**
     * Attaches the player listener and the video surface, and applies the saved speed and
     * continuous mode before the first UI pass. It then starts any pending launch load and the
     * progress loop.
     */
    @Override
    protected void onControllerConnected(MediaController controller) {
        controller.addListener(fullPlayerListener);
        binding.playerView.setPlayer(controller);
        controller.setPlaybackSpeed(SettingsManager.playbackSpeed(this));
        applyContinuousMode();
        if (isWaitingForRequestedTrack()) {
            showLaunchPreview();
        } else {
            updatePlayerUi();
        }
        handleLaunchRequest();
        // Removed first so a reconnect never leaves two progress loops posting in parallel.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /**
     * Runs the load at most once per launch request. readLaunchRequest clears the flag, and a
     * request id of 0 means there is nothing to load.
     */
    private void handleLaunchRequest() {
        if (launchRequestHandled || requestedTrackId <= 0) return;
        launchRequestHandled = true;
        loadRequestedTrack(requestedTrackId);
    }

    /**
     * Resolves the requested post in two passes. A cached detail is applied at once for a fast
     * start, then the network result is applied. handleResolvedLaunchTrack tells the second pass
     * apart so playback is not restarted.
     */
    private void loadRequestedTrack(long id) {
        if (id <= 0) return;

        TrackDetailResponse cached = CacheStore.get(this, "track_detail_" + id, TrackDetailResponse.class);
        if (cached != null && cached.getData() != null) {
            handleResolvedLaunchTrack(cached.getData());
        }

        if (launchCall != null) launchCall.cancel();
        launchCall = repository.detail(id);
        launchCall.enqueue(new Callback<TrackDetailResponse>() {
            @Override
            public void onResponse(Call<TrackDetailResponse> call, Response<TrackDetailResponse> response) {
                // A response for an id that is no longer requested is dropped, so a slow answer
                // for an older launch cannot switch playback.
                if (requestedTrackId != id) return;
                TrackDetailResponse body = response.body();
                if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) {
                    // The error toast appears only when nothing is loaded in the player. Either
                    // way the wait is lifted, so the screen shows whatever the controller holds
                    // instead of a stuck preview.
                    if (mediaController == null || mediaController.getCurrentMediaItem() == null) {
                        ToastUtils.showShort(PlayerActivity.this, R.string.server_error);
                    }
                    waitingForRequestedPlayback = false;
                    updatePlayerUi();
                    return;
                }
                CacheStore.put(PlayerActivity.this, "track_detail_" + id, body);
                handleResolvedLaunchTrack(body.getData());
            }

            @Override
            public void onFailure(Call<TrackDetailResponse> call, Throwable t) {
                if (requestedTrackId != id) return;
                // A cancelled call comes from a newer request or onDestroy, so it neither shows an
                // error nor ends the wait.
                if (!call.isCanceled() && (mediaController == null || mediaController.getCurrentMediaItem() == null)) {
                    ToastUtils.showShort(PlayerActivity.this, R.string.network_error);
                }
                if (!call.isCanceled()) {
                    waitingForRequestedPlayback = false;
                    updatePlayerUi();
                }
            }
        });
    }

    private void handleResolvedLaunchTrack(Track loaded) {
        if (loaded == null || loaded.getId() <= 0) return;
        long id = loaded.getId();
        // A second resolve (cache, then network) only refreshes details and never restarts playback.
        boolean firstResolve = launchAppliedForId != id;
        // Marked loaded before any branch, so updateTrackActions treats missing lyrics as absent
        // rather than starting another detail request.
        detailLoadedForId = id;
        // Case 1: the controller is already on this post. Nothing is restarted; the loaded details
        // are adopted, as collection details or as currentTrack, and the UI is refreshed.
        if (isCurrentPlaybackFor(id)) {
            launchAppliedForId = id;
            waitingForRequestedPlayback = false;
            launchPreviewTrack = null;
            if (loaded.isCollection()) {
                collectionDetailTrack = loaded;
            } else {
                collectionDetailTrack = null;
                currentTrack = loaded;
            }
            updatePlayerUi();
            return;
        }
        // Case 2: a collection with embedded tracks. Those tracks replace the queue and play from
        // the first one. On a later resolve only the collection details are refreshed.
        if (loaded.isCollection() && loaded.getEmbeddedTracks() != null && !loaded.getEmbeddedTracks().isEmpty()) {
            collectionDetailTrack = loaded;
            if (!firstResolve) {
                updateTrackActions();
                return;
            }
            launchAppliedForId = id;
            requestedQueue.clear();
            requestedQueue.addAll(loaded.getEmbeddedTracks());
            requestedQueueIndex = 0;
            playTracks(requestedQueue, 0, AudioUtils.preferredQuality(this));
            return;
        }
        // Case 3: a single track. On a later resolve it replaces currentTrack only if that is
        // still the same post, which refreshes lyrics, artist links and download state in place.
        collectionDetailTrack = null;
        if (!firstResolve) {
            if (currentTrack != null && currentTrack.contentPostId() == id) {
                currentTrack = loaded;
                updateTrackActions();
                updateArtistNavigationUi();
                updateDownloadState();
            }
            return;
        }
        launchAppliedForId = id;
        // When a queue was handed over, the loaded detail replaces the selected entry, which is
        // clamped again in case the queue changed, and the whole queue plays from there. Otherwise
        // only this track plays.
        if (!requestedQueue.isEmpty()) {
            int index = Math.max(0, Math.min(requestedQueueIndex, requestedQueue.size() - 1));
            requestedQueue.set(index, loaded);
            playTracks(requestedQueue, index, AudioUtils.preferredQuality(this));
        } else {
            playSingleTrack(loaded, AudioUtils.preferredQuality(this));
        }
    }


    /**
     * Recovers the Track that was serialized as JSON under "track_json" in the item's metadata
     * extras. It returns null when the item, extras or JSON is missing or cannot be parsed.
     */
    private Track trackFromMediaItem(MediaItem item) {
        if (item == null) return null;
        String json = item.mediaMetadata.extras == null ? null : item.mediaMetadata.extras.getString("track_json");
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, Track.class);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Track for the controller's current item, or null when there is no controller or the item
     * carries no track JSON.
     */
    private Track getControllerTrack() {
        return mediaController == null ? null : trackFromMediaItem(mediaController.getCurrentMediaItem());
    }

    /**
     * True only when the controller's current item decodes to a track whose content post id equals
     * the given positive id.
     */
    private boolean isCurrentPlaybackFor(long id) {
        if (id <= 0) return false;
        Track controllerTrack = getControllerTrack();
        return controllerTrack != null && controllerTrack.contentPostId() == id;
    }

    /**
     * The preview stays up while a request is pending and the controller has not yet reached that
     * post.
     */
    private boolean isWaitingForRequestedTrack() {
        return waitingForRequestedPlayback
                && requestedTrackId > 0
                && !isCurrentPlaybackFor(requestedTrackId);
    }

    /**
     * Shows launch info without touching the player. Navigation, download and quality controls are
     * disabled or hidden, and the embedded queue is hidden, so nothing acts on the previous item
     * while the new one loads.
     */
    private void showLaunchPreview() {
        Track preview = launchPreviewTrack;
        binding.playerView.setVisibility(View.GONE);
        binding.imgCover.setVisibility(View.VISIBLE);
        binding.btnPlayPause.setImageResource(R.drawable.ic_play_white);
        binding.btnPrevious.setEnabled(false);
        binding.btnNext.setEnabled(false);
        binding.qualityGroup.setVisibility(View.GONE);
        binding.btnDownload.setEnabled(false);
        binding.txtDownloadState.setAlpha(0.45f);
        hideEmbeddedQueue();
        showLyricsLoading();

        // With no handed-over queue there is no title to show yet, so generic texts and the
        // default cover are used.
        if (preview == null) {
            binding.txtTitle.setText(R.string.app_name);
            binding.txtArtist.setText(R.string.unknown_artist);
            bindCover(null, null);
            hideArtistNavigationUi();
        } else {
            binding.txtTitle.setText(preview.displayTitle());
            binding.txtArtist.setText(preview.artistName());
            updateArtistNavigationUi();
            showCoverPlaceholderOnce();
        }
    }

    /**
     * Stops the progress loop and detaches the view and listener before the controller goes away,
     * so no callback touches a released controller.
     */
    @Override
    protected void onControllerReleasing(MediaController controller) {
        handler.removeCallbacks(progressRunnable);
        binding.playerView.setPlayer(null);
        if (controller != null) controller.removeListener(fullPlayerListener);
    }

    /**
     * Main refresh after any player change. It reads the title, artist, media type and quality
     * from the current item's metadata, switches between video view and cover, and detects a
     * change of content post. It then rebinds the quality buttons, embedded queue, speed, repeat,
     * lyrics, favorites, artist link and progress.
     */
    private void updatePlayerUi() {
        if (mediaController == null) {
            binding.txtTitle.setText(R.string.app_name);
            binding.txtArtist.setText(R.string.no_items);
            binding.btnPlayPause.setImageResource(R.drawable.ic_play_white);
            hideEmbeddedQueue();
            hideArtistNavigationUi();
            return;
        }
        MediaItem item = mediaController.getCurrentMediaItem();
        if (item == null) {
            binding.txtTitle.setText(R.string.app_name);
            binding.txtArtist.setText(R.string.no_items);
            binding.btnPlayPause.setImageResource(R.drawable.ic_play_white);
            hideEmbeddedQueue();
            hideArtistNavigationUi();
            return;
        }

        MediaMetadata metadata = item.mediaMetadata;
        Track itemTrack = trackFromMediaItem(item);
        long itemTrackId = itemTrack == null ? -1L : itemTrack.contentPostId();

        // While a launch is pending, any other item is ignored and the preview is kept. When the
        // requested post arrives, the wait ends here and the normal UI takes over.
        if (waitingForRequestedPlayback) {
            if (requestedTrackId <= 0 || itemTrackId != requestedTrackId) {
                showLaunchPreview();
                return;
            }
            waitingForRequestedPlayback = false;
            launchPreviewTrack = null;
        }

        binding.txtTitle.setText(metadata.title == null ? getString(R.string.app_name) : metadata.title);
        binding.txtArtist.setText(metadata.artist == null ? getString(R.string.unknown_artist) : metadata.artist);
        binding.btnPlayPause.setImageResource(mediaController.isPlaying() ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
        boolean multiple = mediaController.getMediaItemCount() > 1;
        // Previous and next stay enabled at the queue ends when continuous play is on and there is
        // more than one item, because navigateQueue then wraps around.
        binding.btnPrevious.setEnabled(mediaController.hasPreviousMediaItem() || (multiple && SettingsManager.continuousPlay(this)));
        binding.btnNext.setEnabled(mediaController.hasNextMediaItem() || (multiple && SettingsManager.continuousPlay(this)));

        // The quality tag stored in the item's extras drives the quality buttons and the file
        // chosen for download and favorites.
        currentQuality = metadata.extras == null ? null : metadata.extras.getString("quality");
        String mimeType = metadata.extras == null ? null : metadata.extras.getString("mime_type");
        // Video is detected only from a mime type starting with "video/", compared in lower case.
        // A missing mime type counts as audio, which shows the cover.
        boolean video = mimeType != null && mimeType.toLowerCase(Locale.US).startsWith("video/");
        binding.playerView.setVisibility(video ? View.VISIBLE : View.GONE);
        binding.imgCover.setVisibility(video ? View.GONE : View.VISIBLE);
        bindCover(itemTrack, metadata.artworkUri);

        // currentTrack follows the controller item whenever the item's track id differs. The
        // per-post caches are reset only when the content post id also changes, so two items of
        // the same post keep their comments and details.
        if (itemTrack == null || currentTrack == null || currentTrack.getId() != itemTrack.getId()) {
            long oldContentId = currentTrack == null ? -1L : currentTrack.contentPostId();
            long newContentId = itemTrack == null ? -1L : itemTrack.contentPostId();
            boolean contentChanged = oldContentId != newContentId;
            currentTrack = itemTrack;
            if (contentChanged) {
                detailRequestedForId = -1L;
                // detailLoadedForId is kept when it already equals the new post, for example when
                // handleResolvedLaunchTrack marked it just before playback reached that item.
                if (detailLoadedForId != newContentId) detailLoadedForId = -1L;
                lastFavoriteId = -1L;
                commentsLoadedForId = -1L;
                // Old comments are cleared and in-flight comment and detail calls cancelled, so
                // results for the previous post never appear under the new one.
                if (commentAdapter != null) commentAdapter.replace(null);
                binding.txtCommentsState.setVisibility(View.GONE);
                if (commentCall != null) {
                    commentCall.cancel();
                    commentCall = null;
                }
                if (detailCall != null) {
                    detailCall.cancel();
                    detailCall = null;
                }
                // Collection details survive only if they belong to the new content post.
                if (collectionDetailTrack != null && collectionDetailTrack.getId() != newContentId) {
                    collectionDetailTrack = null;
                }
            }
        }

        configureQualityButtons(video);

        bindEmbeddedQueue();
        updateEmbeddedPlaybackState();

        // The speed label comes from the live playback parameters. For example, a speed of 1.5
        // shows "1.5×".
        binding.btnSpeed.setText(String.format(Locale.getDefault(), "%s×", trimSpeed(mediaController.getPlaybackParameters().speed)));
        updateRepeatUi();
        updateContinuousUi();
        updateTrackActions();
        updateArtistNavigationUi();
        updateProgress();
    }

    // Shows the queue only when every item belongs to the same source post.
    private void bindEmbeddedQueue() {
        embeddedQueueTracks.clear();
        // Fewer than two items means there is no queue to list.
        if (mediaController == null || mediaController.getMediaItemCount() < 2) {
            hideEmbeddedQueue();
            return;
        }

        // The first track sets the expected source post. Any item without JSON, with an unreadable
        // track or no positive source post id, or from a different post hides the whole section.
        // For example, two tracks from post 42 and one from post 7 hide it.
        long sourcePostId = -1L;
        for (int i = 0; i < mediaController.getMediaItemCount(); i++) {
            MediaItem item = mediaController.getMediaItemAt(i);
            String json = item.mediaMetadata.extras == null ? null : item.mediaMetadata.extras.getString("track_json");
            if (TextUtils.isEmpty(json)) {
                hideEmbeddedQueue();
                return;
            }

            Track track;
            try {
                track = gson.fromJson(json, Track.class);
            } catch (Exception ignored) {
                hideEmbeddedQueue();
                return;
            }

            if (track == null || track.getSourcePostId() <= 0) {
                hideEmbeddedQueue();
                return;
            }

            if (sourcePostId <= 0) {
                sourcePostId = track.getSourcePostId();
            } else if (sourcePostId != track.getSourcePostId()) {
                hideEmbeddedQueue();
                return;
            }
            embeddedQueueTracks.add(track);
        }

        if (embeddedQueueTracks.size() < 2) {
            hideEmbeddedQueue();
            return;
        }

        binding.embeddedTracksSection.setVisibility(View.VISIBLE);
        embeddedTrackAdapter.replace(embeddedQueueTracks);
        updateEmbeddedPlaybackState();
    }

    /**
     * Clears both the list and the adapter's playing highlight, so the hidden section does not
     * keep stale rows.
     */
    private void hideEmbeddedQueue() {
        binding.embeddedTracksSection.setVisibility(View.GONE);
        embeddedQueueTracks.clear();
        if (embeddedTrackAdapter != null) {
            embeddedTrackAdapter.replace(new ArrayList<>());
            embeddedTrackAdapter.clearPlaybackState();
        }
    }

    /**
     * Tapping the row that is already current toggles play and pause. Any other valid row seeks to
     * that item's default position and plays.
     */
    private void playEmbeddedQueueItem(int index) {
        if (mediaController == null || index < 0 || index >= mediaController.getMediaItemCount()) return;
        if (mediaController.getCurrentMediaItemIndex() == index) {
            if (mediaController.isPlaying()) mediaController.pause();
            else mediaController.play();
            updatePlayerUi();
            return;
        }
        mediaController.seekToDefaultPosition(index);
        mediaController.prepare();
        mediaController.play();
        // Refreshed after 100 ms, presumably so the controller already reports the new item when
        // the UI reads it.
        handler.postDelayed(this::updatePlayerUi, 100);
    }

    /**
     * Downloads an embedded track in the preferred quality setting, not the quality of the current
     * item. It shows a toast when no file is available.
     */
    private void downloadEmbeddedTrack(Track track) {
        if (track == null) return;
        AudioFile audio = AudioUtils.findPreferred(track, AudioUtils.preferredQuality(this));
        if (audio == null) {
            ToastUtils.showShort(this, R.string.download_not_available);
            return;
        }
        requestDownload(track, audio);
    }

    /**
     * Refreshes the parts that depend on track details: lyrics, comments, download state and the
     * favorite icon. It uses getDetailTrack, so collection details stand in for embedded tracks.
     */
    private void updateTrackActions() {
        Track t = getDetailTrack();
        if (t == null) {
            showLyricsLoading();
            return;
        }

        String lyricsHtml = t.getLyricsHtml();
        // HTML that cleans to only whitespace counts as no lyrics.
        if (!TextUtils.isEmpty(lyricsHtml)) {
            CharSequence lyricsText = cleanLyricsHtml(lyricsHtml);
            if (lyricsText == null || lyricsText.toString().trim().isEmpty()) {
                showLyricsNotRegistered();
            } else {
                binding.txtLyrics.setText(lyricsText);
                binding.lyricsActions.setVisibility(View.VISIBLE);
            }
        } else {
            // With no lyrics, the detail state decides the text. If details were loaded, lyrics
            // are absent. If they were not requested, a detail load is started. If a request is in
            // flight, loading is kept.
            long contentId = t.contentPostId();
            if (detailLoadedForId == contentId) {
                showLyricsNotRegistered();
            } else if (detailRequestedForId != contentId) {
                showLyricsLoading();
                loadTrackDetails(contentId);
            } else {
                showLyricsLoading();
            }
        }

        loadComments(t.contentPostId(), false);
        updateDownloadState();

        long id = t.getId();
        // The favorite query is asynchronous. Its result is applied only if the detail track still
        // has the same id, so a late answer for a previous track cannot set the wrong icon.
        if (lastFavoriteId != id) {
            lastFavoriteId = id;
            localRepository.isFavorite(id, value -> {
                Track now = getDetailTrack();
                if (now == null || now.getId() != id) return;
                favorite = value;
                binding.btnFavorite.setImageResource(value ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
            });
        }
    }

    private void showLyricsLoading() {
        binding.txtLyrics.setText(R.string.loading_lyrics);
        binding.lyricsActions.setVisibility(View.GONE);
    }

    private void showLyricsNotRegistered() {
        binding.txtLyrics.setText(R.string.lyrics_not_registered);
        binding.lyricsActions.setVisibility(View.GONE);
    }

    /**
     * Converts the lyrics HTML to styled text and trims whitespace at both ends in place, so spans
     * stay attached. Blank input returns an empty string.
     */
    private CharSequence cleanLyricsHtml(String html) {
        if (html == null || html.trim().isEmpty()) return "";
        Spanned source = HtmlUtils.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        while (builder.length() > 0 && isRemovableWhitespace(builder.charAt(0))) {
            builder.delete(0, 1);
        }
        while (builder.length() > 0 && isRemovableWhitespace(builder.charAt(builder.length() - 1))) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder;
    }

    /**
     * Besides Java whitespace, treats no-break space, zero-width space and the byte-order mark as
     * trimmable. Character.isWhitespace does not count them, and they often pad HTML content.
     */
    private boolean isRemovableWhitespace(char value) {
        return Character.isWhitespace(value)
                || value == '\u00A0'
                || value == '\u200B'
                || value == '\uFEFF';
    }

    /**
     * Hides the group for video or when there is no track. Otherwise it enables only the qualities
     * the track has and checks one. The current item's quality wins; if that is missing, the only
     * available one is checked. With both available and an unknown current quality, nothing is
     * checked.
     */
    private void configureQualityButtons(boolean videoMode) {
        if (currentTrack == null || videoMode) {
            binding.qualityGroup.setVisibility(View.GONE);
            return;
        }
        boolean has128 = AudioUtils.hasQuality(currentTrack, "128");
        boolean has320 = AudioUtils.hasQuality(currentTrack, "320");
        binding.qualityGroup.setVisibility(has128 || has320 ? View.VISIBLE : View.GONE);
        binding.btnQuality128.setEnabled(has128);
        binding.btnQuality320.setEnabled(has320);
        // Set around clearChecked and check because those fire the toggle listener. Without it,
        // rebinding would call switchQuality and restart playback.
        suppressQualityChange = true;
        binding.qualityGroup.clearChecked();
        if ("128".equals(currentQuality) && has128) {
            binding.qualityGroup.check(binding.btnQuality128.getId());
        } else if ("320".equals(currentQuality) && has320) {
            binding.qualityGroup.check(binding.btnQuality320.getId());
        } else if (has320 && !has128) {
            binding.qualityGroup.check(binding.btnQuality320.getId());
        } else if (has128 && !has320) {
            binding.qualityGroup.check(binding.btnQuality128.getId());
        }
        suppressQualityChange = false;
    }

    /**
     * Rebuilds every queue item at the new quality and restores the same index, position and
     * play-or-pause state. An unavailable quality only resets the buttons to the real state.
     */
    private void switchQuality(String quality) {
        if (currentTrack == null || mediaController == null || AudioUtils.findExact(currentTrack, quality) == null) {
            configureQualityButtons(false);
            return;
        }
        int index = mediaController.getCurrentMediaItemIndex();
        long position = Math.max(0, mediaController.getCurrentPosition());
        boolean playWhenReady = mediaController.getPlayWhenReady();

        List<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < mediaController.getMediaItemCount(); i++) {
            MediaItem original = mediaController.getMediaItemAt(i);
            String json = original.mediaMetadata.extras == null ? null : original.mediaMetadata.extras.getString("track_json");
            Track track = null;
            if (json != null) {
                try {
                    track = gson.fromJson(json, Track.class);
                } catch (Exception ignored) {
                }
            }
            // Items without readable track JSON, or for which the factory returns null, are kept
            // as they were, so the queue length and index never change.
            MediaItem mediaItem = track == null ? original : PlayerMediaItemFactory.create(this, track, quality);
            items.add(mediaItem == null ? original : mediaItem);
        }
        if (items.isEmpty()) return;

        // Saving the choice makes it the default for later launches through
        // AudioUtils.preferredQuality.
        AudioUtils.savePreferredQuality(this, quality);
        currentQuality = quality;
        mediaController.setMediaItems(items, index, position);
        mediaController.prepare();
        if (playWhenReady) mediaController.play(); else mediaController.pause();
        updatePlayerUi();
    }

    /**
     * Loads full details for a post at most once until the request fails. A cached copy is applied
     * at once, and the network result replaces it if the post is still current.
     */
    private void loadTrackDetails(long id) {
        if (id <= 0 || detailRequestedForId == id) return;
        detailRequestedForId = id;

        TrackDetailResponse cached = CacheStore.get(this, "track_detail_" + id, TrackDetailResponse.class);
        if (cached != null && cached.getData() != null) {
            applyLoadedTrackDetails(id, cached.getData());
        }

        if (detailCall != null) detailCall.cancel();
        detailCall = repository.detail(id);
        detailCall.enqueue(new Callback<TrackDetailResponse>() {
            @Override
            public void onResponse(Call<TrackDetailResponse> call, Response<TrackDetailResponse> response) {
                TrackDetailResponse body = response.body();
                if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null || !isCurrentContent(id)) {
                    // An error answer for the current post is handled as a failure below.
                    if (isCurrentContent(id)) onFailure(call, null);
                    return;
                }
                CacheStore.put(PlayerActivity.this, "track_detail_" + id, body);
                applyLoadedTrackDetails(id, body.getData());
            }

            @Override
            public void onFailure(Call<TrackDetailResponse> call, Throwable t) {
                if (call.isCanceled() || !isCurrentContent(id)) return;
                // After a real failure the marker is cleared, so a later refresh can retry. Lyrics
                // show as not registered for now.
                detailRequestedForId = -1L;
                showLyricsNotRegistered();
            }
        });
    }

    /**
     * Results are dropped if the player moved to another post. When the current track is part of a
     * collection post (source post id above 0), the details are stored as collection details and
     * the queue item itself is left as it is.
     */
    private void applyLoadedTrackDetails(long contentId, Track loaded) {
        if (loaded == null || !isCurrentContent(contentId)) return;
        if (currentTrack != null && currentTrack.getSourcePostId() > 0) {
            collectionDetailTrack = loaded;
        } else {
            currentTrack = loaded;
        }
        detailLoadedForId = contentId;
        updateTrackActions();
        updateArtistNavigationUi();
        updateDownloadState();
    }

    private boolean isCurrentContent(long contentId) {
        return currentTrack != null && currentTrack.contentPostId() == contentId;
    }

    /**
     * Fetches the comments for a post once, unless force is set. The cached list is shown first,
     * then replaced by the server list. The empty-state label is shown whenever the adapter ends
     * up with no items.
     */
    private void loadComments(long postId, boolean force) {
        if (postId <= 0) return;
        if (!force && commentsLoadedForId == postId) return;
        commentsLoadedForId = postId;

        CommentListResponse cached = CacheStore.get(this, "comments_" + postId, CommentListResponse.class);
        if (cached != null && cached.getData() != null) {
            commentAdapter.replace(cached.getData());
            binding.txtCommentsState.setVisibility(commentAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

        binding.progressComments.setVisibility(View.VISIBLE);
        if (commentCall != null) commentCall.cancel();
        commentCall = repository.comments(postId);
        commentCall.enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                // A response for a post that is no longer current is ignored entirely, including
                // the spinner, which the newer request then controls.
                if (currentTrack == null || currentTrack.contentPostId() != postId) return;
                binding.progressComments.setVisibility(View.GONE);
                CommentListResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    commentAdapter.replace(body.getData());
                    CacheStore.put(PlayerActivity.this, "comments_" + postId, body);
                }
                binding.txtCommentsState.setVisibility(commentAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                if (call.isCanceled() || currentTrack == null || currentTrack.contentPostId() != postId) return;
                binding.progressComments.setVisibility(View.GONE);
                binding.txtCommentsState.setVisibility(commentAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                // Clearing the marker after a failure lets the next refresh retry the load.
                commentsLoadedForId = -1L;
            }
        });
    }

    /**
     * Posts a comment for the current content post. Validation requires a trimmed name of at least
     * 2 characters, content of at least 3 and a matching email pattern. For example, name "A" is
     * rejected.
     */
    private void submitComment() {
        if (currentTrack == null) return;
        String name = cleanText(binding.editCommentName.getText());
        String email = cleanText(binding.editCommentEmail.getText());
        String content = cleanText(binding.editCommentContent.getText());
        if (name.length() < 2 || content.length() < 3 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtils.showShort(this, R.string.invalid_comment_fields);
            return;
        }
        // The identity is saved once validation passes, even if the send later fails, so it is
        // prefilled next time.
        getSharedPreferences(COMMENT_PREFS, MODE_PRIVATE)
                .edit()
                .putString("name", name)
                .putString("email", email)
                .apply();

        long postId = currentTrack.contentPostId();
        // The submit button stays disabled until the call settles, so a second tap cannot send a
        // duplicate.
        binding.btnSubmitComment.setEnabled(false);
        if (submitCommentCall != null) submitCommentCall.cancel();
        submitCommentCall = repository.createComment(postId, name, email, content);
        submitCommentCall.enqueue(new Callback<CommentCreateResponse>() {
            @Override
            public void onResponse(Call<CommentCreateResponse> call, Response<CommentCreateResponse> response) {
                binding.btnSubmitComment.setEnabled(true);
                CommentCreateResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    binding.editCommentContent.setText("");
                    ToastUtils.showShort(PlayerActivity.this, R.string.comment_sent);
                    // The marker is cleared and the load forced, so the list reloads for the post
                    // the comment was sent to.
                    commentsLoadedForId = -1L;
                    loadComments(postId, true);
                } else {
                    ToastUtils.showShort(PlayerActivity.this, R.string.comment_failed);
                }
            }

            @Override
            public void onFailure(Call<CommentCreateResponse> call, Throwable t) {
                binding.btnSubmitComment.setEnabled(true);
                if (!call.isCanceled()) ToastUtils.showShort(PlayerActivity.this, R.string.comment_failed);
            }
        });
    }

    private String cleanText(CharSequence value) {
        return value == null ? "" : value.toString().trim();
    }

    /**
     * Plain-text lyrics of the detail track, trimmed, or "" when there are none. Copy and share
     * use this text.
     */
    private String getLyricsPlainText() {
        Track t = getDetailTrack();
        if (t == null) return "";
        String lyricsHtml = t.getLyricsHtml();
        if (TextUtils.isEmpty(lyricsHtml)) return "";
        CharSequence lyrics = cleanLyricsHtml(lyricsHtml);
        return lyrics == null ? "" : lyrics.toString().trim();
    }

    private void copyLyrics() {
        String lyrics = getLyricsPlainText();
        if (TextUtils.isEmpty(lyrics)) {
            ToastUtils.showShort(this, R.string.no_lyrics_available);
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("lyrics", lyrics));
            ToastUtils.showShort(this, R.string.lyrics_copied);
        }
    }

    private void shareLyricsText() {
        String lyrics = getLyricsPlainText();
        if (TextUtils.isEmpty(lyrics)) {
            ToastUtils.showShort(this, R.string.no_lyrics_available);
            return;
        }
        // The shared text puts the current title and artist before the lyrics when a track is
        // known.
        String text = currentTrack == null
                ? lyrics
                : currentTrack.displayTitle() + "\n" + currentTrack.artistName() + "\n\n" + lyrics;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * Moves one item back or forward. At either end with continuous play on and more than one item
     * it wraps around; otherwise it does nothing. For example, with 5 items, "next" on the last
     * item seeks to item 0, and "previous" on the first seeks to item 4.
     */
    private void navigateQueue(int direction) {
        if (mediaController == null || mediaController.getMediaItemCount() == 0) return;
        int count = mediaController.getMediaItemCount();
        if (direction < 0) {
            if (mediaController.hasPreviousMediaItem()) mediaController.seekToPreviousMediaItem();
            else if (SettingsManager.continuousPlay(this) && count > 1) mediaController.seekTo(count - 1, 0);
            else return;
        } else {
            if (mediaController.hasNextMediaItem()) mediaController.seekToNextMediaItem();
            else if (SettingsManager.continuousPlay(this) && count > 1) mediaController.seekTo(0, 0);
            else return;
        }
        mediaController.prepare();
        mediaController.play();
        updatePlayerUi();
    }

    /**
     * Toggles based on the cached favorite flag set by updateTrackActions. The flag and icon
     * change only in the repository callbacks.
     */
    private void toggleFavorite() {
        Track t = getDetailTrack();
        if (t == null) return;
        long id = t.getId();
        if (favorite) {
            localRepository.removeFavorite(id, () -> {
                favorite = false;
                binding.btnFavorite.setImageResource(R.drawable.ic_favorite_border);
            });
        } else {
            // The current quality is stored only when the detail track is the playing track
            // itself, not collection details.
            String quality = t == currentTrack ? currentQuality : null;
            localRepository.addFavorite(t, quality, () -> {
                favorite = true;
                binding.btnFavorite.setImageResource(R.drawable.ic_favorite);
            });
        }
    }

    /**
     * Collection details are used only while the current track's source post id equals the
     * collection's id. Otherwise the current track is used.
     */
    private Track getDetailTrack() {
        if (collectionDetailTrack != null && currentTrack != null
                && currentTrack.getSourcePostId() == collectionDetailTrack.getId()) {
            return collectionDetailTrack;
        }
        return currentTrack;
    }

    private void addToPlaylist() {
        if (currentTrack == null) return;
        PlaylistDialogs.show(this, currentTrack);
    }

    /**
     * Uses the current item's quality. The file may be null; the button is disabled in that case
     * by updateDownloadState. Actions are refreshed after 400 ms so the label can show the new
     * state.
     */
    private void downloadCurrent() {
        if (currentTrack == null) return;
        AudioFile preferred = AudioUtils.findPreferred(currentTrack, currentQuality);
        requestDownload(currentTrack, preferred);
        handler.postDelayed(this::updateTrackActions, 400);
    }

    /**
     * Shows the "more tracks" button and makes the artist text clickable only when an artist with
     * a name plus an id or slug can be resolved.
     */
    private void updateArtistNavigationUi() {
        Term artist = resolveCurrentArtist();
        boolean available = isNavigableArtist(artist);
        binding.btnMoreArtistTracks.setVisibility(available ? View.VISIBLE : View.GONE);
        binding.txtArtist.setClickable(available);
        binding.txtArtist.setFocusable(available);
        if (!available) {
            binding.btnMoreArtistTracks.setText("");
            return;
        }
        String name = artist.getName();
        binding.btnMoreArtistTracks.setText(getString(R.string.more_tracks_from_artist, name));
    }

    private void hideArtistNavigationUi() {
        binding.btnMoreArtistTracks.setVisibility(View.GONE);
        binding.btnMoreArtistTracks.setText("");
        binding.txtArtist.setClickable(false);
        binding.txtArtist.setFocusable(false);
    }

    /**
     * Opens the artist's track list, filtering by numeric id when positive and otherwise by slug.
     * The title falls back to the visible artist text, then to the unknown-artist string.
     */
    private void openCurrentArtist() {
        Term artist = resolveCurrentArtist();
        if (artist == null) return;
        String filterValue;
        if (artist.getId() > 0) {
            filterValue = String.valueOf(artist.getId());
        } else if (!TextUtils.isEmpty(artist.getSlug())) {
            filterValue = artist.getSlug();
        } else {
            return;
        }
        String title = artist.getName();
        if (TextUtils.isEmpty(title)) {
            CharSequence visibleName = binding.txtArtist.getText();
            title = visibleName == null ? getString(R.string.unknown_artist) : visibleName.toString();
        }

        Intent intent = new Intent(this, FilteredTracksActivity.class);
        intent.putExtra("filter_type", "artist");
        intent.putExtra("filter_value", filterValue);
        intent.putExtra("page_title", title);
        intent.putExtra("term_id", artist.getId());
        intent.putExtra("term_slug", artist.getSlug());
        intent.putExtra("term_image", artist.getImage());
        intent.putExtra("term_count", artist.getCount());
        startActivity(intent);
    }

    /**
     * Picks the artist in priority order: the launch preview while waiting; currentTrack if it
     * matches the controller's post or no post is known; the controller's own track; and finally
     * the collection details under the same condition.
     */
    private Term resolveCurrentArtist() {
        if (waitingForRequestedPlayback && launchPreviewTrack != null) {
            Term preview = firstNavigableArtist(launchPreviewTrack);
            if (preview != null) return preview;
        }

        Track controllerTrack = getControllerTrack();
        long controllerId = controllerTrack == null ? -1L : controllerTrack.contentPostId();

        if (currentTrack != null && (controllerId <= 0 || currentTrack.contentPostId() == controllerId)) {
            Term artist = firstNavigableArtist(currentTrack);
            if (artist != null) return artist;
        }

        Term fromController = firstNavigableArtist(controllerTrack);
        if (fromController != null) return fromController;

        if (collectionDetailTrack != null && (controllerId <= 0 || collectionDetailTrack.contentPostId() == controllerId)) {
            return firstNavigableArtist(collectionDetailTrack);
        }
        return null;
    }

    /**
     * Returns the primary artist if it is navigable, otherwise the first navigable entry in the
     * artist list, or null.
     */
    private Term firstNavigableArtist(Track track) {
        if (track == null) return null;
        Term primary = track.getArtist();
        if (isNavigableArtist(primary)) return primary;
        List<Term> artists = track.getArtists();
        if (artists == null) return null;
        for (Term artist : artists) {
            if (isNavigableArtist(artist)) return artist;
        }
        return null;
    }

    private boolean isNavigableArtist(Term artist) {
        return artist != null
                && !TextUtils.isEmpty(artist.getName())
                && (artist.getId() > 0 || !TextUtils.isEmpty(artist.getSlug()));
    }

    /**
     * Shares the detail track's title, with its permalink on a second line when present.
     */
    private void shareCurrent() {
        Track t = getDetailTrack();
        if (t == null) return;
        String text = t.displayTitle();
        if (!TextUtils.isEmpty(t.getPermalink())) text = text + "\n" + t.getPermalink();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    private void chooseSpeed() {
        if (mediaController == null) return;
        // values and labels are parallel arrays; the tapped index selects both. The chosen speed
        // is applied and saved as the default for the next connection.
        float[] values = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};
        String[] labels = {"0.5×", "0.75×", "1×", "1.25×", "1.5×", "2×"};
        new AlertDialog.Builder(this)
                .setTitle(R.string.playback_speed)
                .setItems(labels, (d, which) -> {
                    mediaController.setPlaybackSpeed(values[which]);
                    SettingsManager.setPlaybackSpeed(this, values[which]);
                    binding.btnSpeed.setText(labels[which]);
                })
                .show();
    }

    private void cycleRepeat() {
        if (mediaController == null) return;
        int mode = mediaController.getRepeatMode();
        // Cycles off → one → all → off. Any other mode value returns to off.
        int next = mode == Player.REPEAT_MODE_OFF ? Player.REPEAT_MODE_ONE
                : mode == Player.REPEAT_MODE_ONE ? Player.REPEAT_MODE_ALL
                : Player.REPEAT_MODE_OFF;
        mediaController.setRepeatMode(next);
        updateRepeatUi();
        ToastUtils.showShort(this, next == Player.REPEAT_MODE_ONE
                ? R.string.repeat_one
                : next == Player.REPEAT_MODE_ALL ? R.string.repeat_all : R.string.repeat_off);
    }

    private void updateRepeatUi() {
        if (mediaController == null) return;
        // A dimmed icon means repeat is off; the repeat-one icon marks single-item repeat.
        binding.btnRepeat.setAlpha(mediaController.getRepeatMode() == Player.REPEAT_MODE_OFF ? 0.45f : 1f);
        binding.btnRepeat.setImageResource(mediaController.getRepeatMode() == Player.REPEAT_MODE_ONE
                ? R.drawable.ic_repeat_one : R.drawable.ic_repeat);
    }

    /**
     * Flips the saved setting, then applyContinuousMode applies it to playback. The same setting
     * also decides queue wrapping in navigateQueue.
     */
    private void toggleContinuous() {
        boolean enabled = !SettingsManager.continuousPlay(this);
        SettingsManager.setContinuousPlay(this, enabled);
        applyContinuousMode();
        updateContinuousUi();
        ToastUtils.showShort(this, enabled ? R.string.continuous_on : R.string.continuous_off);
    }

    private void updateContinuousUi() {
        binding.btnContinuous.setAlpha(SettingsManager.continuousPlay(this) ? 1f : 0.45f);
    }

    private void updateProgress() {
        if (mediaController == null || userSeeking) return;
        long duration = mediaController.getDuration();
        long position = mediaController.getCurrentPosition();
        binding.txtCurrent.setText(AudioUtils.formatDuration(position));
        if (duration > 0 && duration != C.TIME_UNSET) {
            binding.txtDuration.setText(AudioUtils.formatDuration(duration));
            // Scales position into the 0..1000 seek range, capped at 1000 in case the position
            // overshoots. For example, 30000 ms of 120000 ms gives 250.
            binding.seekBar.setProgress((int) Math.min(1000, position * 1000 / duration));
        } else {
            // An unknown or zero duration shows 00:00 and an empty bar, and avoids dividing by
            // zero.
            binding.txtDuration.setText("00:00");
            binding.seekBar.setProgress(0);
        }
    }

    private void updateDownloadState() {
        // The binding check matters because this also runs from handler posts in onStart and the
        // receiver, not only from UI refreshes.
        if (binding == null || currentTrack == null) return;
        AudioFile file = AudioUtils.findPreferred(currentTrack, currentQuality);
        DownloadStore.Status status = DownloadStore.status(this, currentTrack, file);
        if (status == DownloadStore.Status.DOWNLOADED) {
            binding.txtDownloadState.setText(R.string.downloaded);
        } else if (status == DownloadStore.Status.QUEUED) {
            binding.txtDownloadState.setText(R.string.downloading);
        } else {
            binding.txtDownloadState.setText(R.string.download_half_price);
        }
        // The button and label dim when the track has no file for the current quality; the label
        // then offers download.
        binding.btnDownload.setEnabled(file != null);
        binding.txtDownloadState.setAlpha(file == null ? 0.45f : 1f);
    }

    /**
     * Whole speeds print without decimals. Others print with two decimals, then trailing zeros and
     * a trailing dot are removed. For example, 2 gives "2", 1.5 gives "1.50" then "1.5", and 1.25
     * stays "1.25".
     */
    private String trimSpeed(float speed) {
        if (speed == (long) speed) {
            return String.format(Locale.getDefault(), "%d", (long) speed);
        }
        String value = String.format(Locale.getDefault(), "%.2f", speed);
        return value.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    private void updateEmbeddedPlaybackState() {
        if (embeddedTrackAdapter == null || mediaController == null || mediaController.getCurrentMediaItem() == null) {
            if (embeddedTrackAdapter != null) embeddedTrackAdapter.clearPlaybackState();
            return;
        }
        long currentTrackId;
        try {
            // The highlight is keyed by the media id parsed as a long. A non-numeric id clears the
            // highlight instead of failing.
            currentTrackId = Long.parseLong(mediaController.getCurrentMediaItem().mediaId);
        } catch (Exception ignored) {
            embeddedTrackAdapter.clearPlaybackState();
            return;
        }
        embeddedTrackAdapter.setPlaybackState(currentTrackId, mediaController.isPlaying());
    }

    /**
     * Shows the generic cover once per launch request. Resetting the displayed-cover markers
     * ensures the next bindCover loads the real image instead of skipping.
     */
    private void showCoverPlaceholderOnce() {
        if (placeholderShownForRequestId == requestedTrackId) return;
        placeholderShownForRequestId = requestedTrackId;
        Glide.with(binding.imgCover).clear(binding.imgCover);
        binding.imgCover.setImageResource(R.drawable.ic_music);
        displayedCoverTrackId = Long.MIN_VALUE;
        displayedCoverHasRealImage = false;
    }

    /**
     * Loads the cover for a track, preferring the track's cover URL, then the metadata artwork,
     * then the app icon. Nothing changes when track is null. The shown image is used as the
     * placeholder, so switching covers does not flash blank.
     */
    private void bindCover(Track track, Uri artworkUri) {
        if (track != null) {
            long trackId = track.contentPostId();
            // Skip reloading when the real cover for this track is already shown.
            if (trackId > 0L && displayedCoverTrackId == trackId && displayedCoverHasRealImage) {
                return;
            }
            String coverUrl = track.coverUrl();
            Object model = !TextUtils.isEmpty(coverUrl) ? coverUrl : artworkUri != null ? artworkUri : R.drawable.ic_music;
            boolean hasRealImage = !TextUtils.isEmpty(coverUrl) || artworkUri != null;
            displayedCoverTrackId = trackId;
            displayedCoverHasRealImage = hasRealImage;
            Glide.with(binding.imgCover)
                    .load(model)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .placeholder(binding.imgCover.getDrawable())
                    .error(R.drawable.ic_music)
                    .transform(new CenterCrop(), new RoundedCorners(dp(26)))
                    .into(binding.imgCover);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag pairs each registration with one unregister in onStop, so the receiver is
        // active only while the activity is visible.
        if (!downloadReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            filter.addAction("com.bridelix.app.action.DOWNLOAD_STATE_CHANGED");
            ContextCompat.registerReceiver(this, downloadCompleteReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
            downloadReceiverRegistered = true;
        }
        // Posted so the label catches up with downloads that finished while the activity was
        // stopped and the receiver was off.
        handler.post(this::updateDownloadState);
    }

    @Override
    protected void onStop() {
        if (downloadReceiverRegistered) {
            unregisterReceiver(downloadCompleteReceiver);
            downloadReceiverRegistered = false;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending call and the progress loop, so no callback touches the activity
        // after it is destroyed.
        if (launchCall != null) launchCall.cancel();
        if (detailCall != null) detailCall.cancel();
        if (commentCall != null) commentCall.cancel();
        if (submitCommentCall != null) submitCommentCall.cancel();
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    /**
     * Converts density-independent pixels to rounded device pixels. For example, 26 at density 2.0
     * gives 52.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
