/*
 * Handles the Retrofit reply for the challenges list and tells the listener, with one boolean,
 * whether any challenge is running right now. A call to onChallengesApiCallSuccess is made exactly
 * once for every outcome. It passes false for network errors, error statuses, a missing body, or
 * when no challenge is current. Each outcome is also logged as a native_http_request user action.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.isBetween
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ChallengesModel
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.WellnessTokenServiceListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

class ChallengesApiCallback : Callback<ChallengesModel> {
    /**
     * Optional; when null, results are dropped but logging still happens.
     */
    var listener: WellnessTokenServiceListener? = null
    var logger: Logger = Logger()

    override fun onFailure(call: Call<ChallengesModel>, t: Throwable) {
        listener?.onChallengesApiCallSuccess(false)
        val attributes = HLServiceUtil.buildNewRelicFailureAttribute(call, t)
        logger.logUserAction("native_http_request", "error", attributes)
    }

    override fun onResponse(call: Call<ChallengesModel>, response: Response<ChallengesModel>) {
        // Set before the status is checked, so an error response still marks the API as called,
        // while a network failure in onFailure does not.
        HLBaseWebViewActivity.hasCalledChallengesApi = true
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call, response)
        if (response.isSuccessful && response.body() != null) {
            logger.logUserAction("native_http_request", "success", attributes)
            // Reports true as soon as one challenge is currently running
            response.body()?.items?.let { challengeList ->
                challengeList.forEach { challenges ->
                    val startTime = challenges.startsAt
                    val endTime = challenges.endsAt
                    // Challenges missing either bound are skipped.
                    if (startTime != null && endTime != null) {
                        val currentDate = Date()
                        if (currentDate.isBetween(startTime, endTime)) {
                            listener?.onChallengesApiCallSuccess(true)
                            // Returns from onResponse itself, not only from the lambda, so the
                            // false call below is skipped.
                            return
                        }
                    }
                }
            }
            listener?.onChallengesApiCallSuccess(false)
        } else {
            listener?.onChallengesApiCallSuccess(false)
            logger.logUserAction("native_http_request", "error", attributes)
        }
    }
}
