package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.HLCookieManager;

/**
 * Class To Implement CookieManager
 * Java Doc:
 * https://developer.android.com/reference/android/webkit/CookieManager.html
 */

public class HLCookieManagerImpl implements HLCookieManager {

    /**
     * Should Delete All Cookies Associated To The WebView
     * @param cookieManager - An initialized Cookie Manager
     */
    @Override
    @SuppressLint("NewApi")
    public void deleteAllCookies(CookieManager cookieManager, Context context) {
        // NOTE: Should only call removeAllCookies() on the main UI thread.
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
            }
        });

    }

    /**
     * Returns A Cookie Manager
     */
    @Override
    public CookieManager getCookieManager(Context context) {
        // Process-wide singleton; the context argument is not used.
        return CookieManager.getInstance();
    }

    /**
     * Does Nothing; Cookies No Longer Need A Manual Sync
     */
    @Override
    public void requestCookieSync() {
        // This method is now unneeded as before android API 21 this was needed to sync cookies between CookieSyncManager and CookieManager

    }

}
