/*
 * Binds R.layout.activity_tab_view, whose root is a CoordinatorLayout rather than a
 * ConstraintLayout, to a ProgressBar and a WebView. inflate builds the layout and passes its root
 * to bind. bind checks both child ids in order and either returns an object with both set or
 * throws naming the missing id.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class ActivityTabViewBinding implements ViewBinding {
  /**
   * Typed CoordinatorLayout, so bind's cast fails with ClassCastException if the layout root is
   * changed to another class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar progressBarTab;

  @NonNull
  public final WebView tabWebView;

  private ActivityTabViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar progressBarTab, @NonNull WebView tabWebView) {
    this.rootView = rootView;
    this.progressBarTab = progressBarTab;
    this.tabWebView = tabWebView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView, so bind always
    // receives the layout's root.
    View root = inflater.inflate(R.layout.activity_tab_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // progress_bar_tab is checked before tab_webView, so if both are absent, the exception names
    // progress_bar_tab.
    missingId: {
      id = R.id.progress_bar_tab;
      ProgressBar progressBarTab = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTab == null) {
        break missingId;
      }

      id = R.id.tab_webView;
      WebView tabWebView = ViewBindings.findChildViewById(rootView, id);
      if (tabWebView == null) {
        break missingId;
      }

      // Reached only when both children exist; the root cast runs last.
      return new ActivityTabViewBinding((CoordinatorLayout) rootView, progressBarTab, tabWebView);
    }
    // Turns the failed id into its resource name, for example one ending in id/tab_webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
