/*
 * Binds message_view_attachment, a ConstraintLayout holding a progress bar and a title text for an
 * attachment. Both inflate overloads resolve to bind. bind requires both child ids to be present,
 * then wraps them together with the root cast to ConstraintLayout.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * A view binding object that facilitates in referencing the views in layout xml.
 * declared in message_view_attachment.xml.
 */
public final class MessageViewAttachmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only referenced here; progress values and visibility are set by callers.
     */
    @NonNull
    public final ProgressBar attachmentProgress;

    @NonNull
    public final TextView attachmentTitle;

    @NonNull
    public static MessageViewAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): there is no parent and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageViewAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from it
        // without adding the view. The addView below then attaches the view once, and only when
        // asked.
        View root = inflater.inflate(R.layout.message_view_attachment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    private MessageViewAttachmentBinding(@NonNull ConstraintLayout rootView,
                @NonNull ProgressBar attachmentProgress,
                @NonNull TextView attachmentTitle) {
        this.rootView = rootView;
        this.attachmentProgress = attachmentProgress;
        this.attachmentTitle = attachmentTitle;
    }

    @NonNull
    public static MessageViewAttachmentBinding bind(@NonNull View rootView) {
        // The progress bar is checked first; if it is missing, the title is never looked up.
        int i__attachmentProgress = R.id.attachmentProgress;
        ProgressBar attachmentProgress = ViewBindings.findChildViewById(rootView, i__attachmentProgress);
        if (attachmentProgress == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__attachmentProgress)));
        }
        int i__attachmentTitle = R.id.attachmentTitle;
        TextView attachmentTitle = ViewBindings.findChildViewById(rootView, i__attachmentTitle);
        if (attachmentTitle == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__attachmentTitle)));
        }
        // A root that is not a ConstraintLayout fails here with a ClassCastException, after both
        // lookups have succeeded.
        return new MessageViewAttachmentBinding((ConstraintLayout) rootView, attachmentProgress, attachmentTitle);
    }
}
