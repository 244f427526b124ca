/*
 * Binds the base web-view screen layout to typed fields. inflate builds the tree, and bind
 * resolves each required child in a fixed order, turning three of them into nested bindings for
 * their own included layouts. The root CoordinatorLayout also serves as parentLayoutID, so that
 * field and getRoot hold the same object. Any missing view stops the walk and throws an exception
 * naming the first id that was absent.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class ActivityBaseWebviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavBinding loBtmNav;

  /**
   * Same object as rootView; bind takes it from the root instead of a lookup.
   */
  @NonNull
  public final CoordinatorLayout parentLayoutID;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final BtmNavFlBinding rlFlMain;

  @NonNull
  public final ContentMainBinding rlMain;

  @NonNull
  public final RelativeLayout webViewLayoutId;

  @NonNull
  public final RelativeLayout webViewUiLayoutId;

  private ActivityBaseWebviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavBinding loBtmNav, @NonNull CoordinatorLayout parentLayoutID,
      @NonNull ProgressBar progressBar, @NonNull BtmNavFlBinding rlFlMain,
      @NonNull ContentMainBinding rlMain, @NonNull RelativeLayout webViewLayoutId,
      @NonNull RelativeLayout webViewUiLayoutId) {
    this.rootView = rootView;
    this.loBtmNav = loBtmNav;
    this.parentLayoutID = parentLayoutID;
    this.progressBar = progressBar;
    this.rlFlMain = rlFlMain;
    this.rlMain = rlMain;
    this.webViewLayoutId = webViewLayoutId;
    this.webViewUiLayoutId = webViewUiLayoutId;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false so the layout's root comes back for bind; attaching to the parent happens
    // separately.
    View root = inflater.inflate(R.layout.activity_base_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // The labelled block either returns the finished binding or breaks to the throw below, with id
    // still naming the view that failed.
    missingId: {
      View loBtmNav;
      id = R.id.lo_btm_nav;
      loBtmNav = ViewBindings.findChildViewById(rootView, R.id.lo_btm_nav);
      if (loBtmNav == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own views and can throw its own missing-view
      // error before the remaining lookups here run.
      BottomNavBinding binding_loBtmNav = BottomNavBinding.bind(loBtmNav);

      // Taken from the root itself, since the child lookups search below rootView and would not
      // match it.
      CoordinatorLayout parentLayoutID = (CoordinatorLayout) rootView;

      // Example: if both progress_bar and rl_main are absent, the break here leaves id at
      // progress_bar, so only that name appears in the message.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      View rlFlMain;
      id = R.id.rl_fl_main;
      rlFlMain = ViewBindings.findChildViewById(rootView, R.id.rl_fl_main);
      if (rlFlMain == null) {
        break missingId;
      }
      BtmNavFlBinding binding_rlFlMain = BtmNavFlBinding.bind(rlFlMain);

      View rlMain;
      id = R.id.rl_main;
      rlMain = ViewBindings.findChildViewById(rootView, R.id.rl_main);
      if (rlMain == null) {
        break missingId;
      }
      ContentMainBinding binding_rlMain = ContentMainBinding.bind(rlMain);

      // The two RelativeLayouts share a type, so only their ids tell them apart.
      id = R.id.web_view_layout_id;
      RelativeLayout webViewLayoutId = ViewBindings.findChildViewById(rootView,
          R.id.web_view_layout_id);
      if (webViewLayoutId == null) {
        break missingId;
      }

      id = R.id.web_view_ui_layout_id;
      RelativeLayout webViewUiLayoutId = ViewBindings.findChildViewById(rootView,
          R.id.web_view_ui_layout_id);
      if (webViewUiLayoutId == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters, since webViewLayoutId and
      // webViewUiLayoutId would swap silently.
      return new ActivityBaseWebviewBinding((CoordinatorLayout) rootView, binding_loBtmNav,
          parentLayoutID, progressBar, binding_rlFlMain, binding_rlMain, webViewLayoutId,
          webViewUiLayoutId);
    }
    // Reached only through a break, so id always holds the last lookup attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
