/*
 * Holds direct references to the views of the fragment_compose layout, whose root is a ScrollView,
 * so that code driving the compose screen can reach them without looking them up itself. Instances
 * come only from bind: it is called either on a view that is already inflated or through the
 * inflate methods, which inflate the layout and then call bind. bind looks up thirty child views
 * in a fixed order and throws on the first one that is absent, so any binding it returns holds
 * non-null references for every field. All fields are final and set once, and the binding keeps no
 * other state.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** A view binding class for the fragment_compose xml layout file. */
public final class FragmentComposeBinding implements ViewBinding {
  /**
   * This is returned by getRoot. bind casts the passed view to ScrollView, so a layout whose root
   * is a different class fails at that cast.
   */
  @NonNull private final ScrollView rootView;

  @NonNull public final ImageButton addAttachmentButton;

  @NonNull public final ImageButton addRecipientButton;

  /**
   * This is a ConstraintLayout Group, so setting its visibility applies to every view it
   * references in the layout. That lets a whole section be shown or hidden in one call rather than
   * view by view. The other Group fields work the same way.
   */
  @NonNull public final Group attachmentGroup;

  @NonNull public final TextView attachmentLabel;

  @NonNull public final RecyclerView attachmentRecyclerView;

  @NonNull public final Group authorizedUsersGroup;

  @NonNull public final TextView authorizedUsersLabel;

  @NonNull public final TextView authorizedUsersList;

  /**
   * The declared type is TextInputEditText, a subclass of EditText, while subjectEditText is a
   * plain EditText. Code that handles both fields alike can use the EditText type.
   */
  @NonNull public final TextInputEditText bodyEditText;

  @NonNull public final TextInputLayout bodyLayout;

  @NonNull public final View dividerAuthorizedUsers;

  @NonNull public final View dividerBody;

  @NonNull public final View dividerPreviousMessage;

  @NonNull public final View dividerProxy;

  @NonNull public final View dividerSubject;

  @NonNull public final View dividerTo;

  @NonNull public final TextView previousMessageContent;

  @NonNull public final Group previousMessageGroup;

  @NonNull public final TextView previousMessageLabel;

  @NonNull public final ChipGroup proxyChipGroup;

  @NonNull public final Group proxyGroup;

  @NonNull public final TextView proxyLabel;

  @NonNull public final ChipGroup recipientChipGroup;

  @NonNull public final ImageButton selectAuthorizedUsersButton;

  @NonNull public final ImageButton selectProxyButton;

  @NonNull public final EditText subjectEditText;

  @NonNull public final TextView subjectLabel;

  /**
   * This is a ConstraintLayout Barrier: a helper that is not drawn and whose position follows the
   * outermost edge of the views it references. It is held here only so it can be reached like the
   * other views.
   */
  @NonNull public final Barrier toBarrier;

  @NonNull public final TextView toLabel;

  @NonNull public final ImageButton togglePreviousMessageButton;

