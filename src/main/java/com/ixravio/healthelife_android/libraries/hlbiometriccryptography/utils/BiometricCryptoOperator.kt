/*
 * Encrypts a string with an AES key kept in the Android keystore, or decrypts one saved earlier,
 * but only after the user passes a fingerprint check through FingerprintManager. A public start
 * method sets the mode, then builds the key generator, keystore, key (encryption only) and cipher,
 * and initialises the cipher before passing it to authenticate inside a CryptoObject. The
 * framework then calls the AuthenticationCallback overrides. On success the unlocked cipher either
 * encrypts and saves the ciphertext, IV and an auth flag through BiometricCryptoStore, or decrypts
 * and returns the text. Every outcome reaches the host dialog through its callback interface as a
 * result string or an error name.
 */
package com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoStore.Companion.AUTH_PREF
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoStore.Companion.getStoredIvParamsForKey
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoStore.Companion.getStoredValueForKey
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoStore.Companion.saveAuthPref
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoStore.Companion.saveIvParamsForKey
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoStore.Companion.saveKey
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.InvalidParameterSpecException
import javax.crypto.AEADBadTagException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Runs one fingerprint-gated encrypt or decrypt session per start call, and is also the listener
 * FingerprintManager reports to; the dialog passed in must implement the callback interface, or
 * construction fails on the cast below.
 */
