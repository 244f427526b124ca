/*
 * Stores the user's selected site and the list of visited sites in shared preferences, and starts
 * the request that fetches the site list from the mobile server. The selected site is kept as Gson
 * JSON: setSelectedSiteModel writes it together with realm, zone, region, theme colours and
 * feature flags, and each getSelectedSite reader decodes it again on every call. Visited sites are
 * kept as a string set of JSON index and site pairs. getVisitedSites rebuilds the list from that
 * set, and the save and remove methods read the whole list, change it and write it all back
 * through saveVisitedSites.
 */
package com.ixravio.healthelife_android.util

import android.content.Context
import android.text.TextUtils
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.RetrofitClient
import com.ixravio.healthelife_android.interfaces.RequestSitesApiListener
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.getGson
import com.ixravio.healthelife_android.model.SiteModel
import com.ixravio.healthelife_android.restful.MobileServerApi
import com.ixravio.healthelife_android.retrofitApiCallbacks.RequestSitesApiCallBack
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SiteChangeUtil {

    companion object {

        @JvmStatic
        fun getAuthClientId(site: SiteModel, context: Context): String =
            if (site.isProdTest == true) "" else "YOUR_COGNITO_CLIENT_ID"

        @JvmStatic
        fun getAuthServerUrl(site: SiteModel, context: Context): String =
            if (site.isProdTest == true)
                site.tokenUrl.toString()
            else "https://auth-server.example/"

        fun getLocale(context: Context): String {
            val country = context.resources.configuration.locales[0].country
            var language = context.resources.configuration.locales[0].language
            // For language "en" and country "US" this gives "en-us", which requestSites sends as
            // the Accept-Language header.
            return "$language-$country".lowercase()
        }

        @JvmStatic
        fun getSelectedRealmID(context: Context): String {
            // Reads the realm id that setSelectedSiteModel stores as its own preference, whereas
            // getSelectedSiteRealmID takes it from the decoded site JSON.
            return HLSharePreference.getSelectedSiteRealmID(context)
        }

        @JvmStatic
        fun getSelectedSiteBaseUrl(context: Context): String {
            return getSelectedSiteModel(context).baseUrl
        }

        @JvmStatic
        fun getSelectedSiteIdpAuthUrl(context: Context): String {
            return getSelectedSiteModel(context).idpUrl ?: ""
        }

        @JvmStatic
        fun getSelectedSiteModel(context: Context): SiteModel {
            val gsonStringValue: String? = HLSharePreference.getSelectedSiteModel(context)
            // TextUtils.isEmpty is true for both null and "", so with no stored selection callers
            // get a default SiteModel instead of a parse.
            return if (TextUtils.isEmpty(gsonStringValue)) {
                SiteModel()
            } else {
                getGson().fromJson(gsonStringValue, object : TypeToken<SiteModel>() {}.type)
            }
        }

        @JvmStatic
        fun getSelectedSitePortalUrl(context: Context): String {
            return getSelectedSiteModel(context).portalUrl ?: ""
        }

        @JvmStatic
        fun getSelectedSiteRealmID(context: Context) =
            getSelectedSiteModel(context).realmId.orEmpty()

        @JvmStatic
        fun getVisitedSites(context: Context): MutableList<SiteModel> {
            val gson = Gson()
            val savedStringSet =
                HLSharePreference.getVisitedSites(context) ?: return mutableListOf()
            val sites = mutableListOf<SiteModel>()
            val type = object : TypeToken<Pair<Int, SiteModel>>() {}.type
            val siteType = object : TypeToken<SiteModel>() {}.type
            // Entries are stored with their position, so restore that order first
            val sortedSet = java.util.TreeSet<Pair<Int, SiteModel>> {
                    o1: Pair<Int, SiteModel>, o2: Pair<Int, SiteModel> -> compareBy<Pair<Int, SiteModel>> {
                    it.first
                }.compare(
                o1,
                o2
            )
            }
            sortedSet.addAll(
                savedStringSet.map {
                    // The second value is written back to JSON and parsed again with siteType, so
                    // each restored site comes out as a SiteModel.
                    gson.fromJson<Pair<Int, SiteModel>>(it, type)
                        .let { pair ->
                            Pair(pair.first, gson.fromJson<SiteModel>(gson.toJson(pair.second), siteType))
                        }
                }
            )
            sortedSet.forEach { sites.add(it.second) }
            // This stable sort leaves the list in name order, with sites of equal name kept in
            // index order, and the next save writes indices that follow this order.
            sites.sortBy { it.name }
            return sites
        }

        @JvmStatic
        fun removeCurrentSiteFromVisitedSites(currentSite: SiteModel, context: Context) {
            val visitedSites = getVisitedSites(context)
            // Matching relies on SiteModel equality. The list is saved again even when nothing was
            // removed.
            if (visitedSites.contains(currentSite)) {
                visitedSites.remove(currentSite)
            }
            saveVisitedSites(visitedSites, context)
        }

        @JvmStatic
        fun requestSites(context: Context) {
            // The host is chosen from the stored selected site, not from any argument.
            val baseUrl = if (getSelectedSiteModel(context).isProdTest == true)
                "https://mobile-server.example"
            else
                HLSharePreference.getHLMobileServerUrl(context)

            val header: MutableMap<String, String> = HashMap()
            header["Content-type"] = "application/json"
            header["Accept-Language"] = getLocale(context)

            val requestSitesService = RetrofitClient.getRetrofitInstance(baseUrl, header)
                .create(MobileServerApi::class.java)

            val requestSitesCall =
                requestSitesService.getSites("com.example.portalapp.play")
            // The call runs asynchronously and reports back through the callback. The cast throws
            // if the context does not implement RequestSitesApiListener.
            requestSitesCall.enqueue(RequestSitesApiCallBack(context as RequestSitesApiListener))
        }

        fun resetSiteJsonTheming(context: Context) {
            // Clears all four colours so that values from an earlier site do not remain when the
            // new theme leaves some of them out.
            HLSharePreference.setBrandedPrimaryColor("", context)
            HLSharePreference.setBrandedSecondaryColor("", context)
            HLSharePreference.setBrandedAccentColor("", context)
            HLSharePreference.setBrandedQuickstartColor("", context)
        }

        @JvmStatic
        fun saveCurrentSiteToVisitedSites(currentSite: SiteModel, context: Context) {
            val visitedSites = getVisitedSites(context)
            for (site in visitedSites) {
                // Matching is by name only. If a site with the same name is already saved, its
                // stored data is kept, currentSite is not added, and the list is rewritten in its
                // sorted order.
                if (site.name == currentSite.name) {
                    saveVisitedSites(visitedSites, context)
                    return
                }
            }
            visitedSites.add(currentSite)
            saveVisitedSites(visitedSites, context)
        }

        fun saveVisitedSites(sites: MutableList<SiteModel>, context: Context) {
            // The preference holds an unordered set, so each site keeps its index
            val set: MutableSet<String> = mutableSetOf()
            val gson = Gson()
            // A list [A, B] is stored as two strings, one pairing 0 with A and one pairing 1 with
            // B.
            sites.forEachIndexed() { index, site ->
                set.add(gson.toJson(Pair(index, site)))
            }
            HLSharePreference.setVisitedSites(set, context)
        }

        @JvmStatic
        fun setFeatureFlags(site: SiteModel, context: Context) {
            // features must not be null or this throws. Unknown feature names are ignored, flags
            // not listed keep their earlier values, and when a name appears twice the later entry
            // wins.
            for (feature in site.features!!) {
                when (feature.feature) {
                    "eaf_nav_enabled" -> {
                        HLSharePreference.setIsEAFNavEnabledBoolean(feature.isActive, context)
                    }
                    "qs_biometric_setting_enabled" -> {
                        HLSharePreference.setQSBiometricEnabledBoolean(feature.isActive, context)
                    }
                    "native_nav_enabled" -> {
                        HLSharePreference.setIsNativeNavEnabledBoolean(feature.isActive, context)
                    }
                    "new_nav_disabled" -> {
                        HLSharePreference.setIsNewNavDisabledBoolean(feature.isActive, context)
                    }
                    "consumer_notification_service_enabled" -> {
                        HLSharePreference.setConsumerNotificationServiceEnabledBoolean(
                            feature.isActive, context
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun setSelectedSiteModel(currentSite: SiteModel, context: Context) {
            val gson = getGson()
            val currentSiteStringValue = gson.toJson(
                currentSite,
                object : TypeToken<SiteModel>() {}.type
            )
            // The whole model is saved first, and then its separate fields are written so that
            // readers can get them without decoding the JSON.
            HLSharePreference.setSelectedSiteModel(currentSiteStringValue, context)
            HLSharePreference.setSelectedSiteRealmId(currentSite.realmId, context)
            HLSharePreference.setZonePrefix(currentSite.zonePrefix, context)
            HLSharePreference.setRegion(currentSite.region, context)
            HLSharePreference.setDisableAccountDeletion(
                context,
                currentSite.disableAccountDeletion ?: false
            )
            // Because of this reset, a theme without accent or quickstart leaves those colours
            // empty, and with no theme all four stay empty.
            resetSiteJsonTheming(context)
            currentSite.theme?.let {
                HLSharePreference.setBrandedPrimaryColor(it.primary, context)
                HLSharePreference.setBrandedSecondaryColor(it.secondary, context)
                it.accent?.let { accent ->
                    HLSharePreference.setBrandedAccentColor(accent, context)
                }
                it.quickstart?.let { quickstart ->
                    HLSharePreference.setBrandedQuickstartColor(quickstart, context)
                }
            }

            // Flags are applied last, so if features is null the exception comes after every other
            // preference has already been written.
            setFeatureFlags(currentSite, context)
        }
    }
}
