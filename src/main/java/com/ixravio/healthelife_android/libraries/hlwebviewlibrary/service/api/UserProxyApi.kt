/*
 * Retrofit endpoint listing portal user proxies, scoped by the base URI and tenant key sent as
 * query parameters.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.UserProxies
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface UserProxyApi {
    @GET("/portal-user-proxies")
    fun getAllProxies(@Query("base_uri") baseUri: String,
                      @Query("tenant_key") tenantKey: String): Call<UserProxies>
}
