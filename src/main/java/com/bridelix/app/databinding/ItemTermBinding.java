/*
 * Gives typed access to the card inflated from item_term: its image and the count and name text
 * views. Callers either inflate the layout here or hand an already inflated root to bind, which
 * looks up each required child once and throws if any is absent, so the public fields are never
 * null after construction.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.bridelix.app.R;

public final class ItemTermBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imgTerm;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtName;

  private ItemTermBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imgTerm,
      @NonNull TextView txtCount, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.imgTerm = imgTerm;
    this.txtCount = txtCount;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done below and only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTermBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If imgTerm is found but txtCount is not, id still holds R.id.txtCount at the break, and the
    // message names that view.
    missingId: {
      id = R.id.imgTerm;
      ImageView imgTerm = ViewBindings.findChildViewById(rootView, id);
      if (imgTerm == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      return new ItemTermBinding((MaterialCardView) rootView, imgTerm, txtCount, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
