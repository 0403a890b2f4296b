/*
 * Binds the terms screen layout's progress bar, list, pull-to-refresh container, toolbar and state
 * text to typed fields. inflate creates the layout and passes it to bind, which looks each view up
 * by id and throws a NullPointerException naming the first one that is absent. A binding that
 * exists therefore has every field set. The top LinearLayout serves as both the private rootView
 * and the public root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.bridelix.app.R;

public final class ActivityTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerTerms;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtState;

  private ActivityTermsBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerTerms, @NonNull LinearLayout root,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialToolbar toolbar,
      @NonNull TextView txtState) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerTerms = recyclerTerms;
    this.root = root;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached; the caller places
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and never attaches. Attaching happens
    // after, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order progressBar, recyclerTerms, swipeRefresh, toolbar, txtState,
   * and the error names the earliest one missing.
   */
  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerTerms;
      RecyclerView recyclerTerms = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTerms == null) {
        break missingId;
      }

      // root is the top view itself, cast rather than searched, so a different top type throws
      // ClassCastException before the remaining lookups run.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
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

      // Reached only after all five searched views were found; rootView and root are the same
      // object.
      return new ActivityTermsBinding((LinearLayout) rootView, progressBar, recyclerTerms, root,
          swipeRefresh, toolbar, txtState);
    }
    // Converts the id of the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
