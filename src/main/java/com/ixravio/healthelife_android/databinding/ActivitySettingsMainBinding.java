/*
 * Looks up the single child settingsList under a ConstraintLayout root and keeps both as final
 * fields, built either from a fresh inflate or from an existing view through bind.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * Typed handles for R.layout.activity_settings_main: the list the settings rows are added to.
 */
public final class ActivitySettingsMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout, and any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout settingsList;

  private ActivitySettingsMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout settingsList) {
    this.rootView = rootView;
    this.settingsList = settingsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView, so bind receives
    // the layout's root.
    View root = inflater.inflate(R.layout.activity_settings_main, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsMainBinding bind(@NonNull View rootView) {
    // With one required child no labelled block is needed: a missing settingsList throws right
    // here, named through getResourceName.
    int id = R.id.settingsList;
    LinearLayout settingsList = ViewBindings.findChildViewById(rootView, id);
    if (settingsList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast comes after the child check, so a missing settingsList is reported before a
    // wrong root type.
    return new ActivitySettingsMainBinding((ConstraintLayout) rootView, settingsList);
  }
}
