/*
 * Binds notifications_badge_count, a FrameLayout that contains the badge's TextView. The root is
 * taken by cast and also exposed as badgeFrameLayout, so only the text view is looked up by id.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * A view binding object that facilitates in referencing the views in layout xml.
 * declared in notifications_badge_count.xml.
 */
public final class NotificationsBadgeCountBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView; both constructor arguments receive the cast root.
     */
    @NonNull
    public final FrameLayout badgeFrameLayout;

    @NonNull
    public final TextView badgeTextView;

    @NonNull
    public static NotificationsBadgeCountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationsBadgeCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The badge is inflated detached and attached only when attachToParent is true, which then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.notifications_badge_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return rootView; }

    private NotificationsBadgeCountBinding(@NonNull FrameLayout rootView,
                @NonNull FrameLayout badgeFrameLayout,
                @NonNull TextView badgeTextView) {
        this.rootView = rootView;
        this.badgeFrameLayout = badgeFrameLayout;
        this.badgeTextView = badgeTextView;
    }

    @NonNull
    public static NotificationsBadgeCountBinding bind(@NonNull View rootView) {
        // The cast comes first, so a root of another type throws a ClassCastException before the
        // id lookup. The root could not be found by findChildViewById, which searches only its
        // children.
        FrameLayout badgeFrameLayout = (FrameLayout) rootView;

        int i__badgeTextView = R.id.badge_text_view;
        // Only the text view is required. A layout without badge_text_view makes bind throw, with
        // that view's full resource name in the message.
        TextView badgeTextView = ViewBindings.findChildViewById(rootView, i__badgeTextView);
        if (badgeTextView == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__badgeTextView)));
        }
        // badgeFrameLayout is passed twice, filling both rootView and the public field with one
        // reference.
        return new NotificationsBadgeCountBinding(badgeFrameLayout, badgeFrameLayout, badgeTextView);
    }
}
