/*
 * Wraps item_category_grid, a card with an image card, an image and a text container holding two
 * text views, kept as typed references. Either inflate overload creates the card and then calls
 * bind. bind casts the root and looks up five children in order, throwing with the name of the
 * first missing one. cardRoot and the private root are one object.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.bridelix.app.R;

public final class ItemCategoryGridBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Public alias of the root card; it is the same object getRoot returns.
   */
  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final ImageView imgTerm;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtName;

  private ItemCategoryGridBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardRoot, @NonNull MaterialCardView imageCard,
      @NonNull ImageView imgTerm, @NonNull LinearLayout textContainer, @NonNull TextView txtCount,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.imageCard = imageCard;
    this.imgTerm = imgTerm;
    this.textContainer = textContainer;
    this.txtCount = txtCount;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps bind working on the card itself; any attaching
    // happens afterwards.
    View root = inflater.inflate(R.layout.item_category_grid, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Root cast instead of lookup: it cannot be reported missing, but a root of another type
      // throws ClassCastException before any child is checked.
      MaterialCardView cardRoot = (MaterialCardView) rootView;

      id = R.id.imageCard;
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.imgTerm;
      ImageView imgTerm = ViewBindings.findChildViewById(rootView, id);
      if (imgTerm == null) {
        break missingId;
      }

      // textContainer is required like the rest, so a layout without it makes bind throw even if
      // both text views are present.
      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // Every child is confirmed non-null at this point; the root fills both the private root and
      // cardRoot.
      return new ItemCategoryGridBinding((MaterialCardView) rootView, cardRoot, imageCard, imgTerm,
          textContainer, txtCount, txtName);
    }
    // id still holds the lookup that broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
