/*
 * Turns a site-request result into listener callbacks. A parsed body yields the sites sorted by
 * name along with the total count, while a missing body or a transport failure reports a load
 * failure. Because the listener is optional, nothing is notified when it is null, and only the
 * missing-body case is logged.
 */
package com.ixravio.healthelife_android.retrofitApiCallbacks

import com.ixravio.healthelife_android.interfaces.RequestSitesApiListener
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.model.MobileAppConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestSitesApiCallBack(private val listener: RequestSitesApiListener?) : Callback<MobileAppConfig> {

    var logger = Logger()

    override fun onResponse(call: Call<MobileAppConfig>, response: Response<MobileAppConfig>) {
        val map = HashMap<String, Any>()
        map["param_methodType"] = call.request().method
        map["hl_httpStatusCode"] = response.code()
        // Retrofit leaves the body null on non-2xx responses, so those end here with the method
        // and status code logged.
        val body = response.body()
        if (body == null) {
            listener?.onSitesLoadFailed()
            logger.logUserAction("native_http_request", "error", map)
            return
        }
        val sites = body.sites
        // sortedBy returns a new ascending list, so changes the listener makes never touch
        // body.sites.
        listener?.onSitesLoaded(sites.sortedBy{it.name}.toMutableList(), body.totalResults)
    }

    /**
     * Network and conversion errors arrive here and are reported without logging.
     */
    override fun onFailure(call: Call<MobileAppConfig>, throwable: Throwable) {
        listener?.onSitesLoadFailed()
    }
}
