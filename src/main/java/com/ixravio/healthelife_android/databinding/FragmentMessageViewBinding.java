/*
 * Holds direct references to the fragment_message_view layout: a ScrollView root holding text
 * fields, an attachment area and a WebView. The inflate methods inflate the layout and pass its
 * root to bind. bind looks up the eight child views in a fixed order and throws
 * NullPointerException naming the first one that is absent, so a returned binding has every field
 * non-null.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/** A view binding class for the fragment_message_view xml layout file. */
public final class FragmentMessageViewBinding implements ViewBinding {
  /**
   * bind casts the passed view to ScrollView, so this field is only set when the layout's root
   * really is one.
   */
  @NonNull private final ScrollView rootView;

  @NonNull public final TextView attachmentHeader;

  /**
   * The field is typed as a LinearLayout, so its children are laid out in a single row or column.
   */
  @NonNull public final LinearLayout attachmentLayout;

  @NonNull public final TextView messageSubject;

  @NonNull public final TextView messageTimeSent;

  @NonNull public final TextView recipientName;

  @NonNull public final TextView senderName;

  @NonNull public final TextView viewableByDetails;

  /**
   * This is an android.webkit WebView kept as a plain reference. Loading content into it is left
   * to the caller.
   */
  @NonNull public final WebView webViewMessageDetail;

  private FragmentMessageViewBinding(
      @NonNull ScrollView rootView,
      @NonNull TextView attachmentHeader,
      @NonNull LinearLayout attachmentLayout,
      @NonNull TextView messageSubject,
      @NonNull TextView messageTimeSent,
      @NonNull TextView recipientName,
      @NonNull TextView senderName,
      @NonNull TextView viewableByDetails,
      @NonNull WebView webViewMessageDetail) {
    this.rootView = rootView;
    this.attachmentHeader = attachmentHeader;
    this.attachmentLayout = attachmentLayout;
    this.messageSubject = messageSubject;
    this.messageTimeSent = messageTimeSent;
    this.recipientName = recipientName;
    this.senderName = senderName;
    this.viewableByDetails = viewableByDetails;
    this.webViewMessageDetail = webViewMessageDetail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the inflated root, not parent, is what gets handed to bind.
    // When attachToParent is true, addView attaches it afterwards.
    View root = inflater.inflate(R.layout.fragment_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The lookups run in this order, so the first absent view wins. For example, if
      // messageSubject and senderName are both missing, the message names messageSubject.
      id = R.id.attachmentHeader;
      TextView attachmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (attachmentHeader == null) {
        break missingId;
      }

      id = R.id.attachmentLayout;
      LinearLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.messageSubject;
      TextView messageSubject = ViewBindings.findChildViewById(rootView, id);
      if (messageSubject == null) {
        break missingId;
      }

      id = R.id.messageTimeSent;
      TextView messageTimeSent = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeSent == null) {
        break missingId;
      }

      id = R.id.recipientName;
      TextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.viewableByDetails;
      TextView viewableByDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewableByDetails == null) {
        break missingId;
      }

      id = R.id.webViewMessageDetail;
      // The WebView is checked last, so it is reported only when all seven views before it were
      // found.
      WebView webViewMessageDetail = ViewBindings.findChildViewById(rootView, id);
      if (webViewMessageDetail == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all eight lookups have succeeded.
      return new FragmentMessageViewBinding((ScrollView) rootView, attachmentHeader,
          attachmentLayout, messageSubject, messageTimeSent, recipientName, senderName,
          viewableByDetails, webViewMessageDetail);
    }
    // getResourceName gives the id's full package:type/entry name, so the exception message ends
    // with, for example, id/senderName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
