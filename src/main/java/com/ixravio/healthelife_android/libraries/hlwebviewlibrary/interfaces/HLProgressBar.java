/*
 * Declares how to show, hide and check the visibility of a progress spinner.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces;

/**
 * Interface For Progress Bar Interaction
 */

public interface HLProgressBar {

    void showProgressBarSpinner();

    void hideProgressBarSpinner();

    boolean isProgressBarSpinnerVisible();

}
