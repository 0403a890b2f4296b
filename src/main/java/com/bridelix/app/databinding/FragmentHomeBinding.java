/*
 * Holds typed references to the home screen layout, whose top view is a SwipeRefreshLayout and
 * which contains a scroll view, a section container, a state container with state text and a retry
 * button, a progress bar and an offline notice. inflate creates the tree and passes it to bind.
 * bind searches for each id under the root and throws a NullPointerException naming the first
 * missing one, so a built binding has no null field. The root is exposed twice, through getRoot
 * and as swipeRefresh.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.bridelix.app.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The top of the tree, and the same object as swipeRefresh.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final NestedScrollView homeScroll;

  @NonNull
  public final TextView offlineBanner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout sectionContainer;

  @NonNull
  public final LinearLayout stateContainer;

  /**
   * Filled in bind by casting the root rather than by search, so it always equals rootView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtState;

  private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialButton btnRetry, @NonNull NestedScrollView homeScroll,
      @NonNull TextView offlineBanner, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout sectionContainer, @NonNull LinearLayout stateContainer,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.homeScroll = homeScroll;
    this.offlineBanner = offlineBanner;
    this.progressBar = progressBar;
    this.sectionContainer = sectionContainer;
    this.stateContainer = stateContainer;
    this.swipeRefresh = swipeRefresh;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; it is added to the parent
    // below only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order retry button, scroll view, offline notice, progress bar, section
   * container, state container, state text, and the error names the earliest one missing.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.homeScroll;
      NestedScrollView homeScroll = ViewBindings.findChildViewById(rootView, id);
      if (homeScroll == null) {
        break missingId;
      }

      id = R.id.offlineBanner;
      TextView offlineBanner = ViewBindings.findChildViewById(rootView, id);
      if (offlineBanner == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sectionContainer;
      LinearLayout sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.stateContainer;
      LinearLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      // The root is cast instead of looked up and throws ClassCastException if the layout's top is
      // not a SwipeRefreshLayout. The state-text lookup after it still runs normally.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      // Reached only after all seven searched views were found.
      return new FragmentHomeBinding((SwipeRefreshLayout) rootView, btnRetry, homeScroll,
          offlineBanner, progressBar, sectionContainer, stateContainer, swipeRefresh, txtState);
    }
    // Converts the id left by the failed lookup into its package:type/name resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
