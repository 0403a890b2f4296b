/*
 * Shows a paged list of artists or categories, chosen by the "mode" extra, and opens a filtered
 * track list for a tapped term. loadPage is the only path for fetching: the loading flag stops
 * overlapping requests, any earlier call is cancelled, and the callback replaces or appends
 * adapter rows, then records currentPage and hasNext. The scroll listener and pull-to-refresh
 * drive loadPage. Refresh cancels the call in flight and clears loading first, so the loading
 * guard does not block its page-1 request. onDestroy cancels currentCall too.
 */
package com.bridelix.app.ui.terms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.data.model.TermListResponse;
import com.bridelix.app.databinding.ActivityTermsBinding;
import com.bridelix.app.repository.TrackRepository;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.ui.tracks.FilteredTracksActivity;
import com.bridelix.app.util.EdgeToEdgeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsActivity extends BasePlayerActivity {
    private ActivityTermsBinding binding;
    private final TrackRepository repository = new TrackRepository();
    private TermAdapter adapter;
    private Call<TermListResponse> currentCall;
    private String mode;
    /**
     * Last page loaded successfully; the scroll listener asks for currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * True from the start of a request until a response or a failure that was not a cancel.
     */
    private boolean loading;
    private boolean hasNext = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTermsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EdgeToEdgeHelper.enableMain(this, binding.getRoot());
        bindMiniPlayer(binding.getRoot());

        mode = getIntent().getStringExtra("mode");
        // Any other mode, including a missing extra, gives the category list.
        boolean artists = "artists".equals(mode);
        binding.toolbar.setTitle(artists ? R.string.artists : R.string.categories);
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        adapter = new TermAdapter(artists, this::openTerm);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerTerms.setLayoutManager(layoutManager);
        binding.recyclerTerms.setAdapter(adapter);
        binding.swipeRefresh.setOnRefreshListener(() -> {
            if (currentCall != null) currentCall.cancel();
            // Cancelling makes the old call end in onFailure, which returns early and leaves
            // loading alone, so the flag has to be cleared here.
            loading = false;
            hasNext = true;
            loadPage(1, true);
        });
        binding.recyclerTerms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls, a request in flight and the last page reached all skip paging.
                if (dy <= 0 || loading || !hasNext) return;
                // Load the next page when the user nears the end of the list
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Example: with 50 items, the next page loads once the last visible index reaches
                // 46.
                if (lastVisible >= adapter.getItemCount() - 4) loadPage(currentPage + 1, false);
            }
        });
        loadPage(1, true);
    }

    private void loadPage(int page, boolean replace) {
        if (loading) return;
        loading = true;
        binding.txtState.setVisibility(View.GONE);
        // The center spinner shows only for a first or replacing load while the pull-to-refresh
        // indicator is idle, so two indicators never show at once.
        if (replace && !binding.swipeRefresh.isRefreshing()) binding.progressBar.setVisibility(View.VISIBLE);
        if (currentCall != null) currentCall.cancel();

        boolean artists = "artists".equals(mode);
        // Each request asks for 50 terms; the same page size drives how soon the scroll threshold
        // is hit.
        currentCall = artists ? repository.artists(page, 50, null) : repository.categories(page, 50, null);
        currentCall.enqueue(new Callback<TermListResponse>() {
            @Override
            public void onResponse(@NonNull Call<TermListResponse> call, @NonNull Response<TermListResponse> response) {
                loading = false;
                binding.progressBar.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
                TermListResponse body = response.body();
                // On a bad response the message is shown but current rows stay, and currentPage
                // and hasNext are not changed.
                if (!response.isSuccessful() || body == null || !body.isSuccess()) {
                    showState(getString(R.string.server_error));
                    return;
                }
                if (replace) adapter.replace(body.getData()); else adapter.append(body.getData());
                currentPage = page;
                // A missing pagination block ends paging.
                hasNext = body.getPagination() != null && body.getPagination().hasNext();
                if (adapter.getItemCount() == 0) showState(getString(R.string.no_items));
            }

            @Override
            public void onFailure(@NonNull Call<TermListResponse> call, @NonNull Throwable t) {
                // A cancelled call belongs to a request that was replaced or torn down, so it must
                // not clear loading or touch views.
                if (call.isCanceled()) return;
                loading = false;
                binding.progressBar.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
                // With rows already shown the failure stays silent; hasNext is unchanged, so the
                // next downward scroll near the end retries.
                if (adapter.getItemCount() == 0) showState(getString(R.string.network_error));
            }
        });
    }

    private void showState(String text) {
        binding.txtState.setText(text);
        binding.txtState.setVisibility(View.VISIBLE);
    }

    private void openTerm(Term term) {
        boolean artists = "artists".equals(mode);
        Intent intent = new Intent(this, FilteredTracksActivity.class);
        intent.putExtra("filter_type", artists ? "artist" : "category");
        // Artists filter by id; categories filter by slug, or by id when the slug is null or
        // empty.
        intent.putExtra("filter_value", artists ? String.valueOf(term.getId()) : (term.getSlug() != null && !term.getSlug().isEmpty() ? term.getSlug() : String.valueOf(term.getId())));
        intent.putExtra("page_title", term.getName());
        // Artist-only extras carry the term's details to the next screen.
        if (artists) {
            intent.putExtra("term_id", term.getId());
            intent.putExtra("term_slug", term.getSlug());
            intent.putExtra("term_image", term.getImage());
            intent.putExtra("term_count", term.getCount());
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling sends the callback down the canceled path in onFailure, so no views are
        // updated after destroy.
        if (currentCall != null) currentCall.cancel();
        super.onDestroy();
    }
}
