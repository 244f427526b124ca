/*
 * Binds the custom_progressbar layout, a LinearLayout root holding a ProgressBar and a TextView.
 * inflate creates the tree, optionally adds it to the parent, and calls bind. bind requires both
 * children by ID, checking progressBar first. It throws if either child is missing.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class CustomProgressbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressbarTextId;

  private CustomProgressbarBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView progressbarTextId) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressbarTextId = progressbarTextId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the returned view is the layout's own root, which bind
    // later casts to LinearLayout.
    View root = inflater.inflate(R.layout.custom_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressbarBinding bind(@NonNull View rootView) {
    ProgressBar progressBar;
    TextView progressbarTextId;
    int id;

    id = R.id.progressBar;
    // If this lookup fails, the exception is thrown before the text view is searched for.
    progressBar = ViewBindings.findChildViewById(rootView, id);
    if (progressBar == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The id variable now holds the text view's ID, so a failure below reports progressbarTextId.
    id = R.id.progressbarTextId;
    progressbarTextId = ViewBindings.findChildViewById(rootView, id);
    if (progressbarTextId == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The cast throws ClassCastException when the layout root is not a LinearLayout.
    return new CustomProgressbarBinding((LinearLayout) rootView, progressBar, progressbarTextId);
  }
}
