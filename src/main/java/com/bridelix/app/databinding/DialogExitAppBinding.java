/*
 * Gives typed access to an exit dialog layout whose root is a card holding cancel, confirm and
 * rate buttons. Callers inflate it, which passes the new tree to bind, or bind a tree they already
 * hold. bind finds the three buttons by id and throws a NullPointerException naming the first
 * missing one, so every field of a built binding is set.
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

public final class DialogExitAppBinding implements ViewBinding {
  /**
   * The card at the top of the layout, exposed only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton buttonExitCancel;

  @NonNull
  public final MaterialButton buttonExitConfirm;

  @NonNull
  public final MaterialButton buttonExitRate;

  private DialogExitAppBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton buttonExitCancel, @NonNull MaterialButton buttonExitConfirm,
      @NonNull MaterialButton buttonExitRate) {
    this.rootView = rootView;
    this.buttonExitCancel = buttonExitCancel;
    this.buttonExitConfirm = buttonExitConfirm;
    this.buttonExitRate = buttonExitRate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the card is inflated without parent layout params and the caller must
    // place it, for example as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is a separate step and needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.dialog_exit_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run cancel, confirm, rate, so if both confirm and rate are missing, the message names
   * confirm.
   */
  @NonNull
  public static DialogExitAppBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.buttonExitCancel;
      MaterialButton buttonExitCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonExitCancel == null) {
        break missingId;
      }

      id = R.id.buttonExitConfirm;
      MaterialButton buttonExitConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonExitConfirm == null) {
        break missingId;
      }

      id = R.id.buttonExitRate;
      MaterialButton buttonExitRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonExitRate == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the top view is not a MaterialCardView.
      return new DialogExitAppBinding((MaterialCardView) rootView, buttonExitCancel,
          buttonExitConfirm, buttonExitRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
