package com.ixravio.healthelife_android.libraries.hlcommonslib.util;

/**
 * Keys shared between the code that writes a value and the code that reads it back.
 */
public class HLConstants {

    /**
     * Intent extras of a scheduled local notification: the built Notification and its id.
     */
    public static final String NOTIFICATION = "notification";
    /**
     * The writer and the reader of the notification extras must use these same keys.
     */
    public static final String NOTIFICATION_ID = "notification_id";
}
