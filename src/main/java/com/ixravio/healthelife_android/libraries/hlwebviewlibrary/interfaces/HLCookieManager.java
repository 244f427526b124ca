package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Interface To Wrap CookieManager
 */

public interface HLCookieManager {

    /**
     * Should Clear All Cookies From App
     * @param cookieManager - The CookieManager To Build From
     * @param context - The Context To Build With
     */
    void deleteAllCookies(CookieManager cookieManager, Context context);

    /**
     * Should Get CookieManager Instance
     * @param context - The Context
     */
    CookieManager getCookieManager(Context context);

    /**
     * Should prompt the CookieManager to perform a Cookie Sync
     */
    void requestCookieSync();

}
