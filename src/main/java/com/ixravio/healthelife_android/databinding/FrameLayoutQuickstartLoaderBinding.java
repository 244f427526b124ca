/*
 * Binds frame_layout_quickstart_loader in the same way as the frame_layout binding. inflate places
 * the layout's views into a given parent, and bind finds the quickstart_loader_frame_layout
 * FrameLayout beneath it. The root held here is whatever view was bound, which is the parent when
 * inflate is used, so it is typed only as View.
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

/**
 * A view binding object that facilitates in referencing the views in layout xml.
 * declared in frame_layout_quickstart_loader.xml.
 */
public final class FrameLayoutQuickstartLoaderBinding implements ViewBinding {
    /**
     * Not cast to any layout type, so bind works with any ViewGroup that contains the frame layout
     * somewhere below it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout quickstartLoaderFrameLayout;

    private FrameLayoutQuickstartLoaderBinding(@NonNull View rootView,
                @NonNull FrameLayout quickstartLoaderFrameLayout) {
        this.rootView = rootView;
        this.quickstartLoaderFrameLayout = quickstartLoaderFrameLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameLayoutQuickstartLoaderBinding bind(@NonNull View rootView) {
        int i_quickstartLoaderFrameLayout = R.id.quickstart_loader_frame_layout;
        FrameLayout quickstartLoaderFrameLayout = ViewBindings.findChildViewById(rootView, i_quickstartLoaderFrameLayout);
        if (quickstartLoaderFrameLayout == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i_quickstartLoaderFrameLayout)));
        }
        return new FrameLayoutQuickstartLoaderBinding((View) rootView, quickstartLoaderFrameLayout);
    }

    @NonNull
    public static FrameLayoutQuickstartLoaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This attaches to parent immediately. Calling inflate twice on the same parent adds a
        // second copy, and bind then returns the first match the child-by-child lookup reaches.
        inflater.inflate(R.layout.frame_layout_quickstart_loader, parent);
        return bind(parent);
    }
}
