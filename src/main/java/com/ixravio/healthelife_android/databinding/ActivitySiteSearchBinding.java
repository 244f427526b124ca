/*
 * Binds R.layout.activity_site_search to nine typed views under a ConstraintLayout root: a back
 * ImageButton, a header image, the platform android.widget.SearchView with a hint text and a title
 * text, a RecyclerView named sites, a SwipeRefreshLayout, an error text and a footer. inflate
 * creates the layout and hands its root to bind. bind looks up each id in a fixed order and
 * returns an object only when all nine are found. Otherwise it throws with the resource name of
 * the first absent id.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class ActivitySiteSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts to ConstraintLayout only after every child is found, so a
   * wrong root type surfaces last.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView footer;

  @NonNull
  public final ImageView header;

  /**
   * The platform SearchView, not the AppCompat one, per the import; if a view of another class
   * sits under this id, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SearchView search;

  @NonNull
  public final TextView searchHintText;

  @NonNull
  public final TextView searchTitle;

  @NonNull
  public final RecyclerView sites;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private, so only bind constructs it; four arguments are TextViews, and their order must match
   * the call in bind, since a swap would still compile.
   */
  private ActivitySiteSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView errorText, @NonNull TextView footer,
      @NonNull ImageView header, @NonNull SearchView search, @NonNull TextView searchHintText,
      @NonNull TextView searchTitle, @NonNull RecyclerView sites,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.errorText = errorText;
    this.footer = footer;
    this.header = header;
    this.search = search;
    this.searchHintText = searchHintText;
    this.searchTitle = searchTitle;
    this.sites = sites;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_site_search, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Nine lookups in a fixed order, from backButton to swipeContainer; if errorText and sites are
    // both absent, only errorText is named.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // This layout id uses underscores, search_hint_text, unlike searchTitle beside it; renaming
      // it in the layout means changing the R.id reference here too.
      id = R.id.search_hint_text;
      TextView searchHintText = ViewBindings.findChildViewById(rootView, id);
      if (searchHintText == null) {
        break missingId;
      }

      id = R.id.searchTitle;
      TextView searchTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTitle == null) {
        break missingId;
      }

      id = R.id.sites;
      RecyclerView sites = ViewBindings.findChildViewById(rootView, id);
      if (sites == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Reached only with all nine views found; the root cast is the last check before
      // construction.
      return new ActivitySiteSearchBinding((ConstraintLayout) rootView, backButton, errorText,
          footer, header, search, searchHintText, searchTitle, sites, swipeContainer);
    }
    // Maps the failed id to its resource name, for example one ending in id/swipeContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
