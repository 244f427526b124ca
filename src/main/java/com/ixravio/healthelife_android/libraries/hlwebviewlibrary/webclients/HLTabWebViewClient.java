package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients;

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity;

/**
 * The web client of the secondary page (HLTabViewActivity): the portal client's error handling
 * and scripts, without its session work.
 */
public class HLTabWebViewClient extends HLBaseWebViewClient {

    public HLTabWebViewClient(HLBaseWebViewActivity activity) {
        super(activity);
    }

    /**
     * Left empty, so pages of the secondary view never store cookies, call onCloudSessionFound or
     * send "logoutFinished".
     */
    @Override
    protected void keepSessionCookies(String url) {
    }
}
