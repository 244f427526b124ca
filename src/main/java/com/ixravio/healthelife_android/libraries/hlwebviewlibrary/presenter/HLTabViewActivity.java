package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLWebViewUtil;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients.HLTabWebViewClient;

/**
 * A secondary web page opened from the main screen, with back navigation and refresh but no
 * session or push handling.
 */
public class HLTabViewActivity extends HLBaseWebViewActivity {

    /**
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Not used in the tab view
     */
    @Override
    public void onCloudSessionFound() {
    }

    /**
     * Not used in the tab view
     */
    @Override
    public void doNotificationRegistration(String regId) {
    }

    @Override
    protected void initiateActivity() {
        // LOAD TAB VIEW COMPONENTS
        setContentView(R.layout.activity_tab_view);

        // SET ACTION BAR
        actionBar = getSupportActionBar();

        // BACK BUTTON ON APP BAR
        actionBar.setDisplayHomeAsUpEnabled(true);

        // SET TITLE TO EMPTY
        actionBar.setTitle("");
        // The title is cleared so the bar shows only the up arrow.
        actionBar.show();

        // GRAB WEBVIEW OBJECT AND SET DEFAULT AND HL WEBVIEW CLIENT
        mWebView = initWebView(R.id.tab_webView, R.id.progress_bar_tab);
        mWebView.setWebViewClient(new HLTabWebViewClient(this));
    }

    @Override
    protected void initiateFirstLoad() {
        // GET URL VIA INTENT
        Intent intent = getIntent();
        // Without this extra the page stays blank and the presenter is never created.
        String url = intent.getStringExtra("HL_WEB_VIEW_URL");
        if (url != null) {
            loadingUrlPresenter = new LoadingUrlPresenterImpl();
            // LOAD URL IN WEBVIEW
            loadingUrlPresenter.loadUrl(mWebView, url, this);
        }
    }

    /**
     * Activity Life Cycle Override of onOptionsItemSelected.
     *
     * @param item Some menu item selected
     * @return boolean if item is selected or not
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) { // APP ICON CLICK
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * ******************************
     * Public Functions
     * ******************************
     */

    /**
     * Android Override for Options Menu Pressed
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean returnValue = super.onPrepareOptionsMenu(menu);
        // HIDE SETTINGS, SHOW REFRESH
        settingsMenuItem.setVisible(false);
        refreshMenuItem.setVisible(true);

        return returnValue;
    }

    @Override
    public void onBackPressed() {
        // true tells the util this is the tab view, so going back past the first page closes this
        // screen.
        HLWebViewUtil.onWebViewBack(mWebView, true, this, isConsumerSdkApplinkPresent);
    }
}
