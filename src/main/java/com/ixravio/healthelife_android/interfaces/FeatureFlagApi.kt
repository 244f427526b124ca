/*
 * Retrofit endpoint fetching a FeatureFlagResponse, with the base URI sent as a query parameter.
 */
package com.ixravio.healthelife_android.interfaces

import com.ixravio.healthelife_android.model.FeatureFlagResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface FeatureFlagApi {
    /**
     * Leading slash drops any path in the Retrofit base URL.
     */
    @GET("/tenant-config-item")
    fun getFeatureFlagResponse(@Query("baseUri") baseUri: String): Call<FeatureFlagResponse>
}
