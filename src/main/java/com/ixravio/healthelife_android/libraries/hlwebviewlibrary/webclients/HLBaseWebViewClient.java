package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLCheckConnectivityImpl;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLJavascriptInjectImpl;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.MessagingListActivity;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLCookieUtil;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLWebViewUtil;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.MessagingTabHelperKt;

/**
 * The portal's web client: opens what the web view can't show elsewhere, shows the error view
 * when offline or a page fails, injects the app's scripts and keeps the session cookies where
 * the native clients read them.
 */
public class HLBaseWebViewClient extends WebViewClient {

    public static final String SESSION_COOKIE = "portal_session";
    public static final String MESSAGING_SESSION_COOKIE = "messaging_session";
    public static final String CSRF_COOKIE = "csrftoken";

    /**
     * These are static so they are shared by every web client in the process. MainWebViewActivity
     * clears isCloudSessionCookiePresent on logout and on session expiry.
     */
    public static boolean isCloudSessionCookiePresent = false;
    public static boolean deviceRegisteredPushNotifications = false;

    protected final HLBaseWebViewActivity activity;

    public HLBaseWebViewClient(HLBaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // the portal's messaging pages (but compose) open the native messaging screen
        MessageListType messageListType = MessagingTabHelperKt.getMessageListTypeByUrl(activity, uri.toString());
        // Messaging URLs are checked before the scheme test, so even http(s) messaging pages open
        // natively. Returning true cancels the web view's own load.
        if (messageListType != null) {
            MessagingListActivity.start(activity, messageListType);
            return true;
        }
        if (uri.isHierarchical() && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return false;
        }
        // mailto:, tel: and other schemes go to the app that handles them
        try {
            // If no app handles the URI, ActivityNotFoundException is thrown and a toast is shown.
            // True is returned either way, so the web view never tries to load the scheme itself.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            activity.displayToast(activity.getString(R.string.Unable_to_complete_action_text));
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!new HLCheckConnectivityImpl().isNetworkConnected(activity)) {
            // Loading stops before the error view is shown, so a partly loaded page cannot cover
            // it.
            view.stopLoading();
            activity.noConnectivityErrorView(view, activity.getString(R.string.NOT_CONNECTED_MESSAGE));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        HLWebViewUtil.resetQuickStartLoaderView(activity);
        HLJavascriptInjectImpl javascriptInject = new HLJavascriptInjectImpl();
        // A new page starts with fresh JavaScript state, so the scripts are injected again after
        // every page finishes.
        javascriptInject.injectIxravioAppId(view, HLSharePreference.getIxravioAppID(activity));
        javascriptInject.injectVideoVisits(view);
        if (HLWebViewUtil.urlIsLoadable(url)) {
            keepSessionCookies(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of subresources such as images and scripts are ignored. Only a failing main
        // page is replaced by the error view.
        if (request.isForMainFrame()) {
            activity.noConnectivityErrorView(view, String.valueOf(error.getDescription()));
        }
    }

    /**
     * Stores the portal's session, messaging-session and csrf cookies for the native clients; the
     * first time a session is seen, the activity is told and the device registers for pushes.
     */
    protected void keepSessionCookies(String url) {
        // the portal's own cookies, whatever page finished
        String cookies = CookieManager.getInstance().getCookie(HLSharePreference.getBaseWebUrl(activity));
        // An empty result means the portal has no session cookie.
        String session = HLCookieUtil.getCookieHeader(cookies, SESSION_COOKIE);
        if (session.isEmpty()) {
            // The logout is sent only while the flag is still set. onLogoutReceived clears it, so
            // a page without a session before sign-in sends nothing.
            if (isCloudSessionCookiePresent) {
                // the session cookie is gone: the portal has signed out
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("logoutFinished"));
            }
            return;
        }
        // The cookies are stored again after every qualifying page, so refreshed values replace
        // old ones. A missing messaging or csrf cookie is stored as an empty string.
        HLSharePreference.setSessionCookie(session, activity);
        HLSharePreference.setMessagingSessionCookie(HLCookieUtil.getCookieHeader(cookies, MESSAGING_SESSION_COOKIE), activity);
        HLSharePreference.setIqhCsrfCookie(HLCookieUtil.getCookieHeader(cookies, CSRF_COOKIE), activity);
        // onCloudSessionFound runs once per session. It runs again only after a logout or expiry
        // clears the flag.
        if (!isCloudSessionCookiePresent) {
            isCloudSessionCookiePresent = true;
            activity.onCloudSessionFound();
        }
        if (!deviceRegisteredPushNotifications) {
            // The argument is the whole cookie string, not a push token. While the flag stays
            // false, this repeats on every page that has a session.
            activity.doNotificationRegistration(cookies);
        }
    }
}
