/*
 * Wraps the frame_layout layout when it is inflated straight into an existing parent, with that
 * parent serving as the binding's root. inflate adds the layout's contents to the parent, and bind
 * then looks up the error_view_frame_layout FrameLayout among the parent's descendants.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * A view binding object that facilitates in referencing the views in layout xml
 * declared in frame_layout.xml.
 */
public final class FrameLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout errorViewFrameLayout;

  private FrameLayoutBinding(@NonNull View rootView, @NonNull FrameLayout errorViewFrameLayout) {
    this.rootView = rootView;
    this.errorViewFrameLayout = errorViewFrameLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameLayoutBinding bind(@NonNull View rootView) {
    int i_errorViewFrameLayout = R.id.error_view_frame_layout;
    FrameLayout errorViewFrameLayout = ViewBindings.findChildViewById(rootView, i_errorViewFrameLayout);
    if (errorViewFrameLayout == null) {
      throw new NullPointerException(String.format("Missing required view with ID: %s",
              rootView.getResources().getResourceName(i_errorViewFrameLayout)));
    }
    return new FrameLayoutBinding((View) rootView, errorViewFrameLayout);
  }

  @NonNull
  public static FrameLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked by hand because the NonNull annotation alone does not stop a null at runtime; the
    // message is just the parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the inflated views end up
    // inside it. The parent, not the inflated view, is what gets bound and returned by getRoot.
    inflater.inflate(R.layout.frame_layout, parent);
    return bind(parent);
  }
}
