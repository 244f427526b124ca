package com.ixravio.healthelife_android.restful

import com.ixravio.healthelife_android.model.MobileAppConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Calls to the mobile server; the client adds the Accept-Language header that picks the language
 * of the site names.
 */
interface MobileServerApi {
    /**
     * The sites this app id may show.
     */
    @GET("api/users/user-orgs/platforms/android/app_ids/{app_id}")
    fun getSites(@Path("app_id") appId: String): Call<MobileAppConfig>
}
