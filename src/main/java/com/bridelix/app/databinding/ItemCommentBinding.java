/*
 * Wraps item_comment, a card holding three text views, so a row can be filled without repeated
 * lookups. bind checks the three IDs in order and throws, naming the first one that is missing.
 * The inflate overloads build the tree first and then call bind.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.bridelix.app.R;

public final class ItemCommentBinding implements ViewBinding {
  /**
   * The card root, exposed only through getRoot, which returns it as a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtDate;

  private ItemCommentBinding(@NonNull MaterialCardView rootView, @NonNull TextView txtAuthor,
      @NonNull TextView txtContent, @NonNull TextView txtDate) {
    this.rootView = rootView;
    this.txtAuthor = txtAuthor;
    this.txtContent = txtContent;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the returned view is the card, not the parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    // parent must be non-null when this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it naming the absent view.
    missingId: {
      id = R.id.txtAuthor;
      TextView txtAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthor == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      // The card is cast, never looked up, so a root of another type throws ClassCastException,
      // and only after all three text views were found.
      return new ItemCommentBinding((MaterialCardView) rootView, txtAuthor, txtContent, txtDate);
    }
    // The numeric ID becomes a resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
