/*
 * Binds the search field, progress bar, track list, toolbar and state text of the activity_search
 * layout to final fields under a LinearLayout root. Either inflate method builds the tree and
 * hands it to bind, which resolves five ids in name order and takes the root by a cast. bind
 * builds the binding only when all of them are present; otherwise it throws a NullPointerException
 * naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.bridelix.app.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerTracks;

  /**
   * The same view as rootView, so root and getRoot() can be used interchangeably.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtState;

  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editSearch, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerTracks, @NonNull LinearLayout root,
      @NonNull MaterialToolbar toolbar, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.progressBar = progressBar;
    this.recyclerTracks = recyclerTracks;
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
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's top view rather than the parent,
    // and bind requires that view.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Order matters only for the error: if editSearch and txtState are both missing, the message
    // names editSearch.
    missingId: {
      id = R.id.editSearch;
      TextInputEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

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

      // root is rootView itself; a root that is not a LinearLayout throws ClassCastException here,
      // once the first three lookups have succeeded.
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

      return new ActivitySearchBinding((LinearLayout) rootView, editSearch, progressBar,
          recyclerTracks, root, toolbar, txtState);
    }
    // The resource name, of the form package:id/entry, makes the message readable instead of a
    // bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
