/*
 * Builds a vertical home screen of track sections and two ad banners, each section a RecyclerView
 * filled by its own network request. refresh cancels outstanding calls, bumps a generation counter
 * and starts one load per section. Each load first shows cached tracks, then replaces them with a
 * successful response and caches that response. finishOne counts completions for the current
 * generation; after the last one it hides the progress and shows an error only if every section is
 * empty. A main-thread handler advances the featured slider every 4.5 seconds between onResume and
 * onPause.
 */
package com.bridelix.app.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.adivery.sdk.AdiveryBannerAdView;
import com.bridelix.app.R;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.data.model.TrackListResponse;
import com.bridelix.app.databinding.FragmentHomeBinding;
import com.bridelix.app.repository.TrackRepository;
import com.bridelix.app.ui.main.MainActivity;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.CacheStore;
import com.bridelix.app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home page built from track sections. Latest uses the compact grid, featured uses one large
 * auto-advancing swipeable slide, and all independent section requests are cancelled together.
 */
public class HomeFragment extends Fragment {
    private FragmentHomeBinding binding;
    private final TrackRepository repository = new TrackRepository();
    private final List<Section> sections = new ArrayList<>();
    private final List<Call<TrackListResponse>> calls = new ArrayList<>();
    private final Handler sliderHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each step, so it keeps running until onPause or onDestroyView removes
     * it.
     */
    private final Runnable sliderRunnable = new Runnable() {
        @Override public void run() {
            advanceFeaturedSlider();
            sliderHandler.postDelayed(this, 4500L);
        }
    };
    /**
     * Number of sections in the current load still unanswered; finishOne ends the load when this
     * reaches zero.
     */
    private int pendingLoads;
    /**
     * Incremented by each refresh; callbacks carrying an older value are ignored, so late answers
     * from a superseded load touch neither the views nor the counter.
     */
    private int loadGeneration;
    /**
     * Set once any response arrives in the current load; when every section ends empty, it chooses
     * the server error text over the network error text.
     */
    private boolean receivedServerResponse;

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        // sections outlives the view, so it is cleared before rebuilding and never holds sections
        // tied to a destroyed view.
        sections.clear();
        buildSections(inflater);
        binding.swipeRefresh.setOnRefreshListener(this::refresh);
        binding.btnRetry.setOnClickListener(v -> refresh());
        refresh();
        return binding.getRoot();
    }

    private void buildSections(LayoutInflater inflater) {
        // Views are appended to sectionContainer in call order, so this sequence is the on-screen
        // order with banners between sections; the number is the track count requested for that
        // section.
        addSection(inflater, "featured", "vip-music", getString(R.string.featured_tracks), 8, HomeTrackAdapter.MODE_FEATURED);
        addSection(inflater, "latest", "new-music", getString(R.string.latest_tracks), 9, HomeTrackAdapter.MODE_GRID);
        addHomeBanner(inflater);
        addSection(inflater, "happy", "happy-music", getString(R.string.happy_tracks), 7, HomeTrackAdapter.MODE_HORIZONTAL);
        addSection(inflater, "sad", "sad-music", getString(R.string.sad_tracks), 7, HomeTrackAdapter.MODE_HORIZONTAL);
        addSection(inflater, "rap", "rap-music", getString(R.string.rap_tracks), 7, HomeTrackAdapter.MODE_HORIZONTAL);
        addSection(inflater, "remix", "remix-music", getString(R.string.remix_tracks), 7, HomeTrackAdapter.MODE_HORIZONTAL);
        addSection(inflater, "turkish", "turkish-music", getString(R.string.turkish_tracks), 7, HomeTrackAdapter.MODE_HORIZONTAL);
        addSection(inflater, "kurdish", "kurdish-music", getString(R.string.kurdish_tracks), 7, HomeTrackAdapter.MODE_HORIZONTAL);
        addHomeBannerPlus(inflater);
        addSection(inflater, "instrumental", "instrumental-music", getString(R.string.instrumental_tracks), 7, HomeTrackAdapter.MODE_HORIZONTAL);
    }

    private void addHomeBanner(LayoutInflater inflater) {
        View banner = inflater.inflate(R.layout.view_ad_banner_home, binding.sectionContainer, false);
        AdiveryBannerAdView view = banner.findViewById(R.id.adHome);
        binding.sectionContainer.addView(banner);
        // The ad is requested only after its view has been attached to the container.
        view.loadAd();
    }

    private void addHomeBannerPlus(LayoutInflater inflater) {
        View banner = inflater.inflate(R.layout.banner_homeplus, binding.sectionContainer, false);
        AdiveryBannerAdView view = banner.findViewById(R.id.adHomePlus);
        binding.sectionContainer.addView(banner);
        view.loadAd();
    }

    private void addSection(LayoutInflater inflater, String key, String slug, String title, int count, int mode) {
        View view = inflater.inflate(R.layout.layout_home_section, binding.sectionContainer, false);
        TextView txtTitle = view.findViewById(R.id.txtSectionTitle);
        TextView btnMore = view.findViewById(R.id.btnMore);
        RecyclerView recycler = view.findViewById(R.id.recyclerSection);
        txtTitle.setText(title);

        Section section = new Section();
        section.key = key;
        section.slug = slug;
        section.title = title;
        section.count = count;
        section.mode = mode;
        section.root = view;
        section.recycler = recycler;
        // Both callbacks cast the host activity to MainActivity, so this fragment must be hosted
        // by it.
        section.adapter = new HomeTrackAdapter(mode, new HomeTrackAdapter.Listener() {
            @Override public void onOpen(List<Track> tracks, int position) {
                ((MainActivity) requireActivity()).openTrack(tracks, position);
            }
            @Override public void onPlay(List<Track> tracks, int position) {
                ((MainActivity) requireActivity()).playTrackList(tracks, position);
            }
        });

        // The three-column grid grows with its rows inside the scroll view; horizontal rows get a
        // fixed height, taller for the featured slider.
        if (mode == HomeTrackAdapter.MODE_GRID) {
            recycler.setLayoutManager(new GridLayoutManager(requireContext(), 3));
            recycler.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            recycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
            recycler.getLayoutParams().height =
                    dp(mode == HomeTrackAdapter.MODE_FEATURED ? 285 : 270);
            if (mode == HomeTrackAdapter.MODE_FEATURED) {
                // Snapping makes both swipes and automatic advances settle on a single whole
                // slide.
                new PagerSnapHelper().attachToRecyclerView(recycler);
            }
        }
        recycler.setAdapter(section.adapter);
        // Nested scrolling is off so that vertical flings move the outer homeScroll instead of
        // being taken by the section lists.
        recycler.setNestedScrollingEnabled(false);
        btnMore.setOnClickListener(v -> ((MainActivity) requireActivity()).openCategory(slug, title));

        binding.sectionContainer.addView(view);
        sections.add(section);
    }

    private int dp(int value) {
        // Converts dp to pixels; e.g. 285 at density 2.0 gives 570.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void refresh() {
        cancelCalls();
        // Captured before loading so that each callback can tell whether it belongs to this
        // refresh.
        int generation = ++loadGeneration;
        // The offline banner reflects connectivity only at the moment of refresh.
        binding.offlineBanner.setVisibility(NetworkUtils.isConnected(requireContext()) ? View.GONE : View.VISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.stateContainer.setVisibility(View.GONE);
        receivedServerResponse = false;
        // One finishOne is expected per section before the progress bar is hidden.
        pendingLoads = sections.size();

        for (Section section : sections) loadSection(section, generation);
    }

    private void loadSection(Section section, int generation) {
        String cacheKey = "home_" + section.key;
        // Cached tracks appear before the network answers, so a failed request still leaves the
        // last good data on screen.
        TrackListResponse cached = CacheStore.get(requireContext(), cacheKey, TrackListResponse.class);
        if (cached != null && cached.getData() != null) {
            section.adapter.replace(AudioUtils.visibleTracks(cached.getData()));
        }

        Call<TrackListResponse> call;
        // Featured and latest use their own endpoints; every other section loads page 1 of its
        // category slug.
        if ("featured".equals(section.key)) {
            call = repository.featured(section.count);
        } else if ("latest".equals(section.key)) {
            call = repository.latest(1, section.count);
        } else {
            call = repository.category(section.slug, 1, section.count);
        }
        calls.add(call);
        call.enqueue(new Callback<TrackListResponse>() {
            @Override public void onResponse(@NonNull Call<TrackListResponse> call,
                                             @NonNull Response<TrackListResponse> response) {
                // Answers that arrive after the fragment is detached, or after a newer refresh
                // started, are dropped.
                if (!isAdded() || generation != loadGeneration) return;
                // Any HTTP response counts, even one with an error status, so an all-empty home
                // then shows the server error rather than the network error.
                receivedServerResponse = true;
                TrackListResponse body = response.body();
                // A failed or empty answer leaves the cached tracks in place and does not
                // overwrite the cache.
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
                    section.adapter.replace(AudioUtils.visibleTracks(body.getData()));
                    CacheStore.put(requireContext(), cacheKey, body);
                }
                finishOne(generation);
            }

            @Override public void onFailure(@NonNull Call<TrackListResponse> call, @NonNull Throwable t) {
                // A cancelled call comes from cancelCalls, whose refresh or teardown has already
                // replaced this load, so it is not counted.
                if (call.isCanceled() || !isAdded() || generation != loadGeneration) return;
                finishOne(generation);
            }
        });
    }

    private void finishOne(int generation) {
        if (generation != loadGeneration) return;
        // Only the final completion of the load goes on; binding is null after onDestroyView.
        if (--pendingLoads > 0 || binding == null) return;
        binding.progressBar.setVisibility(View.GONE);
        binding.swipeRefresh.setRefreshing(false);
        int total = 0;
        // Counts tracks across all sections, including those shown from cache, so the error
        // appears only when nothing at all is visible.
        for (Section section : sections) total += section.adapter.getItemCount();
        if (total == 0) {
            binding.txtState.setText(receivedServerResponse ? R.string.server_error : R.string.network_error);
            binding.stateContainer.setVisibility(View.VISIBLE);
        } else {
            binding.stateContainer.setVisibility(View.GONE);
        }
    }

    public void scrollToTop() {
        if (binding != null) binding.homeScroll.smoothScrollTo(0, 0);
    }

    private void advanceFeaturedSlider() {
        if (binding == null) return;
        for (Section section : sections) {
            if (section.mode != HomeTrackAdapter.MODE_FEATURED
                    || section.recycler == null
                    || section.adapter.getItemCount() < 2) continue;

            RecyclerView.LayoutManager manager = section.recycler.getLayoutManager();
            if (!(manager instanceof LinearLayoutManager)) return;
            LinearLayoutManager layout = (LinearLayoutManager) manager;
            // A fully visible card is preferred, and a partly visible one is used only when none
            // is fully visible; e.g. with 8 cards at position 7, next is (7+1)%8 = 0, wrapping to
            // the first.
            int position = layout.findFirstCompletelyVisibleItemPosition();
            if (position == RecyclerView.NO_POSITION) position = layout.findFirstVisibleItemPosition();
            // When no position can be found, the slider starts again at the first card.
            int next = position < 0 ? 0 : (position + 1) % section.adapter.getItemCount();
            section.recycler.smoothScrollToPosition(next);
            // Only the first eligible featured section is advanced on each tick.
            break;
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Removing the runnable first keeps repeated resumes from stacking several of them on the
        // handler.
        sliderHandler.removeCallbacks(sliderRunnable);
        sliderHandler.postDelayed(sliderRunnable, 4500L);
    }

    @Override public void onPause() {
        sliderHandler.removeCallbacks(sliderRunnable);
        super.onPause();
    }

    private void cancelCalls() {
        for (Call<TrackListResponse> call : calls) call.cancel();
        // After clearing, the list holds only calls added by later loads.
        calls.clear();
    }

    @Override public void onDestroyView() {
        cancelCalls();
        sliderHandler.removeCallbacks(sliderRunnable);
        // Nulling the binding is what finishOne, scrollToTop and advanceFeaturedSlider check
        // before touching views.
        binding = null;
        super.onDestroyView();
    }

    /**
     * Holds one section's request parameters and views; mode chooses the layout and whether the
     * slider may move it, and key picks the endpoint and cache entry.
     */
    private static final class Section {
        String key;
        String slug;
        String title;
        int count;
        int mode;
        View root;
        RecyclerView recycler;
        HomeTrackAdapter adapter;
    }
}
