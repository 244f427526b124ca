/*
 * Binds the error_view_fragment layout, a ConstraintLayout root with five TextViews found by ID.
 * One of those TextViews is a title, one is body text, and three are named as buttons. inflate
 * creates the tree, optionally attaches it, and calls bind. bind checks the children in field
 * order, assigns parentConstraintLay from the root in between, and throws at the first missing
 * child. Only a fully populated binding is ever returned.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class ErrorViewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endSideButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final TextView middleButton;

  /**
   * Holds the same object as the private rootView, exposed publicly.
   */
  @NonNull
  public final ConstraintLayout parentConstraintLay;

  @NonNull
  public final TextView startSideButton;

  private ErrorViewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endSideButton, @NonNull TextView errorText, @NonNull TextView errorTitle,
      @NonNull TextView middleButton, @NonNull ConstraintLayout parentConstraintLay,
      @NonNull TextView startSideButton) {
    this.rootView = rootView;
    this.endSideButton = endSideButton;
    this.errorText = errorText;
    this.errorTitle = errorTitle;
    this.middleButton = middleButton;
    this.parentConstraintLay = parentConstraintLay;
    this.startSideButton = startSideButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is the layout's top element; attaching with a null
    // parent would fail at addView.
    View root = inflater.inflate(R.layout.error_view_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorViewFragmentBinding bind(@NonNull View rootView) {
    TextView endSideButton;
    TextView errorText;
    TextView errorTitle;
    TextView middleButton;
    ConstraintLayout parentConstraintLay;
    TextView startSideButton;
    int id;

    // The lookups follow the field order end_side_button, errorText, errorTitle, middle_button,
    // then start_side_button. When several views are missing, only the first in that order is
    // named.
    id = R.id.end_side_button;
    endSideButton = ViewBindings.findChildViewById(rootView, id);
    if (endSideButton == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.errorText;
    errorText = ViewBindings.findChildViewById(rootView, id);
    if (errorText == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.errorTitle;
    errorTitle = ViewBindings.findChildViewById(rootView, id);
    if (errorTitle == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.middle_button;
    middleButton = ViewBindings.findChildViewById(rootView, id);
    if (middleButton == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // parentConstraintLay needs no lookup because it is the root, so it sits between lookups
    // without affecting which error is reported.
    parentConstraintLay = (ConstraintLayout) rootView;

    // The last required lookup; id is reassigned so a failure names start_side_button.
    id = R.id.start_side_button;
    startSideButton = ViewBindings.findChildViewById(rootView, id);
    if (startSideButton == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Reached only when all five lookups succeed; the root cast throws if the layout root is not a
    // ConstraintLayout.
    return new ErrorViewFragmentBinding((ConstraintLayout) rootView, endSideButton, errorText,
        errorTitle, middleButton, parentConstraintLay, startSideButton);
  }
}
