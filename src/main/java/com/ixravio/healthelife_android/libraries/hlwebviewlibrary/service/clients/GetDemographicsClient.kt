/*
 * Fetches a person's demographics from the portal with the messaging GET headers. The result is
 * null on a failed or unsuccessful call.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients

import android.content.Context

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.RetrofitClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.DemographicsResponse
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.DemographicsApi
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil

import retrofit2.Retrofit

/** Client to call getDemographics.
 */
object GetDemographicsClient {
    suspend fun getDemographics(context: Context, personId: String, retrofit: Retrofit? = null): DemographicsResponse? {
        val service = (retrofit ?: RetrofitClient.getRetrofitInstance(HLServiceUtil.getPortalUrl(context), getMessagingGetHeaders(context))).create(DemographicsApi::class.java)

        // The person id is also passed as the log name that goes to NRLogger with the response.
        return service.getDemographics(personId).executeRetrofitCall(personId)
    }
}
