/*
 * Fills an error layout from four argument strings and hides the start and middle buttons, leaving
 * only the end button. Tapping it first clears the error through HLWebViewUtil, then asks the host
 * to reload when the host is an HLBaseWebViewActivity.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixravio.healthelife_android.databinding.ErrorViewFragmentBinding
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLWebViewUtil

/**
 * The error shown in place of the page (HLWebViewUtil.displayErrorView); its button retries.
 */
class ErrorView : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ErrorViewFragmentBinding.inflate(inflater, container, false)
        // Arguments must exist. A missing key only leaves that text empty, since getString then
        // gives null.
        val args = requireArguments()
        binding.errorTitle.text = args.getString("ERROR_TITLE_KEY")
        binding.errorText.text = args.getString("ERROR_TEXT_KEY")
        binding.endSideButton.text = args.getString("ERROR_BUTTON_END_KEY")
        binding.endSideButton.contentDescription = args.getString("ERROR_DESCRIPTION")
        binding.startSideButton.visibility = View.GONE
        binding.middleButton.visibility = View.GONE
        binding.endSideButton.setOnClickListener {
            val activity = requireActivity()
            // The reset happens for any host activity, but the retry only for the web view
            // activity.
            HLWebViewUtil.resetErrorView(activity)
            (activity as? HLBaseWebViewActivity)?.retryLoad()
        }
        return binding.root
    }
}
