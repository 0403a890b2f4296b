/*
 * Calls TrackRepository against the backend from TestHost.stub() and checks filters, paging, term
 * lists, details and comments by exact ids and counts. Synchronous calls go through run(), which
 * executes them on one background thread with a time limit. The comment test uses enqueue to check
 * that callbacks arrive on the main thread. data() and the id and slug helpers turn responses into
 * plain lists, so results can be compared in order.
 */
package com.bridelix.app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bridelix.app.TestHost;
import com.bridelix.app.data.model.Comment;
import com.bridelix.app.data.model.CommentListResponse;
import com.bridelix.app.data.model.ListResponse;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.data.model.TrackDetailResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class TrackRepositoryTest {
    /**
     * One thread shared by every test in the class, so calls run one at a time in the order they
     * were submitted.
     */
    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor();
    private TrackRepository repository;

    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        repository = new TrackRepository();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    private static <T> Response<T> run(Call<T> call) throws Exception {
        // Waits at most 10 seconds: a slow call fails with TimeoutException, and an exception from
        // execute() comes back wrapped in ExecutionException.
        return NETWORK.submit(call::execute).get(10, TimeUnit.SECONDS);
    }

    private static <T> List<T> data(Call<? extends ListResponse<T>> call) throws Exception {
        ListResponse<T> body = run(call).body();
        // Fails the test at once when the body reports no success; a null body ends in
        // NullPointerException here.
        assertTrue(body.isSuccess());
        return body.getData();
    }

    private static List<Long> ids(List<Track> tracks) {
        List<Long> ids = new ArrayList<>();
        for (Track track : tracks) ids.add(track.getId());
        return ids;
    }

    private static List<String> slugs(List<Term> terms) {
        List<String> slugs = new ArrayList<>();
        for (Term term : terms) slugs.add(term.getSlug());
        return slugs;
    }

    /** Search text, category slug and artist id each filter the newest-first list; another filter type leaves it whole. */
    @Test
    public void listsFilterBySearchCategoryAndArtist() throws Exception {
        // Search results come newest first, with the highest id first.
        assertEquals(Arrays.asList(163L, 151L, 139L, 127L, 115L, 103L), ids(data(repository.search(1, 20, "باران"))));
        assertEquals(Arrays.asList(160L, 159L, 157L, 150L, 143L), ids(data(repository.featured(5))));
        assertEquals(Arrays.asList(158L, 151L, 144L, 137L, 130L, 123L, 116L, 109L, 102L),
                ids(data(repository.byFilter(1, 20, "category", "sad-music"))));
        assertEquals(Arrays.asList(162L, 160L, 155L, 104L), ids(data(repository.byFilter(1, 20, "artist", "4"))));
        // A tag filter leaves the list whole, so its first eight ids match the unfiltered latest
        // list.
        assertEquals(ids(data(repository.latest(1, 8))), ids(data(repository.byFilter(1, 8, "tag", "4"))));
        // featuredFresh(2) gives the first two ids of featured(5).
        assertEquals(Arrays.asList(160L, 159L), ids(data(repository.featuredFresh(2))));
    }

    /** Tracks and terms page with hasNext; terms without posts are hidden and the most used come first. */
    @Test
    public void listsPageAndHideEmptyTerms() throws Exception {
        ListResponse<Track> first = run(repository.latest(1, 30)).body();
        // Ids 101 to 163 make 63 tracks, so pages of 30 hold 30, 30 and 3; page 3 holds the last
        // three and reports no next page.
        ListResponse<Track> last = run(repository.latest(3, 30)).body();
        assertTrue(first.getPagination().hasNext());
        assertEquals(163L, first.getData().get(0).getId());
        assertFalse(last.getPagination().hasNext());
        assertEquals(Arrays.asList(103L, 102L, 101L), ids(last.getData()));

        List<Term> categories = data(repository.categories(1, 20, null));
        assertEquals(12, categories.size());
        // Categories are ordered by use count, and the first has 25 posts; traditional-music has
        // no posts and is hidden.
        assertEquals(Arrays.asList("new-music", "vip-music"), slugs(categories.subList(0, 2)));
        assertEquals(25, categories.get(0).getCount());
        assertFalse(slugs(categories).contains("traditional-music"));

        assertTrue(run(repository.artists(1, 50, null)).body().getPagination().hasNext());
        // Artists with posts fill one page of 50 and six more on page 2, so 56 in all.
        ListResponse<Term> artists = run(repository.artists(2, 50, null)).body();
        assertFalse(artists.getPagination().hasNext());
        assertEquals(6, artists.getData().size());
        // Artist search matches names: the slug artist-57 finds nothing, while a name finds
        // artist-1.
        assertTrue(data(repository.artists(1, 20, "artist-57")).isEmpty());
        assertEquals(Arrays.asList("artist-1"), slugs(data(repository.artists(1, 20, "آرش رستمی"))));
    }

    /** A track's detail carries lyrics; a collection post its items, each pointing back at it; an unknown id fails. */
    @Test
    public void detailOfTrackAndCollection() throws Exception {
        Track track = run(repository.detail(101)).body().getData();
        assertTrue(track.getLyricsHtml().length() > 0);
        assertFalse(track.isCollection());
        // Track 101 is a single track with lyrics and two audio files.
        assertEquals(2, track.getAudioFiles().size());

        Track collection = run(repository.detail(163)).body().getData();
        assertTrue(collection.isCollection());
        assertFalse(collection.isPlayable());
        List<Track> items = collection.getEmbeddedTracks();
        assertEquals(Arrays.asList(9001L, 9002L, 9003L, 9004L), ids(items));
        for (int i = 0; i < items.size(); i++) {
            assertEquals(163L, items.get(i).contentPostId());
            // Embedded tracks are numbered from 1, so item i has position i + 1, and each points
            // back at post 163.
            assertEquals(i + 1, items.get(i).getPosition());
            assertTrue(items.get(i).isPlayable());
        }

        Response<TrackDetailResponse> missing = run(repository.detail(99999));
        assertFalse(missing.isSuccessful());
        // An unknown id gives an unsuccessful response, and Retrofit leaves body() null for such
        // responses.
        assertNull(missing.body());
    }

    /** A sent comment comes back first in the post's list, on the main thread. */
    @Test
    public void commentSentThenListed() throws Exception {
        int before = run(repository.comments(163)).body().getData().size();
        assertTrue(run(repository.createComment(163, "نگار", "negar@example.com", "آلبوم خوبی بود")).body().isSuccess());

        AtomicReference<List<Comment>> listed = new AtomicReference<>();
        repository.comments(163).enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                // Stores the list only on the main thread, so a callback on any other thread
                // leaves it null and does not satisfy the wait below.
                if (Looper.myLooper() == Looper.getMainLooper()) listed.set(response.body().getData());
            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
            }
        });
        TestHost.waitFor(() -> listed.get() != null);
        // One more comment than before, with the new one first.
        assertEquals(before + 1, listed.get().size());
        assertEquals("نگار", listed.get().get(0).getAuthorName());
        assertEquals("آلبوم خوبی بود", listed.get().get(0).getContent());
    }
}
