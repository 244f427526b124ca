package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.ixravio.healthelife_android.R;

/**
 * Extends ProgressDialog
 */

public class HLProgressSpinnerImpl extends ProgressDialog {

    /**
     * Constructor
     * @param context - The ProgressBar's context
     */
    public HLProgressSpinnerImpl(Context context) {
        // The ProgressBarTheme style is applied at construction, before the layout is set.
        super(context, R.style.ProgressBarTheme);
    }

    /**
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swaps in a custom layout, so the standard ProgressDialog message views are not shown.
        setContentView(R.layout.custom_progressbar);
        // DO NOT CANCEL
        setCancelable(false);
    }
}
