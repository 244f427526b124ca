/*
 * Inflates or wraps the fragment_navitems layout and exposes its FrameLayout root and the
 * RecyclerView inside it as typed fields. Both inflate overloads end in bind, which looks up the
 * list by id and then builds the instance through the private constructor, so any instance
 * returned holds non-null views.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * A view binding object that facilitates in referencing the views in layout xml.
 * declared in fragment_navitems.xml.
 */
public final class FragmentNavitemsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public static FragmentNavitemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNavitemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout params for
        // the root. The view is added by hand only when attachToParent is set, and that case needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_navitems, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return rootView; }

    private FragmentNavitemsBinding(@NonNull FrameLayout rootView,
                @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentNavitemsBinding bind(@NonNull View rootView) {
        int i__recyclerView = R.id.recycler_view;
        // findChildViewById returns null for an absent id rather than throwing. The check below
        // turns that into a NullPointerException whose message carries the full resource name, in
        // the form package:id/recycler_view.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, i__recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__recyclerView)));
        }
        // The cast requires the layout's root to be a FrameLayout; any other root type fails here
        // with a ClassCastException.
        return new FragmentNavitemsBinding((FrameLayout) rootView, recyclerView);
    }
}
