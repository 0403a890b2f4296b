/*
 * Binds one home-screen section under a LinearLayout root: a title, btnMore (a TextView) and a
 * RecyclerView. Inflating goes through bind, which resolves the three children by id in a fixed
 * order and throws on the first one absent, so a binding always holds all three.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridelix.app.R;

public final class LayoutHomeSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final RecyclerView recyclerSection;

  @NonNull
  public final TextView txtSectionTitle;

  private LayoutHomeSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView btnMore,
      @NonNull RecyclerView recyclerSection, @NonNull TextView txtSectionTitle) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.recyclerSection = recyclerSection;
    this.txtSectionTitle = txtSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from that parent without attaching
    // it; a null parent is fine unless attachToParent is true, when addView below needs it.
    View root = inflater.inflate(R.layout.layout_home_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups fill id before each search, so at the break it identifies the missing child, and
    // getResourceName turns it into the package:id/name form used in the message.
    missingId: {
      id = R.id.btnMore;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.recyclerSection;
      RecyclerView recyclerSection = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSection == null) {
        break missingId;
      }

      id = R.id.txtSectionTitle;
      TextView txtSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSectionTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new LayoutHomeSectionBinding((LinearLayout) rootView, btnMore, recyclerSection,
          txtSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
