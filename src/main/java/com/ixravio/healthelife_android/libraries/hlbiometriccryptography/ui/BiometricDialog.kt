/*
 * Factory methods put the key, and for encryption the plain value, into the arguments. Whether
 * that value is present selects the description text, the Never button and the listening mode. A
 * new operator starts on each resume and stops on each pause, and its callbacks come back to this
 * dialog.
 */
package com.ixravio.healthelife_android.libraries.hlbiometriccryptography.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.databinding.FragmentBiometricDialogBinding
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoOperator
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoStore
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.Constants

/**
 * The fingerprint prompt: while shown it has a [BiometricCryptoOperator] listen for a finger that
 * encrypts the value under the key, or decrypts the value stored under it. A finger that is not
 * recognised only updates the status line (the sensor keeps listening); success and final
 * failures close the dialog and go to the [BiometricCryptographicDialogCallback].
 */
class BiometricDialog : DialogFragment(), BiometricCryptoOperator.BiometricCryptographicOperatorCallback {

    interface BiometricCryptographicDialogCallback {
        fun onSuccess(result: String)
        fun onFailure(reason: String)
    }

    /**
     * Set by create together with the arguments. It receives only final outcomes, never retryable
     * read errors.
     */
    private lateinit var dialogCallback: BiometricCryptographicDialogCallback
    private lateinit var operator: BiometricCryptoOperator
    private lateinit var binding: FragmentBiometricDialogBinding

    /**
     * Both factories put KEY, so the non-null assertion holds for dialogs built through them.
     */
    private val key: String get() = requireArguments().getString(KEY)!!
    /**
     * Present only on encryption instances. Whether it is null is what selects decrypt mode
     * throughout this class.
     */
    private val plainValue: String? get() = requireArguments().getString(PLAIN_VALUE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBiometricDialogBinding.inflate(inflater, container, false)
        binding.descriptionTextView.setText(
                if (plainValue != null) R.string.biometric_encrypt_description else R.string.biometric_description)
        // Never is a choice about turning fingerprint login on, so it is offered only when encrypting
        binding.neverButton.visibility = if (plainValue != null) View.VISIBLE else View.GONE
        binding.neverButton.setOnClickListener {
            // Records DISABLED for this key before closing. The dialog callback is not called.
            BiometricCryptoStore.saveAuthPref(requireContext(), BiometricCryptoStore.Companion.AUTH_PREF.DISABLED, key)
            dismiss()
        }
        // Cancel also closes without calling the callback.
        binding.cancelButton.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A fresh operator on each resume, paired with stopListening in onPause, so the sensor is
        // watched only while the dialog is in the foreground.
        operator = BiometricCryptoOperator(this, key)
        val value = plainValue
        if (value != null) operator.startListeningForEncryptionFingerprint(value)
        else operator.startListeningForDecryptionFingerprint()
    }

    override fun onPause() {
        super.onPause()
        operator.stopListening()
    }

    override fun onBiometricSuccess(result: String) {
        dismiss()
        dialogCallback.onSuccess(result)
    }

    /**
     * Only these two constants count as retryable. Every other errorType string closes the dialog
     * and reaches onFailure unchanged.
     */
    override fun onBiometricFailure(errorType: String) {
        if (errorType == Constants.FP_READ_ERROR || errorType == Constants.FP_READ_WARN) {
            binding.statusTextView.setText(R.string.FINGERPRINT_FAILURE_TOAST_MESSAGE)
            return
        }
        dismiss()
        dialogCallback.onFailure(errorType)
    }

    companion object {
        private const val KEY = "KEY"
        private const val PLAIN_VALUE = "PLAIN_VALUE"

        /**
         * Encryption dialogs carry PLAIN_VALUE, which later shows the Never button and the encrypt
         * description.
         */
        fun createEncryptionInstance(key: String, plainValue: String,
                                     callback: BiometricCryptographicDialogCallback) =
                create(callback, Bundle().apply { putString(KEY, key); putString(PLAIN_VALUE, plainValue) })

        fun createDecryptionInstance(key: String, callback: BiometricCryptographicDialogCallback) =
                create(callback, Bundle().apply { putString(KEY, key) })

        /**
         * The key and value travel in the arguments bundle, while the callback is held only by
         * this instance's field.
         */
        private fun create(callback: BiometricCryptographicDialogCallback, args: Bundle) =
                BiometricDialog().apply {
                    arguments = args
                    dialogCallback = callback
                }
    }
}
