/*
 * Drives the playlist feature through real activities under Robolectric, in one ordered scenario.
 * A player screen loaded with track 101 adds its track to a newly named folder, and a second add
 * of the same track is refused. The folders screen then checks the names typed into its naming
 * dialog and lists both folders. Opening the first folder shows that one track. Each later step
 * depends on folders saved by earlier ones, so the steps cannot be reordered. The helpers at the
 * end idle the main looper before reading a dialog, so any posted work that shows or updates it
 * has run.
 */
package com.bridelix.app.ui.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.player.PlayerActivity;
import com.bridelix.app.ui.main.TrackAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * Used to build the player intent and to resolve the expected toast and error strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        TestHost.bindPlaybackService();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    /** The player adds its track to a new folder once; folders are listed and made with a checked name; a folder shows its tracks. */
    @Test
    public void addFromPlayerThenListCreateAndOpenFolders() throws Exception {
        // The track id 101 given here is the id checked on the opened folder's only track at the
        // end.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra("track_id", 101L)).setup().get();
        TextView title = player.findViewById(R.id.txtTitle);
        // Waits until the loaded track's title shows before pressing add, so the button acts on a
        // loaded track.
        TestHost.waitFor(() -> "دل تنها".equals(title.getText().toString()));
        player.findViewById(R.id.btnAddPlaylist).performClick();
        choose(1);
        save(dialog(), "سفر");
        // The toast confirms that the track went into the folder just named.
        assertEquals(app.getString(R.string.added_to_playlist), ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.btnAddPlaylist).performClick();
        // The same row as before now yields the already-in-playlist toast, so adding the same
        // track twice is refused.
        choose(1);
        assertEquals(app.getString(R.string.already_in_playlist), ShadowToast.getTextOfLatestToast());

        // A fresh folders screen that must see the folder created from the player.
        PlaylistFoldersActivity folders = Robolectric.buildActivity(PlaylistFoldersActivity.class).setup().get();
        RecyclerView list = folders.findViewById(R.id.recyclerFolders);
        folders.findViewById(R.id.btnAddFolder).performClick();
        AlertDialog naming = dialog();
        // A name of one space is rejected: the error lands on the input and the dialog stays open,
        // so the same dialog is reused for the next two tries.
        assertEquals(app.getString(R.string.invalid_folder_name), save(naming, " ").getError().toString());
        // Reusing the name of the folder made from the player is rejected as a duplicate.
        assertEquals(app.getString(R.string.folder_already_exists), save(naming, "سفر").getError().toString());
        save(naming, "ورزش");
        assertFalse(naming.isShowing());
        // Two folders are expected, the one from the player and the new one. Waiting for a bound
        // holder at position 0 keeps the click below from hitting null.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Under Robolectric the click only records the intent, so that intent is replayed here to
        // build the tracks screen.
        PlaylistTracksActivity tracks = Robolectric.buildActivity(PlaylistTracksActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        assertEquals("سفر", ((Toolbar) tracks.findViewById(R.id.toolbar)).getTitle());
        TrackAdapter shown = (TrackAdapter) ((RecyclerView) tracks.findViewById(R.id.recyclerTracks)).getAdapter();
        assertEquals(1, shown.getItemCount());
        assertEquals(101L, shown.getItems().get(0).getId());
    }

    /**
     * Idles the main looper first so a dialog that was posted rather than shown at once becomes
     * the latest dialog.
     */
    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Passes a null view and uses the row as both position and id when clicking the latest
     * dialog's list.
     */
    private static void choose(int row) {
        dialog().getListView().performItemClick(null, row, row);
    }

    /**
     * Expects a dialog whose appcompat custom panel holds the EditText as its first child. Returns
     * the input so callers can read its error after the positive button has run and the looper has
     * idled.
     */
    private static EditText save(AlertDialog dialog, String name) {
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        input.setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return input;
    }
}
