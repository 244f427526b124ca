/*
 * Exposes the bottom_sheet_message_filters layout as four typed view fields plus a RelativeLayout
 * root. inflate creates the tree, optionally attaches it, and delegates to bind. bind looks up
 * each child in a fixed order and stops at the first one that is absent, naming its ID in the
 * exception. No partial binding is ever returned: either every field is set or bind throws.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;
import com.google.android.material.button.MaterialButton;

public final class BottomSheetMessageFiltersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton filterClose;

  @NonNull
  public final MaterialButton filterOptionAttachments;

  @NonNull
  public final MaterialButton filterOptionUnread;

  @NonNull
  public final TextView filterTitle;

  private BottomSheetMessageFiltersBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton filterClose, @NonNull MaterialButton filterOptionAttachments,
      @NonNull MaterialButton filterOptionUnread, @NonNull TextView filterTitle) {
    this.rootView = rootView;
    this.filterClose = filterClose;
    this.filterOptionAttachments = filterOptionAttachments;
    this.filterOptionUnread = filterOptionUnread;
    this.filterTitle = filterTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMessageFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMessageFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but not for attaching, so the returned view
    // is the layout's own root; that root is what bind checks and casts.
    View root = inflater.inflate(R.layout.bottom_sheet_message_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMessageFiltersBinding bind(@NonNull View rootView) {
    ImageButton filterClose;
    MaterialButton filterOptionAttachments;
    MaterialButton filterOptionUnread;
    TextView filterTitle;
    int id;

    // The shared id variable is reassigned before each lookup, so the exception always names the
    // view that failed, not an earlier one.
    id = R.id.filterClose;
    filterClose = ViewBindings.findChildViewById(rootView, id);
    if (filterClose == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Lookups run in the same order as the fields; if two views are missing, only the first in
    // this order is reported.
    id = R.id.filterOptionAttachments;
    filterOptionAttachments = ViewBindings.findChildViewById(rootView, id);
    if (filterOptionAttachments == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.filterOptionUnread;
    filterOptionUnread = ViewBindings.findChildViewById(rootView, id);
    if (filterOptionUnread == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.filterTitle;
    filterTitle = ViewBindings.findChildViewById(rootView, id);
    if (filterTitle == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Reached only after all four lookups succeed; the root cast throws ClassCastException if the
    // layout's root is not a RelativeLayout.
    return new BottomSheetMessageFiltersBinding((RelativeLayout) rootView, filterClose,
        filterOptionAttachments, filterOptionUnread, filterTitle);
  }
}
