/*
 * Shows one of four locally stored track lists, chosen by the "mode" intent extra: history,
 * downloads, playlist, or favorites for any other value, including none. The mode sets the toolbar
 * title, picks which repository loader fills the list, decides whether the clear-history menu
 * appears, and decides what a row tap does. Every load runs through one callback that hides the
 * progress bar, replaces the adapter contents and shows the empty-state text when nothing came
 * back. Playback, details and downloads are handed to the base player activity.
 */
package com.bridelix.app.ui.local;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bridelix.app.R;
import com.bridelix.app.data.local.LocalRepository;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.databinding.ActivityLocalTracksBinding;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.ui.main.TrackAdapter;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.EdgeToEdgeHelper;
import com.bridelix.app.util.ToastUtils;

import java.util.List;

public class LocalTracksActivity extends BasePlayerActivity implements TrackAdapter.Listener {
    private ActivityLocalTracksBinding binding;
    private TrackAdapter adapter;
    private LocalRepository localRepository;
    /**
     * Read once in onCreate and never changed afterwards; a null value fails every comparison and
     * so falls through to the favorites branch.
     */
    private String mode;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocalTracksBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EdgeToEdgeHelper.enableMain(this, binding.getRoot());
        bindMiniPlayer(binding.getRoot());
        mode = getIntent().getStringExtra("mode");
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setTitle(titleForMode());
        }
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        localRepository = new LocalRepository(this);
        adapter = new TrackAdapter(this);
        binding.recyclerTracks.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerTracks.setAdapter(adapter);
        loadData();
    }

    private int titleForMode() {
        if ("history".equals(mode)) return R.string.history;
        if ("downloads".equals(mode)) return R.string.downloads;
        if ("playlist".equals(mode)) return R.string.my_playlist;
        return R.string.favorites;
    }

    /**
     * Reloads on every resume, which also follows the first load in onCreate; the binding check
     * keeps loadData from touching views that were never inflated.
     */
    @Override protected void onResume() {
        super.onResume();
        if (binding != null) loadData();
    }

    private void loadData() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.txtState.setVisibility(View.GONE);
        // The empty state is judged from the adapter count after replace, so a null list, which
        // replace treats as empty, also shows the message.
        LocalRepository.Result<List<Track>> result = tracks -> {
            binding.progressBar.setVisibility(View.GONE);
            adapter.replace(tracks);
            binding.txtState.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        };
        if ("history".equals(mode)) localRepository.loadHistory(result);
        else if ("downloads".equals(mode)) localRepository.loadDownloads(result);
        else if ("playlist".equals(mode)) localRepository.loadPlaylist(result);
        else localRepository.loadFavorites(result);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Only history mode inflates the menu, so the clear action can be chosen only there.
        if ("history".equals(mode)) getMenuInflater().inflate(R.menu.menu_local, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) { getOnBackPressedDispatcher().onBackPressed(); return true; }
        // Clears history through the repository, then in its completion callback shows a toast and
        // reloads, so the emptied list and the state text appear.
        if (id == R.id.actionClear) { localRepository.clearHistory(() -> { ToastUtils.showShort(this, R.string.history_cleared); loadData(); }); return true; }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onTrackClick(Track track) {
        // indexOf gives -1 when the track is not in the adapter's copy of the list; clamping to 0
        // starts the queue at the first item instead of passing a negative position.
        int index = Math.max(adapter.getItems().indexOf(track), 0);
        // Downloaded tracks start playing at once in the preferred quality; every other mode opens
        // the details screen with the whole list as its queue.
        if ("downloads".equals(mode)) playTracks(adapter.getItems(), index, AudioUtils.preferredQuality(this));
        else openTrackDetails(adapter.getItems(), index);
    }

    /**
     * The position comes from the row holder, so it indexes the same order that getItems copies.
     */
    @Override public void onPlayClick(Track track, int position) { playTracks(adapter.getItems(), position, AudioUtils.preferredQuality(this)); }

    /**
     * Passes whatever AudioUtils.findPreferred selects for the preferred quality on to the base
     * download request.
     */
    @Override public void onDownloadClick(Track track) { requestDownload(track, AudioUtils.findPreferred(track, AudioUtils.preferredQuality(this))); }
}
