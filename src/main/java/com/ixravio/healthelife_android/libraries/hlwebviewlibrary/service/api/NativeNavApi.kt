/*
 * Retrofit endpoints that load native navigation data: the EAF navigation context, the Notificare
 * response, and the mobile site definition, which is selected by base URI, operating system and
 * locale query parameters.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNav
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNav
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.NotificareResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface NativeNavApi {
    @GET("/context_eaf")
    fun getEAFNavResponse(): Call<EAFNav>

    @GET("/notificare")
    fun getNotificareResponse(): Call<NotificareResponse>

    @GET("/mobile-site-definition")
    fun getMobileSiteDefNavResponse(@Query("base_uri") baseUri: String,
                                    @Query("os") os: String, @Query("locale") locale: String): Call<MobileSiteDefNav>
}
