/*
 * Binds the btm_nav_fl layout, whose only exposed view is its root FrameLayout. inflate builds and
 * optionally attaches the tree, then bind wraps the root without any child lookup.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixravio.healthelife_android.R;

public final class BtmNavFlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flMain;

  private BtmNavFlBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMain) {
    this.rootView = rootView;
    this.flMain = flMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtmNavFlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtmNavFlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.btm_nav_fl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtmNavFlBinding bind(@NonNull View rootView) {
    // Throws NullPointerException naming rootView for a null argument instead of failing later on
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // flMain and rootView are the same object, so changes through either field affect one view.
    FrameLayout flMain = (FrameLayout) rootView;

    return new BtmNavFlBinding((FrameLayout) rootView, flMain);
  }
}
