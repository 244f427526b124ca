package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces;

import android.content.Context;
import android.webkit.WebView;

/**
 * Interface to Load Data
 */

public interface LoadUrlPresenter {

    /**
     * Should Load Data Into WebView
     * @param webView - The WebView
     * @param url - Data to Load
     * @param context - The Activity Context Implementing This Function
     */
    void loadUrl(WebView webView, String url, Context context);

    /**
     * Should Load Data Into WebView
     * @param webView - The WebView
     * @param url - Data to Load
     * @param context - The Activity Context Implementing This Function
     * @param bearerToken - For Headers
     */
    void loadUrlWithBearerToken(WebView webView, String url, Context context, String bearerToken);
}