  private FragmentComposeBinding(
      @NonNull ScrollView rootView,
      @NonNull ImageButton addAttachmentButton,
      @NonNull ImageButton addRecipientButton,
      @NonNull Group attachmentGroup,
      @NonNull TextView attachmentLabel,
      @NonNull RecyclerView attachmentRecyclerView,
      @NonNull Group authorizedUsersGroup,
      @NonNull TextView authorizedUsersLabel,
      @NonNull TextView authorizedUsersList,
      @NonNull TextInputEditText bodyEditText,
      @NonNull TextInputLayout bodyLayout,
      @NonNull View dividerAuthorizedUsers,
      @NonNull View dividerBody,
      @NonNull View dividerPreviousMessage,
      @NonNull View dividerProxy,
      @NonNull View dividerSubject,
      @NonNull View dividerTo,
      @NonNull TextView previousMessageContent,
      @NonNull Group previousMessageGroup,
      @NonNull TextView previousMessageLabel,
      @NonNull ChipGroup proxyChipGroup,
      @NonNull Group proxyGroup,
      @NonNull TextView proxyLabel,
      @NonNull ChipGroup recipientChipGroup,
      @NonNull ImageButton selectAuthorizedUsersButton,
      @NonNull ImageButton selectProxyButton,
      @NonNull EditText subjectEditText,
      @NonNull TextView subjectLabel,
      @NonNull Barrier toBarrier,
      @NonNull TextView toLabel,
      @NonNull ImageButton togglePreviousMessageButton) {
    this.rootView = rootView;
    this.addAttachmentButton = addAttachmentButton;
    this.addRecipientButton = addRecipientButton;
    this.attachmentGroup = attachmentGroup;
    this.attachmentLabel = attachmentLabel;
    this.attachmentRecyclerView = attachmentRecyclerView;
    this.authorizedUsersGroup = authorizedUsersGroup;
    this.authorizedUsersLabel = authorizedUsersLabel;
    this.authorizedUsersList = authorizedUsersList;
    this.bodyEditText = bodyEditText;
    this.bodyLayout = bodyLayout;
    this.dividerAuthorizedUsers = dividerAuthorizedUsers;
    this.dividerBody = dividerBody;
    this.dividerPreviousMessage = dividerPreviousMessage;
    this.dividerProxy = dividerProxy;
    this.dividerSubject = dividerSubject;
    this.dividerTo = dividerTo;
    this.previousMessageContent = previousMessageContent;
    this.previousMessageGroup = previousMessageGroup;
    this.previousMessageLabel = previousMessageLabel;
    this.proxyChipGroup = proxyChipGroup;
    this.proxyGroup = proxyGroup;
    this.proxyLabel = proxyLabel;
    this.recipientChipGroup = recipientChipGroup;
    this.selectAuthorizedUsersButton = selectAuthorizedUsersButton;
    this.selectProxyButton = selectProxyButton;
    this.subjectEditText = subjectEditText;
    this.subjectLabel = subjectLabel;
    this.toBarrier = toBarrier;
    this.toLabel = toLabel;
    this.togglePreviousMessageButton = togglePreviousMessageButton;
  }

