/*
 * Fetches the authorized users for a person from the mobile server with the messaging GET headers,
 * returning null when the call fails.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients

import android.content.Context
import android.net.Uri

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.RetrofitClient
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.AuthorizedUsers
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.AuthorizedUserApi

import retrofit2.Retrofit

object AuthorizedUserClient {

    suspend fun getAuthorizedUsers(personId: String, context: Context, retrofit: Retrofit? = null): AuthorizedUsers? {
        // A supplied Retrofit instance replaces the one built from the stored mobile server URL.
        val service = (retrofit ?: RetrofitClient.getRetrofitInstance(HLSharePreference.getHLMobileServerUrl(context), getMessagingGetHeaders(context))).create(AuthorizedUserApi::class.java)

        // Host of the stored base web URL, sent as the first argument; it becomes an empty string
        // when the URL has no host.
        val host = Uri.parse(HLSharePreference.getBaseWebUrl(context)).host

        return service.getAuthorizedUsers(host ?: "", personId).executeRetrofitCall()
    }
}
