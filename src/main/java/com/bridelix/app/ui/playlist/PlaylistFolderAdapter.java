/*
 * Lists the playlist folders, one item_playlist_folder row each with the folder's name and its
 * track count; a tap hands the folder's name to the listener.
 */
package com.bridelix.app.ui.playlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.databinding.ItemPlaylistFolderBinding;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFolderAdapter extends RecyclerView.Adapter<PlaylistFolderAdapter.FolderHolder> {
    /**
     * Receives only the tapped folder's name, not its Item, so the count is not passed on.
     */
    public interface Listener {
        void onFolderClick(String folder);
    }

    /** One row: a folder's name and how many tracks it holds. */
    public static class Item {
        final String name;
        final int count;

        public Item(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }

    /**
     * Rows in display order; positions from onBindViewHolder index straight into this list.
     */
    private final List<Item> items = new ArrayList<>();
    private final Listener listener;

    public PlaylistFolderAdapter(Listener listener) { this.listener = listener; }

    @NonNull @Override public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(ItemPlaylistFolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override public void onBindViewHolder(@NonNull FolderHolder holder, int position) { holder.bind(items.get(position)); }
    @Override public int getItemCount() { return items.size(); }

    /**
     * A null list empties the adapter. Otherwise the rows are copied into the adapter's own list,
     * so later changes to newItems show only after another replace. Every row is redrawn.
     */
    public void replace(List<Item> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Not static, so bind can reach the adapter's listener.
     */
    class FolderHolder extends RecyclerView.ViewHolder {
        private final ItemPlaylistFolderBinding binding;

        FolderHolder(ItemPlaylistFolderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Item item) {
            binding.txtFolderName.setText(item.name);
            // The first count picks the locale's plural form of track_count, and the second fills
            // its number.
            binding.txtFolderCount.setText(binding.getRoot().getResources()
                    .getQuantityString(R.plurals.track_count, item.count, item.count));
            // Set again on every bind because holders are recycled; the lambda captures this item,
            // so a reused row reports the folder it shows now.
            binding.getRoot().setOnClickListener(v -> listener.onFolderClick(item.name));
        }
    }
}
