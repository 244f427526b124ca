package com.ixravio.healthelife_android.libraries.hlcommonslib.util;

import com.ixravio.healthelife_android.BuildConfig;

/**
 * The kind of portal the app shows.
 */
public class AppType {

    /**
     * The wellness build shows wellness sites; in every other build a stored portal URL is a
     * patient portal. An empty URL (no site chosen yet) is no portal.
     */
    public static boolean isPatientPortal(String baseWebUrl) {
        // baseWebUrl must not be null. In the wellness build this is always false, whatever the
        // URL.
        return !BuildConfig.IS_WELLNESS_APP && !baseWebUrl.isEmpty();
    }
}
