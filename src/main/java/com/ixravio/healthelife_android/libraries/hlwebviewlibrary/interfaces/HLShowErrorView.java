package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces;

import android.webkit.WebView;

/**
 * Interface For WebView That Needs To Show An Error View
 */

public interface HLShowErrorView {

    /**
     * Shows an offline error in place of the page content.
     */
    void noConnectivityErrorView(WebView webView, String message);

}