  /**
   * This narrows ViewBinding's View-returning method to ScrollView, so callers get the root's real
   * type without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with no parent and is not attached. With no parent, the root's layout_
   * attributes have no parent LayoutParams to build, so a caller that adds the root somewhere must
   * supply layout params itself.
   */
  @NonNull
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. If attachToParent is true and parent is
   * null, parent.addView throws NullPointerException.
   */
  @NonNull
  public static FragmentComposeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout params are built for it. Attaching is always
    // false here and is done separately below, because inflating with attach set to true would
    // return the parent instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added. When attachToParent is true and a view is missing,
    // the exception is thrown with the root already inside parent.
    return bind(root);
  }

  /**
   * This works on any view already inflated from this layout. findChildViewById searches the views
   * beneath rootView, not rootView itself, and returns null for every id when rootView is not a
   * ViewGroup. In that case the first id, addAttachmentButton, is the one reported.
   */
  @NonNull
  public static FragmentComposeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in id.
    int id;
    // The return at the end of this block is its only way out on success, so the code after the
    // block runs only when a view is missing.
    missingId: {
      // The lookups run in this order, so when several views are missing the earliest one here is
      // reported. For example, if both bodyLayout and toLabel are absent, the message names
      // bodyLayout's id.
      id = R.id.addAttachmentButton;
      // findChildViewById is generic and casts its result to the variable's type. A view that has
      // this id but is of another class therefore fails with ClassCastException at this
      // assignment, not with the missing-view message.
      ImageButton addAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentButton == null) {
        break missingId;
      }

      id = R.id.addRecipientButton;
      ImageButton addRecipientButton = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientButton == null) {
        break missingId;
      }

      id = R.id.attachmentGroup;
      Group attachmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (attachmentGroup == null) {
        break missingId;
      }

      id = R.id.attachmentLabel;
      TextView attachmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLabel == null) {
        break missingId;
      }

      id = R.id.attachmentRecyclerView;
      RecyclerView attachmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.authorizedUsersGroup;
      Group authorizedUsersGroup = ViewBindings.findChildViewById(rootView, id);
      if (authorizedUsersGroup == null) {
        break missingId;
      }

      id = R.id.authorizedUsersLabel;
      TextView authorizedUsersLabel = ViewBindings.findChildViewById(rootView, id);
      if (authorizedUsersLabel == null) {
        break missingId;
      }

      id = R.id.authorizedUsersList;
      TextView authorizedUsersList = ViewBindings.findChildViewById(rootView, id);
      if (authorizedUsersList == null) {
        break missingId;
      }

      id = R.id.bodyEditText;
      TextInputEditText bodyEditText = ViewBindings.findChildViewById(rootView, id);
      if (bodyEditText == null) {
        break missingId;
      }

      id = R.id.bodyLayout;
      TextInputLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.dividerAuthorizedUsers;
      View dividerAuthorizedUsers = ViewBindings.findChildViewById(rootView, id);
      if (dividerAuthorizedUsers == null) {
        break missingId;
      }

      id = R.id.dividerBody;
      View dividerBody = ViewBindings.findChildViewById(rootView, id);
      if (dividerBody == null) {
        break missingId;
      }

      id = R.id.dividerPreviousMessage;
      View dividerPreviousMessage = ViewBindings.findChildViewById(rootView, id);
      if (dividerPreviousMessage == null) {
        break missingId;
      }

      id = R.id.dividerProxy;
      View dividerProxy = ViewBindings.findChildViewById(rootView, id);
      if (dividerProxy == null) {
        break missingId;
      }

      id = R.id.dividerSubject;
      View dividerSubject = ViewBindings.findChildViewById(rootView, id);
      if (dividerSubject == null) {
        break missingId;
      }

      id = R.id.dividerTo;
      View dividerTo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTo == null) {
        break missingId;
      }

      id = R.id.previousMessageContent;
      TextView previousMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (previousMessageContent == null) {
        break missingId;
      }

      id = R.id.previousMessageGroup;
      Group previousMessageGroup = ViewBindings.findChildViewById(rootView, id);
      if (previousMessageGroup == null) {
        break missingId;
      }

      id = R.id.previousMessageLabel;
      TextView previousMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (previousMessageLabel == null) {
        break missingId;
      }

      id = R.id.proxyChipGroup;
      ChipGroup proxyChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (proxyChipGroup == null) {
        break missingId;
      }

      id = R.id.proxyGroup;
      Group proxyGroup = ViewBindings.findChildViewById(rootView, id);
      if (proxyGroup == null) {
        break missingId;
      }

      id = R.id.proxyLabel;
      TextView proxyLabel = ViewBindings.findChildViewById(rootView, id);
      if (proxyLabel == null) {
        break missingId;
      }

      id = R.id.recipientChipGroup;
      ChipGroup recipientChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (recipientChipGroup == null) {
        break missingId;
      }

      id = R.id.selectAuthorizedUsersButton;
      ImageButton selectAuthorizedUsersButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAuthorizedUsersButton == null) {
        break missingId;
      }

      id = R.id.selectProxyButton;
      ImageButton selectProxyButton = ViewBindings.findChildViewById(rootView, id);
      if (selectProxyButton == null) {
        break missingId;
      }

      id = R.id.subjectEditText;
      EditText subjectEditText = ViewBindings.findChildViewById(rootView, id);
      if (subjectEditText == null) {
        break missingId;
      }

      id = R.id.subjectLabel;
      TextView subjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (subjectLabel == null) {
        break missingId;
      }

      id = R.id.toBarrier;
      Barrier toBarrier = ViewBindings.findChildViewById(rootView, id);
      if (toBarrier == null) {
        break missingId;
      }

      id = R.id.toLabel;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.togglePreviousMessageButton;
      ImageButton togglePreviousMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (togglePreviousMessageButton == null) {
        break missingId;
      }

      // The ScrollView cast comes only after all thirty lookups have succeeded. A wrong root class
      // therefore shows up as ClassCastException only when every child view is present.
      return new FragmentComposeBinding((ScrollView) rootView, addAttachmentButton, addRecipientButton,
          attachmentGroup, attachmentLabel, attachmentRecyclerView, authorizedUsersGroup,
          authorizedUsersLabel, authorizedUsersList, bodyEditText, bodyLayout,
          dividerAuthorizedUsers, dividerBody, dividerPreviousMessage, dividerProxy, dividerSubject,
          dividerTo, previousMessageContent, previousMessageGroup, previousMessageLabel,
          proxyChipGroup, proxyGroup, proxyLabel, recipientChipGroup, selectAuthorizedUsersButton,
          selectProxyButton, subjectEditText, subjectLabel, toBarrier, toLabel,
          togglePreviousMessageButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException with the name appended. For example, a
    // missing toLabel gives a message ending in id/toLabel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
