/*
 * Lists the comments of the track's post on the player screen, one item_comment row each with
 * the author, the date as the server sends it and the text.
 */
package com.bridelix.app.ui.comments;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.data.model.Comment;
import com.bridelix.app.databinding.ItemCommentBinding;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    private final List<Comment> items = new ArrayList<>();

    @NonNull @Override public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(ItemCommentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override public void onBindViewHolder(@NonNull CommentHolder holder, int position) { holder.bind(items.get(position)); }
    @Override public int getItemCount() { return items.size(); }

    public void replace(List<Comment> comments) {
        items.clear();
        // A null list empties the adapter; null entries are dropped so bind never sees one.
        if (comments != null) for (Comment comment : comments) if (comment != null) items.add(comment);
        notifyDataSetChanged();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        private final ItemCommentBinding binding;

        CommentHolder(ItemCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Comment comment) {
            binding.txtAuthor.setText(comment.getAuthorName());
            binding.txtDate.setText(comment.getDate());
            binding.txtContent.setText(comment.getContent());
        }
    }
}
