/*
 * Retrofit endpoint for one person's demographics; the person id goes into the path without
 * URL-encoding, so callers must pass it already encoded.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.DemographicsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface DemographicsApi {
    @GET("/person/{person_id}/demographics")
    fun getDemographics(@Path("person_id", encoded = true) personId : String) : Call<DemographicsResponse>
}
