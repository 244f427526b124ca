/*
 * Handles the Retrofit reply for EAF navigation. A successful reply with a body is logged, and its
 * profile and primary navigation lists are written to shared preferences as JSON. After that, the
 * listener receives the parsed EAFNav. An error status, a missing body or a network failure logs
 * an error and calls onEAFServiceCallFailure. The Context given at construction is used only to
 * reach shared preferences.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import android.content.Context
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNav
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNavItems
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.getGson
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.EAFNavApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EAFNavResponseCallBack(mContext: Context) : Callback<EAFNav> {
    private val context: Context = mContext
    /**
     * Optional; if null, the nav items are still saved on success.
     */
    var listener: EAFNavApiListener? = null
    var logger: Logger = Logger()

    override fun onResponse(call: Call<EAFNav>, response: Response<EAFNav>) {
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call, response)

        if (response.isSuccessful && response.body() != null) {
            logger.logUserAction("native_http_request", "success", attributes)
            saveNavItemsToSharedPrefs(response.body()!!, context)
            listener?.onEAFServiceCallSuccess(response.body()!!)
        } else {
            logger.logUserAction("native_http_request", "error", attributes)
            listener?.onEAFServiceCallFailure()
        }
    }

    private fun saveNavItemsToSharedPrefs(eafNav: EAFNav, context: Context) {
        val gson = getGson()
        // The anonymous TypeToken subclass keeps the generic List<EAFNavItems> type at runtime, so
        // Gson serialises both lists with that declared element type.
        val type = object : TypeToken<List<EAFNavItems>>() {

        }.type
        HLSharePreference.setProfileNavItems(gson.toJson(eafNav.profileNav, type), context)
        HLSharePreference.setPrimaryNavItems(gson.toJson(eafNav.primaryNav, type), context)
    }

    override fun onFailure(call: Call<EAFNav>, t: Throwable) {
        val attributes = HLServiceUtil.buildNewRelicFailureAttribute(call, t)
        logger.logUserAction("native_http_request",
                "error", attributes)
        listener?.onEAFServiceCallFailure()
    }
}
