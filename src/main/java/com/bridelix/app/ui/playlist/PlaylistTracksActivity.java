/*
 * Shows the tracks saved in one playlist folder, reusing the local-tracks layout and the shared
 * TrackAdapter. The folder name comes from the intent, and the list is reloaded from PlaylistStore
 * on every onResume. Row taps, play and download go to the base activity's helpers with the user's
 * preferred quality.
 */
package com.bridelix.app.ui.playlist;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bridelix.app.data.model.Track;
import com.bridelix.app.databinding.ActivityLocalTracksBinding;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.ui.main.TrackAdapter;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.EdgeToEdgeHelper;
import com.bridelix.app.util.PlaylistStore;

public class PlaylistTracksActivity extends BasePlayerActivity implements TrackAdapter.Listener {

    private ActivityLocalTracksBinding binding;
    private TrackAdapter adapter;
    private String folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocalTracksBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EdgeToEdgeHelper.enableMain(this, binding.getRoot());
        bindMiniPlayer(binding.getRoot());

        folder = getIntent().getStringExtra("playlist_folder");
        // A missing or blank extra falls back to a fixed default folder name, so the store is
        // never queried with null.
        if (folder == null || folder.trim().isEmpty()) folder = "مورد علاقه من";
        binding.toolbar.setTitle(folder);
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        adapter = new TrackAdapter(this);
        binding.recyclerTracks.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerTracks.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.replace(PlaylistStore.load(this, folder));
        // PlaylistStore.load returns its list directly, so the progress bar is hidden at once and
        // the empty-state text follows the loaded count.
        binding.progressBar.setVisibility(View.GONE);
        binding.txtState.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTrackClick(Track track) {
        // indexOf returns -1 if the track is not in the list, and Math.max clamps that to the
        // first item.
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
}
