/*
 * Retrofit endpoint that POSTs with no request body to the tracker registration path and decodes
 * the reply as a BelnovelUser.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.BelnovelUser
import retrofit2.Call
import retrofit2.http.POST

interface BelnovelUserApi {
    @POST("/register/tracker")
    fun findBelnovelUser(): Call<BelnovelUser>
}
