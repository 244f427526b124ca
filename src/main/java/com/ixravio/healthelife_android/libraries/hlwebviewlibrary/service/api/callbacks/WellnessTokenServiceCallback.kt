/*
 * Handles the wellness session tokens response. It marks on HLBaseWebViewActivity that the API has
 * answered, logs the outcome, and on a 2xx response with a body hands the parsed tokens map to the
 * listener. Transport failures and unsuccessful responses are only logged, and the listener is not
 * called in those cases.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.WellnessTokenServiceListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Callback class for wellness token apis
 *
 */
@Instrumented
class WellnessTokenServiceCallback: Callback<JsonObject> {

    var logger: Logger = Logger()
    var listener: WellnessTokenServiceListener? = null

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // The shared flag is not set here, so only an actual HTTP response marks the API as
        // called.
        logger.logUserAction("native_http_request", "error", HLServiceUtil.buildNewRelicFailureAttribute(call, t))
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Set before the success check, so error responses also count as having called the API.
        HLBaseWebViewActivity.hasCalledWellnessSessionTokensApi = true
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call, response)
        if (response.isSuccessful && response.body() != null) {
            logger.logUserAction("native_http_request", "success", attributes)
            // The "tokens" member is re-serialized and parsed as a flat string map (empty when the
            // member is missing); the cast is unchecked, so non-string values are not caught here.
            val tokens: HashMap<String, String> =
                    GsonInstrumentation.fromJson(Gson(), response.body()?.get("tokens").toString(), HashMap::class.java) as HashMap<String, String>? ?: HashMap()
            // Skipped when no listener is attached, and the parsed tokens are then discarded.
            listener?.onSessionTokensApiCallSuccess(tokens)
        } else {
            logger.logUserAction("native_http_request", "error", attributes)
        }
    }

}
