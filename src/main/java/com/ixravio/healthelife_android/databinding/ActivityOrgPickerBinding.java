/*
 * Binds the organisation picker layout to typed fields for its seven required views. inflate
 * builds the view tree and passes its root to bind. bind resolves the views in declaration order
 * and returns a binding only if every lookup succeeds; otherwise it throws an exception naming the
 * first missing id. The root ConstraintLayout is kept separately and returned by getRoot.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class ActivityOrgPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessUnavailable;

  /**
   * Typed as plain View, like topBar, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View bottomBar;

  @NonNull
  public final TextView downloadInstructions;

  /**
   * Found among the root's descendants, so it is a separate view from rootView even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout orgPickerActivityLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectOrgMessage;

  @NonNull
  public final View topBar;

  private ActivityOrgPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessUnavailable, @NonNull View bottomBar,
      @NonNull TextView downloadInstructions, @NonNull ConstraintLayout orgPickerActivityLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectOrgMessage,
      @NonNull View topBar) {
    this.rootView = rootView;
    this.accessUnavailable = accessUnavailable;
    this.bottomBar = bottomBar;
    this.downloadInstructions = downloadInstructions;
    this.orgPickerActivityLayout = orgPickerActivityLayout;
    this.recyclerView = recyclerView;
    this.selectOrgMessage = selectOrgMessage;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrgPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrgPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false so the returned view is the layout's root, which bind casts; attaching to the
    // parent follows only when requested.
    View root = inflater.inflate(R.layout.activity_org_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrgPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Each id assignment comes before its lookup, so a break leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.accessUnavailable;
      TextView accessUnavailable = ViewBindings.findChildViewById(rootView, R.id.accessUnavailable);
      if (accessUnavailable == null) {
        break missingId;
      }

      View bottomBar;
      id = R.id.bottomBar;
      bottomBar = ViewBindings.findChildViewById(rootView, R.id.bottomBar);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.downloadInstructions;
      TextView downloadInstructions = ViewBindings.findChildViewById(rootView,
          R.id.downloadInstructions);
      if (downloadInstructions == null) {
        break missingId;
      }

      // Example: if orgPickerActivityLayout is missing, id holds its value when the break runs,
      // and the recyclerView, selectOrgMessage and topBar lookups are skipped.
      id = R.id.orgPickerActivityLayout;
      ConstraintLayout orgPickerActivityLayout = ViewBindings.findChildViewById(rootView,
          R.id.orgPickerActivityLayout);
      if (orgPickerActivityLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectOrgMessage;
      TextView selectOrgMessage = ViewBindings.findChildViewById(rootView, R.id.selectOrgMessage);
      if (selectOrgMessage == null) {
        break missingId;
      }

      View topBar;
      id = R.id.topBar;
      topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
      if (topBar == null) {
        break missingId;
      }

      // Three TextViews and two Views share types, so swapping positions here would bind the wrong
      // widgets.
      return new ActivityOrgPickerBinding((ConstraintLayout) rootView, accessUnavailable,
          bottomBar, downloadInstructions, orgPickerActivityLayout, recyclerView,
          selectOrgMessage, topBar);
    }
    // Reached only by a break; getResourceName gives the readable name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
