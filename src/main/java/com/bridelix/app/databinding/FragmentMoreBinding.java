/*
 * Wraps the fragment_more layout so callers reach its scroll-view root, one banner ad view and
 * twelve buttons through typed final fields instead of repeated lookups. Either inflate overload
 * builds the view tree and hands it to bind. bind resolves every child by ID and fails fast,
 * naming the first one that is absent. The constructor is private, so an instance exists only
 * after every field has been found, and no field changes for its lifetime.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adivery.sdk.AdiveryBannerAdView;
import com.google.android.material.button.MaterialButton;
import com.bridelix.app.R;

public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AdiveryBannerAdView adMore;

  @NonNull
  public final MaterialButton btnAbout;

  @NonNull
  public final MaterialButton btnContact;

  @NonNull
  public final MaterialButton btnDownloads;

  @NonNull
  public final MaterialButton btnFavorites;

  @NonNull
  public final MaterialButton btnFollowedArtists;

  @NonNull
  public final MaterialButton btnHistory;

  @NonNull
  public final MaterialButton btnPlaylist;

  @NonNull
  public final MaterialButton btnRateApp;

  @NonNull
  public final MaterialButton btnReleaseMusic;

  @NonNull
  public final MaterialButton btnSettings;

  @NonNull
  public final MaterialButton btnShareApp;

  @NonNull
  public final MaterialButton btnTelegram;

  private FragmentMoreBinding(@NonNull NestedScrollView rootView, @NonNull AdiveryBannerAdView adMore,
      @NonNull MaterialButton btnAbout, @NonNull MaterialButton btnContact,
      @NonNull MaterialButton btnDownloads, @NonNull MaterialButton btnFavorites,
      @NonNull MaterialButton btnFollowedArtists, @NonNull MaterialButton btnHistory,
      @NonNull MaterialButton btnPlaylist, @NonNull MaterialButton btnRateApp,
      @NonNull MaterialButton btnReleaseMusic, @NonNull MaterialButton btnSettings,
      @NonNull MaterialButton btnShareApp, @NonNull MaterialButton btnTelegram) {
    this.rootView = rootView;
    this.adMore = adMore;
    this.btnAbout = btnAbout;
    this.btnContact = btnContact;
    this.btnDownloads = btnDownloads;
    this.btnFavorites = btnFavorites;
    this.btnFollowedArtists = btnFollowedArtists;
    this.btnHistory = btnHistory;
    this.btnPlaylist = btnPlaylist;
    this.btnRateApp = btnRateApp;
    this.btnReleaseMusic = btnReleaseMusic;
    this.btnSettings = btnSettings;
    this.btnShareApp = btnShareApp;
    this.btnTelegram = btnTelegram;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the inflated root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params for
    // the parent's type without adding the view. Attaching is done separately below, so bind
    // always receives the layout's own root rather than the parent that an attached inflate would
    // return.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    // Whenever attachToParent is true, parent has to be non-null despite its @Nullable mark,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. id is set before
    // every lookup, so after a break it still holds the view that was missing. Example: if
    // btnAbout and btnTelegram were both absent, the break happens at btnAbout and only that name
    // is reported.
    missingId: {
      id = R.id.adMore;
      AdiveryBannerAdView adMore = ViewBindings.findChildViewById(rootView, id);
      if (adMore == null) {
        break missingId;
      }

      id = R.id.btnAbout;
      MaterialButton btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btnContact;
      MaterialButton btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.btnDownloads;
      MaterialButton btnDownloads = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloads == null) {
        break missingId;
      }

      id = R.id.btnFavorites;
      MaterialButton btnFavorites = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorites == null) {
        break missingId;
      }

      id = R.id.btnFollowedArtists;
      MaterialButton btnFollowedArtists = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowedArtists == null) {
        break missingId;
      }

      id = R.id.btnHistory;
      MaterialButton btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnPlaylist;
      MaterialButton btnPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaylist == null) {
        break missingId;
      }

      id = R.id.btnRateApp;
      MaterialButton btnRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.btnReleaseMusic;
      MaterialButton btnReleaseMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnReleaseMusic == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnShareApp;
      MaterialButton btnShareApp = ViewBindings.findChildViewById(rootView, id);
      if (btnShareApp == null) {
        break missingId;
      }

      id = R.id.btnTelegram;
      MaterialButton btnTelegram = ViewBindings.findChildViewById(rootView, id);
      if (btnTelegram == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the same rootView fills the private root
      // field.
      return new FragmentMoreBinding((NestedScrollView) rootView, adMore, btnAbout, btnContact,
          btnDownloads, btnFavorites, btnFollowedArtists, btnHistory, btnPlaylist, btnRateApp,
          btnReleaseMusic, btnSettings, btnShareApp, btnTelegram);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
