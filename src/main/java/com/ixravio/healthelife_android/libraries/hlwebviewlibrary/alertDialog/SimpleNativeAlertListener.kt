package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.alertDialog

/**
 * Simple listener for native alerts which contains default functions for all of the functions that can be implemented.
 */
open class SimpleNativeAlertListener : NativeAlertView.NativeAlertListener {
    override fun onPositiveButtonSelected() = Unit
    override fun onNegativeButtonSelected() = Unit
    override fun onNeutralButtonSelected() = Unit
    override fun onCanceled() = Unit
}
