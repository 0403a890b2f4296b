/*
 * Binds Track cards for the home sections in one of three layout modes fixed at construction:
 * full-width grid cells, fixed-width horizontal cards or larger featured slides. The mode sets
 * card width and cover height when a holder is created, and title lines and text sizes at bind
 * time. Tapping a card reports onOpen, and tapping the cover of a playable track reports onPlay,
 * each with a copy of the list and the clicked position.
 */
package com.bridelix.app.ui.home;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bridelix.app.R;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.databinding.ItemHomeTrackBinding;

import java.util.ArrayList;
import java.util.List;

/** Grid cards, rounded horizontal cards, and the large featured slider cards. */
public class HomeTrackAdapter extends RecyclerView.Adapter<HomeTrackAdapter.Holder> {
    /**
     * HomeFragment also reads these to pick each section's layout manager and height.
     */
    public static final int MODE_GRID = 0;
    public static final int MODE_HORIZONTAL = 1;
    public static final int MODE_FEATURED = 2;

    public interface Listener { void onOpen(List<Track> tracks, int position); void onPlay(List<Track> tracks, int position); }

    private final List<Track> items = new ArrayList<>();
    private final Listener listener;
    private final int mode;

    public HomeTrackAdapter(int mode, Listener listener) {
        this.mode = mode;
        this.listener = listener;
        // Stable ids let RecyclerView match rows by track id across notifyDataSetChanged, so ids
        // are expected to be unique within one list.
        setHasStableIds(true);
    }

    @Override public long getItemId(int position) { return items.get(position).getId(); }

    @NonNull @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHomeTrackBinding binding = ItemHomeTrackBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        ViewGroup.LayoutParams root = binding.cardRoot.getLayoutParams();
        // Featured cards are 300dp wide and horizontal cards 170dp, while grid cards fill their
        // column.
        root.width = mode == HomeTrackAdapter.MODE_FEATURED ? dp(parent, 300)
                : mode == HomeTrackAdapter.MODE_HORIZONTAL ? dp(parent, 170) : ViewGroup.LayoutParams.MATCH_PARENT;
        binding.cardRoot.setLayoutParams(root);

        ViewGroup.LayoutParams cover = binding.coverContainer.getLayoutParams();
        // Cover heights are 190dp for featured, 152dp for horizontal and 125dp for grid cards.
        cover.height = mode == HomeTrackAdapter.MODE_FEATURED ? dp(parent, 190)
                : dp(parent, mode == HomeTrackAdapter.MODE_HORIZONTAL ? 152 : 125);
        binding.coverContainer.setLayoutParams(cover);
        return new Holder(binding);
    }

    private int dp(@NonNull ViewGroup parent, int value) {
        return Math.round(value * parent.getResources().getDisplayMetrics().density);
    }

    @Override public void onBindViewHolder(@NonNull Holder holder, int position) { holder.bind(items.get(position)); }
    @Override public int getItemCount() { return items.size(); }

    /**
     * A null list empties the adapter; otherwise the entries are copied into the internal list.
     */
    public void replace(List<Track> tracks) {
        items.clear();
        if (tracks != null) items.addAll(tracks);
        notifyDataSetChanged();
    }

    /**
     * Returns a copy, so a list handed to a listener is not changed by later replace calls.
     */
    public List<Track> getItems() { return new ArrayList<>(items); }

    class Holder extends RecyclerView.ViewHolder {
        private final ItemHomeTrackBinding binding;
        Holder(@NonNull ItemHomeTrackBinding binding) { super(binding.getRoot()); this.binding = binding; }

        void bind(Track track) {
            binding.txtTitle.setText(track.displayTitle());
            binding.txtArtist.setText(track.artistName());
            binding.txtArtist.setVisibility(View.VISIBLE);
            // Featured slides use a single larger title line; the other modes reserve exactly two
            // lines so the cards keep equal heights.
            if (mode == HomeTrackAdapter.MODE_FEATURED) {
                binding.txtTitle.setMaxLines(1);
                binding.txtTitle.setMinLines(1);
                binding.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                binding.txtArtist.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                binding.txtTitle.setMaxLines(2);
                binding.txtTitle.setMinLines(2);
                binding.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                binding.txtArtist.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            // A 14dp corner radius in pixels, applied after CenterCrop so the cropped image gets
            // the rounding; ic_music shows while loading and on error.
            int radius = Math.round(14 * binding.getRoot().getResources().getDisplayMetrics().density);
            if (mode == HomeTrackAdapter.MODE_FEATURED) {
                binding.imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(binding.imgCover).load(track.coverUrl())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.ic_music).error(R.drawable.ic_music)
                        .transform(new CenterCrop(), new RoundedCorners(radius)).into(binding.imgCover);
            } else {
                binding.imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(binding.imgCover).load(track.coverUrl())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.ic_music).error(R.drawable.ic_music)
                        .transform(new CenterCrop(), new RoundedCorners(radius)).into(binding.imgCover);
            }
            binding.getRoot().setOnClickListener(v -> {
                int pos = getBindingAdapterPosition();
                // The listener is called without a null check, so the constructor needs a non-null
                // one.
                if (pos != RecyclerView.NO_POSITION) listener.onOpen(getItems(), pos);
            });
            binding.imgCover.setOnClickListener(v -> {
                int pos = getBindingAdapterPosition();
                // The playable check uses the track captured at bind time, while the position is
                // read at click time; taps on the cover of a track that is not playable do
                // nothing.
                if (pos != RecyclerView.NO_POSITION && track.isPlayable()) listener.onPlay(getItems(), pos);
            });
        }
    }
}
