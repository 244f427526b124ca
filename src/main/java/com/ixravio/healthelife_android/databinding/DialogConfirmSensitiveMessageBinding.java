/*
 * Binds the dialog_confirm_sensitive_message layout: a NestedScrollView root with a TextView and a
 * CheckBox found by ID. inflate builds the tree, optionally attaches it, and delegates to bind.
 * bind looks up authorizedUserList and then doNotAskAgain. The first one missing aborts with an
 * exception naming its ID, so callers never see a binding with a null field.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class DialogConfirmSensitiveMessageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView authorizedUserList;

  @NonNull
  public final CheckBox doNotAskAgain;

  private DialogConfirmSensitiveMessageBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView authorizedUserList, @NonNull CheckBox doNotAskAgain) {
    this.rootView = rootView;
    this.authorizedUserList = authorizedUserList;
    this.doNotAskAgain = doNotAskAgain;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmSensitiveMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmSensitiveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching is done separately below, so the inflater returns
    // the layout root itself.
    View root = inflater.inflate(R.layout.dialog_confirm_sensitive_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmSensitiveMessageBinding bind(@NonNull View rootView) {
    TextView authorizedUserList;
    CheckBox doNotAskAgain;
    int id;

    // Looked up before the checkbox, so if both are missing the exception reports
    // authorizedUserList.
    id = R.id.authorizedUserList;
    authorizedUserList = ViewBindings.findChildViewById(rootView, id);
    if (authorizedUserList == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.doNotAskAgain;
    // The search covers all descendants of the scroll view, not only its direct child.
    doNotAskAgain = ViewBindings.findChildViewById(rootView, id);
    if (doNotAskAgain == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Both children were checked non-null above; the root cast throws ClassCastException if the
    // layout root is not a NestedScrollView.
    return new DialogConfirmSensitiveMessageBinding((NestedScrollView) rootView,
        authorizedUserList, doNotAskAgain);
  }
}
