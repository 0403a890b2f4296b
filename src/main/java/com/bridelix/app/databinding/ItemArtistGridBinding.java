/*
 * Wraps item_artist_grid, a card holding an inner image card, an image and two text views, and
 * keeps typed references to them. inflate builds the card and bind resolves the four children by
 * ID, throwing with the resource name of the first one that is absent. cardRoot and the private
 * root are the same card object.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.bridelix.app.R;

public final class ItemArtistGridBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Public alias of the root card, so callers can reach it without going through getRoot.
   */
  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final ImageView imgTerm;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtName;

  private ItemArtistGridBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardRoot, @NonNull MaterialCardView imageCard,
      @NonNull ImageView imgTerm, @NonNull TextView txtCount, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.imageCard = imageCard;
    this.imgTerm = imgTerm;
    this.txtCount = txtCount;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArtistGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArtistGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root itself is bound, never the parent, because attaching is kept apart from
    // inflation.
    View root = inflater.inflate(R.layout.item_artist_grid, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArtistGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The card is the root, so it is cast rather than searched for. The cast runs before any ID
      // check and throws ClassCastException if the layout root is another type.
      MaterialCardView cardRoot = (MaterialCardView) rootView;

      // id tracks the current lookup so that, after a break, the error path names this view.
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

      // The same root is passed twice, filling both the private root and cardRoot.
      return new ItemArtistGridBinding((MaterialCardView) rootView, cardRoot, imageCard, imgTerm,
          txtCount, txtName);
    }
    // Builds the message from the resource name of the last ID tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
