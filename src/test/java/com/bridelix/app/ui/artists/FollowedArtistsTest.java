/*
 * Checks FollowedArtistsActivity against FollowedArtistStore. The screen first shows an empty
 * state, then lists the followed artists after it resumes. A missing image is fetched from the
 * server and saved back to the store. follow() writes to the store directly, so the screen sees
 * the change only when it reloads on resume.
 */
package com.bridelix.app.ui.artists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.util.FollowedArtistStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowedArtistsTest {
    private final Context app = RuntimeEnvironment.getApplication();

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
     * Builds a term with only an id and a name, so its image starts null, and toggles it in the
     * store.
     */
    private void follow(long id, String name) {
        Term term = new Term();
        term.setId(id);
        term.setName(name);
        FollowedArtistStore.toggle(app, term);
    }

    /** Empty at first; followed artists listed on return, a missing image fetched when the server has one. */
    @Test
    public void followedArtistsListedAndMissingImagesFetched() throws Exception {
        ActivityController<FollowedArtistsActivity> controller = Robolectric.buildActivity(FollowedArtistsActivity.class).setup();
        FollowedArtistsActivity activity = controller.get();
        TextView state = activity.findViewById(R.id.txtState);
        RecyclerView grid = activity.findViewById(R.id.recyclerTerms);
        assertEquals(activity.getString(R.string.no_followed_artists), state.getText().toString());
        assertEquals(View.VISIBLE, state.getVisibility());

        // Artists are followed while the screen is paused, so the resume that follows is what
        // reloads the list.
        controller.pause();
        follow(3, "سینا نوری");
        follow(2, "بهراد کیانی");
        controller.resume();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, state.getVisibility());
        // The store lists the later follow first, so index 1 is artist 3; the wait ends once its
        // fetched image has been saved.
        TestHost.waitFor(() -> FollowedArtistStore.getAll(app).get(1).getImage() != null);
        List<Term> stored = FollowedArtistStore.getAll(app);
        assertEquals(3, stored.get(1).getId());
        // The expected address is the base URL from TestHost.stub() with wp-json/ replaced by the
        // artist's media path; artist 2 gets no image and stays null.
        assertEquals(TestHost.stub().baseUrl().replace("wp-json/", "media/artist-3.png"), stored.get(1).getImage());
        assertNull(stored.get(0).getImage());

        TestHost.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("سینا نوری", ((TextView) second.findViewById(R.id.txtName)).getText().toString());
        // Tapping the row opens the artist's list, with the id as a string in filter_value and the
        // saved image in term_image.
        second.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", started.getStringExtra("filter_value"));
        assertEquals(stored.get(1).getImage(), started.getStringExtra("term_image"));
    }
}
