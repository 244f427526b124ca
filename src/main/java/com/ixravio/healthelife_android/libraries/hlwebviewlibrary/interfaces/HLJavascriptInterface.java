package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces;

import android.webkit.WebView;

/**
 * Interface For Injected Javascript (Called On Page Load/Activity Creation)
 */

public interface HLJavascriptInterface {

    /**
     * Each call runs script in the given WebView's page context.
     */
    void injectIxravioAppId(WebView webView, String ixravioAppId);

    void injectSetCredentials(WebView webView, String credentials);

    void injectVideoVisits(WebView webView);

}
