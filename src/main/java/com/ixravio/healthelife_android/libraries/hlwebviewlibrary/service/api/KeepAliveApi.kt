/*
 * Retrofit heartbeat GET whose response body is discarded, typed as Void.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api

import retrofit2.Call
import retrofit2.http.GET

interface KeepAliveApi {
    @GET("/keep-alive")
    fun sendHeartBeat() : Call<Void>
}
