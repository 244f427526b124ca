package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import okhttp3.HttpUrl

const val URL_MASK = "***"
const val REDACTED_QUERY_VALUE = "REDACTED"

/**
 * Every path segment equal to the value (an id, say) becomes URL_MASK, e.g. masking "12" in
 * "/messaging/12/34" replaces just the middle segment.
 */
fun HttpUrl.maskUrl(value: String): HttpUrl {
    val builder = newBuilder()
    pathSegments.forEachIndexed { index, segment ->
        if (segment == value) builder.setPathSegment(index, URL_MASK)
    }
    return builder.build()
}

object HttpUrlExtension {
    /**
     * Keeps the query parameter names but replaces every value, so "?q=ann&page=2" gives
     * "?q=REDACTED&page=REDACTED".
     */
    @JvmStatic
    fun redactQueryParameters(url: HttpUrl): HttpUrl {
        val builder = url.newBuilder()
        // setQueryParameter drops all existing values for a name first, so "?a=1&a=2" becomes a
        // single "a=REDACTED".
        url.queryParameterNames.forEach { builder.setQueryParameter(it, REDACTED_QUERY_VALUE) }
        return builder.build()
    }
}
