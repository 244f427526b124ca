package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.HLConnectivityCheck;

/**
 * Responsible For Checking Wifi Connectivity
 */

public class HLCheckConnectivityImpl implements HLConnectivityCheck {

    /**
     * Determines Wifi Connectivity Using android.NetworkInfo
     * @param context - Activity Context Which Asked To Check For Connectivity
     */
    @Override
    public boolean isNetworkConnected(Context context) {
        // REFERENCE TO CONNECTIVITY MANAGER
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // CAN CHECK MULTIPLE TYPES, BUT WE ONLY REALLY CARE ABOUT INTERNET VIA MOBILE OR WIFI
        boolean isWiFiConnected = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        // Devices without a cellular radio return null here.
        NetworkInfo mobileNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // NO MOBILE NETWORK INFO, SO ONLY WIFI COUNTS
        if (mobileNet != null) {
            boolean isMobileConnected = mobileNet.isConnected();
            // RETURN RESULT
            return isWiFiConnected || isMobileConnected;
        }
        // Connected only counts the two kinds of transport checked here, so Ethernet or VPN-only
        // links read as offline.
        return isWiFiConnected;
    }
}
