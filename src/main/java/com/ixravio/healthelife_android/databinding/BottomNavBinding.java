/*
 * Gives typed access to the bottom_nav layout, so callers reach its bottom navigation view without
 * looking it up themselves. Both inflate overloads build the view tree and pass it to bind. bind
 * finds the required child by ID, throws if it is missing, and casts the root to ConstraintLayout.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView btmNavigationView;

  private BottomNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView btmNavigationView) {
    this.rootView = rootView;
    this.btmNavigationView = btmNavigationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so parent only supplies layout params; attaching is
    // done by hand below, and a true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavBinding bind(@NonNull View rootView) {
    BottomNavigationView btmNavigationView;
    int id;

    id = R.id.btm_navigation_view;
    // The search covers the root's descendants; a null result means the layout has no view with
    // this ID.
    btmNavigationView = ViewBindings.findChildViewById(rootView, id);
    if (btmNavigationView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      // The message carries the resource name rather than the raw int, so a layout and ID mismatch
      // is readable.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout.
    return new BottomNavBinding((ConstraintLayout) rootView, btmNavigationView);
  }
}
