/*
 * Handles the response that defines the mobile site's navigation. On success it saves the logo
 * URL, the profile, primary and quick navigation lists as Gson JSON, and the tenant key through
 * HLSharePreference, and then passes the body to the optional listener. Failures are logged and
 * reported to the listener. A JsonSyntaxException raises a counter in the companion object, which
 * every instance shares, and while that count stays at or below maxSiteDefApiCallAttempt the
 * listener gets onMobileSiteDefApiCallSyntaxException instead of the plain failure. The listener
 * is a settable var that may be null, so if no listener is assigned, a result only reaches the
 * log.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import android.content.Context
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNav
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNavItem
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefQuickNavigation
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.gson
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MobileSiteDefApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Instrumented
class MobileSiteDefApiCallBack(mContext: Context) : Callback<MobileSiteDefNav> {
    var logger = Logger()
    var listener: MobileSiteDefApiListener? = null
    private val context: Context = mContext

    /**
     * The profile and primary lists use the same MobileSiteDefNavItem list type. The type is
     * replaced before the quick navigation list because that list holds
     * MobileSiteDefQuickNavigation elements.
     */
    private fun saveNavItemsToSharedPrefs(mobileSiteDefNav: MobileSiteDefNav, context: Context) {
        var type: Type = object : TypeToken<List<MobileSiteDefNavItem?>?>() {}.type
        HLSharePreference.setMobileSiteDefLogoUrl(mobileSiteDefNav.brand.logo.url, context)
        // Passing an explicit Type makes Gson serialize with the declared generic list type
        // instead of the runtime class.
        var navItemsJson: String = GsonInstrumentation.toJson(gson, mobileSiteDefNav.navigation.profileNavigation, type)
        HLSharePreference.setMobileSiteDefProfileNavItems(
            navItemsJson, context
        )
        navItemsJson = GsonInstrumentation.toJson(gson, mobileSiteDefNav.navigation.primaryNavigation, type)
        HLSharePreference.setMobileSiteDefPrimaryNavItems(
            navItemsJson, context
        )

        type = object : TypeToken<List<MobileSiteDefQuickNavigation?>?>() {}.type
        navItemsJson = GsonInstrumentation.toJson(gson, mobileSiteDefNav.navigation.quickNavigation, type)
        HLSharePreference.setMobileSiteDefQuickNavItems(
            navItemsJson, context
        )
        HLSharePreference.setMobileSiteDefTenantKey(
            mobileSiteDefNav.tenantKey, context
        )
    }

    override fun onFailure(
        call: Call<MobileSiteDefNav?>,
        t: Throwable
    ) {
        logger.logUserAction(
            "native_http_request",  "error",
            HLServiceUtil.buildNewRelicFailureAttribute(call,t)
        )
        // Example: with the counter at 0, the first three JsonSyntaxExceptions raise it to 1, 2
        // and 3, and each one calls onMobileSiteDefApiCallSyntaxException. The fourth raises it to
        // 4, which is above 3, so it calls onMobileSiteDefApiCallFailure. Any other Throwable goes
        // straight to failure without changing the count.
        if (t is JsonSyntaxException) {
            currentSiteDefApiCallAttempt++
            if (currentSiteDefApiCallAttempt <= maxSiteDefApiCallAttempt) {
                listener?.onMobileSiteDefApiCallSyntaxException()
            } else {
                listener?.onMobileSiteDefApiCallFailure()
            }
        } else {
            listener?.onMobileSiteDefApiCallFailure()
        }
    }

    override fun onResponse(
        call: Call<MobileSiteDefNav?>,
        response: Response<MobileSiteDefNav?>
    ) {
        // Attributes are built before the status check and are used for either the success entry
        // or the error entry.
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call,response)
        if (response.isSuccessful && response.body() != null) {
            logger.logUserAction(
                "native_http_request",  "success",
                attributes
            )
            // Preferences are saved before onMobileSiteDefApiCallSuccess is called. The two !!
            // reads of the body rely on the non-null check above.
            saveNavItemsToSharedPrefs(response.body()!!, context)
            listener?.onMobileSiteDefApiCallSuccess(response.body()!!)
        } else {
            logger.logUserAction(
                "native_http_request",  "error",
                attributes
            )
            listener?.onMobileSiteDefApiCallFailure()
        }
    }

    companion object {
        const val maxSiteDefApiCallAttempt = 3
        /**
         * Shared by every instance, and this file only ever increments it.
         */
        var currentSiteDefApiCallAttempt = 0
    }


}
