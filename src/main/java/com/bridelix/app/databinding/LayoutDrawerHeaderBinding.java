/*
 * Wraps the drawer header layout, whose root is a LinearLayout and whose children get no fields
 * here, so getRoot is the only access it gives.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bridelix.app.R;

public final class LayoutDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutDrawerHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.layout_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawerHeaderBinding bind(@NonNull View rootView) {
    // Checking explicitly turns a null argument into a NullPointerException named rootView instead
    // of letting the cast pass null through into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutDrawerHeaderBinding((LinearLayout) rootView);
  }
}
