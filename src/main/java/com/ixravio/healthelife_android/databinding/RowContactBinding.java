/*
 * Inflates or wraps the row_contact layout and looks up its four child views by id, exposing them
 * as fields. Both inflate overloads end in bind. bind builds the binding only when every view is
 * found; otherwise it throws with the missing view's resource name.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * Binds row_contact: the avatar, the contact name and the section header inside its container.
 */
public final class RowContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView avatar;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView header;

  @NonNull
  public final FrameLayout headerContainer;

  private RowContactBinding(@NonNull ConstraintLayout rootView, @NonNull TextView avatar,
      @NonNull TextView contactName, @NonNull TextView header,
      @NonNull FrameLayout headerContainer) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.contactName = contactName;
    this.header = header;
    this.headerContainer = headerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the root view itself comes back and
    // is added by hand below. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContactBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was not
    // found.
    int id;
    // The labelled block exits early at the first missing view; leaving it by break reaches the
    // throw below.
    missingId: {
      id = R.id.avatar;
      TextView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a ConstraintLayout.
      return new RowContactBinding((ConstraintLayout) rootView, avatar, contactName, header,
          headerContainer);
    }
    // getResourceName gives the full package:type/entry name, e.g. one ending in id/header when
    // the header view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
