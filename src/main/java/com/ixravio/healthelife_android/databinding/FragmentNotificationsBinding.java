/*
 * Binds the fragment_notifications layout, whose root is a SwipeRefreshLayout containing a
 * FrameLayout and a RecyclerView. bind fetches the two children by id, then reuses the root for
 * the swipeRefresh field. As a result rootView and swipeRefresh always refer to the same object,
 * and getRoot returns it. Both inflate paths funnel into bind, so no instance can be built with a
 * missing child.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * A view binding object that facilitates in referencing the views in layout xml.
 * declared in fragment_notifications.xml.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    /**
     * Container found by the child_fragment id. This binding only references it and adds nothing
     * to it.
     */
    @NonNull
    public final FrameLayout childFragment;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Same instance as rootView, taken from the root in bind.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() { return rootView; }

    private FragmentNotificationsBinding(@NonNull SwipeRefreshLayout rootView,
                @NonNull FrameLayout childFragment,
                @NonNull RecyclerView recyclerView,
                @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.childFragment = childFragment;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public static FragmentNotificationsBinding bind(@NonNull View rootView) {
        // findChildViewById searches only below the root, which is why the root itself is taken by
        // a cast further down rather than by its id.
        int i__childFragment = R.id.child_fragment;
        FrameLayout childFragment = ViewBindings.findChildViewById(rootView, i__childFragment);
        if (childFragment == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__childFragment)));
        }
        int i__recyclerView = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, i__recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__recyclerView)));
        }
        // The layout's root view is itself the swipe refresh layout.
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

        // Passing the root twice, once as rootView and once as swipeRefresh, makes the two fields
        // aliases. A root that is not a SwipeRefreshLayout has already failed at the cast above.
        return new FragmentNotificationsBinding((SwipeRefreshLayout) rootView, childFragment, recyclerView, swipeRefresh);
    }
}
