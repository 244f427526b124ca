/*
 * Persists per-key strings and a biometric auth preference in one private SharedPreferences file.
 * Each caller key yields three entries: the value under the key itself, its IV under key + "iv",
 * and the preference as an int under key + BIO_AUTH_PREF. For example, key "pin" uses "pin",
 * "piniv" and "pinBIO_AUTH_PREF". Every write uses commit, so it is saved synchronously. Reads
 * fall back to an empty string or NOT_SET when nothing is stored.
 */
package com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Stores and retrieves secured values, their IV parameters and the biometric auth preference in shared preferences.
 */
internal class BiometricCryptoStore {
    companion object {
        const val PREF_STORE = "HLIFE_STORE"
        const val BIO_AUTH_PREF = "BIO_AUTH_PREF"

        @JvmStatic
        fun saveIvParamsForKey(context: Context, keyToSaveUnder: String, ivToSave: String) {
            BiometricCryptoStore.getSharedPreferences(context).edit().putString(
                    keyToSaveUnder + "iv", ivToSave).commit()
        }

        @JvmStatic
        fun getStoredIvParamsForKey(context: Context, keySavedUnder: String): String {
            // Because the default is non-null, an absent entry comes back as an empty string.
            return BiometricCryptoStore.getSharedPreferences(context).getString(
                    keySavedUnder + "iv", "")!!
        }

        @JvmStatic
        fun saveKey(context: Context, keyToSaveUnder: String, stringToSave: String) {
            BiometricCryptoStore.getSharedPreferences(context).edit().putString(
                    keyToSaveUnder, stringToSave).commit()
        }

        @JvmStatic
        fun getStoredValueForKey(context: Context, keySavedUnder: String): String {
            return BiometricCryptoStore.getSharedPreferences(context).getString(keySavedUnder, "")!!
        }

        @JvmStatic
        fun saveAuthPref(context: Context, pref: AUTH_PREF, keyToSaveUnder: String) {
            BiometricCryptoStore.getSharedPreferences(context).edit().putInt(keyToSaveUnder + BIO_AUTH_PREF,
                    pref.value).commit()
        }

        @JvmStatic
        fun getAuthPref(context: Context, keySavedUnder: String): AUTH_PREF {
            // An absent entry reads as NOT_SET, whose value is 0.
            return AUTH_PREF.from(BiometricCryptoStore.getSharedPreferences(context).getInt(keySavedUnder + BIO_AUTH_PREF,
                    AUTH_PREF.NOT_SET.value))
        }

        @JvmStatic
        internal fun getSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE)
        }

        enum class AUTH_PREF(val value: Int) {
            NOT_SET(0),
            DISABLED(1),
            FP_ENABLED(2);

            companion object {

                /**
                 * Scans the three constants in order. An int with no matching value, such as 3,
                 * makes first throw NoSuchElementException.
                 */
                fun from(findValue: Int): AUTH_PREF = AUTH_PREF.values().first { it.value == findValue }
            }
        }
    }
}
