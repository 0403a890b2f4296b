/*
 * Searches tracks on the server as the user types, with a 500 ms debounce, and pages through
 * results with infinite scroll. Text changes repost searchRunnable, which resets paging and loads
 * page 1, while the scroll listener loads the next page near the end of the list. loadPage shows
 * any cached copy of a page at once, then fetches it and caches and shows the response. The
 * loading, hasNext, currentPage and searchCall fields are shared by these paths so only one
 * request runs at a time.
 */
package com.bridelix.app.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.data.model.TrackListResponse;
import com.bridelix.app.databinding.ActivitySearchBinding;
import com.bridelix.app.repository.TrackRepository;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.ui.main.TrackAdapter;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.CacheStore;
import com.bridelix.app.util.EdgeToEdgeHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BasePlayerActivity implements TrackAdapter.Listener {

    private ActivitySearchBinding binding;
    private TrackAdapter adapter;
    private final TrackRepository repository = new TrackRepository();
    private final Handler searchHandler = new Handler(Looper.getMainLooper());
    /**
     * Trimmed query of the last search started. It is reset to empty when the text is too short,
     * so loadPage refuses to run.
     */
    private String currentQuery = "";
    /**
     * Last page the server returned successfully, and the next scroll load asks for currentPage +
     * 1.
     */
    private int currentPage = 1;
    /**
     * Set from the response pagination, and when false the scroll listener stops requesting more.
     */
    private boolean hasNext;
    /**
     * True while a request is in flight, which stops loadPage and the scroll listener from
     * starting overlapping loads.
     */
    private boolean loading;
    /**
     * Only the latest request is kept, so it can be cancelled when a newer one starts or the
     * activity ends.
     */
    private Call<TrackListResponse> searchCall;

    /**
     * Runs after the debounce. A query under two characters cancels any in-flight call, clears the
     * results and stops. Otherwise any in-flight call is cancelled and the paging state is reset.
     * loading must be cleared here: loadPage would return early, and a cancelled call's onFailure
     * never resets the flag.
     */
    private final Runnable searchRunnable = () -> {
        String query = binding.editSearch.getText() == null ? "" : binding.editSearch.getText().toString().trim();
        if (query.length() < 2) {
            if (searchCall != null) searchCall.cancel();
            currentQuery = "";
            adapter.clear();
            binding.progressBar.setVisibility(View.GONE);
            binding.txtState.setText(R.string.search_min_chars);
            binding.txtState.setVisibility(View.VISIBLE);
            return;
        }
        if (searchCall != null) searchCall.cancel();
        loading = false;
        currentQuery = query;
        currentPage = 1;
        hasNext = true;
        loadPage(1, true);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EdgeToEdgeHelper.enableMain(this, binding.getRoot());
        bindMiniPlayer(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        adapter = new TrackAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerTracks.setLayoutManager(layoutManager);
        binding.recyclerTracks.setAdapter(adapter);
        binding.recyclerTracks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll, with no load running and more pages available, can start
                // a load.
                if (dy <= 0 || loading || !hasNext) return;
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Loads ahead once the last visible row is within the final four. With 20 rows
                // loaded, reaching position 16 requests the next page.
                if (lastVisible >= adapter.getItemCount() - 4) loadPage(currentPage + 1, false);
            }
        });

        binding.editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change drops the pending search and reschedules it, so a search runs only
                // after the text stays unchanged for 500 ms.
                searchHandler.removeCallbacks(searchRunnable);
                searchHandler.postDelayed(searchRunnable, 500L);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        String initialQuery = getIntent().getStringExtra("initial_query");
        if (initialQuery != null && !initialQuery.trim().isEmpty()) {
            // Setting the text fires the watcher, which schedules the first search through the
            // same debounce.
            binding.editSearch.setText(initialQuery.trim());
            binding.editSearch.setSelection(binding.editSearch.length());
        }
    }

    private void loadPage(int page, boolean replace) {
        // Refuses when a load is already running or the query is shorter than two characters.
        if (loading || currentQuery.length() < 2) return;
        loading = true;
        binding.txtState.setVisibility(View.GONE);
        if (replace) binding.progressBar.setVisibility(View.VISIBLE);

        // The cache key combines query and page, so each page of each query is stored separately.
        String cacheKey = "search_" + currentQuery + "_" + page;
        TrackListResponse cached = CacheStore.get(this, cacheKey, TrackListResponse.class);
        // A cached page is shown at once, and the network response that follows then replaces it
        // or adds to it.
        if (cached != null && cached.getData() != null) {
            List<Track> cachedTracks = AudioUtils.visibleTracks(cached.getData());
            if (replace) adapter.replace(cachedTracks);
            else adapter.append(cachedTracks);
        }

        if (searchCall != null) searchCall.cancel();
        searchCall = repository.search(page, 20, currentQuery);
        searchCall.enqueue(new Callback<TrackListResponse>() {
            @Override
            public void onResponse(Call<TrackListResponse> call, Response<TrackListResponse> response) {
                loading = false;
                binding.progressBar.setVisibility(View.GONE);
                TrackListResponse body = response.body();
                // An HTTP error, an empty body or a body flagged unsuccessful all show the server
                // error message and leave hasNext and currentPage unchanged.
                if (!response.isSuccessful() || body == null || !body.isSuccess()) {
                    showState(getString(R.string.server_error));
                    return;
                }
                List<Track> tracks = AudioUtils.visibleTracks(body.getData());
                CacheStore.put(SearchActivity.this, cacheKey, body);
                if (replace) adapter.replace(tracks);
                else adapter.append(tracks);
                currentPage = page;
                // A missing pagination object ends paging.
                hasNext = body.getPagination() != null && body.getPagination().hasNext();
                if (adapter.getItemCount() == 0) showState(getString(R.string.no_items));
            }

            @Override
            public void onFailure(Call<TrackListResponse> call, Throwable t) {
                // Cancelled calls return at once, so an old request cannot hide the progress bar
                // or change the state text of a newer one.
                if (call.isCanceled()) return;
                loading = false;
                binding.progressBar.setVisibility(View.GONE);
                // A failed page load stays silent when results are already on screen, and the
                // message shows only on an empty list.
                if (adapter.getItemCount() == 0) showState(getString(R.string.network_error));
            }
        });
    }

    private void showState(String message) {
        binding.txtState.setText(message);
        binding.txtState.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTrackClick(Track track) {
        int index = adapter.getItems().indexOf(track);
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
    protected void onDestroy() {
        // Removes the pending debounced search and cancels the request, so neither callback runs
        // against the destroyed activity.
        searchHandler.removeCallbacks(searchRunnable);
        if (searchCall != null) searchCall.cancel();
        super.onDestroy();
    }
}
