/*
 * Wraps item_embedded_track, a card with download and play buttons and two text views, as typed
 * references. inflate builds the card and passes it to bind. bind resolves the four children in
 * the order the fields are declared and throws with the resource name of the first that is absent.
 * The card root is held privately and returned by getRoot.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.bridelix.app.R;

public final class ItemEmbeddedTrackBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnDownload;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final TextView txtPosition;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances come only from bind, after all four children were found.
   */
  private ItemEmbeddedTrackBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnDownload, @NonNull ImageButton btnPlay, @NonNull TextView txtPosition,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnPlay = btnPlay;
    this.txtPosition = txtPosition;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmbeddedTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmbeddedTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; the card is attached in the next step if asked, so
    // bind always sees the card itself.
    View root = inflater.inflate(R.layout.item_embedded_track, parent, false);
    // addView needs a non-null parent, so attachToParent true with no parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmbeddedTrackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block ends at the first missing view; id was set just before that lookup, so the
    // error path knows which one it was.
    missingId: {
      id = R.id.btnDownload;
      ImageButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.txtPosition;
      TextView txtPosition = ViewBindings.findChildViewById(rootView, id);
      if (txtPosition == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casts the root to MaterialCardView; a root of another type throws ClassCastException even
      // though every child was found.
      return new ItemEmbeddedTrackBinding((MaterialCardView) rootView, btnDownload, btnPlay,
          txtPosition, txtTitle);
    }
    // Reports the failing view by resource name instead of its raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
