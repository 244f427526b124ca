/*
 * Binds the messaging list layout to typed fields for its six required views. inflate creates the
 * view tree and hands the root to bind. bind looks the views up in declaration order and returns a
 * binding only when all six are present; otherwise it throws an exception naming the first missing
 * id. getRoot returns the CoordinatorLayout that holds them.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMessagingListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout childFragment;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final AppBarLayout messagingAppBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar toolbarProgressBar;

  private ActivityMessagingListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout childFragment,
      @NonNull FloatingActionButton fab, @NonNull AppBarLayout messagingAppBar,
      @NonNull Toolbar toolbar, @NonNull ProgressBar toolbarProgressBar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.childFragment = childFragment;
    this.fab = fab;
    this.messagingAppBar = messagingAppBar;
    this.toolbar = toolbar;
    this.toolbarProgressBar = toolbarProgressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false so bind receives the layout's own root; attaching to the parent is done
    // afterwards when asked.
    View root = inflater.inflate(R.layout.activity_messaging_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagingListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // id is set before each lookup, so the throw after the block names whichever view caused the
    // break.
    missingId: {
      id = R.id.bottomNavigation;
      // Found among rootView's descendants; null means the layout lacks this id.
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView,
          R.id.bottomNavigation);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.child_fragment;
      FrameLayout childFragment = ViewBindings.findChildViewById(rootView, R.id.child_fragment);
      if (childFragment == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, R.id.fab);
      if (fab == null) {
        break missingId;
      }

      id = R.id.messagingAppBar;
      // Example: if messagingAppBar and toolbar are both missing, the message names
      // messagingAppBar, because its break comes first and the toolbar lookup never runs.
      AppBarLayout messagingAppBar = ViewBindings.findChildViewById(rootView, R.id.messagingAppBar);
      if (messagingAppBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all six ids resolved.
      id = R.id.toolbarProgressBar;
      ProgressBar toolbarProgressBar = ViewBindings.findChildViewById(rootView,
          R.id.toolbarProgressBar);
      if (toolbarProgressBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; the arguments follow the
      // constructor's parameter order.
      return new ActivityMessagingListBinding((CoordinatorLayout) rootView, bottomNavigation,
          childFragment, fab, messagingAppBar, toolbar, toolbarProgressBar);
    }
    // getResourceName turns the int id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
