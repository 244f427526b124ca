/*
 * Extracts the access and refresh tokens from a URL query, URL-decodes them when isEncoded is set,
 * and AES-decrypts both with key during construction.
 */
package com.ixravio.healthelife_android.util

import com.scottyab.aescrypt.AESCrypt
import java.net.URLDecoder

data class ParsingAccessTokens(val url: String, val key: String, val isEncoded: Boolean) {
    /**
     * A missing marker makes the whole URL the token, e.g. "x?access_token=a&refresh_token=b"
     * gives "b".
     */
    private val encodedRefreshToken = url.substringAfterLast("refresh_token=").substringBefore("&")
    private val encodedAccessToken = url.substringAfterLast("access_token=").substringBefore("&")
    private val refreshToken =
        if (isEncoded) URLDecoder.decode(encodedRefreshToken, "UTF-8") else encodedRefreshToken
    private val accessToken =
        if (isEncoded) URLDecoder.decode(encodedAccessToken, "UTF-8") else encodedAccessToken
    val decryptedAccessToken = AESCrypt.decrypt(key, accessToken)
    val decryptedRefreshToken = AESCrypt.decrypt(key, refreshToken)
}
