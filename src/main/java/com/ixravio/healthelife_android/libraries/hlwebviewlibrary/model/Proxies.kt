/*
 * Keeps one shared, in-memory list of the user's proxies and builds display labels from it.
 * getAllProxies loads the list in a background coroutine and then fetches demographics for each
 * proxy in turn. Until that finishes, readers may see null or entries whose demographics are still
 * missing. Every lookup reads the list through the proxies getter, so results follow whatever has
 * been loaded so far.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.content.Context
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.isNotNullOrEmpty
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.GetDemographicsClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.UserProxyClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Proxies {
    private var proxyList: UserProxy? = null


    /**
     * Returns at once; results appear later through proxies, and a second call replaces the list.
     */
    fun getAllProxies(tenantKey: String, context: Context) {
        GlobalScope.launch {
            proxyList = UserProxyClient.getProxies(tenantKey, context)
            val currentProxies = proxies
            if (currentProxies != null) {
                for (proxy in currentProxies) {
                    proxy.demographics = GetDemographicsClient.getDemographics(context, proxy.personId)
                }
            }
        }
    }

    fun getDisplayName(proxy: Proxy, context: Context): String {
        // The position check returns false for a proxy not found in the list, giving the plain
        // full name.
        return if (shouldProxyDisplayAge(getProxyPosition(proxy))) {
            return context.getString(
                R.string.name_and_age,
                proxy.fullName,
                proxy.demographics?.personalDetails?.getAge()
            )
        } else {
            proxy.fullName
        }
    }

    fun getProxy(position: Int): Proxy? {
        return if (position >= 0 && position < proxyCount()) {
            proxies?.get(position)
        } else null
    }

    private fun getProxyPosition(proxy: Proxy): Int {
        // indexOf uses data-class equality, so an equal duplicate resolves to its first position.
        return proxies?.indexOf(proxy) ?: -1
    }

    val proxies: List<Proxy>?
        get() = proxyList?.getProxies()

    fun hasProxies(): Boolean {
        return proxies.isNotNullOrEmpty()
    }

    fun proxyCount(): Int {
        return proxies?.size ?: 0
    }

    // The age is shown only to tell apart neighbouring proxies that share the same name
    private fun shouldProxyDisplayAge(position: Int): Boolean {
        val proxy = getProxy(position)
        val demographics = proxy?.demographics ?: return false
        val personalDetails = demographics.personalDetails ?: return false
        val dob = personalDetails.dateOfBirth ?: return false
        // Example: for Ann Lee, ann lee and Bob, all with valid birth dates, positions 0 and 1
        // show ages and position 2 does not.
        return if (dob.isNullOrEmpty()) false else if (personalDetails.getAge() < 0) false else {
            val prev = if (position == 0) null else getProxy(position - 1)
            val next = if (position == proxyCount() - 1) null else getProxy(position + 1)
            proxy.fullName.lowercase() == prev?.fullName?.lowercase() ||
                    proxy.fullName.lowercase() == next?.fullName?.lowercase()
        }
    }
}
