/*
 * Retrofit endpoint that fetches the authorized users for a person, sending the base URI and
 * person id as query parameters.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.AuthorizedUsers
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AuthorizedUserApi {
    @GET("/portal-authorized-users")
    fun getAuthorizedUsers(@Query("base_uri") baseUri: String,
                             @Query("person_id") personId: String): Call<AuthorizedUsers>
}
