/*
 * Checks the standalone TermsActivity in both modes. The mode extra selects artists or categories
 * and sets the toolbar title. Artists load in pages on scroll until the server reports no more. A
 * tapped row starts FilteredTracksActivity with filter extras built from that term.
 */
package com.bridelix.app.ui.terms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.ui.tracks.FilteredTracksActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {
    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        TestHost.bindPlaybackService();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    /**
     * A null mode still puts the extra, with a null value, which the second test uses for the
     * default.
     */
    private static TermsActivity open(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsActivity.class).putExtra("mode", mode);
        return Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
    }

    /** Artists in pages of 50 until hasNext is false; a row opens the artist's tracks. */
    @Test
    public void artistsPageUntilTheLastAndOpenOne() throws Exception {
        TermsActivity activity = open("artists");
        RecyclerView list = activity.findViewById(R.id.recyclerTerms);
        assertEquals(activity.getString(R.string.artists), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 50);
        TestHost.scrollDown(list);
        // The second page brings the total from 50 to 56.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 56);
        TestHost.scrollDown(list);
        TestHost.waitFor(() -> true);
        // Another scroll adds nothing, because the last page has already loaded.
        assertEquals(56, list.getAdapter().getItemCount());

        // Scrolls back to the top so a holder exists for position 0.
        list.scrollToPosition(0);
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtName);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilteredTracksActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("artist", started.getStringExtra("filter_type"));
        assertEquals(String.valueOf(started.getLongExtra("term_id", 0)), started.getStringExtra("filter_value"));
        assertEquals(name.getText().toString(), started.getStringExtra("page_title"));
    }

    /** Without a mode the screen lists every category, unfiltered, and opens one by its slug. */
    @Test
    public void categoriesByDefaultOpenBySlug() throws Exception {
        TermsActivity activity = open(null);
        RecyclerView list = activity.findViewById(R.id.recyclerTerms);
        assertEquals(activity.getString(R.string.categories), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // All twelve categories, including those the main screen's grid hides.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 12 && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // The first category's count label shows 25 followed by a word.
        assertEquals("25 آهنگ", ((TextView) first.itemView.findViewById(R.id.txtCount)).getText().toString());
        first.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("category", started.getStringExtra("filter_type"));
        assertEquals("new-music", started.getStringExtra("filter_value"));
    }
}
