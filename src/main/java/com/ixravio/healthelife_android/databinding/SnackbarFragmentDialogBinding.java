/*
 * Binds the snackbar_fragment_dialog layout, whose top view is a RelativeLayout exposed both as
 * the root and as snackbarFragment. No child lookups happen, so bind only checks for null and
 * casts.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixravio.healthelife_android.R;

public final class SnackbarFragmentDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, so changes through either reference affect the one view.
   */
  @NonNull
  public final RelativeLayout snackbarFragment;

  private SnackbarFragmentDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout snackbarFragment) {
    this.rootView = rootView;
    this.snackbarFragment = snackbarFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snackbar_fragment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarFragmentDialogBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming the argument, since @NonNull alone is
    // not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    RelativeLayout snackbarFragment = (RelativeLayout) rootView;

    return new SnackbarFragmentDialogBinding((RelativeLayout) rootView, snackbarFragment);
  }
}
