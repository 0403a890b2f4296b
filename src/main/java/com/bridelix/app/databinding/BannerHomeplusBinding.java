/*
 * Wraps the banner ad layout, a FrameLayout root holding one ad view that bind finds by id. With a
 * single required view, bind checks it directly and throws a NullPointerException naming its
 * resource id when it is absent, so a binding never holds a null ad view.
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

public final class BannerHomeplusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdiveryBannerAdView adHomePlus;

  private BannerHomeplusBinding(@NonNull FrameLayout rootView,
      @NonNull AdiveryBannerAdView adHomePlus) {
    this.rootView = rootView;
    this.adHomePlus = adHomePlus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerHomeplusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerHomeplusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; adding to it happens below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.banner_homeplus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerHomeplusBinding bind(@NonNull View rootView) {
    int id = R.id.adHomePlus;
    AdiveryBannerAdView adHomePlus = ViewBindings.findChildViewById(rootView, id);
    if (adHomePlus == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException if the layout's top is not a FrameLayout.
    return new BannerHomeplusBinding((FrameLayout) rootView, adHomePlus);
  }
}
