/*
 * Adapter that shows terms as rows with a name, a song-count label and an image, forwarding row
 * clicks to Listener. It keeps its own list, which replace swaps out wholesale and append extends
 * with a range-insert notification. Item ids come from term ids, and images load through Glide
 * when a URL is present, with an artist or category icon as placeholder, error image and fallback.
 */
package com.bridelix.app.ui.terms;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridelix.app.R;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.databinding.ItemTermBinding;

import java.util.ArrayList;
import java.util.List;

public class TermAdapter extends RecyclerView.Adapter<TermAdapter.TermHolder> {

    public interface Listener {
        void onClick(Term term);
    }

    private final List<Term> items = new ArrayList<>();
    private final boolean artistsMode;
    private final Listener listener;

    public TermAdapter(boolean artistsMode, Listener listener) {
        this.artistsMode = artistsMode;
        this.listener = listener;
        // With stable ids, term ids must be unique within the list, since getItemId returns them
        // directly.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @NonNull
    @Override
    public TermHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TermHolder(ItemTermBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TermHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the terms into the adapter's own list; null simply clears it, followed by a full
     * refresh.
     */
    public void replace(List<Term> terms) {
        items.clear();
        if (terms != null) {
            items.addAll(terms);
        }
        notifyDataSetChanged();
    }

    public void append(List<Term> terms) {
        if (terms == null || terms.isEmpty()) {
            return;
        }
        // Notifies only the new range: 50 existing plus 50 new items reports an insert at 50 of 50
        // items.
        int start = items.size();
        items.addAll(terms);
        notifyItemRangeInserted(start, terms.size());
    }

    public class TermHolder extends RecyclerView.ViewHolder {
        private final ItemTermBinding binding;

        TermHolder(ItemTermBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Term term) {
            binding.txtName.setText(term.getName());
            binding.txtCount.setText(term.getCount() + " آهنگ");
            // The mode's icon is set first so a recycled row never shows the previous term's
            // image.
            binding.imgTerm.setImageResource(artistsMode ? R.drawable.ic_artist : R.drawable.ic_category);
            if (term.getImage() != null && !term.getImage().isEmpty()) {
                Glide.with(binding.imgTerm)
                        .load(term.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(artistsMode ? R.drawable.ic_artist : R.drawable.ic_category)
                        .error(artistsMode ? R.drawable.ic_artist : R.drawable.ic_category)
                        .centerCrop()
                        .into(binding.imgTerm);
            } else {
                // Clearing cancels any pending load on a recycled view so it cannot later
                // overwrite the icon.
                Glide.with(binding.imgTerm).clear(binding.imgTerm);
                binding.imgTerm.setImageResource(artistsMode ? R.drawable.ic_artist : R.drawable.ic_category);
            }
            // The click handler captures the term bound here, so each click reports this row's
            // current term.
            binding.getRoot().setOnClickListener(view -> listener.onClick(term));
        }
    }
}
