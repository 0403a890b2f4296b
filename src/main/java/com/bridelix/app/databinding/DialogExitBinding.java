/*
 * Binds a second exit dialog layout, a card with no, rate and yes buttons, to final fields.
 * inflate builds the card and passes it to bind, which checks the three ids in the order no, rate,
 * yes and throws a NullPointerException naming the first one not found. When all three are found,
 * the private constructor stores them.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.bridelix.app.R;

public final class DialogExitBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnExitNo;

  @NonNull
  public final MaterialButton btnExitRate;

  @NonNull
  public final MaterialButton btnExitYes;

  private DialogExitBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btnExitNo,
      @NonNull MaterialButton btnExitRate, @NonNull MaterialButton btnExitYes) {
    this.rootView = rootView;
    this.btnExitNo = btnExitNo;
    this.btnExitRate = btnExitRate;
    this.btnExitYes = btnExitYes;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly: the parent is used for layout params, and addView runs
    // only for a true flag, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnExitNo;
      MaterialButton btnExitNo = ViewBindings.findChildViewById(rootView, id);
      if (btnExitNo == null) {
        break missingId;
      }

      id = R.id.btnExitRate;
      MaterialButton btnExitRate = ViewBindings.findChildViewById(rootView, id);
      if (btnExitRate == null) {
        break missingId;
      }

      id = R.id.btnExitYes;
      MaterialButton btnExitYes = ViewBindings.findChildViewById(rootView, id);
      if (btnExitYes == null) {
        break missingId;
      }

      // The top view is cast to a card, so a layout with another root type fails here with
      // ClassCastException even when all the buttons exist.
      return new DialogExitBinding((MaterialCardView) rootView, btnExitNo, btnExitRate, btnExitYes);
    }
    // Turns the failing id into its full resource name so the error says which button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
