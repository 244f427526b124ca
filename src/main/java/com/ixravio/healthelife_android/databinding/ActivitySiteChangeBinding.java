/*
 * Binds R.layout.activity_site_change: a ConstraintLayout root holding a Toolbar, a RecyclerView
 * named sites and a footer TextView. inflate creates the layout and defers to bind, which looks up
 * the three ids in order. bind either returns an object with every field set or throws naming the
 * first missing id.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class ActivitySiteChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView footer;

  @NonNull
  public final RecyclerView sites;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only caller, and every field it receives has already passed a null
   * check.
   */
  private ActivitySiteChangeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView footer,
      @NonNull RecyclerView sites, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.footer = footer;
    this.sites = sites;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView, so bind always gets
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_site_change, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteChangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups go footer, sites, toolbar; if sites and toolbar are both absent, the exception names
    // sites.
    missingId: {
      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.sites;
      RecyclerView sites = ViewBindings.findChildViewById(rootView, id);
      if (sites == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found.
      return new ActivitySiteChangeBinding((ConstraintLayout) rootView, footer, sites, toolbar);
    }
    // Turns the failed id into its resource name, for example one ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
