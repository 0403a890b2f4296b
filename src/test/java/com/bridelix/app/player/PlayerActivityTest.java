/*
 * Drives PlayerActivity through Robolectric against the backend that TestHost.stub() sets up and
 * the PlaybackService bound in setUp. It checks queue controls, reopening the playing track,
 * collection posts, lyrics, comments and favourites. Each test builds a screen from an Intent with
 * open(), which also fetches the service's Player into the player field, so every helper reads the
 * player and activity of the last open() call. Conditions that depend on asynchronous loading are
 * polled with TestHost.waitFor, while click() idles the main looper so a tap's effects are visible
 * right after it.
 */
package com.bridelix.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.repository.TrackRepository;
import com.bridelix.app.ui.local.LocalTracksActivity;
import com.bridelix.app.ui.main.MainActivity;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The shared application context, used for settings, strings and the clipboard service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PlaybackService> service;
    private PlayerActivity activity;
    private Player player;

    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        // Sets the simulated frame delay to one millisecond so frame-driven UI work runs soon
        // after the looper is idled.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // Each test starts with continuous play off; the queue test turns it on through
        // btnContinuous and relies on this starting value.
        SettingsManager.setContinuousPlay(app, false);
        // Clears PlayerLaunchStore so that each test starts with it empty.
        PlayerLaunchStore.clear();
        // The controller is kept because open() and deliverStarts need it to reach the service's
        // player and its start commands.
        service = TestHost.bindPlaybackService();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    /** A list's queue opened in the player plays and answers every control. */
    @Test
    public void queueOpensAndIsControlled() throws Exception {
        // Fetches three sad-music tracks synchronously; index 1 is opened, so the queue has one
        // track before it and one after it.
        List<Track> tracks = new TrackRepository().category("sad-music", 1, 3).execute().body().getData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openTrack(tracks, 1);
        open(shadowOf(main).getNextStartedActivity());
        TestHost.waitUntilPlaying(player);
        // Waiting for the pause icon as well as the player makes the later btnPlayPause click a
        // pause rather than a play.
        TestHost.waitFor(() -> icon(R.id.btnPlayPause) == R.drawable.ic_pause_white);
        assertTrue(isCurrent(tracks.get(1)));
        assertEquals(3, player.getMediaItemCount());
        assertEquals(tracks.get(1).displayTitle(), text(R.id.txtTitle));
        // Each queue item carries its quality in its metadata extras: the opened item at index 1
        // starts at 320, and the next item at 128.
        assertEquals("320", quality(1));
        assertEquals("128", quality(2));

        click(R.id.btnPlayPause);
        TestHost.waitFor(() -> !player.getPlayWhenReady());
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The listener is driven by hand in the order a real drag fires it: start, progress, stop;
        // a progress of 500 is expected to seek to 1500 ms.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(seekBar);
        seekBar.setProgress(500);
        seek.onStopTrackingTouch(seekBar);
        TestHost.waitFor(() -> player.getCurrentPosition() == 1500);
        // Switching quality changes only item 1: the next lines check that it keeps index 1,
        // position 1500 and the paused state, and stores 128 as the preferred quality.
        click(R.id.btnQuality128);
        TestHost.waitFor(() -> "128".equals(quality(1)));
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertEquals(1500, player.getCurrentPosition());
        assertFalse(player.getPlayWhenReady());
        assertEquals("128", AudioUtils.preferredQuality(app));

        click(R.id.btnSpeed);
        AlertDialog speeds = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 4 of the speed list is the 1.5 entry; choosing it changes the player speed, the
        // button label and the saved setting.
        speeds.getListView().performItemClick(null, 4, 4);
        TestHost.waitFor(() -> player.getPlaybackParameters().speed == 1.5f);
        assertEquals("1.5×", text(R.id.btnSpeed));
        assertEquals(1.5f, SettingsManager.playbackSpeed(app), 0f);
        // Starting from off, three clicks step through one, all and back to off; the last step
        // shows the repeat_off toast checked below.
        for (int mode : new int[]{Player.REPEAT_MODE_ONE, Player.REPEAT_MODE_ALL, Player.REPEAT_MODE_OFF}) {
            click(R.id.btnRepeat);
            TestHost.waitFor(() -> player.getRepeatMode() == mode);
        }
        assertEquals(app.getString(R.string.repeat_off), ShadowToast.getTextOfLatestToast());

        click(R.id.btnNext);
        TestHost.waitFor(() -> isCurrent(tracks.get(2)));
        // With repeat off and continuous play off, next on the last track (index 2) leaves it
        // current.
        click(R.id.btnNext);
        assertTrue(isCurrent(tracks.get(2)));
        click(R.id.btnShare);
        // Share starts a wrapper intent whose EXTRA_INTENT holds the text: the title, a newline,
        // then the permalink.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(tracks.get(2).displayTitle() + "\n" + tracks.get(2).getPermalink(), share.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.btnContinuous);
        // Delivers the start commands sent to the service, so the continuous setting reaches the
        // player before pauseAtEndOfMediaItems is read.
        TestHost.deliverStarts(service);
        assertFalse(((ExoPlayer) player).getPauseAtEndOfMediaItems());
        // With continuous play on, next on the last track wraps to index 0, and previous from
        // there wraps back to index 2.
        click(R.id.btnNext);
        TestHost.waitFor(() -> isCurrent(tracks.get(0)));
        click(R.id.btnPrevious);
        TestHost.waitFor(() -> isCurrent(tracks.get(2)));
    }

    /** Opening the player on the track the service already holds keeps it where it is. */
    @Test
    public void currentTrackIsNotRestartedWhenItsPlayerOpens() throws Exception {
        List<Track> tracks = new TrackRepository().category("vip-music", 1, 2).execute().body().getData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Plays the list from the main screen first, so the service already holds track index 1
        // before the player screen opens.
        main.playTrackList(tracks, 1);
        Player held = TestHost.player(service);
        // Each poll idles the looper by 10 ms, so the held track plays through to STATE_ENDED.
        TestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return held.getPlaybackState() == Player.STATE_ENDED;
        });
        main.openTrack(tracks, 1);
        open(shadowOf(main).getNextStartedActivity());
        // The lyrics_not_registered text shows the screen has finished loading the track; only
        // then are the ended state and the 3000 ms position checked as unchanged.
        TestHost.waitFor(() -> text(R.id.txtLyrics).equals(app.getString(R.string.lyrics_not_registered)));
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        assertEquals(3000, player.getCurrentPosition());
    }

    /** A collection post opened by id plays its embedded tracks, listed under the player. */
    @Test
    public void collectionPlaysItsEmbeddedTracks() throws Exception {
        // Loads the post here so the player's display can be compared with its embedded tracks.
        Track post = new TrackRepository().detail(163).execute().body().getData();
        open(new Intent(app, PlayerActivity.class).putExtra("track_id", 163L));
        RecyclerView rows = activity.findViewById(R.id.recyclerEmbeddedTracks);
        // Post 163 holds four embedded tracks; the queue, the adapter and the laid-out rows must
        // all reach four before a row is tapped.
        TestHost.waitFor(() -> player.getMediaItemCount() == 4 && rows.getAdapter().getItemCount() == 4 && rows.getChildCount() == 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.embeddedTracksSection).getVisibility());
        rows.getChildAt(2).performClick();
        // Tapping row 2 plays embedded track 2, and the title and lyrics views follow it.
        TestHost.waitFor(() -> isCurrent(post.getEmbeddedTracks().get(2)));
        TestHost.waitFor(() -> text(R.id.txtTitle).equals(post.getEmbeddedTracks().get(2).displayTitle())
                && text(R.id.txtLyrics).equals("آلبوم فصل باران در چهار قطعه"));
    }

    /** Lyrics of the playing track are shown, copied and shared. */
    @Test
    public void lyricsAreShownCopiedAndShared() throws Exception {
        open(new Intent(app, PlayerActivity.class).putExtra("track_id", 101L));
        // lyricsActions is awaited before reading, so the text read next is the loaded lyrics.
        TestHost.waitFor(() -> activity.findViewById(R.id.lyricsActions).getVisibility() == View.VISIBLE);
        String lyrics = text(R.id.txtLyrics);
        click(R.id.btnCopyLyrics);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(lyrics, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.lyrics_copied), ShadowToast.getTextOfLatestToast());
        click(R.id.btnShareLyrics);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared lyrics text is the title, the artist, a blank line, then the lyrics.
        assertEquals(text(R.id.txtTitle) + "\n" + text(R.id.txtArtist) + "\n\n" + lyrics, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The post's comments are listed; a bad email is refused, a good comment is sent and listed first. */
    @Test
    public void commentIsCheckedSentAndListed() throws Exception {
        open(new Intent(app, PlayerActivity.class).putExtra("track_id", 160L));
        RecyclerView comments = activity.findViewById(R.id.recyclerComments);
        // Waits for at least two comments, so the count taken next comes from the loaded list and
        // not from an empty adapter.
        TestHost.waitFor(() -> comments.getAdapter().getItemCount() >= 2);
        int before = comments.getAdapter().getItemCount();
        type(R.id.editCommentName, "سارا");
        // This address has no dot in its domain, so the submit is refused with the
        // invalid_comment_fields toast.
        type(R.id.editCommentEmail, "sara@example");
        type(R.id.editCommentContent, "  آهنگ قشنگی بود  ");
        click(R.id.btnSubmitComment);
        assertEquals(app.getString(R.string.invalid_comment_fields), ShadowToast.getTextOfLatestToast());
        type(R.id.editCommentEmail, "sara@example.com");
        // With a valid address the comment is sent: the list grows by one, the padded content
        // appears trimmed at position 0, and the content field is emptied.
        click(R.id.btnSubmitComment);
        TestHost.waitFor(() -> comments.getAdapter().getItemCount() == before + 1 && comments.getChildCount() > 0);
        assertEquals(app.getString(R.string.comment_sent), ShadowToast.getTextOfLatestToast());
        TextView first = comments.getChildAt(0).findViewById(R.id.txtContent);
        assertEquals("آهنگ قشنگی بود", first.getText().toString());
        assertEquals("", text(R.id.editCommentContent));
    }

    /** Favourites toggled in the player are listed in the Library, newest first, and open the player. */
    @Test
    public void favouritesToggleAndAreListed() throws Exception {
        List<Track> tracks = new TrackRepository().category("happy-music", 1, 2).execute().body().getData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openTrack(tracks, 0);
        open(shadowOf(main).getNextStartedActivity());
        // For each of the two tracks: wait until it is current with an empty heart, mark it, wait
        // for the filled heart, then press next.
        for (Track track : tracks) {
            TestHost.waitFor(() -> isCurrent(track) && icon(R.id.btnFavorite) == R.drawable.ic_favorite_border);
            click(R.id.btnFavorite);
            TestHost.waitFor(() -> icon(R.id.btnFavorite) == R.drawable.ic_favorite);
            // Next on the last track leaves it current because continuous play is off, so the
            // player is still on track 1 after the loop.
            click(R.id.btnNext);
        }
        ActivityController<LocalTracksActivity> library = Robolectric.buildActivity(LocalTracksActivity.class,
                new Intent(app, LocalTracksActivity.class).putExtra("mode", "favorites")).setup();
        RecyclerView list = library.get().findViewById(R.id.recyclerTracks);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // The latest favourite, track 1, is listed first.
        assertEquals(tracks.get(1).displayTitle(), ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());

        // Unmarks track 1, which is still current in the player.
        click(R.id.btnFavorite);
        TestHost.waitFor(() -> icon(R.id.btnFavorite) == R.drawable.ic_favorite_border);
        // Pausing and resuming the Library reloads its list, which now holds only track 0.
        library.pause().resume();
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Tapping the row opens the player with the track's id in the track_id extra.
        assertEquals(tracks.get(0).getId(), shadowOf(library.get()).getNextStartedActivity().getLongExtra("track_id", 0));
    }

    /**
     * Replaces both activity and player; every helper below reads these fields, so they refer to
     * the last opened screen.
     */
    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        player = TestHost.player(service);
    }

    private boolean isCurrent(Track track) {
        // mediaId holds the track id as a decimal string; a null current item counts as not
        // current.
        return player.getCurrentMediaItem() != null && String.valueOf(track.getId()).equals(player.getCurrentMediaItem().mediaId);
    }

    private String quality(int index) {
        // Reads the quality stored under EXTRA_QUALITY in the item's metadata extras.
        return player.getMediaItemAt(index).mediaMetadata.extras.getString(PlayerMediaItemFactory.EXTRA_QUALITY);
    }

    private int icon(int id) {
        // Returns the resource id the ImageView's drawable was created from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work that the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text without idling the looper.
     */
    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
