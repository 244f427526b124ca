/*
 * Binds fragment_samsung_health_prepromt, a FrameLayout root holding a logo image, a connect
 * button, an opt-out checkbox and a description text. bind resolves the four children by id one
 * after another and throws on the first one that is absent, so a constructed binding always has
 * all five views. Inflating and binding an existing view share that path. The class attaches no
 * listeners and sets no text, leaving behavior to whoever holds the binding.
 */
package com.ixravio.healthelife_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixravio.healthelife_android.R;

/**
 * A view binding object that facilitates in referencing the views in layout xml.
 * declared in fragment_samsung_health_prepromt.xml
 */
public final class FragmentSamsungHealthPrepromtBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView appLogo;

    /**
     * Exposed as-is; any click handling is set by the holder of the binding.
     */
    @NonNull
    public final Button connectNowButton;

    /**
     * Its checked state is neither read nor stored by this class.
     */
    @NonNull
    public final CheckBox optOutCheckBox;

    @NonNull
    public final TextView promptDescription;

    @NonNull
    public static FragmentSamsungHealthPrepromtBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSamsungHealthPrepromtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here, because attachToRoot is false. For
        // example, inflate(inflater, container, false) returns a detached view, while passing true
        // adds it to container through addView below.
        View root = inflater.inflate(R.layout.fragment_samsung_health_prepromt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return rootView; }

    private FragmentSamsungHealthPrepromtBinding(@NonNull FrameLayout rootView,
                @NonNull ImageView appLogo,
                @NonNull Button connectNowButton,
                @NonNull CheckBox optOutCheckBox,
                @NonNull TextView promptDescription) {
        this.rootView = rootView;
        this.appLogo = appLogo;
        this.connectNowButton = connectNowButton;
        this.optOutCheckBox = optOutCheckBox;
        this.promptDescription = promptDescription;
    }

    @NonNull
    public static FragmentSamsungHealthPrepromtBinding bind(@NonNull View rootView) {
        // Lookups go in order: appLogo, connectNowButton, optOutCheckBox, then promptDescription.
        // If both the button and the text are missing, only the button is named in the exception.
        int i__appLogo = R.id.appLogo;
        ImageView appLogo = ViewBindings.findChildViewById(rootView, i__appLogo);
        if (appLogo == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__appLogo)));
        }
        int i__connectNowButton = R.id.connectNowButton;
        Button connectNowButton = ViewBindings.findChildViewById(rootView, i__connectNowButton);
        if (connectNowButton == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__connectNowButton)));
        }
        int i__optOutCheckBox = R.id.optOutCheckBox;
        CheckBox optOutCheckBox = ViewBindings.findChildViewById(rootView, i__optOutCheckBox);
        if (optOutCheckBox == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__optOutCheckBox)));
        }
        int i__promptDescription = R.id.promptDescription;
        TextView promptDescription = ViewBindings.findChildViewById(rootView, i__promptDescription);
        if (promptDescription == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s", rootView.getResources().getResourceName(i__promptDescription)));
        }
        // The root cast happens only after all four lookups pass. A root that is not a ViewGroup
        // fails earlier, with a missing-id exception, because no children are found.
        return new FragmentSamsungHealthPrepromtBinding((FrameLayout) rootView, appLogo, connectNowButton, optOutCheckBox, promptDescription);
    }
}
