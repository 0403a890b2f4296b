/*
 * Binds the add button, folder list, toolbar and state text of the activity_playlist_folders
 * layout to final fields under a LinearLayout root. The inflate methods build the tree and pass it
 * to bind, which looks up four ids in name order and takes the root by casting. If any id cannot
 * be found, bind throws a NullPointerException naming the first one it misses.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.bridelix.app.R;

public final class ActivityPlaylistFoldersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAddFolder;

  @NonNull
  public final RecyclerView recyclerFolders;

  /**
   * The same object as the private rootView, obtained by a cast instead of a lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtState;

  private ActivityPlaylistFoldersBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnAddFolder, @NonNull RecyclerView recyclerFolders,
      @NonNull LinearLayout root, @NonNull MaterialToolbar toolbar, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.btnAddFolder = btnAddFolder;
    this.recyclerFolders = recyclerFolders;
    this.root = root;
    this.toolbar = toolbar;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaylistFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaylistFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own LinearLayout; addView
    // below attaches it only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_playlist_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaylistFoldersBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The lookups stop at the first absent id: if both recyclerFolders and txtState are missing,
    // the error names recyclerFolders.
    missingId: {
      id = R.id.btnAddFolder;
      ImageButton btnAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFolder == null) {
        break missingId;
      }

      id = R.id.recyclerFolders;
      RecyclerView recyclerFolders = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFolders == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after btnAddFolder and
      // recyclerFolders have been found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      return new ActivityPlaylistFoldersBinding((LinearLayout) rootView, btnAddFolder,
          recyclerFolders, root, toolbar, txtState);
    }
    // Converts the int id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
