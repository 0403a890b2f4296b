/*
 * Checks FilteredTracksActivity for categories and artists. Intents come from MainActivity's
 * openCategory and openArtist, or are built by hand. Only an artist with a usable numeric id gets
 * the follow menu item. Following saves a Term in FollowedArtistStore, either with details taken
 * from a lookup or, when an image is passed in, without that lookup. Tapping the item again
 * unfollows.
 */
package com.bridelix.app.ui.tracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.ui.main.MainActivity;
import com.bridelix.app.util.FollowedArtistStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilteredTracksTest {
    /**
     * Context for FollowedArtistStore and for the hand-built intents.
     */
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

    private static FilteredTracksActivity open(Intent intent) {
        return Robolectric.buildActivity(FilteredTracksActivity.class, intent).setup().get();
    }

    private static Toolbar toolbar(FilteredTracksActivity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    private static void tapFollow(FilteredTracksActivity activity) {
        // Runs the menu item's action by id, just as a tap would.
        toolbar(activity).getMenu().performIdentifierAction(R.id.actionFollowArtist, 0);
    }

    /** A category's tracks page on scroll; an artist is followed (with the looked-up details) and unfollowed. */
    @Test
    public void categoryPagesAndArtistFollowedThenUnfollowed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openCategory("new-music", "آهنگ جدید");
        // The intent recorded by openCategory is replayed to build the screen.
        FilteredTracksActivity category = open(shadowOf(main).getNextStartedActivity());
        assertEquals("آهنگ جدید", toolbar(category).getTitle());
        // A category screen has no follow item.
        assertNull(toolbar(category).getMenu().findItem(R.id.actionFollowArtist));
        RecyclerView list = category.findViewById(R.id.recyclerTracks);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 20 && list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle);
        assertEquals("آلبوم فصل باران", title.getText().toString());
        TestHost.scrollDown(list);
        // The second page adds 5 rows to the first 20, for 25.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 25);

        main.openArtist(2, "بهراد کیانی");
        FilteredTracksActivity artist = open(shadowOf(main).getNextStartedActivity());
        RecyclerView tracks = artist.findViewById(R.id.recyclerTracks);
        // Artist 2 has three tracks in the stub data.
        TestHost.waitFor(() -> tracks.getAdapter().getItemCount() == 3);
        assertEquals(artist.getString(R.string.follow_artist), toolbar(artist).getMenu().findItem(R.id.actionFollowArtist).getTitle());
        tapFollow(artist);
        // Following finishes in the background, so the test waits for the store.
        TestHost.waitFor(() -> FollowedArtistStore.isFollowed(app, 2));
        Term stored = FollowedArtistStore.getAll(app).get(0);
        assertEquals("artist-2", stored.getSlug());
        // The slug and a count of 3 come from the artist's looked-up details, and the count
        // matches the three listed tracks.
        assertEquals(3, stored.getCount());
        assertEquals(artist.getString(R.string.artist_followed), ShadowToast.getTextOfLatestToast());
        assertEquals(artist.getString(R.string.unfollow_artist), toolbar(artist).getMenu().findItem(R.id.actionFollowArtist).getTitle());
        tapFollow(artist);
        // Unfollowing updates the store at once, with no wait.
        assertFalse(FollowedArtistStore.isFollowed(app, 2));
        assertEquals(artist.getString(R.string.artist_unfollowed), ShadowToast.getTextOfLatestToast());
        assertEquals(artist.getString(R.string.follow_artist), toolbar(artist).getMenu().findItem(R.id.actionFollowArtist).getTitle());
    }

    /** The artist id falls back to the filter value; without a usable id there is no follow action; an image skips the lookup. */
    @Test
    public void followNeedsAnArtistIdAndAnImageSkipsTheLookup() throws Exception {
        Intent byName = new Intent(app, FilteredTracksActivity.class)
                .putExtra("filter_type", "artist").putExtra("filter_value", "artist-3");
        // A filter value that is not a number gives no artist id, so no follow item is shown.
        assertNull(toolbar(open(byName)).getMenu().findItem(R.id.actionFollowArtist));

        // A numeric filter value stands in as the artist id, and term_image lets the follow skip
        // the lookup.
        Intent byValue = new Intent(app, FilteredTracksActivity.class)
                .putExtra("filter_type", "artist").putExtra("filter_value", "3")
                .putExtra("page_title", "سینا نوری").putExtra("term_image", "https://localhost/a.png");
        FilteredTracksActivity activity = open(byValue);
        tapFollow(activity);
        // With the image given, following completes without waiting.
        assertTrue(FollowedArtistStore.isFollowed(app, 3));
        assertEquals("https://localhost/a.png", FollowedArtistStore.getAll(app).get(0).getImage());
        // No lookup ran, so the stored term has no slug.
        assertNull(FollowedArtistStore.getAll(app).get(0).getSlug());
    }
}
