/*
 * Holds typed references to the views of the settings screen layout, so callers skip repeated
 * lookups. A caller gets an instance from inflate, which builds the layout and passes the new tree
 * to bind, or by calling bind on a tree it already has. bind finds every required child by id and
 * stops at the first missing one with a NullPointerException that names it, so a binding that
 * exists has every field non-null. All fields are final and are set once in the private
 * constructor.
 */
package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.bridelix.app.R;

/**
 * The constructor is private, so bind is the only way to create an instance, and every instance
 * has passed all of bind's lookup checks.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, returned by getRoot; it is the same object as the public
   * root field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClearCache;

  @NonNull
  public final RadioButton radio128;

  @NonNull
  public final RadioButton radio320;

  @NonNull
  public final RadioGroup radioQuality;

  @NonNull
  public final RadioButton radioThemeDark;

  @NonNull
  public final RadioButton radioThemeLight;

  @NonNull
  public final RadioButton radioThemeSystem;

  /**
   * bind fills this by casting rootView rather than by searching, so it is never a separate child
   * view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SeekBar seekTextSize;

  @NonNull
  public final MaterialSwitch switchContinuous;

  @NonNull
  public final MaterialSwitch switchKeepScreen;

  @NonNull
  public final MaterialSwitch switchNotifications;

  @NonNull
  public final RadioGroup themeGroup;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtAppVersion;

  @NonNull
  public final TextView txtTextSize;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClearCache, @NonNull RadioButton radio128,
      @NonNull RadioButton radio320, @NonNull RadioGroup radioQuality,
      @NonNull RadioButton radioThemeDark, @NonNull RadioButton radioThemeLight,
      @NonNull RadioButton radioThemeSystem, @NonNull LinearLayout root,
      @NonNull SeekBar seekTextSize, @NonNull MaterialSwitch switchContinuous,
      @NonNull MaterialSwitch switchKeepScreen, @NonNull MaterialSwitch switchNotifications,
      @NonNull RadioGroup themeGroup, @NonNull MaterialToolbar toolbar,
      @NonNull TextView txtAppVersion, @NonNull TextView txtTextSize) {
    this.rootView = rootView;
    this.btnClearCache = btnClearCache;
    this.radio128 = radio128;
    this.radio320 = radio320;
    this.radioQuality = radioQuality;
    this.radioThemeDark = radioThemeDark;
    this.radioThemeLight = radioThemeLight;
    this.radioThemeSystem = radioThemeSystem;
    this.root = root;
    this.seekTextSize = seekTextSize;
    this.switchContinuous = switchContinuous;
    this.switchKeepScreen = switchKeepScreen;
    this.switchNotifications = switchNotifications;
    this.themeGroup = themeGroup;
    this.toolbar = toolbar;
    this.txtAppVersion = txtAppVersion;
    this.txtTextSize = txtTextSize;
  }

  /**
   * Returns the top of the inflated tree, which is the view to pass to setContentView or add to a
   * parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must place the returned root itself.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so the root's layout params are built for it, and
    // the inflater never attaches it. The optional add happens separately, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh tree, so a layout that lacks any expected id fails here, right after
    // inflation.
    return bind(root);
  }

  /**
   * Works on any tree whose top is a LinearLayout and which holds every id below. Lookups run in a
   * fixed order, so when several views are missing the error names the first in that order, e.g.
   * btnClearCache before radio128.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnClearCache;
      MaterialButton btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.radio128;
      RadioButton radio128 = ViewBindings.findChildViewById(rootView, id);
      if (radio128 == null) {
        break missingId;
      }

      id = R.id.radio320;
      RadioButton radio320 = ViewBindings.findChildViewById(rootView, id);
      if (radio320 == null) {
        break missingId;
      }

      id = R.id.radioQuality;
      RadioGroup radioQuality = ViewBindings.findChildViewById(rootView, id);
      if (radioQuality == null) {
        break missingId;
      }

      id = R.id.radioThemeDark;
      RadioButton radioThemeDark = ViewBindings.findChildViewById(rootView, id);
      if (radioThemeDark == null) {
        break missingId;
      }

      id = R.id.radioThemeLight;
      RadioButton radioThemeLight = ViewBindings.findChildViewById(rootView, id);
      if (radioThemeLight == null) {
        break missingId;
      }

      id = R.id.radioThemeSystem;
      RadioButton radioThemeSystem = ViewBindings.findChildViewById(rootView, id);
      if (radioThemeSystem == null) {
        break missingId;
      }

      // There is no lookup for root: the top view is cast, which throws ClassCastException if the
      // layout's top is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.seekTextSize;
      SeekBar seekTextSize = ViewBindings.findChildViewById(rootView, id);
      if (seekTextSize == null) {
        break missingId;
      }

      id = R.id.switchContinuous;
      MaterialSwitch switchContinuous = ViewBindings.findChildViewById(rootView, id);
      if (switchContinuous == null) {
        break missingId;
      }

      id = R.id.switchKeepScreen;
      MaterialSwitch switchKeepScreen = ViewBindings.findChildViewById(rootView, id);
      if (switchKeepScreen == null) {
        break missingId;
      }

      id = R.id.switchNotifications;
      MaterialSwitch switchNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifications == null) {
        break missingId;
      }

      id = R.id.themeGroup;
      RadioGroup themeGroup = ViewBindings.findChildViewById(rootView, id);
      if (themeGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtAppVersion;
      TextView txtAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAppVersion == null) {
        break missingId;
      }

      id = R.id.txtTextSize;
      TextView txtTextSize = ViewBindings.findChildViewById(rootView, id);
      if (txtTextSize == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again for the private field, so
      // rootView and root point to one object.
      return new ActivitySettingsBinding((LinearLayout) rootView, btnClearCache, radio128, radio320,
          radioQuality, radioThemeDark, radioThemeLight, radioThemeSystem, root, seekTextSize,
          switchContinuous, switchKeepScreen, switchNotifications, themeGroup, toolbar,
          txtAppVersion, txtTextSize);
    }
    // Turns the numeric id left by the failed lookup into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
