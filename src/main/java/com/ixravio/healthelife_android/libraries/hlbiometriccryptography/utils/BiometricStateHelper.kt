/*
 * Works out and resets the biometric state for a key. It combines the stored auth preference, the
 * stored secured value and the device's fingerprint and lock-screen status, all read through
 * BiometricCryptoStore. resetUserBiometricStateAndReturnStateChange is the main entry point. It
 * blanks stored credentials when the preference is unset or disabled, or when biometrics are
 * enabled but unusable. It then reports whether the enabled flag flipped. Switch choices arrive
 * through a ValueCallback that stores FP_ENABLED or DISABLED.
 */
package com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils

import android.app.KeyguardManager
import android.content.Context
import android.webkit.ValueCallback
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

internal class BiometricStateHelper {


    companion object {

        @JvmStatic
        fun resetUserBiometricStateAndReturnStateChange(context: Context, key: String): Boolean {
            // This value is read before any clearing, so the return value can compare the flag
            // before and after.
            val hadBiometric = userHasEnabledBiometricAuth(context, key)

            // The first two branches only blank credentials and leave the preference alone, so the
            // enabled flag stays false and the method returns false.
            if (!userHasSelectedABiometricAuthPreference(context, key)) {
                clearSavedCredentials(context, key)
            } else if (userHasDisabledBiometricAuth(context, key)) {
                clearSavedCredentials(context, key)
            } else if (userHasEnabledBiometricAuth(context, key) && !userCanUseBiometricAuth(context, key)) {
                clearSavedCredentials(context, key)
                BiometricCryptoStore.saveAuthPref(context, BiometricCryptoStore.Companion.AUTH_PREF.NOT_SET, key)
            }

            val nowHasBiometric = userHasEnabledBiometricAuth(context, key)

            return hadBiometric != nowHasBiometric
        }

        @JvmStatic
        fun userHasTriggeredBiometricSwitch(context: Context, key: String): ValueCallback<Boolean> {

            // Each delivered Boolean is saved for the key, with true becoming FP_ENABLED and false
            // becoming DISABLED. A null delivery throws NullPointerException.
            return ValueCallback { value: Boolean? ->
                saveBiometricSwitchChoice(context, key, value!!)
            }
        }

        private fun saveBiometricSwitchChoice(context: Context, key: String, userEnabledBiometric: Boolean) {
            if (userEnabledBiometric) {
                BiometricCryptoStore.saveAuthPref(context,
                        BiometricCryptoStore.Companion.AUTH_PREF.FP_ENABLED,
                        key)
            } else {
                BiometricCryptoStore.saveAuthPref(context,
                        BiometricCryptoStore.Companion.AUTH_PREF.DISABLED,
                        key)
            }
        }

        @JvmStatic
        fun clearSavedCredentials(context: Context, keySavedUnder: String) {
            // The entries are overwritten with empty strings rather than removed.
            // userHasSecuredValueUnderKey treats blank as absent.
            BiometricCryptoStore.saveIvParamsForKey(context, keySavedUnder, "")
            BiometricCryptoStore.saveKey(context, keySavedUnder, "")
        }

        @JvmStatic
        fun userHasEnabledBiometricAuth(context: Context, key: String): Boolean {
            return BiometricCryptoStore.getAuthPref(context, key) == BiometricCryptoStore.Companion.AUTH_PREF.FP_ENABLED
        }

        @JvmStatic
        fun userHasDisabledBiometricAuth(context: Context, key: String): Boolean {
            return BiometricCryptoStore.getAuthPref(context, key) == BiometricCryptoStore.Companion.AUTH_PREF.DISABLED
        }

        @JvmStatic
        fun userHasSelectedABiometricAuthPreference(context: Context, key: String): Boolean {
            // This is true for both DISABLED and FP_ENABLED.
            return BiometricCryptoStore.getAuthPref(context, key) != BiometricCryptoStore.Companion.AUTH_PREF.NOT_SET
        }

        @JvmStatic
        fun userHasSecuredValueUnderKey(context: Context, keySavedUnder: String): Boolean {
            // Because isBlank is used, whitespace-only values also count as absent.
            return !BiometricCryptoStore.getStoredValueForKey(context, keySavedUnder).isBlank()
        }

        @JvmStatic
        fun userCanUseBiometricAuth(context: Context, keySavedUnder: String): Boolean {
            // All three must hold. The first two read preferences, and the third queries the
            // device.
            return userHasSecuredValueUnderKey(context, keySavedUnder)
                    && userHasEnabledBiometricAuth(context, keySavedUnder)
                    && deviceHasBiometricsSetup(context)
        }

        @JvmStatic
        fun deviceHasBiometricsSetup(context: Context): Boolean {
            return deviceHasLockEnabled(context) && deviceHasBiometricsEnrolled(context)
        }

        @JvmStatic
        fun deviceHasLockEnabled(context: Context): Boolean {

            // The as? cast yields null instead of throwing when the service is missing or of
            // another type.
            val keyguardManager: KeyguardManager? = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager

            // Hardware is checked first, so a device without a detected fingerprint sensor reports
            // false even when its keyguard is secure.
            return deviceHasHardware(context) && keyguardManager != null && keyguardManager.isKeyguardSecure
        }

        @JvmStatic
        fun deviceHasBiometricsEnrolled(context: Context): Boolean {
            val fingerprintManager = FingerprintManagerCompat.from(context)
            return fingerprintManager.hasEnrolledFingerprints()
        }

        @JvmStatic
        fun deviceHasHardware(context: Context): Boolean {
            val fingerprintManager = FingerprintManagerCompat.from(context)
            return fingerprintManager.isHardwareDetected
        }
    }
}
