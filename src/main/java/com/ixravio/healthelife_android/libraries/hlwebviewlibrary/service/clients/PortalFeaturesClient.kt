/*
 * Fetches the portal's feature status from the mobile server on the IO dispatcher and turns a
 * successful JSON reply into PortalFeatures, returning null for any other outcome.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients

import android.content.Context
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.deserializeJsonSafely
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.getLocale
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PortalFeatures
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.CompletionStatus
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.SimpleHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URI

/**
 * Gets the features allowed for this portal
 */
object PortalFeaturesClient {
    suspend fun fetchFeatures(context: Context): PortalFeatures? =
            withContext(Dispatchers.IO) {
                // Only the host of the stored base web URL goes into base_uri; its scheme, port
                // and path are dropped.
                val url = "${HLSharePreference.getHLMobileServerUrl(context)}/portal-feature-status?base_uri=" +
                        "${URI(HLSharePreference.getBaseWebUrl(context)).host}"
                // The Cookie header comes from getCookieValue, so the request carries the stored
                // session cookies.
                val headers = mapOf(
                        "Cookie" to getCookieValue(context),
                        "Accept" to context.getLocale(),
                        "Content-Type" to "application/json"
                )
                val serviceReturn = SimpleHttpClient.sendGet(context = context, url = url, headers = headers)
                if(serviceReturn.completionStatus == CompletionStatus.SUCCESS) {
                    // A missing response or body short-circuits to null through the safe calls
                    // before any parsing.
                    serviceReturn.response?.body?.string()?.deserializeJsonSafely(PortalFeatures::class.java)
                } else {
                    null
                }
            }
}
