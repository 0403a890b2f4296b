/*
 * Binds a FrameLayout root that holds a single banner ad view. bind either finds that view and
 * returns a binding holding it or throws naming its id, and both inflate methods end in bind.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adivery.sdk.AdiveryBannerAdView;
import com.bridelix.app.R;

public final class ViewAdBannerHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdiveryBannerAdView adHome;

  private ViewAdBannerHomeBinding(@NonNull FrameLayout rootView,
      @NonNull AdiveryBannerAdView adHome) {
    this.rootView = rootView;
    this.adHome = adHome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdBannerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdBannerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only through addView below when
    // attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_ad_banner_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdBannerHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view when it is missing.
    int id;
    // With one required child the block can only break for adHome, so the thrown message always
    // names that id.
    missingId: {
      id = R.id.adHome;
      AdiveryBannerAdView adHome = ViewBindings.findChildViewById(rootView, id);
      if (adHome == null) {
        break missingId;
      }

      // A root other than a FrameLayout throws ClassCastException here.
      return new ViewAdBannerHomeBinding((FrameLayout) rootView, adHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
