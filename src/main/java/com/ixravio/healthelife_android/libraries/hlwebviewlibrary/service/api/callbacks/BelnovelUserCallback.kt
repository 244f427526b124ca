/*
 * Receives the Retrofit result of a Belnovel user request, logs it as a success or error user
 * action, and forwards the outcome to an optional listener. A response counts as success only when
 * it is 2xx and has a body. Every other response and every transport failure ends in
 * onBelnovelUserServiceCallFailure.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import android.content.Context

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.BelnovelUser
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.BelnovelUserListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Callback for Belnovel user service response
 *
 */
class BelnovelUserCallback(private val mContext: Context): Callback<BelnovelUser> {

    /**
     * Must be set before the call completes; while it is null, outcomes are still logged but not
     * delivered.
     */
    var listener: BelnovelUserListener? = null
    var logger = Logger()

    override fun onFailure(call: Call<BelnovelUser>, t: Throwable) {
        logger.logUserAction("native_http_request", "error", HLServiceUtil.buildNewRelicFailureAttribute(call, t))
        listener?.onBelnovelUserServiceCallFailure()
    }

    override fun onResponse(call: Call<BelnovelUser>, response: Response<BelnovelUser>) {
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call, response)
        if (response.isSuccessful && response.body() != null) {
            logger.logUserAction("native_http_request", "success", attributes)
            // The body was null-checked just above, so the non-null assertion holds.
            listener?.onBelnovelUserServiceCallSuccess(response.body()!!)
        } else {
            logger.logUserAction("native_http_request", "error", attributes)
            listener?.onBelnovelUserServiceCallFailure()
        }
    }
}
