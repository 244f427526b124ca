package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter;

import android.webkit.WebView;

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.HLJavascriptInterface;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLJavascriptUtil;

/**
 * Javascript Injection On Page Load
 */

public class HLJavascriptInjectImpl implements HLJavascriptInterface {

    /**
     * * Calls SetIxravioAppId JavascriptInterface
     * @param webView - The WebView that needs ixravioAppId injection
     * @param ixravioAppId - The Ixravio App ID
     */
    @Override
    public void injectIxravioAppId(WebView webView, String ixravioAppId) {
        // The null callback throws away any return value from the script.
        webView.evaluateJavascript(HLJavascriptUtil.getSetIxravioAppIdJs(ixravioAppId), null);
    }

    /**
     * Does Nothing; Credentials Are Sent As A Header Instead
     * @param webView - The WebView
     * @param credentials - The Bearer Token / Credentials Needed
     */
    @Override
    public void injectSetCredentials(WebView webView, String credentials) {
        // this should not send javascript anymore, instead it should send a header of Authorization
    }

    /**
     * Injects The Javascript That Opens Video Visits
     * @param webView - The WebView
     */
    @Override
    public void injectVideoVisits(WebView webView) {
        webView.evaluateJavascript(HLJavascriptUtil.getOpenVideoVisitJs(), null);
    }
}
