/*
 * Gathers the string constants of the biometric cryptography library. They include the keystore
 * provider name, KEY_SIG, the preferences file and suffix, and error codes for fingerprint
 * reading, key invalidation, attempt limits and encryption or decryption steps.
 */
package com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils

object Constants {
    const val KEY_TYPE = "AndroidKeyStore"
    const val KEY_SIG = "HLSecure"
    /**
     * These equal PREF_STORE and BIO_AUTH_PREF in BiometricCryptoStore, so both name the same file
     * and suffix.
     */
    const val PREF_STORE = "HLIFE_STORE"
    const val BIO_AUTH_PREF = "BIO_AUTH_PREF"
    const val FP_READ_ERROR = "FP_READ_ERROR"
    const val FP_READ_WARN = "FP_READ_WARN"
    const val FP_READ_CRITICAL_ERROR = "FP_READ_CRITICAL_ERROR"
    const val KEY_INVALIDATED_ERROR = "KEY_INVALIDATED_ERROR"
    const val TOO_MANY_ATTEMPTS = "TOO_MANY_ATTEMPTS"
    const val ENCRYPTION_FAILURE = "ENCRYPTION_FAILURE"
    const val DECRYPTION_FAILURE = "DECRYPTION_FAILURE"
    const val ENCRYPTION_SETUP_FAILURE = "ENCRYPTION_SETUP_FAILURE"
    const val DECRYPTION_SETUP_FAILURE = "DECRYPTION_SETUP_FAILURE"
}
