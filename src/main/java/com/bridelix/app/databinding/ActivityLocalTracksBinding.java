package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.bridelix.app.R;

/**
 * Binding for R.layout.activity_local_tracks, shared by the local lists and the playlist folder
 * tracks: a toolbar over a track list with its progress and state views, under a LinearLayout
 * root.
 */
public final class ActivityLocalTracksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerTracks;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtState;

  private ActivityLocalTracksBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerTracks,
      @NonNull MaterialToolbar toolbar, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerTracks = recyclerTracks;
    this.toolbar = toolbar;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalTracksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_local_tracks, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalTracksBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerTracks;
      RecyclerView recyclerTracks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTracks == null) {
        break missingId;
      }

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

      return new ActivityLocalTracksBinding((LinearLayout) rootView, progressBar, recyclerTracks,
          toolbar, txtState);
    }
    // Only a break from the block above reaches here, so id is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
