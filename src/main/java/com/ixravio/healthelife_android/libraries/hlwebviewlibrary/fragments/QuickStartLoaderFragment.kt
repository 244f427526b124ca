/*
 * Shows a full-screen loading view whose text is the message given to newInstance; the message is
 * kept in the arguments, so it survives recreation, and a null message sets the text to null.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixravio.healthelife_android.databinding.FragmentQuickStartLoaderBinding

/**
 * Full-screen loader shown over the web view while the quick start sign-in loads.
 */
class QuickStartLoaderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentQuickStartLoaderBinding.inflate(inflater, container, false)
        // If the fragment was created without newInstance, arguments is null and the text is set
        // to null instead of failing.
        binding.progressBarInclude.progressbarTextId.text = arguments?.getString(KEY_LOADING_MESSAGE)
        return binding.root
    }

    companion object {
        private const val KEY_LOADING_MESSAGE = "LOADING_MESSAGE"

        @JvmStatic
        fun newInstance(loadingMsg: String?) = QuickStartLoaderFragment().apply {
            arguments = Bundle().apply { putString(KEY_LOADING_MESSAGE, loadingMsg) }
        }
    }
}
