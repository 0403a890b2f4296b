/*
 * Backs a RecyclerView list of tracks whose rows show title, artist and a rounded cover, and
 * forwards row, play and download taps to the one Listener given by the host. Items live in a
 * private list that replace resets in full and append extends while skipping ids already present.
 * getItems hands out a copy in the same order, so positions reported by rows index into it. Stable
 * ids come from each track's id.
 */
package com.bridelix.app.ui.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bridelix.app.R;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.databinding.ItemTrackBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackHolder> {
    /**
     * A row tap opens details, the cover or play button reports the adapter position for queue
     * playback, and download passes only the track.
     */
    public interface Listener {
        void onTrackClick(Track track);
        void onPlayClick(Track track, int position);
        void onDownloadClick(Track track);
    }

    private final List<Track> items = new ArrayList<>();
    private final Listener listener;

    public TrackAdapter(Listener listener) {
        this.listener = listener;
        // Stable ids let RecyclerView keep views matched to tracks across notifyDataSetChanged,
        // which depends on track ids being distinct; append keeps them distinct, replace does not
        // check.
        setHasStableIds(true);
    }

    @Override public long getItemId(int position) { return items.get(position).getId(); }

    @NonNull @Override public TrackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemTrackBinding binding = ItemTrackBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TrackHolder(binding);
    }

    @Override public void onBindViewHolder(@NonNull TrackHolder holder, int position) { holder.bind(items.get(position)); }
    @Override public int getItemCount() { return items.size(); }

    public void replace(List<Track> newItems) {
        items.clear();
        // A null list empties the adapter rather than throwing.
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void append(List<Track> newItems) {
        if (newItems == null || newItems.isEmpty()) return;
        int oldSize = items.size();
        for (Track track : newItems) {
            // Skips null tracks and ids already present, whether from earlier items or from
            // earlier in this same batch.
            if (track != null && !containsId(track.getId())) items.add(track);
        }
        // Only the count actually added is announced, at the old end; e.g. 10 items plus a batch
        // of 4 with one duplicate gives notifyItemRangeInserted(10, 3).
        int added = items.size() - oldSize;
        if (added > 0) notifyItemRangeInserted(oldSize, added);
    }

    /**
     * A linear scan, so appending m tracks to n existing ones costs about n times m comparisons.
     */
    private boolean containsId(long id) {
        for (Track track : items) {
            if (track != null && track.getId() == id) return true;
        }
        return false;
    }

    public void clear() { replace(Collections.emptyList()); }

    /**
     * Returns a copy, so callers cannot change the list RecyclerView is drawing from.
     */
    public List<Track> getItems() { return new ArrayList<>(items); }

    public class TrackHolder extends RecyclerView.ViewHolder {
        private final ItemTrackBinding binding;

        TrackHolder(ItemTrackBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Track track) {
            binding.txtTitle.setText(track.displayTitle());
            binding.txtArtist.setText(track.artistName());
            // The corner radius is 14dp turned into pixels; the music icon shows both while the
            // cover loads and when loading fails.
            Glide.with(binding.imgCover)
                    .load(track.coverUrl())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ic_music)
                    .error(R.drawable.ic_music)
                    .transform(new CenterCrop(), new RoundedCorners(Math.round(14 * binding.getRoot().getResources().getDisplayMetrics().density)))
                    .into(binding.imgCover);
            // Tapping the row opens details; the cover and the play button start playback.
            binding.getRoot().setOnClickListener(v -> listener.onTrackClick(track));
            binding.imgCover.setOnClickListener(v -> {
                // The position is read at click time rather than captured in bind, so it stays
                // current after inserts; NO_POSITION, as during a pending update or removal, drops
                // the click.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) listener.onPlayClick(track, position);
            });
            binding.btnPlay.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) listener.onPlayClick(track, position);
            });
            binding.btnDownload.setOnClickListener(v -> listener.onDownloadClick(track));
        }
    }
}
