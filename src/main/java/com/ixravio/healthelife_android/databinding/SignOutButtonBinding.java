/*
 * Binds the sign_out_button layout, a RelativeLayout whose sign_out_button child is a TextView
 * rather than a Button, and exposes both as typed fields. Both inflate overloads inflate the
 * layout and then hand the root to bind, which resolves the child and throws if it is absent.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class SignOutButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView signOutButton;

  private SignOutButtonBinding(@NonNull RelativeLayout rootView, @NonNull TextView signOutButton) {
    this.rootView = rootView;
    this.signOutButton = signOutButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignOutButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignOutButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_out_button, parent, false);
    // Attaching is done here rather than by the inflater, so the view passed to bind is the
    // inflated RelativeLayout itself, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignOutButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.sign_out_button;
      // findChildViewById searches below the root, so the id has to sit on a descendant, not on
      // the root view.
      TextView signOutButton = ViewBindings.findChildViewById(rootView, id);
      if (signOutButton == null) {
        break missingId;
      }

      return new SignOutButtonBinding((RelativeLayout) rootView, signOutButton);
    }
    // Reached only through the break. id still holds R.id.sign_out_button, so the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
