/*
 * Shows the locally stored followed artists in a three-column grid and opens the filtered track
 * list for a tapped artist. Each load reads the store again, then looks up any artist without an
 * image by name on the server. A found image is written back to the store and triggers another
 * load. Pending lookups are tracked by call and by artist id, so duplicates are skipped and all
 * are cancelled on destroy.
 */
package com.bridelix.app.ui.artists;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bridelix.app.R;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.data.model.TermListResponse;
import com.bridelix.app.databinding.ActivityTermsBinding;
import com.bridelix.app.repository.TrackRepository;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.ui.terms.TermGridAdapter;
import com.bridelix.app.ui.tracks.FilteredTracksActivity;
import com.bridelix.app.util.EdgeToEdgeHelper;
import com.bridelix.app.util.FollowedArtistStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowedArtistsActivity extends BasePlayerActivity {

    private ActivityTermsBinding binding;
    private TermGridAdapter adapter;
    private final TrackRepository repository = new TrackRepository();
    /**
     * Lookups still in flight, kept so onDestroy can cancel them.
     */
    private final List<Call<TermListResponse>> repairCalls = new ArrayList<>();
    /**
     * Ids with a lookup in flight; this stops reloads from onResume, swipe refresh or a finished
     * repair from querying the same artist again.
     */
    private final Set<Long> repairingArtistIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTermsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        EdgeToEdgeHelper.enableMain(this, binding.getRoot());
        bindMiniPlayer(binding.getRoot());

        binding.toolbar.setTitle(R.string.followed_artists);
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        adapter = new TermGridAdapter(true, this::openArtist);
        binding.recyclerTerms.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerTerms.setAdapter(adapter);
        // The list comes from local storage, so the progress bar is hidden and not used.
        binding.progressBar.setVisibility(View.GONE);
        binding.swipeRefresh.setOnRefreshListener(this::loadArtists);
        loadArtists();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the store on every resume; the null check skips the call if onCreate has
        // not set up the views.
        if (binding != null) loadArtists();
    }

    private void loadArtists() {
        List<Term> artists = FollowedArtistStore.getAll(this);
        adapter.replace(artists);
        binding.swipeRefresh.setRefreshing(false);
        // An empty store shows the empty-state text, and no lookups start.
        if (artists.isEmpty()) {
            binding.txtState.setText(R.string.no_followed_artists);
            binding.txtState.setVisibility(View.VISIBLE);
        } else {
            binding.txtState.setVisibility(View.GONE);
            repairMissingArtistImages(artists);
        }
    }

    // Looks up followed artists that have no stored image and updates them from the server.
    private void repairMissingArtistImages(List<Term> artists) {
        if (artists == null || artists.isEmpty()) return;
        for (Term followed : artists) {
            // Entries with a non-positive id cannot be matched by id later, and entries that
            // already have an image need no lookup.
            if (followed == null || followed.getId() <= 0) continue;
            if (!TextUtils.isEmpty(followed.getImage())) continue;
            if (TextUtils.isEmpty(followed.getName()) || repairingArtistIds.contains(followed.getId())) continue;

            repairingArtistIds.add(followed.getId());
            // Searches by the trimmed name on page 1 with up to 100 results, because the search
            // can return several artists; the match is then made by id.
            Call<TermListResponse> call = repository.artists(1, 100, followed.getName().trim());
            repairCalls.add(call);
            call.enqueue(new Callback<TermListResponse>() {
                @Override
                public void onResponse(Call<TermListResponse> call, Response<TermListResponse> response) {
                    // Freed first, on every outcome, so a later load may try this artist again.
                    finishRepairRequest(call, followed.getId());
                    TermListResponse body = response.body();
                    if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) {
                        return;
                    }

                    // A result whose name matches but whose id differs is ignored.
                    Term updated = findArtistById(body.getData(), followed.getId());
                    // Writing only when an image came back means the reload below skips this
                    // artist, so success does not start another lookup for it.
                    if (updated == null || TextUtils.isEmpty(updated.getImage())) return;
                    FollowedArtistStore.updateIfFollowed(FollowedArtistsActivity.this, updated);
                    // The callback can arrive after the views are gone, hence the binding check.
                    if (binding != null) loadArtists();
                }

                @Override
                public void onFailure(Call<TermListResponse> call, Throwable t) {
                    finishRepairRequest(call, followed.getId());
                }
            });
        }
    }

    private Term findArtistById(List<Term> artists, long artistId) {
        if (artists == null || artistId <= 0) return null;
        for (Term artist : artists) {
            if (artist != null && artist.getId() == artistId) return artist;
        }
        return null;
    }

    /**
     * Called from both callbacks so the call and id leave the pending sets whether the request
     * succeeded or failed.
     */
    private void finishRepairRequest(Call<TermListResponse> call, long artistId) {
        repairCalls.remove(call);
        repairingArtistIds.remove(artistId);
    }

    private void openArtist(Term artist) {
        if (artist == null || artist.getId() <= 0) return;
        Intent intent = new Intent(this, FilteredTracksActivity.class);
        intent.putExtra("filter_type", "artist");
        // The id goes as a string in filter_value with filter_type "artist", which matches the
        // artist slot in TrackRepository.byFilter.
        intent.putExtra("filter_value", String.valueOf(artist.getId()));
        intent.putExtra("page_title", artist.getName());
        intent.putExtra("term_id", artist.getId());
        intent.putExtra("term_slug", artist.getSlug());
        intent.putExtra("term_image", artist.getImage());
        intent.putExtra("term_count", artist.getCount());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Iterates over a copy, so removals from repairCalls during cancellation cannot disturb
        // the loop.
        for (Call<TermListResponse> call : new ArrayList<>(repairCalls)) {
            if (call != null) call.cancel();
        }
        repairCalls.clear();
        repairingArtistIds.clear();
        super.onDestroy();
    }
}
