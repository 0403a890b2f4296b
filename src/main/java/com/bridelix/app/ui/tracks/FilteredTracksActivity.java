/*
 * Shows a paged, scrollable list of tracks for one filter type and value taken from the launching
 * intent, and for the "artist" filter it also adds a follow/unfollow toolbar action. loadPage
 * shows any cached page first, then requests the same page from the network and replaces or
 * appends the adapter contents; the scroll listener and swipe-to-refresh both go through it,
 * guarded by the shared loading, hasNext and currentPage fields. On artist pages, an artist term
 * built from intent extras may be completed once by searching the artist list, and a follow tap
 * made while that search runs is replayed when it finishes.
 */
package com.bridelix.app.ui.tracks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.data.model.TermListResponse;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.data.model.TrackListResponse;
import com.bridelix.app.databinding.ActivityFilteredTracksBinding;
import com.bridelix.app.repository.TrackRepository;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.ui.main.TrackAdapter;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.CacheStore;
import com.bridelix.app.util.EdgeToEdgeHelper;
import com.bridelix.app.util.FollowedArtistStore;
import com.bridelix.app.util.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilteredTracksActivity extends BasePlayerActivity implements TrackAdapter.Listener {
    private final TrackRepository repository = new TrackRepository();
    private ActivityFilteredTracksBinding binding;
    private TrackAdapter adapter;
    /**
     * The only track request in flight; loadPage cancels it before starting another, so at most
     * one page reply updates the list.
     */
    private Call<TrackListResponse> currentCall;
    /**
     * Non-null while the artist search is in flight, which also blocks a second search from
     * starting.
     */
    private Call<TermListResponse> artistDetailsCall;
    private String filterType;
    private String filterValue;
    private Term artistTerm;
    private boolean artistPage;
    private boolean artistDetailsLoaded;
    /**
     * Remembers a follow tap made while artist details were still loading, so the toggle runs once
     * the search ends.
     */
    private boolean followAfterArtistLoad;
    /**
     * Last page confirmed by a successful network reply; a page shown only from cache does not
     * advance it.
     */
    private int currentPage = 1;
    private boolean loading;
    private boolean hasNext = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFilteredTracksBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EdgeToEdgeHelper.enableMain(this, binding.getRoot());
        bindMiniPlayer(binding.getRoot());

        filterType = getIntent().getStringExtra("filter_type");
        filterValue = getIntent().getStringExtra("filter_value");
        binding.toolbar.setTitle(getIntent().getStringExtra("page_title"));
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        // Only the exact type "artist" turns on the follow menu and the artist detail lookup; any
        // other type, including null, gives a plain track list.
        artistPage = "artist".equals(filterType);
        if (artistPage) {
            artistTerm = readArtistTerm();
            configureFollowAction();
            loadCompleteArtistTerm(false);
        }

        adapter = new TrackAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerTracks.setLayoutManager(layoutManager);
        binding.recyclerTracks.setAdapter(adapter);

        // A running call is cancelled and the guard flags are reset by hand, because a cancelled
        // call returns from onFailure without clearing loading, which would otherwise block this
        // reload.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            if (currentCall != null) {
                currentCall.cancel();
            }
            loading = false;
            hasNext = true;
            loadPage(1, true);
        });
        binding.recyclerTracks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls, a request already running or a known last page stop here, so a
                // fling fires at most one page request.
                if (dy <= 0 || loading || !hasNext) {
                    return;
                }
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Prefetches once the last visible row is within four of the end: with 20 items,
                // reaching position 16 requests currentPage + 1.
                if (lastVisible >= adapter.getItemCount() - 4) {
                    loadPage(currentPage + 1, false);
                }
            }
        });

        loadPage(1, true);
    }

    /**
     * Builds the artist from intent extras. The id comes from "term_id" and falls back to parsing
     * filterValue, so "12" gives 12, while text such as "abc" gives 0, which turns off both the
     * follow menu and the detail lookup.
     */
    private Term readArtistTerm() {
        Term term = new Term();
        long id = getIntent().getLongExtra("term_id", 0);
        if (id <= 0 && filterValue != null) {
            try {
                id = Long.parseLong(filterValue);
            } catch (NumberFormatException ignored) {
                id = 0;
            }
        }
        term.setId(id);
        term.setName(getIntent().getStringExtra("page_title"));
        term.setSlug(getIntent().getStringExtra("term_slug"));
        term.setImage(getIntent().getStringExtra("term_image"));
        term.setCount(getIntent().getIntExtra("term_count", 0));
        return term;
    }

    /**
     * Fetches complete artist data only when needsArtistDetails says so; otherwise a pending
     * follow request is applied at once. The tap flag is OR-ed in before the in-flight check, so a
     * tap during the search is kept rather than starting a second request.
     */
    private void loadCompleteArtistTerm(boolean followAfterLoad) {
        if (!artistPage || artistTerm == null || artistTerm.getId() <= 0) {
            return;
        }
        if (!needsArtistDetails()) {
            if (followAfterLoad) {
                toggleFollowArtist();
            }
            return;
        }
        followAfterArtistLoad = followAfterArtistLoad || followAfterLoad;
        if (artistDetailsCall != null) {
            return;
        }
        // Searches by the trimmed artist name in one page of up to 100 artists; an empty name
        // sends a null search.
        String search = TextUtils.isEmpty(artistTerm.getName()) ? null : artistTerm.getName().trim();
        artistDetailsCall = repository.artists(1, 100, search);
        artistDetailsCall.enqueue(new Callback<TermListResponse>() {
            @Override
            public void onResponse(Call<TermListResponse> call,
                                   Response<TermListResponse> response) {
                artistDetailsCall = null;
                // The loaded flag is set even when nothing matches, so needsArtistDetails turns
                // false and later taps toggle directly.
                artistDetailsLoaded = true;
                TermListResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
                    Term matched = findMatchingArtist(body.getData());
                    if (matched != null) {
                        mergeArtistTerm(matched);
                        FollowedArtistStore.updateIfFollowed(FilteredTracksActivity.this, artistTerm);
                    }
                }
                finishArtistDetailsLoad();
            }

            @Override
            public void onFailure(Call<TermListResponse> call, Throwable t) {
                // A cancelled search leaves artistDetailsCall set and skips the follow replay, so
                // nothing touches the views after onDestroy cancels it.
                if (call.isCanceled()) {
                    return;
                }
                artistDetailsCall = null;
                artistDetailsLoaded = true;
                finishArtistDetailsLoad();
            }
        });
    }

    /**
     * The flag is read and cleared before toggling, so one tap leads to exactly one toggle and its
     * toast. With no pending tap, only the icon is refreshed.
     */
    private void finishArtistDetailsLoad() {
        boolean followAfterLoad = followAfterArtistLoad;
        followAfterArtistLoad = false;
        if (followAfterLoad) {
            toggleFollowArtist();
        } else {
            updateFollowAction();
        }
    }

    /**
     * Details are fetched only for a valid id, only before any search has completed, and only
     * while the artist has no image.
     */
    private boolean needsArtistDetails() {
        return artistTerm != null
                && artistTerm.getId() > 0
                && !artistDetailsLoaded
                && TextUtils.isEmpty(artistTerm.getImage());
    }

    /**
     * An id match wins, and only then a case-insensitive slug match. For example, id 12 absent but
     * slug "Nova" matches a result with slug "nova"; with an empty slug, a missing id means no
     * match.
     */
    private Term findMatchingArtist(List<Term> terms) {
        if (terms == null || artistTerm == null) {
            return null;
        }
        for (Term term : terms) {
            if (term != null && term.getId() == artistTerm.getId()) {
                return term;
            }
        }
        String targetSlug = artistTerm.getSlug();
        if (TextUtils.isEmpty(targetSlug)) {
            return null;
        }
        for (Term term : terms) {
            if (term != null && targetSlug.equalsIgnoreCase(term.getSlug())) {
                return term;
            }
        }
        return null;
    }

    /**
     * Text fields are overwritten only when the fresh value is non-empty, keeping intent-supplied
     * values otherwise. Count and parent are always taken from the server term.
     */
    private void mergeArtistTerm(Term fresh) {
        if (artistTerm == null || fresh == null) {
            return;
        }
        if (!TextUtils.isEmpty(fresh.getName())) {
            artistTerm.setName(fresh.getName());
            binding.toolbar.setTitle(fresh.getName());
        }
        if (!TextUtils.isEmpty(fresh.getSlug())) {
            artistTerm.setSlug(fresh.getSlug());
        }
        if (!TextUtils.isEmpty(fresh.getImage())) {
            artistTerm.setImage(fresh.getImage());
        }
        if (!TextUtils.isEmpty(fresh.getDescription())) {
            artistTerm.setDescription(fresh.getDescription());
        }
        if (!TextUtils.isEmpty(fresh.getUrl())) {
            artistTerm.setUrl(fresh.getUrl());
        }
        artistTerm.setCount(fresh.getCount());
        artistTerm.setParent(fresh.getParent());
    }

    private void toggleFollowArtist() {
        if (artistTerm == null || artistTerm.getId() <= 0) {
            return;
        }
        // FollowedArtistStore.toggle returns the new state, which picks the toast text after the
        // icon is refreshed.
        boolean followed = FollowedArtistStore.toggle(this, artistTerm);
        updateFollowAction();
        ToastUtils.showShort(this, followed ? R.string.artist_followed : R.string.artist_unfollowed);
    }

    private void configureFollowAction() {
        if (artistTerm == null || artistTerm.getId() <= 0) {
            return;
        }
        // The menu is inflated only for a valid artist id, so updateFollowAction finds no item and
        // returns on other pages.
        binding.toolbar.inflateMenu(R.menu.menu_artist_follow);
        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() != R.id.actionFollowArtist) {
                return false;
            }
            // A tap before details arrive waits for the search, so the stored followed artist gets
            // the completed term.
            if (needsArtistDetails()) {
                loadCompleteArtistTerm(true);
            } else {
                toggleFollowArtist();
            }
            return true;
        });
        updateFollowAction();
    }

    private void updateFollowAction() {
        if (!artistPage || artistTerm == null || artistTerm.getId() <= 0) {
            return;
        }
        MenuItem item = binding.toolbar.getMenu().findItem(R.id.actionFollowArtist);
        if (item == null) {
            return;
        }
        boolean followed = FollowedArtistStore.isFollowed(this, artistTerm.getId());
        item.setIcon(followed ? R.drawable.ic_following : R.drawable.ic_follow_add);
        item.setTitle(followed ? R.string.unfollow_artist : R.string.follow_artist);
    }

    /**
     * The replace argument selects a reset of the list (first page or refresh) versus appending
     * the next page. The loading guard drops calls made while another page is still loading.
     */
    private void loadPage(int page, boolean replace) {
        if (loading) {
            return;
        }
        loading = true;
        binding.txtState.setVisibility(View.GONE);
        // During swipe-to-refresh the refresh spinner already shows progress, so the centre
        // progress bar appears only for a plain first load.
        if (replace && !binding.swipeRefresh.isRefreshing()) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        // Cache entries are keyed per filter and page. For example, filter type "artist", value
        // "12" and page 3 give "filter_artist_12_3". A cached page is shown at once and then
        // replaced or appended again when the network reply arrives; append skips the ids already
        // shown, so the page is not held twice.
        String cacheKey = "filter_" + filterType + "_" + filterValue + "_" + page;
        TrackListResponse cached = CacheStore.get(this, cacheKey, TrackListResponse.class);
        if (cached != null && cached.getData() != null) {
            List<Track> tracks = AudioUtils.visibleTracks(cached.getData());
            if (replace) {
                adapter.replace(tracks);
            } else {
                adapter.append(tracks);
            }
        }

        if (currentCall != null) {
            currentCall.cancel();
        }
        // Requests 20 tracks per page; the same size makes the scroll threshold of four rows
        // trigger before the list end.
        currentCall = repository.byFilter(page, 20, filterType, filterValue);
        currentCall.enqueue(new Callback<TrackListResponse>() {
            @Override
            public void onResponse(Call<TrackListResponse> call, Response<TrackListResponse> response) {
                loading = false;
                binding.progressBar.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
                TrackListResponse body = response.body();
                // A failed reply keeps whatever is shown, including cached rows, and shows the
                // server error only when the list is empty.
                if (!response.isSuccessful() || body == null || !body.isSuccess()) {
                    if (adapter.getItemCount() == 0) {
                        showState(getString(R.string.server_error));
                    }
                    return;
                }
                // Only successful bodies are cached, so a later load of this key never shows an
                // error reply.
                CacheStore.put(FilteredTracksActivity.this, cacheKey, body);
                List<Track> tracks = AudioUtils.visibleTracks(body.getData());
                if (replace) {
                    adapter.replace(tracks);
                } else {
                    adapter.append(tracks);
                }
                currentPage = page;
                // A missing pagination block counts as the last page, which stops further scroll
                // loads.
                hasNext = body.getPagination() != null && body.getPagination().hasNext();
                if (adapter.getItemCount() == 0) {
                    showState(getString(R.string.no_items));
                }
            }

            @Override
            public void onFailure(Call<TrackListResponse> call, Throwable t) {
                // Cancellation comes from a newer request, a refresh or onDestroy, so this reply
                // must not change flags or views.
                if (call.isCanceled()) {
                    return;
                }
                loading = false;
                binding.progressBar.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
                if (adapter.getItemCount() == 0) {
                    showState(getString(R.string.network_error));
                }
            }
        });
    }

    private void showState(String text) {
        binding.txtState.setText(text);
        binding.txtState.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTrackClick(Track track) {
        int index = adapter.getItems().indexOf(track);
        // indexOf returns -1 for a track no longer in the list, which is clamped so details open
        // at the first item.
        openTrackDetails(adapter.getItems(), Math.max(index, 0));
    }

    @Override
    public void onPlayClick(Track track, int position) {
        playTracks(adapter.getItems(), position, AudioUtils.preferredQuality(this));
    }

    @Override
    public void onDownloadClick(Track track) {
        requestDownload(track, AudioUtils.findPreferred(track, AudioUtils.preferredQuality(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored follow state so the icon matches the store whenever the screen comes
        // back to the front.
        updateFollowAction();
    }

    @Override
    protected void onDestroy() {
        // Both calls are cancelled before destruction, and their callbacks return early on
        // cancellation without touching the binding.
        if (currentCall != null) {
            currentCall.cancel();
        }
        if (artistDetailsCall != null) {
            artistDetailsCall.cancel();
        }
        super.onDestroy();
    }
}
