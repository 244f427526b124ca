package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces;

import android.content.Context;

/**
 * Interface For When Activity Needs To Determine Wifi Connectivity
 */

public interface HLConnectivityCheck {

    /**
     * Should Implement The Android NetworkInfo Check For Connectivity
     *
     * @param context - receive the app context
     */
    boolean isNetworkConnected(Context context);

}
