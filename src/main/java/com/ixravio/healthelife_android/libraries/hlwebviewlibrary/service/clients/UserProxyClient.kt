package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients

import android.content.Context
import android.net.Uri
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.RetrofitClient
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.UserProxy
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.UserProxyApi
import retrofit2.Retrofit

/**
 * Gets user's proxy from the server.
 */
object UserProxyClient {
    /**
     * Gets the first [UserProxy] of the current user for the given tenant.
     * * @param [tenantKey] The tenant to get the proxies for
     * * @param [context] App context
     * * @param [retrofit] The retrofit to use for the api call
     * * @return The first [UserProxy], or null when none was returned
     */
    suspend fun getProxies(tenantKey: String,
                                   context: Context,
                                   retrofit: Retrofit? = null): UserProxy? {
        // An injected Retrofit replaces the default client, so the mobile server URL and headers
        // are only read when none is given.
        val userProxyApi = (retrofit
                ?: RetrofitClient.getRetrofitInstance(HLSharePreference.getHLMobileServerUrl(context),
                        getMessagingGetHeaders(context))).create(UserProxyApi::class.java)
        val portalDomain = Uri.parse(HLSharePreference.getBaseWebUrl(context)).host
        // A null host becomes an empty string, so a base web URL without a host still makes the
        // call.
        val proxiesCall = userProxyApi.getAllProxies(portalDomain.orEmpty(), tenantKey)
        // A null result from the call ends the lookup with null.
        val allProxies = proxiesCall.executeRetrofitCall(null) ?: return null
        // Only the first proxy is returned, and a null or empty list gives null.
        return allProxies.userProxies?.firstOrNull()
    }
}
