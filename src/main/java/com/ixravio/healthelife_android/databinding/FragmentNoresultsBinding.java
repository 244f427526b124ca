/*
 * Gives typed access to the fragment_noresults layout: a ConstraintLayout root holding an image
 * view and a text view. Callers either inflate it, optionally into a parent, or hand an already
 * inflated root to bind. Both ways go through bind, which checks each child id in turn before it
 * constructs the instance.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * A view binding object that facilitates in referencing the views in layout xml.
 * declared in fragment_noresults.xml
 */
public final class FragmentNoresultsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView noResultsImageId;

    @NonNull
    public final TextView noResultsTextId;

    @NonNull
    public static FragmentNoresultsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // layout_ attributes are not applied until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNoresultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_noresults, parent, false);
        // addView is called on parent directly, so passing true with a null parent throws here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    private FragmentNoresultsBinding(@NonNull ConstraintLayout rootView,
                @NonNull ImageView noResultsImageId,
                @NonNull TextView noResultsTextId) {
        this.rootView = rootView;
        this.noResultsImageId = noResultsImageId;
        this.noResultsTextId = noResultsTextId;
    }

    @NonNull
    public static FragmentNoresultsBinding bind(@NonNull View rootView) {
        // Lookups run in field order. If both ids are missing, the exception names the image view
        // and the text view is never looked up.
        int i__noResultsImageId = R.id.no_results_image_id;
        ImageView noResultsImageId = ViewBindings.findChildViewById(rootView, i__noResultsImageId);
        if (noResultsImageId == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__noResultsImageId)));
        }
        int i__noResultsTextId = R.id.no_results_text_id;
        TextView noResultsTextId = ViewBindings.findChildViewById(rootView, i__noResultsTextId);
        if (noResultsTextId == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__noResultsTextId)));
        }
        // Casting rootView only at this point means bind accepts any View, but it succeeds only
        // for a ConstraintLayout root.
        return new FragmentNoresultsBinding((ConstraintLayout) rootView, noResultsImageId, noResultsTextId);
    }
}
