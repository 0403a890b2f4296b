/*
 * Holds the views of the mini player: cover, title, artist, a play/pause button, a close text view
 * and a progress bar inside a ConstraintLayout root. bind looks up six children by id and throws
 * with the first missing id; the container field is the root itself, so miniPlayerContainer and
 * getRoot return the same view. The inflate methods create that root and route it through bind.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridelix.app.R;

public final class LayoutMiniPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView miniArtist;

  @NonNull
  public final TextView miniClose;

  @NonNull
  public final ImageView miniCover;

  @NonNull
  public final ImageButton miniPlayPause;

  @NonNull
  public final ConstraintLayout miniPlayerContainer;

  @NonNull
  public final ProgressBar miniProgress;

  @NonNull
  public final TextView miniTitle;

  private LayoutMiniPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView miniArtist, @NonNull TextView miniClose, @NonNull ImageView miniCover,
      @NonNull ImageButton miniPlayPause, @NonNull ConstraintLayout miniPlayerContainer,
      @NonNull ProgressBar miniProgress, @NonNull TextView miniTitle) {
    this.rootView = rootView;
    this.miniArtist = miniArtist;
    this.miniClose = miniClose;
    this.miniCover = miniCover;
    this.miniPlayPause = miniPlayPause;
    this.miniPlayerContainer = miniPlayerContainer;
    this.miniProgress = miniProgress;
    this.miniTitle = miniTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root; adding to it only happens below when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiniPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups go in order artist, close, cover, play/pause, progress, title, so if two are missing
    // only the earlier one is reported.
    missingId: {
      id = R.id.miniArtist;
      TextView miniArtist = ViewBindings.findChildViewById(rootView, id);
      if (miniArtist == null) {
        break missingId;
      }

      id = R.id.miniClose;
      TextView miniClose = ViewBindings.findChildViewById(rootView, id);
      if (miniClose == null) {
        break missingId;
      }

      id = R.id.miniCover;
      ImageView miniCover = ViewBindings.findChildViewById(rootView, id);
      if (miniCover == null) {
        break missingId;
      }

      id = R.id.miniPlayPause;
      ImageButton miniPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayPause == null) {
        break missingId;
      }

      // The container is not searched for: it is the root cast once, so it needs no null check and
      // never triggers the missing-view path; a root that is not a ConstraintLayout throws
      // ClassCastException here before progress or title are checked.
      ConstraintLayout miniPlayerContainer = (ConstraintLayout) rootView;

      id = R.id.miniProgress;
      ProgressBar miniProgress = ViewBindings.findChildViewById(rootView, id);
      if (miniProgress == null) {
        break missingId;
      }

      id = R.id.miniTitle;
      TextView miniTitle = ViewBindings.findChildViewById(rootView, id);
      if (miniTitle == null) {
        break missingId;
      }

      return new LayoutMiniPlayerBinding((ConstraintLayout) rootView, miniArtist, miniClose,
          miniCover, miniPlayPause, miniPlayerContainer, miniProgress, miniTitle);
    }
    // getResourceName gives the package:type/name form, so a missing progress bar yields a message
    // ending in id/miniProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
