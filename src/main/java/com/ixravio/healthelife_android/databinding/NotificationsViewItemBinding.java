/*
 * Binds notifications_view_item, a LinearLayout row with a count text and a title text. bind looks
 * up the count view and then the title view, throwing on the first one missing. It stores the root
 * both as rootView and as notificationsViewItem. The item can be inflated on its own, inflated
 * against a parent such as a list container, or bound from a view inflated elsewhere.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * A view binding object that facilitates in referencing the views in layout xml.
 * declared in notifications_view_item.xml.
 */
public final class NotificationsViewItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the count display; setting its text is left to the caller.
     */
    @NonNull
    public final TextView notificationsCountTextView;

    @NonNull
    public final TextView notificationsTitleTextView;

    /**
     * Alias of rootView, so this public field and getRoot return the same LinearLayout.
     */
    @NonNull
    public final LinearLayout notificationsViewItem;

    @NonNull
    public static NotificationsViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationsViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // For a row inside a RecyclerView, attachToParent must stay false, because the recycler
        // adds item views itself. Passing true would call addView on the parent here.
        View root = inflater.inflate(R.layout.notifications_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private NotificationsViewItemBinding(@NonNull LinearLayout rootView, @NonNull TextView notificationsCountTextView,
                                       @NonNull TextView notificationsTitleTextView,
                                       @NonNull LinearLayout notificationsViewItem) {
        this.rootView = rootView;
        this.notificationsCountTextView = notificationsCountTextView;
        this.notificationsTitleTextView = notificationsTitleTextView;
        this.notificationsViewItem = notificationsViewItem;
    }

    @NonNull
    public static NotificationsViewItemBinding bind(@NonNull View rootView) {
        int i_notificationsCountTextView = R.id.notificationsCountTextView;
        // findChildViewById returns null rather than throwing. Each null check turns a missing id
        // into a NullPointerException naming it, in the form
        // package:id/notificationsCountTextView.
        TextView notificationsCountTextView = ViewBindings.findChildViewById(rootView, i_notificationsCountTextView);
        if (notificationsCountTextView == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s",
                    rootView.getResources().getResourceName(i_notificationsCountTextView)));
        }
        int i_notificationsTitleTextView = R.id.notificationsTitleTextView;
        TextView notificationsTitleTextView = ViewBindings.findChildViewById(rootView, i_notificationsTitleTextView);
        if (notificationsTitleTextView == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s",
                    rootView.getResources().getResourceName(i_notificationsTitleTextView)));
        }
        // The cast comes after both lookups. The LinearLayout root cannot be matched by its own id
        // through findChildViewById.
        LinearLayout notificationsViewItem = (LinearLayout) rootView;

        return new NotificationsViewItemBinding((LinearLayout) rootView, notificationsCountTextView,
                notificationsTitleTextView, notificationsViewItem);
    }
}
