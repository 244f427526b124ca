/*
 * Binds the site_search_item layout, a ConstraintLayout row with seven typed children: image
 * views, text views and the siteSearchActions container. bind resolves the children in a fixed
 * order and updates a single id variable before each lookup, so a failed lookup can report which
 * child was absent. The inflate overloads only produce a root and delegate to bind.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class SiteSearchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView baseUrl;

  @NonNull
  public final ImageView deleteButton;

  /**
   * Bound as a TextView, not a Button. A view of an incompatible type under this id fails with
   * ClassCastException when the lookup result is assigned in bind.
   */
  @NonNull
  public final TextView downloadButton;

  @NonNull
  public final ImageView primarySite;

  @NonNull
  public final LinearLayout siteSearchActions;

  @NonNull
  public final TextView title;

  private SiteSearchItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView baseUrl, @NonNull ImageView deleteButton,
      @NonNull TextView downloadButton, @NonNull ImageView primarySite,
      @NonNull LinearLayout siteSearchActions, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.baseUrl = baseUrl;
    this.deleteButton = deleteButton;
    this.downloadButton = downloadButton;
    this.primarySite = primarySite;
    this.siteSearchActions = siteSearchActions;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.site_search_item, parent, false);
    // Attaching by hand keeps the inflated view, not the parent, as the object passed to bind. A
    // null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteSearchItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in field order, and the first null breaks out with id still set. For example, if
    // arrow and baseUrl are found but deleteButton is missing, id equals R.id.deleteButton and the
    // later lookups never run.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.baseUrl;
      TextView baseUrl = ViewBindings.findChildViewById(rootView, id);
      if (baseUrl == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      TextView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.primarySite;
      ImageView primarySite = ViewBindings.findChildViewById(rootView, id);
      if (primarySite == null) {
        break missingId;
      }

      id = R.id.siteSearchActions;
      LinearLayout siteSearchActions = ViewBindings.findChildViewById(rootView, id);
      if (siteSearchActions == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The root cast throws ClassCastException if
      // the layout's top view is not a ConstraintLayout.
      return new SiteSearchItemBinding((ConstraintLayout) rootView, arrow, baseUrl, deleteButton,
          downloadButton, primarySite, siteSearchActions, title);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
