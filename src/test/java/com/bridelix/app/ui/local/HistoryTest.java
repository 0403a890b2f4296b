/*
 * Checks that plays started from a category list are recorded in History and that the History menu
 * clears them. The test plays rows 0 and 2 of the sad-music list and opens LocalTracksActivity in
 * history mode. It compares the listed ids with the rows played, then clears the list through
 * actionClear.
 */
package com.bridelix.app.ui.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.ui.main.TrackAdapter;
import com.bridelix.app.ui.tracks.FilteredTracksActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        TestHost.bindPlaybackService();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    /** Tracks played from a category list are listed in History, the latest first, until the menu clears it. */
    @Test
    public void playsAreListedThenCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent category = new Intent(app, FilteredTracksActivity.class)
                .putExtra("filter_type", "category").putExtra("filter_value", "sad-music");
        RecyclerView rows = Robolectric.buildActivity(FilteredTracksActivity.class, category).setup().get()
                .findViewById(R.id.recyclerTracks);
        // Kept so the ids of the played tracks can be read later.
        TrackAdapter played = (TrackAdapter) rows.getAdapter();
        // Row 2 must be laid out before either play button is tapped.
        TestHost.waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPlay).performClick();
        // Row 2 is played last, so it should head the History list.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnPlay).performClick();

        LocalTracksActivity history = Robolectric.buildActivity(LocalTracksActivity.class,
                new Intent(app, LocalTracksActivity.class).putExtra("mode", "history")).setup().get();
        TrackAdapter listed = (TrackAdapter) ((RecyclerView) history.findViewById(R.id.recyclerTracks)).getAdapter();
        TestHost.waitFor(() -> listed.getItemCount() == 2);
        // Latest first: the track from row 2 comes first, then the track from row 0.
        assertEquals(played.getItems().get(2).getId(), listed.getItems().get(0).getId());
        assertEquals(played.getItems().get(0).getId(), listed.getItems().get(1).getId());

        shadowOf(history).clickMenuItem(R.id.actionClear);
        // Clearing empties the list and shows the history_cleared toast, after which the
        // empty-state text is visible.
        TestHost.waitFor(() -> listed.getItemCount() == 0
                && app.getString(R.string.history_cleared).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, history.findViewById(R.id.txtState).getVisibility());
    }
}
