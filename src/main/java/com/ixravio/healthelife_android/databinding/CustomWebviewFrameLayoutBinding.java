/*
 * Binds the custom_webview_frame_layout layout, which is inflated straight into a required parent.
 * That parent then serves as the binding's root, so getRoot returns a plain View. bind requires
 * one FrameLayout child and throws with its resource name if it is absent.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class CustomWebviewFrameLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout consumerSdkWebviewLayout;

  private CustomWebviewFrameLayoutBinding(@NonNull View rootView,
      @NonNull FrameLayout consumerSdkWebviewLayout) {
    this.rootView = rootView;
    this.consumerSdkWebviewLayout = consumerSdkWebviewLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWebviewFrameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be optional: the layout is added to it, and it becomes the root passed to
    // bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the content to parent, so binding parent, not the return
    // value, finds the inflated children.
    inflater.inflate(R.layout.custom_webview_frame_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomWebviewFrameLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labelled block skips the return, so control reaches the throw below only when
    // the lookup fails.
    missingId: {
      id = R.id.consumer_sdk_webview_layout;
      FrameLayout consumerSdkWebviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (consumerSdkWebviewLayout == null) {
        break missingId;
      }

      return new CustomWebviewFrameLayoutBinding(rootView, consumerSdkWebviewLayout);
    }
    // id still holds consumer_sdk_webview_layout here, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
