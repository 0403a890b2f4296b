/*
 * Checks MainActivity's in-place term grid. A nav item fills the grid with artists or categories,
 * a search box action filters it, and a tapped item starts an activity with filter extras. The
 * helpers wait for the grid to exist and reach a given count, because loading happens in the
 * background. Each test gets a fresh MainActivity from setUp.
 */
package com.bridelix.app.ui.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermGridTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        TestHost.bindPlaybackService();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    /**
     * Reads the grid view again after the wait, because it may not exist before the nav click.
     */
    private RecyclerView open(int item, int count) throws Exception {
        activity.findViewById(item).performClick();
        TestHost.waitFor(() -> {
            RecyclerView grid = activity.findViewById(R.id.recyclerTerms);
            return grid != null && grid.getAdapter().getItemCount() == count;
        });
        return activity.findViewById(R.id.recyclerTerms);
    }

    private void search(String query) {
        EditText search = activity.findViewById(R.id.editSearch);
        search.setText(query);
        // Sends the keyboard's search action, so the query runs at once without a pause.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Waits until the holder is bound, because reading the item view any earlier would get null.
     */
    private static View item(RecyclerView grid, int position) throws Exception {
        TestHost.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Artists page on scroll and search in place; categories hide video and blog; each opens its tracks. */
    @Test
    public void artistsPageAndSearchInPlaceCategoriesHideVideoAndBlog() throws Exception {
        RecyclerView grid = open(R.id.navArtists, 50);
        TestHost.scrollDown(grid);
        // The second page adds 6 rows to the first 50, for 56 in all.
        TestHost.waitFor(() -> grid.getAdapter().getItemCount() == 56);
        search("نوری");
        // The search replaces the grid's contents with its 19 matches.
        TestHost.waitFor(() -> grid.getAdapter().getItemCount() == 19);
        View first = item(grid, 0);
        String name = ((TextView) first.findViewById(R.id.txtName)).getText().toString();
        assertTrue(name.endsWith("نوری"));
        first.performClick();
        Intent artist = shadowOf(activity).getNextStartedActivity();
        assertEquals("artist", artist.getStringExtra("filter_type"));
        assertEquals(name, artist.getStringExtra("page_title"));
        // For an artist, filter_value is the numeric term_id written as a string.
        assertEquals(String.valueOf(artist.getLongExtra("term_id", 0)), artist.getStringExtra("filter_value"));

        // Ten categories show here, against twelve in TermsActivity's unfiltered list.
        RecyclerView categories = open(R.id.navCategories, 10);
        item(categories, 0).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals("category", category.getStringExtra("filter_type"));
        // A category is opened by its slug, not by its id.
        assertEquals("new-music", category.getStringExtra("filter_value"));
    }

    /** A category search that finds only hidden categories shows the empty state. */
    @Test
    public void searchFindingOnlyHiddenCategoriesIsEmpty() throws Exception {
        open(R.id.navCategories, 10);
        search("ویدیو");
        // Waits for the empty-state container, since the search lands in the background.
        TestHost.waitFor(() -> activity.findViewById(R.id.stateContainer).getVisibility() == View.VISIBLE);
        RecyclerView grid = activity.findViewById(R.id.recyclerTerms);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.no_items), ((TextView) activity.findViewById(R.id.txtState)).getText().toString());
    }
}
