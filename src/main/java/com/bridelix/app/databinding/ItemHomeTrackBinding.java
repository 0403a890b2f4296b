/*
 * Wraps item_home_track, a card with a cover frame holding an image, plus artist and title text
 * views, kept as typed references. The inflate overloads produce the card and hand it to bind.
 * bind casts the root into cardRoot and looks up the four children, throwing with the name of the
 * first that is missing. cardRoot and the private root are the same card.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.bridelix.app.R;

public final class ItemHomeTrackBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Public alias of the root card, reachable without getRoot.
   */
  @NonNull
  public final MaterialCardView cardRoot;

  /**
   * Frame around the cover image; it is looked up separately from imgCover, and bind requires
   * both.
   */
  @NonNull
  public final FrameLayout coverContainer;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView txtArtist;

  @NonNull
  public final TextView txtTitle;

  private ItemHomeTrackBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardRoot, @NonNull FrameLayout coverContainer,
      @NonNull ImageView imgCover, @NonNull TextView txtArtist, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.coverContainer = coverContainer;
    this.imgCover = imgCover;
    this.txtArtist = txtArtist;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the card itself, which is what bind expects as its root.
    View root = inflater.inflate(R.layout.item_home_track, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTrackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is taken by a cast, not a lookup, so it cannot be reported missing; a root of
      // another type throws ClassCastException before any child is checked.
      MaterialCardView cardRoot = (MaterialCardView) rootView;

      // Each lookup first stores its ID, so a break leaves id naming the view that failed.
      id = R.id.coverContainer;
      FrameLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.txtArtist;
      TextView txtArtist = ViewBindings.findChildViewById(rootView, id);
      if (txtArtist == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root fills both the private root and cardRoot.
      return new ItemHomeTrackBinding((MaterialCardView) rootView, cardRoot, coverContainer,
          imgCover, txtArtist, txtTitle);
    }
    // Turns the failing ID into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
