package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.LoadUrlPresenter;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLWebViewUtil;

import java.util.HashMap;

/**
 * Implementation For Loading Url Presenter
 */

public class LoadingUrlPresenterImpl implements LoadUrlPresenter {

    /**
     * Only for apps with native navigation and hierarchical URLs (not about: or javascript:); an
     * existing mobile_navigation value, even false, is left as it is.
     */
    private String appendMobileNavigationParam(Context context, String originalUrl) {
        if (HLWebViewUtil.doesAppUseNativeNavigation(context)) {
            Uri uri = Uri.parse(originalUrl);
            if (uri.isHierarchical() && uri.getQueryParameter("mobile_navigation") == null) {
                Uri.Builder uriBuilder = uri.buildUpon();
                uriBuilder.appendQueryParameter("mobile_navigation", "true");
                originalUrl = uriBuilder.build().toString();
            }
        }

        return originalUrl;
    }

    /**
     * Sets Headers For WebView
     * @param context - The Presenter's Context
     * @return Hashmap containing header data
     */
    public HashMap<String, String> getHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Ixravio-App-ID", HLSharePreference.getIxravioAppID(context));
        headers.put("Ixravio-App-Version", HLSharePreference.getIxravioAppVersion(context));
        headers.put("IXRAVIO_APP_NAME_HEADER", context.getString(R.string.APP_NAME));
        // Fixed version code, not read from the build, so it must be updated by hand with each
        // release.
        headers.put("IXRAVIO_APP_VERSION_CODE_HEADER", String.valueOf(38));
        // Manufacturer and model run together with no separator, e.g. "GooglePixel 7".
        headers.put("IXRAVIO_DEVICE_MODEL_HEADER", Build.MANUFACTURER + Build.MODEL);
        headers.put("IXRAVIO_DEVICE_OS_HEADER", String.valueOf(android.os.Build.VERSION.SDK_INT));

        return headers;
    }

    /**
     * Loads WebView Url
     * @param webView - The WebView
     * @param url - Data to Load
     * @param context - The Activity Context Implementing This Function
     */
    @Override
    public void loadUrl(WebView webView, String url, Context context) {
        // The parameter is added to the URL that loads, but the tag below gets the URL as passed
        // in.
        webView.loadUrl(appendMobileNavigationParam(context, url), getHeaders(context));

        // The tag is only updated for loadable URLs, so other schemes leave the earlier tag in
        // place.
        if(HLWebViewUtil.urlIsLoadable(url)) {
            webView.setTag(Uri.parse(url));
        }
    }

    /**
     * Loads WebView Url
     * @param webView - The WebView
     * @param url - Data to Load
     * @param context - The Activity Context Implementing This Function
     * @param bearerToken - For Headers
     */
    @Override
    public void loadUrlWithBearerToken(WebView webView, String url, Context context, String bearerToken) {
        // The bearer string goes in as is, so any "Bearer " prefix has to be added by the caller.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", bearerToken);
        // Added after Authorization, so a common header with the same key would overwrite it.
        headers.putAll(getHeaders(context));

        webView.loadUrl(appendMobileNavigationParam(context, url), headers);
    }
}
