/*
 * Turns the outcome of an HTTP exchange (a Retrofit or OkHttp response, or a failed call or
 * request) into a "native_http_request" user action on the shared logger. Most entry points start
 * from buildParams, which records the method and the URL after redactQueryParameters and after
 * removing an optional caller-supplied string. They then add a status code and tag the event
 * "success", or add an error and tag it "error". Successful responses are logged only when
 * logOnSuccess is true, while failures are always logged.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.HttpUrlExtension
import okhttp3.Request
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

/**
 * Easy log NR API responses
 */
object NRLogger {

    /**
     * Mutable, so other code can swap the Logger that every overload writes through.
     */
    var logger: Logger = Logger()

    fun log(response: Response<*>, piiToRedact: String? = null, logOnSuccess: Boolean = true) {
        val params = buildParams(response.raw().request, piiToRedact)
        if (response.isSuccessful) {
            if (logOnSuccess) {
                params["hl_httpStatusCode"] = response.code()
                logger.logUserAction("native_http_request", "success", params)
            }
        } else {
            // Retrofit's HttpException carries the status code and message of the failed response.
            params["param_error"] = HttpException(response)
            logger.logUserAction("native_http_request", "error", params)
        }
    }

    fun log(response: okhttp3.Response, piiToRedact: String? = null, logOnSuccess: Boolean = true) {
        val params = buildParams(response.request, piiToRedact)
        if (response.isSuccessful) {
            if (logOnSuccess) {
                params["hl_httpStatusCode"] = response.code
                logger.logUserAction("native_http_request", "success", params)
            }
        } else {
            // Names the URL as param_url does, redacted.
            val errorMessage =
                "${response.request.method} ${params["param_url"]} resulted in ${response.code} ${response.message}"
            // OkHttp has no HttpException equivalent, so the method, URL, code and message are
            // folded into a plain Exception's text.
            params["param_error"] = Exception(errorMessage)
            logger.logUserAction("native_http_request", "error", params)
        }
    }

    fun log(call: Call<*>, t: Throwable, piiToRedact: String? = null) {
        val params = buildParams(call.request(), piiToRedact)
        // Only the message string is logged, not the Throwable, so stack traces are dropped.
        params["param_error"] = t.message ?: "Throwable or message was null."
        logger.logUserAction("native_http_request", "error", params)
    }

    fun log(request: okhttp3.Request, t: Throwable, piiToRedact: String? = null) {
        val params = buildParams(request, piiToRedact)
        params["param_error"] = t.message ?: "Throwable or message was null."
        logger.logUserAction("native_http_request", "error", params)
    }

    /**
     * For a two-argument call Kotlin picks this overload over the three-parameter one, because it
     * needs no default value filled in.
     */
    fun log(
        call: Call<*>,
        t: Throwable
    ) { // this signature is here to allow logging without calling redactQueryParameters
        val params = HashMap<String, Any>()
        // Stores the HttpUrl object itself, query included, rather than a redacted string.
        params["param_url"] = call.request().url
        params["param_methodType"] = call.request().method
        params["param_error"] = t.message ?: "Throwable or message was null."
        logger.logUserAction("native_http_request", "error", params)
    }

    /**
     * The piiToRedact removal runs after query redaction and deletes every occurrence. For
     * example, piiToRedact "abc" turns ".../users/abc/items" into ".../users//items".
     */
    private fun buildParams(request: Request, piiToRedact: String?): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        if (piiToRedact != null) {
            params["param_url"] =
                "${HttpUrlExtension.redactQueryParameters(request.url)}".replace(piiToRedact, "")
        } else {
            params["param_url"] = "${HttpUrlExtension.redactQueryParameters(request.url)}"
        }
        params["param_methodType"] = request.method
        return params
    }
}
