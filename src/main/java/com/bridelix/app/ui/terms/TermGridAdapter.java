/*
 * Binds a list of Term objects to grid cells, using one of two cell layouts that the constructor
 * flag fixes for the life of the adapter. replace swaps the whole list and redraws it, while
 * append adds only terms whose id is new and reports just the inserted range, so paging can grow
 * the list without duplicates. Artist cells load the term's image with Glide or fall back to a
 * padded icon. Category cells take their colors and icon from CategoryArtworkResolver, keyed by
 * term and position. Both cell kinds pass clicks on non-null terms to the shared Listener.
 */
package com.bridelix.app.ui.terms;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridelix.app.R;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.databinding.ItemArtistGridBinding;
import com.bridelix.app.databinding.ItemCategoryGridBinding;
import com.bridelix.app.util.CategoryArtworkResolver;

import java.util.ArrayList;
import java.util.List;

public class TermGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener { void onClick(Term term); }

    private static final int TYPE_ARTIST = 1;
    private static final int TYPE_CATEGORY = 2;

    private final List<Term> items = new ArrayList<>();
    private final boolean artists;
    private final Listener listener;

    public TermGridAdapter(boolean artists, Listener listener) {
        this.artists = artists;
        this.listener = listener;
        // Stable ids let RecyclerView match holders to terms by id across notifyDataSetChanged, so
        // getItemId must give each row a distinct id.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        Term item = items.get(position);
        return item == null ? RecyclerView.NO_ID : item.getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so one adapter never mixes artist and category cells.
        return artists ? TYPE_ARTIST : TYPE_CATEGORY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ARTIST) {
            return new ArtistHolder(ItemArtistGridBinding.inflate(inflater, parent, false));
        }
        return new CategoryHolder(ItemCategoryGridBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Term term = items.get(position);
        if (holder instanceof ArtistHolder) {
            ((ArtistHolder) holder).bind(term);
        } else if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).bind(term, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replace(List<Term> values) {
        // Nulls are dropped, so the binders and getItemId always see real terms; a null list
        // leaves the grid empty.
        items.clear();
        if (values != null) {
            for (Term item : values) if (item != null) items.add(item);
        }
        notifyDataSetChanged();
    }

    // Adds only terms whose id is not already listed
    public void append(List<Term> values) {
        if (values == null || values.isEmpty()) return;
        // Example: 10 items and a batch of 5 where 2 ids are already present gives oldSize 10 and
        // size 13, so notifyItemRangeInserted(10, 3) is sent.
        int oldSize = items.size();
        for (Term item : values) {
            if (item != null && !containsId(item.getId())) items.add(item);
        }
        int added = items.size() - oldSize;
        if (added > 0) notifyItemRangeInserted(oldSize, added);
    }

    private boolean containsId(long id) {
        // Each term added earlier in the same batch is already in items, so duplicates inside one
        // batch are caught too; the linear scan makes append cost items × batch size.
        for (Term item : items) if (item != null && item.getId() == id) return true;
        return false;
    }

    private String displayName(Term term) {
        // A null, empty or whitespace-only name falls back to a fixed label; any other name is
        // shown trimmed.
        return term == null || term.getName() == null || term.getName().trim().isEmpty() ? "بدون عنوان" : term.getName().trim();
    }

    private String displayCount(Term term) {
        // Negative counts clamp to zero, so a count of -3 shows as 0.
        int count = term == null ? 0 : Math.max(0, term.getCount());
        return count + " آهنگ";
    }

    private int dp(ViewGroup parent, int value) {
        // Converts dp to pixels, e.g. 28 dp at density 2.75 gives round(77.0) = 77 px.
        return Math.round(value * parent.getResources().getDisplayMetrics().density);
    }

    class ArtistHolder extends RecyclerView.ViewHolder {
        private final ItemArtistGridBinding binding;

        ArtistHolder(ItemArtistGridBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Term term) {
            binding.txtName.setText(displayName(term));
            binding.txtCount.setText(displayCount(term));
            // Holders are recycled, so tint, padding and scale type are reset first; otherwise a
            // cell that last showed the padded placeholder would keep that look.
            binding.imgTerm.setImageTintList(null);
            binding.imgTerm.setPadding(0, 0, 0, 0);
            binding.imgTerm.setScaleType(ImageView.ScaleType.CENTER_CROP);

            String image = term == null ? null : term.getImage();
            if (image == null || image.trim().isEmpty()) {
                // No artwork: show the padded placeholder icon
                Glide.with(binding.imgTerm).clear(binding.imgTerm);
                binding.imgTerm.setImageResource(R.drawable.ic_artist);
                binding.imgTerm.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int pad = dp(binding.getRoot(), 28);
                binding.imgTerm.setPadding(pad, pad, pad, pad);
            } else {
                // Glide's placeholder and error icon are drawn with no padding and center-cropped,
                // unlike the padded icon in the no-image branch.
                Glide.with(binding.imgTerm)
                        .load(image)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.ic_artist)
                        .error(R.drawable.ic_artist)
                        .centerCrop()
                        .into(binding.imgTerm);
            }
            // The listener is set again on every bind, so the lambda captures the term now shown
            // rather than the one from an earlier binding.
            binding.getRoot().setOnClickListener(v -> {
                if (listener != null && term != null) listener.onClick(term);
            });
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        private final ItemCategoryGridBinding binding;

        CategoryHolder(ItemCategoryGridBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Term term, int position) {
            binding.txtName.setText(displayName(term));
            binding.txtCount.setText(displayCount(term));
            // Category cells show only local resources, so any Glide load left over from earlier
            // use of this view is cancelled.
            Glide.with(binding.imgTerm).clear(binding.imgTerm);

            CategoryArtworkResolver.CategoryStyle style = CategoryArtworkResolver.resolveStyle(term, position);
            // Color.parseColor throws IllegalArgumentException if the resolver's string is not a
            // parseable color.
            binding.imageCard.setCardBackgroundColor(Color.parseColor(style.getBackgroundColor()));
            binding.imgTerm.setImageResource(style.getIconResource());
            binding.imgTerm.setImageTintList(ColorStateList.valueOf(Color.parseColor(style.getIconColor())));
            binding.imgTerm.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int pad = dp(binding.getRoot(), 8);
            binding.imgTerm.setPadding(pad, pad, pad, pad);

            binding.getRoot().setOnClickListener(v -> {
                if (listener != null && term != null) listener.onClick(term);
            });
        }
    }
}
