/*
 * Turns broadcasts named by plain action strings into calls on a WebViewBroadcastListener, one
 * listener method per action. Web-view code uses it to ask the hosting screen to open other
 * screens, handle back on an app link, schedule a tracker notification, restart the app or finish
 * a logout.
 */
package com.ixravio.healthelife_android.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixravio.healthelife_android.interfaces.WebViewBroadcastListener;

public class WebViewBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it unassigned.
     */
    public WebViewBroadcastListener webViewBroadcastListener;

    public WebViewBroadcastReceiver() {

    }
    public WebViewBroadcastReceiver(WebViewBroadcastListener webViewBroadcastListener) {
        this.webViewBroadcastListener = webViewBroadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Matching is on the exact action string, case included; any other action matches no case
        // and does nothing.
        switch (intent.getAction()) {
            case "startChangeSiteActivity":
                webViewBroadcastListener.startChangeSiteActivity();
                break;
            case "startSettingLibrary":
                webViewBroadcastListener.startSettingsActivity();
                break;
            case "backButtonPressedOnAppLink":
                webViewBroadcastListener.onBackPressedForAppLink();
                break;
            case "loadQuickStart":
                webViewBroadcastListener.startQuickStartActivity();
                break;
            case "trackerNotification":
                webViewBroadcastListener.scheduleTrackerNotification();
                break;
            case "restartApp":
                webViewBroadcastListener.restartApp();
                break;
            case "logoutFinished":
                webViewBroadcastListener.onLogoutReceived();
                break;
        }
    }
}
