/*
 * Binds the content_main layout: the root RelativeLayout, exposed both privately and as
 * contentMain, and a WebView found by ID. inflate creates the tree and calls bind, which casts the
 * root and then requires the WebView. If the WebView is missing, the call throws and no binding is
 * returned.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentMain;

  @NonNull
  public final WebView mainWebView;

  private ContentMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentMain, @NonNull WebView mainWebView) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.mainWebView = mainWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below means a true attachToParent with a null parent
    // fails there with NullPointerException.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    RelativeLayout contentMain;
    WebView mainWebView;
    int id;

    // contentMain is the root itself, not a child, so it needs no ID lookup and cannot be missing.
    contentMain = (RelativeLayout) rootView;

    id = R.id.main_webView;
    // A null result means the layout lacks main_webView; the exception below names that resource.
    mainWebView = ViewBindings.findChildViewById(rootView, id);
    if (mainWebView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // rootView and contentMain are passed as the same object.
    return new ContentMainBinding((RelativeLayout) rootView, contentMain, mainWebView);
  }
}
