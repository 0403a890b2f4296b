/*
 * Binds the views of the activity_player layout to typed final fields, so code for the player
 * screen can reach its ad banner, playback controls, text fields, lists and toolbar directly.
 * Either inflate method builds the view tree from the layout and hands its root to bind. bind
 * looks up each required id beneath that root in a fixed order and calls the private constructor
 * only after all of them are found. The first id that is not found stops the lookups and raises a
 * NullPointerException naming it, so a returned binding holds every view. getRoot and the root
 * field both give back the top LinearLayout.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adivery.sdk.AdiveryBannerAdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.bridelix.app.R;

/**
 * Instances come only from bind, because the constructor is private, and every field is final, so
 * a binding's views never change after it is built.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as a LinearLayout and returned by getRoot; it is the same object
   * as the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the child found under the id of the same name; the annotation holds
   * because bind throws before construction if any lookup comes back null.
   */
  @NonNull
  public final AdiveryBannerAdView adPlayer;

  @NonNull
  public final ImageButton btnAddPlaylist;

  @NonNull
  public final ImageButton btnContinuous;

  @NonNull
  public final MaterialButton btnCopyLyrics;

  @NonNull
  public final ImageButton btnDownload;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final MaterialButton btnMoreArtistTracks;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPrevious;

  /**
   * btnQuality128 and btnQuality320 are looked up separately from qualityGroup, so bind does not
   * check that they sit inside that toggle group.
   */
  @NonNull
  public final MaterialButton btnQuality128;

  @NonNull
  public final MaterialButton btnQuality320;

  @NonNull
  public final ImageButton btnRepeat;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final MaterialButton btnShareLyrics;

  @NonNull
  public final MaterialButton btnSpeed;

  @NonNull
  public final MaterialButton btnSubmitComment;

  @NonNull
  public final TextInputEditText editCommentContent;

  @NonNull
  public final TextInputEditText editCommentEmail;

  @NonNull
  public final TextInputEditText editCommentName;

  @NonNull
  public final LinearLayout embeddedTracksSection;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final LinearLayout lyricsActions;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressComments;

  @NonNull
  public final MaterialButtonToggleGroup qualityGroup;

  /**
   * Both RecyclerViews are passed on exactly as found; bind sets no adapter or layout manager on
   * them.
   */
  @NonNull
  public final RecyclerView recyclerComments;

  @NonNull
  public final RecyclerView recyclerEmbeddedTracks;

  /**
   * Not a separate child: bind casts rootView itself to LinearLayout and stores it here, so root
   * and getRoot() return the same view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtArtist;

  @NonNull
  public final TextView txtCommentsState;

  @NonNull
  public final TextView txtCurrent;

  @NonNull
  public final TextView txtDownloadState;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtFavoriteAction;

  @NonNull
  public final TextView txtLyrics;

  @NonNull
  public final TextView txtTitle;

  /**
   * Stores the references without any checks; bind is the only caller, passes only non-null views,
   * and passes one object as both rootView and root.
   */
  private ActivityPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull AdiveryBannerAdView adPlayer, @NonNull ImageButton btnAddPlaylist,
      @NonNull ImageButton btnContinuous, @NonNull MaterialButton btnCopyLyrics,
      @NonNull ImageButton btnDownload, @NonNull ImageButton btnFavorite,
      @NonNull MaterialButton btnMoreArtistTracks, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnPrevious,
      @NonNull MaterialButton btnQuality128, @NonNull MaterialButton btnQuality320,
      @NonNull ImageButton btnRepeat, @NonNull ImageButton btnShare,
      @NonNull MaterialButton btnShareLyrics, @NonNull MaterialButton btnSpeed,
      @NonNull MaterialButton btnSubmitComment, @NonNull TextInputEditText editCommentContent,
      @NonNull TextInputEditText editCommentEmail, @NonNull TextInputEditText editCommentName,
      @NonNull LinearLayout embeddedTracksSection, @NonNull ImageView imgCover,
      @NonNull LinearLayout lyricsActions, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressComments, @NonNull MaterialButtonToggleGroup qualityGroup,
      @NonNull RecyclerView recyclerComments, @NonNull RecyclerView recyclerEmbeddedTracks,
      @NonNull LinearLayout root, @NonNull SeekBar seekBar, @NonNull MaterialToolbar toolbar,
      @NonNull TextView txtArtist, @NonNull TextView txtCommentsState, @NonNull TextView txtCurrent,
      @NonNull TextView txtDownloadState, @NonNull TextView txtDuration,
      @NonNull TextView txtFavoriteAction, @NonNull TextView txtLyrics, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.adPlayer = adPlayer;
    this.btnAddPlaylist = btnAddPlaylist;
    this.btnContinuous = btnContinuous;
    this.btnCopyLyrics = btnCopyLyrics;
    this.btnDownload = btnDownload;
    this.btnFavorite = btnFavorite;
    this.btnMoreArtistTracks = btnMoreArtistTracks;
    this.btnNext = btnNext;
    this.btnPlayPause = btnPlayPause;
    this.btnPrevious = btnPrevious;
    this.btnQuality128 = btnQuality128;
    this.btnQuality320 = btnQuality320;
    this.btnRepeat = btnRepeat;
    this.btnShare = btnShare;
    this.btnShareLyrics = btnShareLyrics;
    this.btnSpeed = btnSpeed;
    this.btnSubmitComment = btnSubmitComment;
    this.editCommentContent = editCommentContent;
    this.editCommentEmail = editCommentEmail;
    this.editCommentName = editCommentName;
    this.embeddedTracksSection = embeddedTracksSection;
    this.imgCover = imgCover;
    this.lyricsActions = lyricsActions;
    this.playerView = playerView;
    this.progressComments = progressComments;
    this.qualityGroup = qualityGroup;
    this.recyclerComments = recyclerComments;
    this.recyclerEmbeddedTracks = recyclerEmbeddedTracks;
    this.root = root;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
    this.txtArtist = txtArtist;
    this.txtCommentsState = txtCommentsState;
    this.txtCurrent = txtCurrent;
    this.txtDownloadState = txtDownloadState;
    this.txtDuration = txtDuration;
    this.txtFavoriteAction = txtFavoriteAction;
    this.txtLyrics = txtLyrics;
    this.txtTitle = txtTitle;
  }

  /**
   * Meets the ViewBinding contract by returning the field itself: the top of the inflated or bound
   * tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so inflation happens only in the three-argument
    // method; the root then gets no LayoutParams from a container and is not attached to one.
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params during inflation; attaching happens
   * afterwards through addView, so a non-null parent is needed when attachToParent is true.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so it returns the layout's own top
    // view rather than the parent, and bind needs that view.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child, using the layout params created
      // during inflation.
      parent.addView(root);
    }
    // Binding runs after any attaching, and the lookups start from the inflated root, so the
    // parent's other children are never searched.
    return bind(root);
  }

  /**
   * Resolves every required id under rootView in declaration order and builds the binding only if
   * all are found; rootView must be a LinearLayout. On a view whose tree lacks any of these ids,
   * it throws instead of returning a partial binding.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The lookups run in name order, so when several views are missing, the first in that order is
    // reported; if both btnNext and txtTitle are absent, the message names btnNext.
    missingId: {
      id = R.id.adPlayer;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when nothing has the id; a view of another class under the id fails with
      // ClassCastException at this assignment.
      AdiveryBannerAdView adPlayer = ViewBindings.findChildViewById(rootView, id);
      if (adPlayer == null) {
        break missingId;
      }

      id = R.id.btnAddPlaylist;
      ImageButton btnAddPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPlaylist == null) {
        break missingId;
      }

      id = R.id.btnContinuous;
      ImageButton btnContinuous = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuous == null) {
        break missingId;
      }

      id = R.id.btnCopyLyrics;
      MaterialButton btnCopyLyrics = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLyrics == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ImageButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnMoreArtistTracks;
      MaterialButton btnMoreArtistTracks = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreArtistTracks == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btnQuality128;
      MaterialButton btnQuality128 = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality128 == null) {
        break missingId;
      }

      id = R.id.btnQuality320;
      MaterialButton btnQuality320 = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality320 == null) {
        break missingId;
      }

      id = R.id.btnRepeat;
      ImageButton btnRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeat == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnShareLyrics;
      MaterialButton btnShareLyrics = ViewBindings.findChildViewById(rootView, id);
      if (btnShareLyrics == null) {
        break missingId;
      }

      id = R.id.btnSpeed;
      MaterialButton btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btnSubmitComment;
      MaterialButton btnSubmitComment = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitComment == null) {
        break missingId;
      }

      id = R.id.editCommentContent;
      TextInputEditText editCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (editCommentContent == null) {
        break missingId;
      }

      id = R.id.editCommentEmail;
      TextInputEditText editCommentEmail = ViewBindings.findChildViewById(rootView, id);
      if (editCommentEmail == null) {
        break missingId;
      }

      id = R.id.editCommentName;
      TextInputEditText editCommentName = ViewBindings.findChildViewById(rootView, id);
      if (editCommentName == null) {
        break missingId;
      }

      id = R.id.embeddedTracksSection;
      LinearLayout embeddedTracksSection = ViewBindings.findChildViewById(rootView, id);
      if (embeddedTracksSection == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.lyricsActions;
      LinearLayout lyricsActions = ViewBindings.findChildViewById(rootView, id);
      if (lyricsActions == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressComments;
      ProgressBar progressComments = ViewBindings.findChildViewById(rootView, id);
      if (progressComments == null) {
        break missingId;
      }

      id = R.id.qualityGroup;
      MaterialButtonToggleGroup qualityGroup = ViewBindings.findChildViewById(rootView, id);
      if (qualityGroup == null) {
        break missingId;
      }

      id = R.id.recyclerComments;
      RecyclerView recyclerComments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerComments == null) {
        break missingId;
      }

      id = R.id.recyclerEmbeddedTracks;
      RecyclerView recyclerEmbeddedTracks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEmbeddedTracks == null) {
        break missingId;
      }

      // root is not looked up: it is rootView itself, cast at its alphabetical place among the
      // fields, so a root that is not a LinearLayout fails with ClassCastException only after the
      // lookups above succeed.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtArtist;
      TextView txtArtist = ViewBindings.findChildViewById(rootView, id);
      if (txtArtist == null) {
        break missingId;
      }

      id = R.id.txtCommentsState;
      TextView txtCommentsState = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentsState == null) {
        break missingId;
      }

      id = R.id.txtCurrent;
      TextView txtCurrent = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrent == null) {
        break missingId;
      }

      id = R.id.txtDownloadState;
      TextView txtDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadState == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtFavoriteAction;
      TextView txtFavoriteAction = ViewBindings.findChildViewById(rootView, id);
      if (txtFavoriteAction == null) {
        break missingId;
      }

      id = R.id.txtLyrics;
      TextView txtLyrics = ViewBindings.findChildViewById(rootView, id);
      if (txtLyrics == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; rootView is cast once more for the private
      // field, so root and rootView are the same object.
      return new ActivityPlayerBinding((LinearLayout) rootView, adPlayer, btnAddPlaylist,
          btnContinuous, btnCopyLyrics, btnDownload, btnFavorite, btnMoreArtistTracks, btnNext,
          btnPlayPause, btnPrevious, btnQuality128, btnQuality320, btnRepeat, btnShare,
          btnShareLyrics, btnSpeed, btnSubmitComment, editCommentContent, editCommentEmail,
          editCommentName, embeddedTracksSection, imgCover, lyricsActions, playerView,
          progressComments, qualityGroup, recyclerComments, recyclerEmbeddedTracks, root, seekBar,
          toolbar, txtArtist, txtCommentsState, txtCurrent, txtDownloadState, txtDuration,
          txtFavoriteAction, txtLyrics, txtTitle);
    }
    // getResourceName turns the int id into its package:type/entry form, so a missing seekBar is
    // reported by a name ending in id/seekBar instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a failure show up when bind is called, not later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
