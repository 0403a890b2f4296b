/*
 * Lists tracks in a RecyclerView and marks the row whose track id matches the recorded playback
 * id, showing pause on it while playing and play otherwise. The owner pushes new lists through
 * replace and playback changes through setPlaybackState or clearPlaybackState, and each change
 * rebinds every row. Row taps, play-button taps and download-button taps read the holder's current
 * adapter position and pass the stored track and that position to the Listener.
 */
package com.bridelix.app.ui.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.databinding.ItemEmbeddedTrackBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmbeddedTrackAdapter extends RecyclerView.Adapter<EmbeddedTrackAdapter.TrackHolder> {
    public interface Listener { void onPlayClick(Track track, int index); void onDownloadClick(Track track, int index); }

    private final List<Track> items = new ArrayList<>();
    private final Listener listener;
    /**
     * Long.MIN_VALUE means no current track; clearPlaybackState restores it, so no row is active
     * unless a track carries that id.
     */
    private long currentTrackId = Long.MIN_VALUE;
    private boolean currentPlaying;

    public EmbeddedTrackAdapter(Listener listener) { this.listener = listener; }

    @NonNull @Override
    public TrackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrackHolder(ItemEmbeddedTrackBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrackHolder holder, int position) { holder.bind(items.get(position), position); }

    @Override public int getItemCount() { return items.size(); }

    public void replace(List<Track> tracks) {
        items.clear();
        // A null list gives an empty adapter and null entries are dropped, so bind never receives
        // a null track.
        if (tracks != null) for (Track track : tracks) if (track != null) items.add(track);
        notifyDataSetChanged();
    }

    public void setPlaybackState(long trackId, boolean playing) {
        // Rebinds only when the id or the playing flag differs, so repeated identical updates
        // cause no refresh.
        boolean changed = currentTrackId != trackId || currentPlaying != playing;
        currentTrackId = trackId;
        currentPlaying = playing;
        if (changed) notifyDataSetChanged();
    }

    public void clearPlaybackState() { setPlaybackState(Long.MIN_VALUE, false); }

    /**
     * A read-only view over the live list, so it reflects later replace calls rather than being a
     * snapshot.
     */
    public List<Track> getItems() { return Collections.unmodifiableList(items); }

    public Track getItem(int position) {
        // Out-of-range positions, including NO_POSITION and any position on an empty list, return
        // null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    class TrackHolder extends RecyclerView.ViewHolder {
        private final ItemEmbeddedTrackBinding binding;
        TrackHolder(@NonNull ItemEmbeddedTrackBinding binding) { super(binding.getRoot()); this.binding = binding; }

        void bind(Track track, int fallbackPosition) {
            // A track without a positive position falls back to its 1-based row index; e.g. row 0
            // with position 0 shows 1, while a track with position 5 shows 5 in any row.
            int position = track.getPosition() > 0 ? track.getPosition() : fallbackPosition + 1;
            binding.txtPosition.setText(String.valueOf(position));
            binding.txtTitle.setText(track.displayTitle());
            boolean active = track.getId() == currentTrackId;
            boolean playing = active && currentPlaying;
            binding.btnPlay.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
            binding.btnPlay.setContentDescription(binding.getRoot().getContext()
                    .getString(playing ? R.string.pause : R.string.play));
            // The active row is fully opaque and the others are slightly dimmed.
            binding.getRoot().setAlpha(active ? 1f : .88f);
            binding.txtTitle.setSelected(active);

            binding.btnPlay.setOnClickListener(v -> {
                // The position is read at click time rather than taken from bind, because the row
                // may have moved; clicks during a pending layout (NO_POSITION) are ignored.
                int pos = getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listener != null) listener.onPlayClick(items.get(pos), pos);
            });
            binding.btnDownload.setOnClickListener(v -> {
                int pos = getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listener != null) listener.onDownloadClick(items.get(pos), pos);
            });
            binding.getRoot().setOnClickListener(v -> {
                int pos = getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listener != null) listener.onPlayClick(items.get(pos), pos);
            });
        }
    }
}
