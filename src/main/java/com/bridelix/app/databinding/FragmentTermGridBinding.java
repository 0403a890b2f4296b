/*
 * Wraps the fragment_term_grid layout, whose root is a SwipeRefreshLayout holding a list, a
 * progress bar and a state area with text and a retry button. The inflate overloads build the tree
 * and pass it to bind, which checks each child ID in turn and throws, naming the first one that is
 * missing. The root appears twice: as the private rootView behind getRoot and as the public
 * swipeRefresh field.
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

import com.google.android.material.button.MaterialButton;
import com.bridelix.app.R;

public final class FragmentTermGridBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerTerms;

  @NonNull
  public final LinearLayout stateContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtState;

  private FragmentTermGridBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialButton btnRetry, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerTerms, @NonNull LinearLayout stateContainer,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.progressBar = progressBar;
    this.recyclerTerms = recyclerTerms;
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
  public static FragmentTermGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to shape layout params. Attachment happens in the next step, so bind
    // gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_term_grid, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so the code after the block can report which one
    // failed.
    missingId: {
      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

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

      id = R.id.stateContainer;
      LinearLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      // The swipe layout is the root itself, so it comes from a cast rather than a child lookup
      // and can never be reported missing. A root of another type throws ClassCastException here,
      // before txtState is checked.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      return new FragmentTermGridBinding((SwipeRefreshLayout) rootView, btnRetry, progressBar,
          recyclerTerms, stateContainer, swipeRefresh, txtState);
    }
    // Converts the failing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
