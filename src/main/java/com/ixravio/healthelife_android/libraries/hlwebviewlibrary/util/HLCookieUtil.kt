package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference

object HLCookieUtil {


    /**
     * This function splits the cookie string to get the value from it
     *
     * @return the value of the cookie
     */

    @JvmStatic
    fun getCookieValue(cookie: String): String {
        // Everything after the first "=" is returned, so "a=b=c" gives "b=c".
        if (!cookie.contains("=")) return ""

        // strips the value from cookie string by using the delimiter as "="
        return cookie.split("=", limit = 2)[1]
    }

    /**
     * This function locates the cookie and splits the string to get the value from it
     *
     * @param cookieString The cookie string
     * @param cookieName The name of the cookie to find
     * @return the actual cookie string from the cookie string
     */

    @JvmStatic
    fun getCookieHeader(cookieString: String?, cookieName: String): String {

        // split the cookies by semicolon so that you can iterate and get the value of the cookie
        val splittedCookie = cookieString?.split(";")?.map { it.trim() }

        var value = ""

        // check each value and if the start of the value is the cookie name and "=", get the value
        splittedCookie?.firstOrNull { it.startsWith("$cookieName=") }?.let {
            value = it
        }
        return value
    }

    /**
     * This function returns cookie for a cookie name passed
     * @param listOfCookies list of cookie strings
     * @param cookieName cookie name you want to fetch
     * @return returns the cookie held by the application with cookieName passed
     */
    @JvmStatic
    fun getCookieHeader(listOfCookies: List<String>, cookieName: String): String {
        // Null entries from the cookie manager join as the text "null", which only matches a name
        // starting with it.
        val value = listOfCookies.joinToString(";")
        return getCookieHeader(value, cookieName)
    }


    /**
     * This function returns cookie for a cookie name passed
     * @param cookieName cookie name you want to fetch
     * @param context current context
     * @return returns the cookie held by the `cookiemanager` of android
     */

    @JvmStatic
    fun getCookieHeader(cookieName: String, context: Context): String {
        // The base web URL's cookies are searched before the mobile server's, so the first match
        // wins across both.
        val cookie = CookieManager.getInstance().getCookie(HLSharePreference.getBaseWebUrl(context))
        val hlMobileServerCookie =
            CookieManager.getInstance().getCookie(HLSharePreference.getHLMobileServerUrl(context))

        return getCookieHeader(listOf(cookie, hlMobileServerCookie), cookieName)
    }

    /**
     * This function returns cookie for a cookie name passed
     * @param cookieName cookie name you want to fetch
     * @param uri base url or full string of webpage url to find cookie
     * @return returns the cookie held by the `cookiemanager` of android
     */

    @JvmStatic
    fun getCookieHeader(cookieName: String, uri: Uri): String {
        val cookie = CookieManager.getInstance().getCookie(uri.toString())
        // Also checks the scheme and authority alone, which can hold cookies not sent for the full
        // page path.
        val baseUrlCookie = CookieManager.getInstance().getCookie(uri.getBaseUrl())

        return getCookieHeader(listOf(cookie, baseUrlCookie), cookieName)
    }

    /**
     * This extension function returns base url of a URI
     * @return returns the scheme and authority of the URI, "/" for a relative URI
     */

    @JvmStatic
    fun Uri.getBaseUrl(): String {
        val base = when {
            isRelative -> "/"
            isHierarchical -> "$scheme://$authority"
            else -> toString()
        }
        return base
    }

    @JvmStatic
    fun getCookieFromWebView(cookieName: String, webView: WebView): String {
        val iframeCookies: MutableList<String> = ArrayList()

        var cookie = getCookieHeader(cookieName, webView.context)
        if (cookie == "") {
            cookie = getCookieHeader(cookieName, Uri.parse(webView.url?:""))
            if (cookie == "") {
                // The script callback runs asynchronously, so iframeCookies is normally still empty
                // on the next line and this branch returns "".
                webView.evaluateJavascript(
                    HLJavascriptUtil.getPageIframeUrls()
                ) { result -> collectCookiesFromPage(cookieName, iframeCookies, result) }
                // Get the first cookie found for the page's iframes
                cookie = if (iframeCookies.isEmpty()) "" else iframeCookies.first()
            }
        }
        return cookie
    }

    private fun collectCookiesFromPage(cookieName: String, iframeCookies: MutableList<String>, result: String?) {
        // Strips the brackets and quotes from the JSON array text the script returns, leaving
        // comma-separated URLs. A null result throws.
        val cleanedCsv = result!!.replace("[", "").replace("]", "").replace("\"", "")
        val urlArray: List<String> = cleanedCsv.split(",")
        for (anUrl in urlArray) {
            val cookie = getCookieHeader(cookieName, Uri.parse(anUrl))
            if (cookie != "") iframeCookies.add(cookie)
        }
    }

    @JvmStatic
    fun checkIfCookieExists(cookieName: String, mContext: Context): Boolean {
        return getCookieHeader(cookieName, mContext) != ""
    }

}
