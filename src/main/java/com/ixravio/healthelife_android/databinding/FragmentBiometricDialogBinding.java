/*
 * Binds the fragment_biometric_dialog layout. The FrameLayout root is exposed both as the private
 * rootView and as biometricFrameLayout. Seven descendants are found by ID: two Buttons, three
 * TextViews, an ImageView and a ConstraintLayout whose field is named frameLayout. inflate builds
 * the tree, optionally attaches it, and calls bind. bind casts the root first and then requires
 * each child in field order, throwing at the first absent ID. The returned binding therefore
 * always has every field set.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class FragmentBiometricDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the root view itself, not a descendant, so it is always present.
   */
  @NonNull
  public final FrameLayout biometricFrameLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Typed ConstraintLayout despite its name; the lookup by R.id.frameLayout returns that type, and
   * the field is distinct from the FrameLayout root.
   */
  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button neverButton;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentBiometricDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout biometricFrameLayout, @NonNull Button cancelButton,
      @NonNull TextView descriptionTextView, @NonNull ConstraintLayout frameLayout,
      @NonNull ImageView imageView, @NonNull Button neverButton, @NonNull TextView statusTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.biometricFrameLayout = biometricFrameLayout;
    this.cancelButton = cancelButton;
    this.descriptionTextView = descriptionTextView;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.neverButton = neverButton;
    this.statusTextView = statusTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBiometricDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBiometricDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that root is the layout's own FrameLayout; attaching happens
    // below only on request.
    View root = inflater.inflate(R.layout.fragment_biometric_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBiometricDialogBinding bind(@NonNull View rootView) {
    FrameLayout biometricFrameLayout;
    Button cancelButton;
    TextView descriptionTextView;
    ConstraintLayout frameLayout;
    ImageView imageView;
    Button neverButton;
    TextView statusTextView;
    TextView titleTextView;
    int id;

    // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
    // before any missing-ID error.
    biometricFrameLayout = (FrameLayout) rootView;

    id = R.id.cancelButton;
    // Each lookup searches the whole subtree under the root. A null here stops binding at once, so
    // later views such as titleTextView are never checked.
    cancelButton = ViewBindings.findChildViewById(rootView, id);
    if (cancelButton == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.descriptionTextView;
    descriptionTextView = ViewBindings.findChildViewById(rootView, id);
    if (descriptionTextView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.frameLayout;
    // findChildViewById returns the type assigned to, so a view with this ID that is not a
    // ConstraintLayout fails here with ClassCastException.
    frameLayout = ViewBindings.findChildViewById(rootView, id);
    if (frameLayout == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.imageView;
    imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.neverButton;
    neverButton = ViewBindings.findChildViewById(rootView, id);
    if (neverButton == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.statusTextView;
    statusTextView = ViewBindings.findChildViewById(rootView, id);
    if (statusTextView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.titleTextView;
    // Last of the seven required lookups; if several IDs are missing, the exception names only the
    // earliest in this order.
    titleTextView = ViewBindings.findChildViewById(rootView, id);
    if (titleTextView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // rootView and biometricFrameLayout are passed as the same FrameLayout object.
    return new FragmentBiometricDialogBinding((FrameLayout) rootView, biometricFrameLayout,
        cancelButton, descriptionTextView, frameLayout, imageView, neverButton, statusTextView,
        titleTextView);
  }
}
