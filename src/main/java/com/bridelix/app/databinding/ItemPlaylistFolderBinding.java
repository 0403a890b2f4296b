/*
 * Wraps item_playlist_folder, a card holding a folder count text and a folder name text. inflate
 * builds the card and calls bind, which finds both text views by ID and throws, naming whichever
 * is missing first, count before name.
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

public final class ItemPlaylistFolderBinding implements ViewBinding {
  /**
   * The card root, returned by getRoot as a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtFolderCount;

  @NonNull
  public final TextView txtFolderName;

  private ItemPlaylistFolderBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView txtFolderCount, @NonNull TextView txtFolderName) {
    this.rootView = rootView;
    this.txtFolderCount = txtFolderCount;
    this.txtFolderName = txtFolderName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the card, not the parent, reaches bind; attaching is done below
    // if requested.
    View root = inflater.inflate(R.layout.item_playlist_folder, parent, false);
    // A null parent here throws, so attachToParent true requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistFolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the lookup in progress, so breaking out tells the error path which view was
    // absent.
    missingId: {
      id = R.id.txtFolderCount;
      TextView txtFolderCount = ViewBindings.findChildViewById(rootView, id);
      if (txtFolderCount == null) {
        break missingId;
      }

      id = R.id.txtFolderName;
      TextView txtFolderName = ViewBindings.findChildViewById(rootView, id);
      if (txtFolderName == null) {
        break missingId;
      }

      // Casts the root to MaterialCardView; any other root type throws ClassCastException after
      // both lookups succeeded.
      return new ItemPlaylistFolderBinding((MaterialCardView) rootView, txtFolderCount,
          txtFolderName);
    }
    // The exception message carries the resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
