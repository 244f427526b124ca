/*
 * Holds direct references to the fragment_loading layout: a ConstraintLayout root, a ProgressBar
 * and a TextView. Unlike the other lookups, loadingLayout is not searched for but taken as the
 * root itself, so loadingLayout and getRoot return the same object. bind then checks the two child
 * views in order and throws naming the first one that is absent.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/** A view binding class for the fragment_loading xml layout file. */
public final class FragmentLoadingBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull public final ConstraintLayout loadingLayout;

  @NonNull public final ProgressBar loadingSpinner;

  @NonNull public final TextView loadingText;

  private FragmentLoadingBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loadingLayout,
      @NonNull ProgressBar loadingSpinner,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.loadingSpinner = loadingSpinner;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching happens by addView below, so the
    // root passed to bind is the inflated layout.
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This casts rootView to ConstraintLayout before any lookup. A root of another class therefore
   * fails with ClassCastException before a missing child is ever checked.
   */
  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    // The root view itself is the loading layout.
    ConstraintLayout loadingLayout = (ConstraintLayout) rootView;

    // The first missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // loadingSpinner is checked first, so if both children are absent the message names
      // loadingSpinner.
      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The second cast of rootView cannot fail, because the same cast already succeeded on entry.
      return new FragmentLoadingBinding((ConstraintLayout) rootView, loadingLayout, loadingSpinner,
          loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
