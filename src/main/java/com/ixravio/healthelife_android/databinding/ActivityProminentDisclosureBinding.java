/*
 * Gives typed, non-null handles to the views of R.layout.activity_prominent_disclosure: a
 * ConstraintLayout root, one accept button, a blurb, and six topics (camera, files, gps, imei,
 * microphone, wifi), each with a bullet image, a title and a body text. A caller either inflates
 * the layout, which hands the new root to bind, or calls bind on a view it already has. bind looks
 * up the twenty child ids in a fixed order and builds the object only when all of them are found.
 * Otherwise it throws, naming the first id that was absent. The object holds nothing beyond these
 * final references.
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

public final class ActivityProminentDisclosureBinding implements ViewBinding {
  /**
   * Root of the bound layout, also returned by getRoot; bind casts the given view to
   * ConstraintLayout only after all child lookups succeed, so a root of another type fails with
   * ClassCastException at that late point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the six topics has a bullet ImageView, a title TextView and a body TextView; the gps
   * title is named gpsTitle, without the DisclosureTitle suffix the other five titles carry.
   */
  @NonNull
  public final ImageView cameraBullet;

  @NonNull
  public final TextView cameraDisclosureText;

  @NonNull
  public final TextView cameraDisclosureTitle;

  @NonNull
  public final Button disclosureAcceptButton;

  @NonNull
  public final TextView disclosureBlurb;

  @NonNull
  public final ImageView filesBullet;

  @NonNull
  public final TextView filesDisclosureText;

  @NonNull
  public final TextView filesDisclosureTitle;

  @NonNull
  public final ImageView gpsBullet;

  @NonNull
  public final TextView gpsDisclosureText;

  @NonNull
  public final TextView gpsTitle;

  @NonNull
  public final ImageView imeiBullet;

  @NonNull
  public final TextView imeiDisclosureText;

  @NonNull
  public final TextView imeiDisclosureTitle;

  @NonNull
  public final ImageView microphoneBullet;

  @NonNull
  public final TextView microphoneDisclosureText;

  @NonNull
  public final TextView microphoneDisclosureTitle;

  @NonNull
  public final ImageView wifiBullet;

  @NonNull
  public final TextView wifiDisclosureText;

  @NonNull
  public final TextView wifiDisclosureTitle;

  /**
   * Private, so bind is the only way to build one, and every field is a view that was actually
   * found; many arguments share the type TextView or ImageView, so a swapped argument would still
   * compile, and the order must match the call in bind.
   */
  private ActivityProminentDisclosureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cameraBullet, @NonNull TextView cameraDisclosureText,
      @NonNull TextView cameraDisclosureTitle, @NonNull Button disclosureAcceptButton,
      @NonNull TextView disclosureBlurb, @NonNull ImageView filesBullet,
      @NonNull TextView filesDisclosureText, @NonNull TextView filesDisclosureTitle,
      @NonNull ImageView gpsBullet, @NonNull TextView gpsDisclosureText, @NonNull TextView gpsTitle,
      @NonNull ImageView imeiBullet, @NonNull TextView imeiDisclosureText,
      @NonNull TextView imeiDisclosureTitle, @NonNull ImageView microphoneBullet,
      @NonNull TextView microphoneDisclosureText, @NonNull TextView microphoneDisclosureTitle,
      @NonNull ImageView wifiBullet, @NonNull TextView wifiDisclosureText,
      @NonNull TextView wifiDisclosureTitle) {
    this.rootView = rootView;
    this.cameraBullet = cameraBullet;
    this.cameraDisclosureText = cameraDisclosureText;
    this.cameraDisclosureTitle = cameraDisclosureTitle;
    this.disclosureAcceptButton = disclosureAcceptButton;
    this.disclosureBlurb = disclosureBlurb;
    this.filesBullet = filesBullet;
    this.filesDisclosureText = filesDisclosureText;
    this.filesDisclosureTitle = filesDisclosureTitle;
    this.gpsBullet = gpsBullet;
    this.gpsDisclosureText = gpsDisclosureText;
    this.gpsTitle = gpsTitle;
    this.imeiBullet = imeiBullet;
    this.imeiDisclosureText = imeiDisclosureText;
    this.imeiDisclosureTitle = imeiDisclosureTitle;
    this.microphoneBullet = microphoneBullet;
    this.microphoneDisclosureText = microphoneDisclosureText;
    this.microphoneDisclosureTitle = microphoneDisclosureTitle;
    this.wifiBullet = wifiBullet;
    this.wifiDisclosureText = wifiDisclosureText;
    this.wifiDisclosureTitle = wifiDisclosureTitle;
  }

  /**
   * Returns the same root instance that bind was given, the view holding every handle of this
   * binding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from one and is not attached anywhere.
   */
  @NonNull
  public static ActivityProminentDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProminentDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // is false and attaching is done by addView below, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_prominent_disclosure, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the twenty ids, inflated here or elsewhere; a missing id
   * ends in a NullPointerException, never a null return.
   */
  @NonNull
  public static ActivityProminentDisclosureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run from cameraBullet to wifiDisclosureTitle, and id is set before each one, so
    // after a break it holds the id that failed; if both cameraBullet and wifiDisclosureTitle are
    // absent, only cameraBullet is reported.
    missingId: {
      id = R.id.cameraBullet;
      ImageView cameraBullet = ViewBindings.findChildViewById(rootView, id);
      if (cameraBullet == null) {
        break missingId;
      }

      id = R.id.cameraDisclosureText;
      TextView cameraDisclosureText = ViewBindings.findChildViewById(rootView, id);
      if (cameraDisclosureText == null) {
        break missingId;
      }

      id = R.id.cameraDisclosureTitle;
      TextView cameraDisclosureTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraDisclosureTitle == null) {
        break missingId;
      }

      id = R.id.disclosureAcceptButton;
      Button disclosureAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (disclosureAcceptButton == null) {
        break missingId;
      }

      id = R.id.disclosureBlurb;
      TextView disclosureBlurb = ViewBindings.findChildViewById(rootView, id);
      if (disclosureBlurb == null) {
        break missingId;
      }

      id = R.id.filesBullet;
      ImageView filesBullet = ViewBindings.findChildViewById(rootView, id);
      if (filesBullet == null) {
        break missingId;
      }

      id = R.id.filesDisclosureText;
      TextView filesDisclosureText = ViewBindings.findChildViewById(rootView, id);
      if (filesDisclosureText == null) {
        break missingId;
      }

      id = R.id.filesDisclosureTitle;
      TextView filesDisclosureTitle = ViewBindings.findChildViewById(rootView, id);
      if (filesDisclosureTitle == null) {
        break missingId;
      }

      id = R.id.gpsBullet;
      ImageView gpsBullet = ViewBindings.findChildViewById(rootView, id);
      if (gpsBullet == null) {
        break missingId;
      }

      id = R.id.gpsDisclosureText;
      TextView gpsDisclosureText = ViewBindings.findChildViewById(rootView, id);
      if (gpsDisclosureText == null) {
        break missingId;
      }

      id = R.id.gpsTitle;
      TextView gpsTitle = ViewBindings.findChildViewById(rootView, id);
      if (gpsTitle == null) {
        break missingId;
      }

      id = R.id.imeiBullet;
      ImageView imeiBullet = ViewBindings.findChildViewById(rootView, id);
      if (imeiBullet == null) {
        break missingId;
      }

      id = R.id.imeiDisclosureText;
      TextView imeiDisclosureText = ViewBindings.findChildViewById(rootView, id);
      if (imeiDisclosureText == null) {
        break missingId;
      }

      id = R.id.imeiDisclosureTitle;
      TextView imeiDisclosureTitle = ViewBindings.findChildViewById(rootView, id);
      if (imeiDisclosureTitle == null) {
        break missingId;
      }

      id = R.id.microphoneBullet;
      ImageView microphoneBullet = ViewBindings.findChildViewById(rootView, id);
      if (microphoneBullet == null) {
        break missingId;
      }

      id = R.id.microphoneDisclosureText;
      TextView microphoneDisclosureText = ViewBindings.findChildViewById(rootView, id);
      if (microphoneDisclosureText == null) {
        break missingId;
      }

      id = R.id.microphoneDisclosureTitle;
      TextView microphoneDisclosureTitle = ViewBindings.findChildViewById(rootView, id);
      if (microphoneDisclosureTitle == null) {
        break missingId;
      }

      id = R.id.wifiBullet;
      ImageView wifiBullet = ViewBindings.findChildViewById(rootView, id);
      if (wifiBullet == null) {
        break missingId;
      }

      id = R.id.wifiDisclosureText;
      TextView wifiDisclosureText = ViewBindings.findChildViewById(rootView, id);
      if (wifiDisclosureText == null) {
        break missingId;
      }

      id = R.id.wifiDisclosureTitle;
      TextView wifiDisclosureTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiDisclosureTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view; the root cast happens here, after the
      // child checks.
      return new ActivityProminentDisclosureBinding((ConstraintLayout) rootView, cameraBullet,
          cameraDisclosureText, cameraDisclosureTitle, disclosureAcceptButton, disclosureBlurb,
          filesBullet, filesDisclosureText, filesDisclosureTitle, gpsBullet, gpsDisclosureText,
          gpsTitle, imeiBullet, imeiDisclosureText, imeiDisclosureTitle, microphoneBullet,
          microphoneDisclosureText, microphoneDisclosureTitle, wifiBullet, wifiDisclosureText,
          wifiDisclosureTitle);
    }
    // getResourceName turns the numeric id back into its full resource name, so a missing gpsTitle
    // gives a message ending in id/gpsTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
