/*
 * Declares a Retrofit GET request that fetches the user's organizations for the Android app id in
 * the path, returned as untyped JSON.
 */
package com.ixravio.healthelife_android.restful

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface PortalApi {
    @GET("api/users/user-orgs/platforms/android/app_ids/{app_id}")
    fun getJsonOrgs(@Path("app_id") appId: String): Call<JsonElement>
}
