package com.ixravio.healthelife_android.libraries.hlbiometriccryptography

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.ui.BiometricDialog
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoStore
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricStateHelper
import javax.crypto.Cipher

/**
 * The Manager class that dictates how to set up biometric authentication and how to use it.
 * This class handles calls from outside Biometric Library to allow biometric encryption and decription
 * and passes the result back to the callback implemented by the [AppCompatActivity] that calls the function.
 */
open class BiometricCryptoManager(var activity: AppCompatActivity)
    : BiometricDialog.BiometricCryptographicDialogCallback {

    private val dialogTag: String = "BioDialog"
    internal lateinit var dialogFragment: BiometricDialog
    /**
     * The callback that activities implementing [BiometricCryptographicResult] will implement.
     * It will receive the result of any biometric encryption/decryption that was requested from within
     * this manager.
     */
    internal lateinit var managerCallback: BiometricCryptographicResult
    internal lateinit var key: String
    /**
     * Whether are are decrypting or encrypting information
     * mode = Cipher.ENCRYPT_MODE : Encrypting
     * mode = Cipher.DECRYPT_MODE : Decrypting
     */
    internal var mode = Cipher.ENCRYPT_MODE

    /**
     * All Activities using Decrypt will be required to implement this interface to distinguish between
     * encryption and decryption from calling the callback in [BiometricDialog]
     */
    interface BiometricCryptographicResult {
        fun cryptoResultCallback(result: String, failed: Boolean){}
    }


    /****  BiometricCryptoManager callbacks  ****/

    /**
     * Called when the [BiometricDialog] returns successfully for encrypt or decrypt
     */
    override fun onSuccess(result: String) {
        managerCallback.cryptoResultCallback(result, false)
    }

    /**
     * Called when the [BiometricDialog] returns with error for encrypt or decrypt
     */
    override fun onFailure(reason: String) {
        // Only these two reason strings get a dialog; any other reason goes straight to the reset
        // and callback below.
        if(reason == "TOO_MANY_ATTEMPTS") {
            showTooManyAttemptsDialog()
        }
        else if(reason == "KEY_INVALIDATED_ERROR") {
            showUpdatedSettingsDialog()
        }

        // Every failure clears the saved preference for this key, so the user is asked again on
        // the next encrypt attempt.
        BiometricCryptoStore.saveAuthPref(activity,
                BiometricCryptoStore.Companion.AUTH_PREF.NOT_SET, key)
        BiometricStateHelper.resetUserBiometricStateAndReturnStateChange(activity, key)
        // The reason string, not a result, is handed back with failed set to true, so callers must
        // check the flag before using the value.
        managerCallback.cryptoResultCallback(reason, true)
    }


    /****  Filter encryption and decrytion callbacks  ****/

    /**
     * A helper method to resetBiometricState and determine if new changes necessitate
     * the resetting of the biometric state.
     */
    fun resetBiometricStateAndShowDialogIfNeeded(key: String) {
        // The dialog is shown only when the reset changed something and no preference remains
        // afterwards.
        if(BiometricStateHelper.resetUserBiometricStateAndReturnStateChange(activity.applicationContext, key) &&
                !BiometricStateHelper.userHasSelectedABiometricAuthPreference(activity.applicationContext, key)) {
            showUpdatedSettingsDialog()
        }
    }

    /**
     * BiometricCryptoManager method to call for encrypting a plain text with a biometric key
     */
    fun showBiometricEncryptDialog(key: String, plainValue: String) {
        // A second encrypt request while the dialog is showing is dropped, which avoids stacking
        // two dialogs under the same tag.
        if(this::dialogFragment.isInitialized && dialogFragment.isVisible) {
            return
        }

        // The activity must implement BiometricCryptographicResult, or this cast throws
        // ClassCastException before any dialog is shown.
        mode = Cipher.ENCRYPT_MODE
        managerCallback = activity as BiometricCryptographicResult
        // The state is reset before the preference check below, so a biometric change can clear
        // the old choice and let the prompt show again.
        BiometricStateHelper.resetUserBiometricStateAndReturnStateChange(activity.applicationContext, key)
        this.key = key

        // If the device has no hardware or a preference is already saved, nothing is shown and
        // managerCallback never receives a result.
        if(BiometricStateHelper.deviceHasHardware(activity.applicationContext) &&
                !BiometricStateHelper.userHasSelectedABiometricAuthPreference(activity.applicationContext, key)) {
            dialogFragment = BiometricDialog.createEncryptionInstance(key, plainValue, this)
            dialogFragment.show(activity.supportFragmentManager, dialogTag)
        }

    }

    /**
     * BiometricCryptoManager method to call for decrypting a plain text with a biometric key
     */
    fun showBiometricUnlockDialogForString(key: String) {
        if(this::dialogFragment.isInitialized && dialogFragment.isVisible) {
            return
        }

        // showBiometricEncryptDialog sets it back to encrypt mode, so a later encrypt failure gets the toast.
        mode = Cipher.DECRYPT_MODE
        managerCallback = activity as BiometricCryptographicResult
        this.key = key

        if(BiometricStateHelper.userHasEnabledBiometricAuth(activity.applicationContext, key) &&
                BiometricStateHelper.userCanUseBiometricAuth(activity.applicationContext,key)) {
            dialogFragment = BiometricDialog.createDecryptionInstance(key, this)
            dialogFragment.show(activity.supportFragmentManager, dialogTag)
        } else {
            // Decryption is unavailable here; the dialog is shown only when the reset reports a
            // state change, otherwise the call does nothing.
            if(BiometricStateHelper.resetUserBiometricStateAndReturnStateChange(activity.applicationContext, key)) {
                if(this::dialogFragment.isInitialized) {
                    dialogFragment.dismiss()
                }
                showUpdatedSettingsDialog()
            }
        }
    }


    /****  Biometric Crypto Dialog Utility Functions  ****/

    /**
     * When in decrypt mode, if an error is received, a pop up shall show telling the user
     * that there have been too many failed attempts.
     * In encrypt mode a toast is shown instead.
     */
    protected fun showTooManyAttemptsDialog() {
        // Encrypting shows a short toast; decrypting uses a dialog the user must
        // confirm.
        if(mode == Cipher.ENCRYPT_MODE) {
            Toast.makeText(activity, R.string.FINGERPRINT_FAILURE_TOAST_MESSAGE,
                    Toast.LENGTH_LONG).show();
        } else {
            //error dialog for decryption
            val builder = AlertDialog.Builder(activity)
            builder.setCancelable(false)
                    .setTitle(R.string.FINGERPRINT_TOO_MANY_ATTEMPTS_TITLE)
                    .setMessage(R.string.FINGERPRINT_TOO_MANY_ATTEMPTS_FAILURE_TOAST_MESSAGE)
                    .setPositiveButton(R.string.OK) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
                    .create()
                    .show()
        }
    }

    /**
     * When an error is received due to a key being "invalidated," this dialog will inform the user that
     * their biometric settings have been updated.
     */
    protected fun showUpdatedSettingsDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(false)
                .setTitle(R.string.UPDATED_BIOMETRIC_SETTINGS_TITLE)
                .setMessage(R.string.UPDATED_BIOMETRIC_SETTINGS)
                .setPositiveButton(R.string.OK) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
                .create()
                .show()
    }


}
