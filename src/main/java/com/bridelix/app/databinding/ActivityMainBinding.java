package com.bridelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.bridelix.app.R;

/**
 * Binding for R.layout.activity_main: the top bar with the search card and theme button, and the
 * bottom navigation, under a LinearLayout root. The fragment container and the included mini
 * player carry no field; MainActivity and bindMiniPlayer find them by id.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ImageButton btnTheme;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final MaterialCardView searchCard;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Shown in place of the search card and theme button while the library section is open.
   */
  @NonNull
  public final TextView txtLibraryTitle;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ImageButton btnTheme,
      @NonNull EditText editSearch, @NonNull MaterialCardView searchCard,
      @NonNull LinearLayout topBar, @NonNull TextView txtLibraryTitle) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnTheme = btnTheme;
    this.editSearch = editSearch;
    this.searchCard = searchCard;
    this.topBar = topBar;
    this.txtLibraryTitle = txtLibraryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnTheme;
      ImageButton btnTheme = ViewBindings.findChildViewById(rootView, id);
      if (btnTheme == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.searchCard;
      MaterialCardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.txtLibraryTitle;
      TextView txtLibraryTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLibraryTitle == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, bottomNavigation, btnTheme,
          editSearch, searchCard, topBar, txtLibraryTitle);
    }
    // Only a break from the block above reaches here, so id is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
