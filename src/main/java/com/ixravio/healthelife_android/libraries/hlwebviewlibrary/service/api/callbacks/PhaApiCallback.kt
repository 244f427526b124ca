/*
 * Reduces a PHAModel response to one boolean for a WellnessTokenServiceListener: true when any
 * published section is not marked "COMPLETED", otherwise false. Every path, failures included,
 * calls onPHAApiCallSuccess, so the boolean carries the result. Any onResponse, whatever its
 * status, sets HLBaseWebViewActivity.hasCalledPhaApi. onFailure does not set it.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PHAModel
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.WellnessTokenServiceListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhaApiCallback : Callback<PHAModel> {

    var logger = Logger()
    var listener: WellnessTokenServiceListener? = null

    override fun onFailure(
        call: Call<PHAModel>,
        t: Throwable
    ) {
        listener?.onPHAApiCallSuccess(false)
        logger.logUserAction(
            "native_http_request",  "error",
            HLServiceUtil.buildNewRelicFailureAttribute(call,t)
        )
    }

    override fun onResponse(
        call: Call<PHAModel>,
        response: Response<PHAModel>
    ) {
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call, response)
        HLBaseWebViewActivity.hasCalledPhaApi = true
        if (response.isSuccessful && response.body() != null) {
            logger.logUserAction(
                "native_http_request",
                "success", attributes
            )
            // The first section that is not completed reports true and returns from onResponse,
            // which skips the false below. A null or empty section list falls through to false.
            // Example: statuses COMPLETED, IN_PROGRESS report true at the second section.
            response.body()?.let { phaModel ->
                phaModel.publishedPhaResponse?.phaResponseSections?.forEach {
                    if (it.status != "COMPLETED") {
                        listener?.onPHAApiCallSuccess(true)
                        return
                    }
                }
            }
            listener?.onPHAApiCallSuccess(false)
        } else {
            listener?.onPHAApiCallSuccess(false)
            logger.logUserAction(
                "native_http_request", "error",
                attributes
            )
        }
    }

}
