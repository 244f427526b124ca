package com.ixravio.healthelife_android.libraries.hlcommonslib.util;

import com.belnovel.mobile.record.Record;
import com.belnovel.mobile.shealth.SHealthError;
import com.belnovel.mobile.shealth.SHealthManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains static resources and helper methods for aiding in SamsungHealth / Belnovel connectivity.
 */

public class SamsungHealthUtil {

    protected static Logger logger = new Logger();

    /**
     * Static list of data types. Data type keys are used by SamsungHealth and Belnovel to
     * determine what type of record is being sent / received.
     */
    public static final String[] SAMSUNG_HEALTH_DATA_TYPES = {
            "com.samsung.health.weight",
            "com.samsung.health.blood_pressure",
            "com.samsung.shealth.step_daily_trend",
            "com.samsung.health.blood_glucose",
            "com.samsung.health.exercise",
            "com.samsung.health.hba1c",
            "com.samsung.health.water_intake",
    };

    /**
     * Static SHealthListener object that is used to handle the result of pairing with Samsung Health.
     * A public static object is used to allow us to unbind this listener from any classes using it
     * upon destruction of the activity.
     */
    public static final SHealthManager.SHealthListener  SHEALTH_LISTENER = new SHealthManager.SHealthListener (){

        // One map lives as long as the listener and is reused by every onError call. Each error
        // overwrites "errorLog", and logUserAction also leaves its "SamsungHealth" entry in it.
        final Map eventParams = new HashMap();

        @Override
        public void onRecords(Map<Record.RecordType, Integer> map) {
            // Unused.
        }

        @Override
        public void onHistoricalPull(Map<Record.RecordType, Integer> map) {
            // Unused.
        }

        @Override
        public void onError(SHealthError sHealthError) {
            eventParams.put("errorLog", sHealthError.toString());
            logger.logUserAction("SamsungHealth", "failed", eventParams);
        }

        @Override
        public void onPermissionChange(String[] dataTypes, String[] targets) {
            // If SamsungHealth Permission change then we want to request subscriptions again
            logger.logUserAction("SamsungHealth", "samsung_health_subscription_requested", null);
            // Re-requests the whole SAMSUNG_HEALTH_DATA_TYPES list, not only the dataTypes that
            // changed.
            SHealthManager.getInstance().requestSubscriptionsForDataTypes(SAMSUNG_HEALTH_DATA_TYPES);
        }
    };

}
