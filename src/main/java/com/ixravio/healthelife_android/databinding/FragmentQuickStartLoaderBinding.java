/*
 * Binds fragment_quick_start_loader, a ConstraintLayout screen with an image view and an included
 * progress bar layout. bind finds the image and the include's root by id, then hands the include's
 * root to CustomProgressbarBinding.bind. The nested views are therefore exposed through a child
 * binding object rather than as flat fields. The root ConstraintLayout is stored twice, as
 * rootView and as quickStartLoaderLayoutId.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * A view binding object that facilitates in referencing the views in layout xml.
 * declared in fragment_quick_start_loader.xml.
 */
public final class FragmentQuickStartLoaderBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageViewId;

    /**
     * Built by CustomProgressbarBinding.bind from the view carrying the include's id, so the
     * progress bar's views are reached through this object.
     */
    @NonNull
    public final CustomProgressbarBinding progressBarInclude;

    @NonNull
    public final ConstraintLayout quickStartLoaderLayoutId;

    @NonNull
    public static FragmentQuickStartLoaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQuickStartLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added only on request, so a given parent's layout
        // params still apply without a double add.
        View root = inflater.inflate(R.layout.fragment_quick_start_loader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private FragmentQuickStartLoaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageViewId,
                                          @NonNull CustomProgressbarBinding progressBarInclude,
                                          @NonNull ConstraintLayout quickStartLoaderLayoutId) {
        this.rootView = rootView;
        this.imageViewId = imageViewId;
        this.progressBarInclude = progressBarInclude;
        this.quickStartLoaderLayoutId = quickStartLoaderLayoutId;
    }

    @NonNull
    public static FragmentQuickStartLoaderBinding bind(@NonNull View rootView) {
        int i__imageViewId = R.id.imageViewId;
        ImageView imageViewId = ViewBindings.findChildViewById(rootView, i__imageViewId);
        if (imageViewId == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__imageViewId)));
        }
        int i__progressBarInclude = R.id.progressBarInclude;
        // Typed as a plain View because only the include's root is needed here; resolving its
        // inner views is left to the nested binding.
        View progressBarIncludeView = ViewBindings.findChildViewById(rootView, i__progressBarInclude);
        if (progressBarIncludeView == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__progressBarInclude)));
        }
        CustomProgressbarBinding progressBarInclude = CustomProgressbarBinding.bind(progressBarIncludeView);
        // The layout root doubles as this field. findChildViewById looks only at descendants, so
        // the root's own id cannot be resolved by lookup.
        ConstraintLayout quickStartLoaderLayoutId = (ConstraintLayout) rootView;

        return new FragmentQuickStartLoaderBinding((ConstraintLayout) rootView, imageViewId, progressBarInclude,
                quickStartLoaderLayoutId);
    }

}
