/*
 * Shows a paged grid of artists or categories, chosen by the subclass through artistsMode, with
 * pull-to-refresh, retry, search and scroll-triggered paging. loadPage first shows any cached copy
 * of the requested page from CacheStore, then requests the same page from TrackRepository and, on
 * success, replaces or appends the fresh list and caches it. The scroll listener, refresh and the
 * callbacks share page, loading, hasNext and currentCall: loading blocks overlapping requests,
 * hasNext stops paging once the server reports no next page, and refresh cancels the call in
 * flight and resets them. Category lists are filtered before display; artist lists are shown as
 * received.
 */
package com.bridelix.app.ui.terms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.data.model.TermListResponse;
import com.bridelix.app.databinding.FragmentTermGridBinding;
import com.bridelix.app.repository.TrackRepository;
import com.bridelix.app.ui.main.MainActivity;
import com.bridelix.app.ui.main.SearchableSection;
import com.bridelix.app.util.CacheStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseTermGridFragment extends Fragment implements SearchableSection {

    private final TrackRepository repository = new TrackRepository();
    private FragmentTermGridBinding binding;
    private TermGridAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * The request in flight, if any; cancelled by refresh and by onDestroyView.
     */
    private Call<TermListResponse> currentCall;
    /**
     * Last page loaded successfully; the scroll listener asks for page + 1.
     */
    private int page = 1;
    private boolean loading;
    private boolean hasNext = true;
    private String query;

    protected abstract boolean artistsMode();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTermGridBinding.inflate(inflater, container, false);
        adapter = new TermGridAdapter(artistsMode(), this::openTerm);
        // Three columns for artists, two for categories.
        layoutManager = new GridLayoutManager(requireContext(), artistsMode() ? 3 : 2);
        binding.recyclerTerms.setLayoutManager(layoutManager);
        binding.recyclerTerms.setAdapter(adapter);
        binding.swipeRefresh.setOnRefreshListener(this::refresh);
        binding.btnRetry.setOnClickListener(view -> refresh());
        binding.recyclerTerms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Pages only while scrolling down, with no request running and more pages
                // reported.
                if (dy <= 0 || loading || !hasNext) {
                    return;
                }
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Prefetches when the last visible position is within 6 of the end: with 50 items,
                // position 44 triggers the next page.
                if (lastVisible >= adapter.getItemCount() - 6) {
                    loadPage(page + 1, false);
                }
            }
        });
        loadPage(1, true);
        return binding.getRoot();
    }

    @Override
    public void submitSearch(String query) {
        // A null or blank query becomes null, passed as null to the repository and written as
        // "all" in the cache key.
        this.query = query == null || query.trim().isEmpty() ? null : query.trim();
        refresh();
    }

    private void refresh() {
        // A cancelled call reaches onFailure with isCanceled set and returns before clearing
        // loading, so loading is reset here or the reload below would be refused.
        if (currentCall != null) {
            currentCall.cancel();
        }
        loading = false;
        hasNext = true;
        page = 1;
        loadPage(1, true);
    }

    private void loadPage(int requestedPage, boolean replace) {
        // binding is null after onDestroyView, so late triggers do nothing.
        if (loading || binding == null) {
            return;
        }
        loading = true;
        binding.stateContainer.setVisibility(View.GONE);
        // The spinner is shown only for full reloads, and not when the swipe indicator already
        // shows progress.
        if (replace && !binding.swipeRefresh.isRefreshing()) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        // Key combines mode, page and query, for example "categories_2_all" for the second
        // unfiltered category page.
        String cacheKey = (artistsMode() ? "artists" : "categories") + "_" + requestedPage + "_" + (query == null ? "all" : query);
        TermListResponse cached = CacheStore.get(requireContext(), cacheKey, TermListResponse.class);
        // A cached page is shown before the network request so the grid has content while it runs.
        if (cached != null && cached.getData() != null) {
            List<Term> cachedTerms = visibleTerms(cached.getData());
            if (replace) {
                adapter.replace(cachedTerms);
            } else {
                adapter.append(cachedTerms);
            }
        }

        // Requests 50 terms per page, filtered by the current query.
        currentCall = artistsMode()
                ? repository.artists(requestedPage, 50, query)
                : repository.categories(requestedPage, 50, query);
        currentCall.enqueue(new Callback<TermListResponse>() {
            @Override
            public void onResponse(@NonNull Call<TermListResponse> call, @NonNull Response<TermListResponse> response) {
                // The view was destroyed while the request ran.
                if (binding == null) {
                    return;
                }
                loading = false;
                binding.progressBar.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
                TermListResponse body = response.body();
                // An error message is shown only when nothing is displayed, so cached or earlier
                // items stay visible after a failed request.
                if (!response.isSuccessful() || body == null || !body.isSuccess()) {
                    if (adapter.getItemCount() == 0) {
                        showState(getString(R.string.server_error));
                    }
                    return;
                }

                List<Term> terms = visibleTerms(body.getData());
                if (replace) {
                    adapter.replace(terms);
                } else {
                    adapter.append(terms);
                }
                // The raw, unfiltered body is cached; filtering is applied again whenever it is
                // read.
                CacheStore.put(requireContext(), cacheKey, body);
                // page advances only on success, so a failed page is requested again on the next
                // qualifying scroll.
                page = requestedPage;
                // A response without pagination data is treated as the last page.
                hasNext = body.getPagination() != null && body.getPagination().hasNext();
                if (adapter.getItemCount() == 0) {
                    showState(getString(R.string.no_items));
                }
            }

            @Override
            public void onFailure(@NonNull Call<TermListResponse> call, @NonNull Throwable throwable) {
                // Cancelled calls leave state alone; whoever cancelled them has already reset it.
                if (call.isCanceled() || binding == null) {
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

    /**
     * Returns an empty list for null input; in category mode, null entries and hidden categories
     * are dropped into a new list.
     */
    private List<Term> visibleTerms(List<Term> terms) {
        if (terms == null) {
            return Collections.emptyList();
        }
        if (artistsMode()) {
            return terms;
        }

        List<Term> visible = new ArrayList<>();
        for (Term term : terms) {
            if (term == null) {
                continue;
            }
            String slug = term.getSlug() == null ? "" : term.getSlug().toLowerCase(Locale.US);
            String name = term.getName() == null ? "" : term.getName();
            if (isHiddenCategory(slug, name)) {
                continue;
            }
            visible.add(term);
        }
        return visible;
    }

    private boolean isHiddenCategory(String slug, String name) {
        String normalizedSlug = slug == null ? "" : slug.trim().toLowerCase(Locale.US);
        String normalizedName = name == null ? "" : name.trim();
        // A category is hidden when its trimmed, lower-cased slug contains "video" or equals
        // "blog", or its trimmed name contains or equals one of two fixed strings.
        return normalizedSlug.equals("videos")
                || normalizedSlug.equals("video")
                || normalizedSlug.contains("video")
                || normalizedName.contains("ویدیو")
                || normalizedSlug.equals("blog")
                || normalizedName.equals("وبلاگ");
    }

    private void showState(String text) {
        binding.txtState.setText(text);
        binding.stateContainer.setVisibility(View.VISIBLE);
    }

    private void openTerm(Term term) {
        // The host must be MainActivity; any other host makes this cast throw ClassCastException.
        MainActivity activity = (MainActivity) requireActivity();
        if (artistsMode()) {
            activity.openArtist(term);
        } else {
            // Categories are opened by slug, falling back to the numeric id when the slug is null
            // or empty.
            String identifier = term.getSlug() == null || term.getSlug().isEmpty()
                    ? String.valueOf(term.getId())
                    : term.getSlug();
            activity.openCategory(identifier, term.getName());
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling prevents callbacks for this view; nulling binding makes loadPage and any late
        // callback return early.
        if (currentCall != null) {
            currentCall.cancel();
        }
        binding = null;
        super.onDestroyView();
    }
}