@RequiresApi(Build.VERSION_CODES.M)
class BiometricCryptoOperator(
    parentDialog: DialogFragment, key: String
) : FingerprintManager.AuthenticationCallback() {

    /**
     * The host dialog gets exactly one of these per outcome, except a cancelled session, which
     * reports nothing.
     */
    interface BiometricCryptographicOperatorCallback {
        /**
         * Receives an empty string after encryption and the decrypted text after decryption.
         */
        fun onBiometricSuccess(result: String)
        /**
         * Receives an error name such as FP_READ_ERROR, TOO_MANY_ATTEMPTS or
         * DECRYPTION_SETUP_FAILURE.
         */
        fun onBiometricFailure(errorType: String)
    }

    private val dialogFragment = parentDialog
    /**
     * Holds the plaintext waiting to be encrypted in encrypt mode and the decrypted result in
     * decrypt mode; it is lateinit, so tryEncrypt checks that it is initialised before reading it.
     */
    private lateinit var tempValue: String
    internal lateinit var cipher: Cipher
    internal lateinit var keyStore: KeyStore
    internal lateinit var keyGenerator: KeyGenerator
    internal lateinit var fingerprintManager: FingerprintManager
    internal lateinit var cryptoObject: FingerprintManager.CryptoObject
    /**
     * Replaced in startListening for each session, because a cancelled signal stays cancelled.
     */
    internal var cancelSignal = CancellationSignal()
    /**
     * The keystore alias is HL_SECURE plus this value, and it is also the key for the values saved
     * in BiometricCryptoStore; tryEncrypt blanks it afterwards.
     */
    private var keyAlias = key
    /**
     * Chosen by the public start methods and read later by initCipher, onAuthenticationSucceeded
     * and startListening's retry to pick the branch.
     */
    private var operationMode = Cipher.ENCRYPT_MODE
    private var callback: BiometricCryptographicOperatorCallback =
        dialogFragment as BiometricCryptographicOperatorCallback


    /**
     * Returns false instead of throwing when the AES/CBC/PKCS7 transformation is unavailable, so
     * the start methods can report a setup failure.
     */
    internal fun createCipher(): Boolean {
        try {
            cipher = Cipher.getInstance("${KeyProperties.KEY_ALGORITHM_AES}/${KeyProperties.BLOCK_MODE_CBC}/${KeyProperties.ENCRYPTION_PADDING_PKCS7}")
        } catch (nsa: NoSuchAlgorithmException) {
            Log.e(
                BiometricCryptoOperator::class.java.simpleName,
                "Handled key creation exception: ${nsa.message}"
            )
            return false
        } catch (e: NoSuchPaddingException) {
            Log.e(
                BiometricCryptoOperator::class.java.simpleName,
                "Handled key creation exception: ${e.message}"
            )
            return false
        }
        return true
    }

    /**
     * The generator is bound to the Android keystore provider, so generated keys live there and
     * never leave it; only KeyStoreException is turned into false.
     */
    internal fun createKeyGenerator(): Boolean {
        try {
            keyGenerator =
                KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    HL_ANDROID_KEY_STORE
                )
        } catch (kse: KeyStoreException) {
            Log.e(
                BiometricCryptoOperator::class.java.simpleName,
                "Handled KeyGenerator creation exception: ${kse.message}"
            )
            return false
        }
        return true
    }

    /**
     * The listed keystore errors become false; any other exception is logged and rethrown to the
     * caller.
     */
    internal fun createKeyStore(): Boolean {
        try {
            keyStore = KeyStore.getInstance(HL_ANDROID_KEY_STORE)
            // An Android keystore instance must be loaded before entries can be read; it takes no
            // stream, hence null.
            keyStore.load(null)
        } catch (exception: Exception) {
            when (exception) {
                is NoSuchAlgorithmException,
                is NoSuchProviderException,
                is CertificateException,
                is KeyStoreException,

                is IOException -> {
                    Log.e(
                        BiometricCryptoOperator::class.java.simpleName,
                        "Handled KeyStore creation exception: ${exception.message}"
                    )
                    return false
                }
                else -> {
                    Log.e(
                        BiometricCryptoOperator::class.java.simpleName,
                        "Unhandled KeyStore creation exception: ${exception.message}"
                    )
                    throw exception
                }
            }
        }
        return true

    }

    /**
     * Creates or replaces the key under HL_SECURE plus the alias, so for alias "pin" the entry is
     * "HLSecurepin"; anything encrypted earlier under that entry can no longer be decrypted.
     */
    internal fun generateKey(): Boolean {
        try {
            // Requiring user authentication makes the key usable only through a cipher that
            // fingerprint authentication has unlocked, which is why the cipher travels in a
            // CryptoObject.
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    HL_SECURE + keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .apply {
                        // From Android N, enrolling a new fingerprint invalidates the key, and
                        // initCipher then meets KeyPermanentlyInvalidatedException.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            setInvalidatedByBiometricEnrollment(true)
                    }
                    .build()
            )
            keyGenerator.generateKey()
        } catch (iape: InvalidAlgorithmParameterException) {
            Log.e(
                BiometricCryptoOperator::class.java.simpleName,
                "Handled key creation exception: ${iape.message}"
            )
            return false
        } catch (ibse: IllegalBlockSizeException) {
            Log.e(
                BiometricCryptoOperator::class.java.simpleName,
                "Handled key creation exception: ${ibse.message}"
            )
            return false
        }
        return true
    }

    /**
     * Returns the same cipher that initCipher prepared and startListening wrapped, now unlocked
     * for one doFinal.
     */
    internal fun grabCipherFromCrypto(result: FingerprintManager.AuthenticationResult): Cipher =
        result.cryptoObject.cipher

    /**
     * Returns false if the alias has no entry or the entry is not a SecretKey; a
     * KeyPermanentlyInvalidatedException is rethrown so the decryption start method can report
     * KEY_INVALIDATED_ERROR.
     */
    internal fun initCipher(): Boolean {
        try {
            (keyStore.getKey(HL_SECURE + keyAlias, null) as? SecretKey ?: return false)
                .run {
                    // CBC decryption needs the IV saved by tryEncrypt, stored as Base64 under the
                    // same alias; in encrypt mode no IV is passed, so the cipher supplies one.
                    if (operationMode == Cipher.DECRYPT_MODE) {
                        if (dialogFragment.context != null) {
                            cipher.init(
                                operationMode,
                                this,
                                IvParameterSpec(
                                    Base64.decode(
                                        getStoredIvParamsForKey(
                                            dialogFragment.requireContext(),
                                            keyAlias
                                        ),
                                        Base64.DEFAULT
                                    )
                                )
                            )
                        }
                    } else
                        cipher.init(operationMode, this)
                }
        } catch (e: Exception) {
            // KeyPermanentlyInvalidatedException comes first because it is itself an
            // InvalidKeyException and would otherwise fall into the return-false group.
            when (e) {
                is KeyPermanentlyInvalidatedException -> {
                    Log.e(
                        BiometricCryptoOperator::class.java.simpleName,
                        "Handling key invalidated exception: ${e.message}"
                    )
                    throw e
                }

                is KeyStoreException,
                is InvalidAlgorithmParameterException,
                is InvalidKeyException,
                is NoSuchAlgorithmException,
                is UnrecoverableKeyException,
                is IllegalArgumentException -> {
                    Log.e(
                        BiometricCryptoOperator::class.java.simpleName,
                        "Handling cipher initialization exception: ${e.message}"
                    )
                    return false
                }
                else -> {
                    Log.e(
                        BiometricCryptoOperator::class.java.simpleName,
                        "Unhandled exception: ${e.message}"
                    )
                    throw e
                }
            }
        }
        return true
    }

    /**
     * Lockout becomes TOO_MANY_ATTEMPTS; any other error except cancellation becomes
     * FP_READ_CRITICAL_ERROR.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        when (errorCode) {
            FingerprintManager.FINGERPRINT_ERROR_CANCELED -> {
                // Authentication was canceled, so don't notify callback
            }
            // Reported when too many failed reads have locked the sensor.
            FingerprintManager.FINGERPRINT_ERROR_LOCKOUT ->
                callback.onBiometricFailure(
                    "TOO_MANY_ATTEMPTS"
                )
            else -> callback.onBiometricFailure("FP_READ_CRITICAL_ERROR")
        }
    }

    /**
     * Called for a finger that was read but not recognised; the session keeps listening.
     */
    override fun onAuthenticationFailed() =
        onBiometricReadFailure()

    /**
     * Hints such as a partial or dirty read are reported to the host as the failure string
     * FP_READ_WARN.
     */
    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) =
        callback.onBiometricFailure("FP_READ_WARN")

    /**
     * The mode set by the start method decides whether the unlocked cipher encrypts or decrypts.
     */
    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        grabCipherFromCrypto(result).apply {
            if (operationMode == Cipher.ENCRYPT_MODE)
                if (tryEncrypt(this))
                    callback.onBiometricSuccess("")
                else
                    onBiometricEncryptionFailure()
            else
                if (tryDecrypt(this))
                    // tryDecrypt has just stored the plaintext in tempValue.
                    callback.onBiometricSuccess(tempValue)
                else
                    onBiometricDecryptionFailure()
        }
    }

    private fun onBiometricReadFailure() =
        callback.onBiometricFailure("FP_READ_ERROR")

    private fun onBiometricEncryptionFailure() =
        callback.onBiometricFailure("ENCRYPTION_FAILURE")

    private fun onBiometricDecryptionFailure() =
        callback.onBiometricFailure("DECRYPTION_FAILURE")

    /**
     * The activity must still be attached; if it is null, the cast to FingerprintManager fails.
     */
    internal fun setupFinalObjects() {
        cryptoObject = FingerprintManager.CryptoObject(cipher)
        fingerprintManager =
            dialogFragment.activity?.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
    }

    /**
     * Returns true once authentication has started. The result arrives later through the callback
     * overrides.
     */
    @Suppress("DEPRECATION")
    internal fun startListening(): Boolean {
        setupFinalObjects()
        // A new signal per session lets stopListening cancel only the current one.
        cancelSignal = CancellationSignal()
        return try {
            // Flags 0 and a null handler are passed, so callbacks arrive on the main looper.
            fingerprintManager.authenticate(
                cryptoObject,
                cancelSignal,
                0,
                this,
                null
            )
            true
        } catch (iae: IllegalArgumentException) {
            Log.e(
                BiometricCryptoOperator::class.java.simpleName,
                "Handling listening exception: ${iae.message}"
            )
            false
        } catch (ise: IllegalStateException) {
            // The stored key is unusable: drop it and, when encrypting, start over with a new one
            keyStore.deleteEntry(HL_SECURE + keyAlias)
            if (operationMode == Cipher.ENCRYPT_MODE) {
                startListeningForEncryptionFingerprint(tempValue)
                true
            } else {
                Log.e(
                    BiometricCryptoOperator::class.java.simpleName,
                    "User is in illegal state: ${ise.message}"
                )
                false
            }
        }
    }

    /**
     * The decryption chain runs without generateKey, so it uses the key made when the value was
     * encrypted. The first step to return false stops the rest and reports
     * DECRYPTION_SETUP_FAILURE.
     */
    fun startListeningForDecryptionFingerprint() {
        operationMode = Cipher.DECRYPT_MODE
        try {
            if (!createKeyGenerator() || !createKeyStore()
                || !createCipher() || !initCipher() || !startListening()
            )
                callback.onBiometricFailure("DECRYPTION_SETUP_FAILURE")
        } catch (e: KeyPermanentlyInvalidatedException) {
            // Raised from initCipher when the key was invalidated, for example by a new
            // fingerprint enrolment.
            callback.onBiometricFailure("KEY_INVALIDATED_ERROR")
        }
    }

    /**
     * Unlike decryption, this chain generates a fresh key each time, then initialises the cipher
     * and starts listening. Any step returning false reports ENCRYPTION_SETUP_FAILURE.
     */
    fun startListeningForEncryptionFingerprint(stringToEncrypt: String) {
        operationMode = Cipher.ENCRYPT_MODE
        tempValue = stringToEncrypt
        if (!createKeyGenerator() || !createKeyStore() || !generateKey()
            || !createCipher() || !initCipher() || !startListening()
        )
            callback.onBiometricFailure("ENCRYPTION_SETUP_FAILURE")

    }

    fun stopListening() {
        // Cancelling makes the framework call onAuthenticationError with the cancel code, which
        // deliberately sends nothing to the host.
        cancelSignal.cancel()
        tempValue = ""
    }

    /**
     * Returns false without touching anything when there is no plaintext or the alias is blank;
     * otherwise the finally block clears both fields, whatever the outcome.
     */
    internal fun tryEncrypt(resultCipher: Cipher) =
        if ((::tempValue.isInitialized && tempValue.isNotBlank()) && keyAlias.isNotBlank()) {
            try {
                // Kotlin's toByteArray encodes as UTF-8, matching the String constructor that
                // tryDecrypt uses.
                val encryptedValue = resultCipher.doFinal(tempValue.toByteArray())
                // The IV the keystore chose during init is read back here, because decryption
                // cannot work without it.
                val ivParams: IvParameterSpec =
                    resultCipher.parameters.getParameterSpec(IvParameterSpec::class.java)
                // If the fragment has detached, nothing is persisted and the method reports failure.
                if (dialogFragment.activity != null) {
                    // Ciphertext and IV are saved as Base64 under the alias; Base64.DEFAULT may
                    // insert line breaks, and the same flag is used to decode them.
                    saveKey(
                        dialogFragment.requireActivity(),
                        keyAlias,
                        Base64.encodeToString(encryptedValue, Base64.DEFAULT)
                    )
                    saveIvParamsForKey(
                        dialogFragment.requireActivity(),
                        keyAlias,
                        Base64.encodeToString(ivParams.iv, Base64.DEFAULT)
                    )
                    // Records that fingerprint protection is now enabled for this alias.
                    saveAuthPref(
                        dialogFragment.requireActivity(),
                        AUTH_PREF.FP_ENABLED, keyAlias
                    )
                    true
                } else false
            } catch (e: Exception) {
                // The listed crypto and parameter errors become false, which the caller reports as
                // ENCRYPTION_FAILURE; any other exception is logged and rethrown.
                when (e) {
                    is IllegalStateException,
                    is AEADBadTagException,
                    is BadPaddingException,
                    is IllegalBlockSizeException,
                    is InvalidParameterSpecException -> {
                        Log.e(
                            BiometricCryptoOperator::class.java.simpleName,
                            "Handling encryption exception: ${e.message}"
                        )
                        false
                    }
                    else -> {
                        Log.e(
                            BiometricCryptoOperator::class.java.simpleName,
                            "Unhandled encryption exception: ${e.message}"
                        )
                        throw e
                    }
                }
            } finally {
                tempValue = ""
                keyAlias = ""
            }
        } else
            false


    /**
     * Decrypts the Base64 ciphertext stored under the alias with the unlocked cipher and stores
     * the result in tempValue. Only block-size and padding errors are turned into false.
     */
    internal fun tryDecrypt(resultCipher: Cipher): Boolean {
        // With no context, nothing is decrypted and the method returns false.
        if (dialogFragment.context != null) {
            val encryptedValue = getStoredValueForKey(dialogFragment.requireContext(), keyAlias)
            try {
                // A wrong key or IV shows up here, typically as BadPaddingException.
                tempValue = String(
                    resultCipher.doFinal(Base64.decode(encryptedValue, Base64.DEFAULT))

                )

            } catch (e: IllegalBlockSizeException) {
                Log.e(
                    BiometricCryptoOperator::class.java.simpleName,
                    "Handling decryption exception: ${e.message}"
                )
                return false
            } catch (e: BadPaddingException) {
                Log.e(
                    BiometricCryptoOperator::class.java.simpleName,
                    "Handling decryption exception: ${e.message}"
                )
                return false
            }
            return true
        }
        return false
    }

    companion object {
        /**
         * Provider name of the Android keystore, used for both the KeyStore and the KeyGenerator.
         */
        private const val HL_ANDROID_KEY_STORE = "AndroidKeyStore"
        /**
         * Prefix on every keystore alias, so entries are named HLSecure plus the caller's key.
         */
        private const val HL_SECURE = "HLSecure"
    }
}
