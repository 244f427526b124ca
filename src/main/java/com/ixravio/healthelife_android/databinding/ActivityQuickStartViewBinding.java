/*
 * Binds R.layout.activity_quick_start_view to typed fields: the ConstraintLayout root, an
 * ImageView, a TextView named changeSiteButtonId, three Buttons and a nested ConstraintLayout.
 * inflate builds the layout and passes its root to bind. bind checks the child ids in declaration
 * order and throws with the name of the first missing one, so a returned object never has a null
 * field.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class ActivityQuickStartViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the root view itself here, so this field has no lookup
   * or null check of its own.
   */
  @NonNull
  public final ConstraintLayout activityLayoutId;

  /**
   * Held as a TextView, unlike the three Button fields, so callers get only TextView methods on
   * it.
   */
  @NonNull
  public final TextView changeSiteButtonId;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button learnMoreButtonId;

  @NonNull
  public final Button loginButtonId;

  @NonNull
  public final Button loginWithFingerprintButtonId;

  @NonNull
  public final ConstraintLayout quickStartLayout;

  /**
   * Private, so only bind creates instances; the three Button arguments share a type, and their
   * order must match the call in bind, since a swap would still compile.
   */
  private ActivityQuickStartViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityLayoutId, @NonNull TextView changeSiteButtonId,
      @NonNull ImageView imageView, @NonNull Button learnMoreButtonId,
      @NonNull Button loginButtonId, @NonNull Button loginWithFingerprintButtonId,
      @NonNull ConstraintLayout quickStartLayout) {
    this.rootView = rootView;
    this.activityLayoutId = activityLayoutId;
    this.changeSiteButtonId = changeSiteButtonId;
    this.imageView = imageView;
    this.learnMoreButtonId = learnMoreButtonId;
    this.loginButtonId = loginButtonId;
    this.loginWithFingerprintButtonId = loginWithFingerprintButtonId;
    this.quickStartLayout = quickStartLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickStartViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickStartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView, so bind always gets
    // the layout's root.
    View root = inflater.inflate(R.layout.activity_quick_start_view, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickStartViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException at once, before a missing child could be reported.
      ConstraintLayout activityLayoutId = (ConstraintLayout) rootView;

      // The six lookups run in field order, so if both change_site_button_id and quickStartLayout
      // are absent, the exception names change_site_button_id.
      id = R.id.change_site_button_id;
      TextView changeSiteButtonId = ViewBindings.findChildViewById(rootView, id);
      if (changeSiteButtonId == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.learn_more_button_id;
      Button learnMoreButtonId = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButtonId == null) {
        break missingId;
      }

      id = R.id.login_button_id;
      Button loginButtonId = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonId == null) {
        break missingId;
      }

      id = R.id.login_with_fingerprint_button_id;
      Button loginWithFingerprintButtonId = ViewBindings.findChildViewById(rootView, id);
      if (loginWithFingerprintButtonId == null) {
        break missingId;
      }

      id = R.id.quickStartLayout;
      ConstraintLayout quickStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickStartLayout == null) {
        break missingId;
      }

      return new ActivityQuickStartViewBinding((ConstraintLayout) rootView, activityLayoutId,
          changeSiteButtonId, imageView, learnMoreButtonId, loginButtonId,
          loginWithFingerprintButtonId, quickStartLayout);
    }
    // Maps the failed id back to its resource name for the message, for example one ending in
    // id/login_button_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
