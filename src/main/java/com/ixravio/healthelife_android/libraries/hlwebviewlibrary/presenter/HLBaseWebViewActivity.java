/*
 * Serves as the abstract base for the web-view screens. onCreate calls initiateActivity and then
 * initiateFirstLoad, and subclasses implement both. Subclasses call initWebView to configure
 * JavaScript, DOM storage, cookies, the JS bridge, downloads and the page progress bar; they must
 * also assign mWebView, which retryLoad uses. Retrying checks connectivity, then reloads the
 * current page or repeats the first load. The no-connection error view, the progress spinner and
 * the options menu are shared here, and static flags hold API call state across all instances.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter;

import android.Manifest;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.application.ApplicationActivity;
import androidx.core.app.ActivityCompat;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hldownloadmanagerlib.HLDownLoadListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.HLConnectivityCheck;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.HLCookieManager;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.HLJavascriptInterface;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.HLProgressBar;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.HLShowErrorView;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.LoadUrlPresenter;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.HLCloudSessionCookieListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLWebViewUtil;

/**
 * The web-view screen that the main screen and the tab view build on: web view set-up, the JS
 * bridge, progress, error view, options menu and the flags the API callbacks set.
 */
public abstract class HLBaseWebViewActivity extends ApplicationActivity
        implements HLCloudSessionCookieListener, HLProgressBar, HLShowErrorView {

    /**
     * These static flags are shared by every instance for the life of the process; nothing in this
     * class resets them.
     */
    public static boolean isMasterSite = false;
    public static boolean isValdicCallSuccess = false;
    public static boolean hasCalledWellnessSessionTokensApi = false;
    public static boolean hasCalledChallengesApi = false;
    public static boolean hasCalledPhaApi = false;

    /**
     * The result of the camera and microphone request returns with this code.
     */
    private static final int AMWELL_PERMISSIONS_REQUEST_CODE = 1001;

    protected ActionBar actionBar;
    /**
     * Not assigned in this class; subclasses set it, usually from initWebView's return value, and
     * retryLoad dereferences it.
     */
    protected WebView mWebView;
    protected ProgressBar progressBar;
    protected LoadUrlPresenter loadingUrlPresenter;
    protected MenuItem settingsMenuItem;
    protected MenuItem refreshMenuItem;
    protected boolean isConsumerSdkApplinkPresent = false;
    protected final HLConnectivityCheck connectivityCheck = new HLCheckConnectivityImpl();
    protected final HLCookieManager hlCookieManager = new HLCookieManagerImpl();
    protected final HLJavascriptInterface javascriptInject = new HLJavascriptInjectImpl();
    /**
     * Created on first show and reused afterwards.
     */
    private HLProgressSpinnerImpl progressSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the first load needs the content view and web view that initiateActivity
        // sets up.
        initiateActivity();
        initiateFirstLoad();
    }

    /** Sets the content view, the action bar and the web view with its client. */
    protected abstract void initiateActivity();

    /** Loads the first page. */
    protected abstract void initiateFirstLoad();

    public abstract void doNotificationRegistration(String regId);

    /**
     * Finds the web view and its progress bar and sets up what every portal page needs.
     */
    protected WebView initWebView(int webViewId, int progressBarId) {
        WebView webView = findViewById(webViewId);
        // Stored in the field because the chrome client below reads it on every progress callback.
        progressBar = findViewById(progressBarId);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        hlCookieManager.getCookieManager(this).setAcceptCookie(true);
        // Third-party cookies are enabled per web view, so each web view set up here gets this
        // setting.
        hlCookieManager.getCookieManager(this).setAcceptThirdPartyCookies(webView, true);
        // The page's JavaScript reaches the bridge as the global object Android.
        webView.addJavascriptInterface(new HLBaseJavascriptAppInterfaceImpl(this), "Android");
        webView.setDownloadListener(new HLDownLoadListener(this, null));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and hides once loading completes: at 40 it
                // is visible, and at 100 it is gone.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        return webView;
    }

    /** Loads the current page again (the error view's retry, the refresh item). */
    public void retryLoad() {
        // Without a network the error view is shown instead of a reload. A null URL means no page
        // has loaded yet, so the first load runs again.
        if (!connectivityCheck.isNetworkConnected(this)) {
            noConnectivityErrorView(mWebView, getString(R.string.NOT_CONNECTED_MESSAGE));
        } else if (mWebView.getUrl() != null) {
            mWebView.reload();
        } else {
            initiateFirstLoad();
        }
    }

    public void displayToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** The video visit needs the camera and the microphone. */
    public void requestAmwellPermissions() {
        // The result comes back through onRequestPermissionsResult with code 1001; this class does
        // not override that callback.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                AMWELL_PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void noConnectivityErrorView(WebView webView, String message) {
        // the quick-start loader is drawn over the error view: it ends here
        getSupportFragmentManager().executePendingTransactions();
        HLWebViewUtil.resetQuickStartLoaderView(this);
        // The old error view is cleared before a new one is shown, so repeated failures do not
        // stack views.
        HLWebViewUtil.resetErrorView(this);
        HLWebViewUtil.displayErrorView(this, getString(R.string.NOT_CONNECTED_TITLE), message,
                getString(R.string.RETRY), getString(R.string.RETRY));
    }

    @Override
    public void showProgressBarSpinner() {
        if (progressSpinner == null) {
            progressSpinner = new HLProgressSpinnerImpl(this);
        }
        progressSpinner.show();
    }

    @Override
    public void hideProgressBarSpinner() {
        // Hiding before any show does nothing.
        if (progressSpinner != null) {
            progressSpinner.dismiss();
        }
    }

    @Override
    public boolean isProgressBarSpinnerVisible() {
        return progressSpinner != null && progressSpinner.isShowing();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are kept so subclasses can change them later; each is null if the menu lacks
        // that id.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        settingsMenuItem = menu.findItem(R.id.action_settings);
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            retryLoad();
            return true;
        }
        // Every item except refresh, including settings, is left to the superclass or subclasses.
        return super.onOptionsItemSelected(item);
    }
}
