/*
 * Holds direct references to the fragment_downloads layout: its root FitWindowsFrameLayout, a
 * FrameLayout and a RecyclerView. The inflate methods inflate the layout and hand its root to
 * bind. bind looks up the two child views in order and throws NullPointerException naming the
 * first one that is absent.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.FitWindowsFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/** A view binding class for the fragment_downloads xml layout file. */
public final class FragmentDownloadsBinding implements ViewBinding {
  /**
   * This is an appcompat FitWindowsFrameLayout. bind casts the passed view to this class, so a
   * layout with another root class fails with ClassCastException.
   */
  @NonNull private final FitWindowsFrameLayout rootView;

  @NonNull public final FrameLayout childFrameLayout;

  @NonNull public final RecyclerView rvDownloads;

  private FragmentDownloadsBinding(
      @NonNull FitWindowsFrameLayout rootView,
      @NonNull FrameLayout childFrameLayout,
      @NonNull RecyclerView rvDownloads) {
    this.rootView = rootView;
    this.childFrameLayout = childFrameLayout;
    this.rvDownloads = rvDownloads;
  }

  @Override
  @NonNull
  public FitWindowsFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and is done by addView below, so bind always receives the
    // inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The view is found by the id child_frame_layout, which is spelled differently from the
      // field name.
      id = R.id.child_frame_layout;
      FrameLayout childFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (childFrameLayout == null) {
        break missingId;
      }

      // This is checked second, so if both views are absent the message names child_frame_layout.
      id = R.id.rvDownloads;
      RecyclerView rvDownloads = ViewBindings.findChildViewById(rootView, id);
      if (rvDownloads == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed.
      return new FragmentDownloadsBinding((FitWindowsFrameLayout) rootView, childFrameLayout,
          rvDownloads);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
