/*
 * Shows a Samsung Health pre-prompt whose one button either connects or installs, depending on
 * whether the package is on the device. newInstance stores the opt-out flag in the arguments;
 * onCreateView inflates the binding, and onViewCreated, which needs that binding, reads the flag,
 * fills the description and wires the checkbox and button. Ticking the checkbox writes the opt-out
 * preference. Connecting subscribes SHealthManager to SamsungHealthUtil's data types. Installing
 * builds a Play Store URL and intent for the package.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.databinding.FragmentSamsungHealthPrepromtBinding
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.SamsungHealthUtil
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.fromHtml
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLWebViewUtil
import com.ixravio.healthelife_android.util.PlayStoreInstance
import com.belnovel.mobile.shealth.SHealthManager

/**
 * This will display the pre-prompt for Samsung health
 */
class SamsungHealthPrePrompt : BasicDialogFragment() {

    /**
     * Used both for the install check and for the Play Store URL, so both refer to the same
     * package.
     */
    private val samsungHealthPackageName: String = "com.sec.android.app.shealth"
    /**
     * Stays false when no arguments were supplied, which hides the checkbox.
     */
    private var showOptOutCheckBox = false

    /**
     * The companion field is shared by every instance, and nothing in this class sets it back to
     * false.
     */
    companion object {
        /**
         * Set once Samsung Health is found installed and the connect button is offered
         */
        var hasUserConnectedToSamsungHealth = false

        /**
         * Return a new instance of [SamsungHealthPrePrompt]
         * Populate the given argument to be used in the onViewCreated().
         * This will define if the opt-out checkbox is shown or not.
         */
        @JvmStatic
        fun newInstance(showCheckBox: Boolean): SamsungHealthPrePrompt =
            SamsungHealthPrePrompt().apply {
                // This key must match the one read in onViewCreated, or the flag silently reads as
                // false.
                arguments = Bundle().apply {
                    putBoolean(
                        "show_opt_out_checkbox",
                        showCheckBox
                    )
                }
            }
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
     * onViewCreated depends on running after it.
     */
    private lateinit var binding: FragmentSamsungHealthPrepromtBinding

    private fun onInstallButtonClick(button: Button, view: View) {
        val url = PlayStoreInstance.buildPlayStoreURL(samsungHealthPackageName)
        PlayStoreInstance.buildPlayStoreIntent(button.context, url)
    }

    /**
     * Every toggle overwrites the stored value, so unticking writes false rather than clearing it.
     */
    private fun onOptOutCheckChanged(optOutCheckBox: CheckBox, button: CompoundButton, isChecked: Boolean) {
        HLSharePreference.setSamsungHealthPrePromptOptOut(optOutCheckBox.context, isChecked)
    }

    private fun onConnectButtonClick(view: View){
        // The spread operator passes each element of the data-type array as a separate vararg.
        SHealthManager.getInstance()
            .addSubscriptionsForDataTypes(*SamsungHealthUtil.SAMSUNG_HEALTH_DATA_TYPES)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = FragmentSamsungHealthPrepromtBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBoolean returns false when the key is absent.
        arguments?.let {
            showOptOutCheckBox = it.getBoolean("show_opt_out_checkbox")
        }

        // APP_NAME is substituted into the description format string, and fromHtml then renders
        // any markup it contains.
        binding.promptDescription.text = getString(
            R.string.samsung_health_description,
            getString(R.string.APP_NAME)
        ).fromHtml()

        // The change listener is attached only when the checkbox is visible, so a hidden checkbox
        // never writes the preference.
        if (showOptOutCheckBox) {
            val optOutCheckBox = binding.optOutCheckBox
            optOutCheckBox.visibility = View.VISIBLE
            optOutCheckBox.setOnCheckedChangeListener { button, isChecked ->
                onOptOutCheckChanged(optOutCheckBox, button, isChecked)
            }
        } else {
            binding.optOutCheckBox.visibility = View.GONE
        }

        // check if Samsung Health is installed
        if (HLWebViewUtil.isAppInstalled(samsungHealthPackageName, context?.packageManager)) {
            // Set the Samsung Health listener
            SHealthManager.getInstance().setSHealthListener(SamsungHealthUtil.SHEALTH_LISTENER)
            // Both branches reuse the same button and change only its text and click action.
            val connectNowButton = binding.connectNowButton
            hasUserConnectedToSamsungHealth = true
            // set button text
            connectNowButton.text = getString(R.string.connect_to_samsung_health)
            // set button onClick
            connectNowButton.setOnClickListener { onConnectButtonClick(it) }
        } else {
            // Give an option to install Samsung Health
            val connectNowButton = binding.connectNowButton
            // set button text
            connectNowButton.text = getString(R.string.install_samsung_health)
            // set button onClick
            connectNowButton.setOnClickListener { onInstallButtonClick(connectNowButton, it) }
        }

    }
}
