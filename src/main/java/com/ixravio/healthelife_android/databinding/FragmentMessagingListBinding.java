/*
 * Holds direct references to the fragment_messaging_list layout: a LinearLayout root, a
 * RecyclerView, a SwipeRefreshLayout and a TabLayout. The inflate methods inflate the layout and
 * pass its root to bind. bind checks the three child views in order and throws
 * NullPointerException with the name of the first one that is absent, so a returned binding never
 * holds null.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;
import com.google.android.material.tabs.TabLayout;

/** A view binding class for the fragment_messaging_list xml layout file. */
public final class FragmentMessagingListBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a layout with a different root class fails
   * there with ClassCastException.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final SwipeRefreshLayout swipeRefresh;

  @NonNull public final TabLayout tabsMessaging;

  private FragmentMessagingListBinding(
      @NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TabLayout tabsMessaging) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tabsMessaging = tabsMessaging;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagingListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here. addView does it below when requested, so bind
    // always gets the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_messaging_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagingListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The lookups run in the order recyclerView, swipeRefresh, tabsMessaging. If both
      // swipeRefresh and tabsMessaging are missing, the message names swipeRefresh.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      // findChildViewById searches beneath rootView, so this view must be a descendant of the
      // root, not the root itself.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tabsMessaging;
      TabLayout tabsMessaging = ViewBindings.findChildViewById(rootView, id);
      if (tabsMessaging == null) {
        break missingId;
      }

      // The root is cast only once all three lookups have succeeded.
      return new FragmentMessagingListBinding((LinearLayout) rootView, recyclerView, swipeRefresh,
          tabsMessaging);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
