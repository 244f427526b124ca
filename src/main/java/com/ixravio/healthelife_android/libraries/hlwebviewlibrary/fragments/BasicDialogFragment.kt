package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's dialogs; they may be shown after the activity saved its state.
 */
open class BasicDialogFragment : DialogFragment() {

    fun showAllowingStateLoss(fragmentManager: FragmentManager, tag: String) {
        // Once state has been saved, this add may be lost, and a recreated activity will not show
        // the dialog.
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
