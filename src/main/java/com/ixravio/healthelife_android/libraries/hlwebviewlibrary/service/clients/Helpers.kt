/*
 * Shared pieces for the API clients: header maps built from cookies stored in HLSharePreference, a
 * multipart finisher for attachment uploads, and a suspend extension that runs a Retrofit call on
 * the IO dispatcher and reduces it to its body or null.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients

import android.content.Context

import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLCookieUtil
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.NRLogger

import okhttp3.MultipartBody

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call

/** Helper functions of API clients.
 */
fun addAttachmentMetadataParts(multipartBodyBuilder: MultipartBody.Builder, totalForms: Int): MultipartBody {
    // Appends the attachment formset count fields and builds the body, so every attachment part
    // must already be on the builder. With totalForms 2, the fields read 2, 0, 0 and 1000.
    multipartBodyBuilder.addFormDataPart("attachment-formset-TOTAL_FORMS", totalForms.toString())
            .addFormDataPart("attachment-formset-INITIAL_FORMS", 0.toString())
            .addFormDataPart("attachment-formset-MIN_NUM_FORMS", 0.toString())
            .addFormDataPart("attachment-formset-MAX_NUM_FORMS", "1000")
    return multipartBodyBuilder.build()
}

/**
 * A Retrofit Call can be executed only once, so running it a second time throws, which is caught
 * below and yields null.
 */
suspend fun <T> Call<T>.executeRetrofitCall(logName: String? = null): T? = withContext(Dispatchers.IO) {

    var body: T? = null
    try {
        val response = this@executeRetrofitCall.execute()
        body = response.body()
        NRLogger.log(response, logName)
        // The body is still read and logged first, then dropped for non-2xx responses.
        if (!response.isSuccessful) body = null
    } catch (e: Throwable) {
        NRLogger.log(this@executeRetrofitCall, e)
    }
    body
}

fun getAttachmentHeaders(context: Context, baseUrl:String): HashMap<String, String> {
    val headers = hashMapOf(
            "Cookie" to getCookieValue(context),
            "Referer" to baseUrl,
            "XMLHttpRequest" to "true",
            "X-CSRFToken" to HLCookieUtil.getCookieValue(HLSharePreference.getIqhCsrfCookie(context)),
            "X-Requested-With" to "XMLHttpRequest",
            "Accept" to "application/json"
    )
    return headers
}

fun getCookieValue(context: Context): String {
    val sessionCookie = HLSharePreference.getSessionCookie(context)
    // Joins the CSRF cookie and the session cookie into one Cookie header value; for example, a=1
    // and b=2 give a=1; b=2.
    return HLSharePreference.getIqhCsrfCookie(context) + "; " + sessionCookie
}

fun getMessagingGetHeaders(context: Context): Map<String, String> = mapOf(
        "Cookie" to HLSharePreference.getMessagingSessionCookie(context),
        "Accept" to "application/json"
)

fun getMessagingPostHeaders(context: Context, baseURL: String): HashMap<String, String> {
    val headers = hashMapOf(
            "Cookie" to getCookieValue(context),
            "Referer" to baseURL
    )
    return headers
}
