/*
 * Builds one local notification from the constructor's title, message and URL, and has
 * AlarmManager deliver it through a broadcast receiver at a set hour some days ahead.
 * createAndScheduleNotification first checks POST_NOTIFICATIONS on Android 13 and later. It then
 * cancels alarms whose request codes are saved in shared preferences, builds an activity
 * PendingIntent that opens MainWebViewActivity, wraps that intent in the notification, and
 * registers a broadcast alarm carrying the notification. Each scheduled alarm saves a random
 * request code so that a later call can cancel it. Because the class is a permission-request
 * subclass, a matching granted result schedules the notification through onGranted.
 */
package com.ixravio.healthelife_android.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.broadcastReceiver.LocalNotificationReceiver;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.HLConstants;
import com.ixravio.healthelife_android.presenter.MainWebViewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Utility class to assist sending scheduled local notifications.
 */
public class LocalNotificationUtil extends PermissionsRequestUtil {

    /**
     * Shared by all instances; it supplies both the notification id extra and the alarm
     * PendingIntent request code.
     */
    private static final Random random = new Random();

    private final Context context;
    private final NotificationType notificationType;
    private final String title;
    private final String message;
    private final int daysAhead;
    private final int hourOfDay;
    private final String url;
    private final String action;

    public LocalNotificationUtil(Context context, NotificationType type, String title, String message, int daysAhead, int hourOfDay, String url, String action){
        // onResult treats a result as granted only when it carries this request code, 8984, and
        // the same permission list.
        super(getRequiredPermissions(), 8984);

        // Storing the application context keeps this object from holding an Activity alive after
        // the alarm is scheduled.
        this.context = context.getApplicationContext();
        this.notificationType = type;
        this.title = title;
        this.message = message;
        this.daysAhead = daysAhead;
        this.hourOfDay = hourOfDay;
        this.url = url;
        this.action = action;
    }

    private static String[] getRequiredPermissions() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so earlier versions get an
        // empty list.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.POST_NOTIFICATIONS};
        }

        return new String[]{};

    }

    /**
     * Builds the notification with the passed in parameters.
     *
     * @param icon the icon to be used for the small notification
     * @param pINotification the pending intent to load when the user selects the notification
     * @return notification -- The built notification
     */
    private Notification buildNotification(int icon, PendingIntent pINotification, Context context) {
        // BigTextStyle shows the whole message when the notification is expanded; the content text
        // is the collapsed line.
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.bigText(this.message);

        // This literal must match the channel id that NotificationSetupUtil.configureChannels
        // registers.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "IXRAVIO_GENERIC_NOTIFICATIONS");

        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setStyle(notificationStyle);
        notificationBuilder.setContentIntent(pINotification);
        // Tapping the notification also dismisses it.
        notificationBuilder.setAutoCancel(true);
        return notificationBuilder.build();
    }

    /**
     * Example: at 15:40 with hourOfDay 9 and daysAhead 2, the time is set to 09:00:00 today and
     * then moved to 09:00 two days later. Milliseconds are not cleared. With daysAhead 0 and an
     * hour that has already passed, the result lies in the past, and AlarmManager fires such an
     * alarm right away.
     */
    private static long computeTriggerTimeMillis(int daysAhead, int hourOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Adding the days after setting the hour lets Calendar roll over month ends, so 30 January
        // plus 3 days becomes 2 February.
        calendar.add(Calendar.DATE, daysAhead);

        return calendar.getTimeInMillis();
    }

    /**
     * Schedules the notification to fire using the AlarmManager.
     *
     * @param context Context in which to create pending intent.
     * @param notification Pre-built Notification to display.
     */
    private void scheduleAlarm(Context context, Notification notification) {
        Intent broadcast = new Intent(context, LocalNotificationReceiver.class);
        // The action set here must also be set in cancelScheduledAlarms, because PendingIntent
        // matching compares the action and the component.
        broadcast.setAction(action);
        // A random id makes it unlikely that two notifications from separate alarms share an id
        // and replace each other.
        broadcast.putExtra(HLConstants.NOTIFICATION_ID, random.nextInt());
        broadcast.putExtra(HLConstants.NOTIFICATION, notification);

        // A fresh request code gives each alarm its own PendingIntent, and saving it lets
        // cancelScheduledAlarms rebuild that intent later.
        int requestCode = random.nextInt();
        HLSharePreference.saveRequestCode(requestCode, context);
        // FLAG_IMMUTABLE is required on Android 12 and later; FLAG_UPDATE_CURRENT replaces the
        // extras of a matching PendingIntent.
        int sdkAwareFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, broadcast, sdkAwareFlags);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerTime = computeTriggerTimeMillis(daysAhead, hourOfDay);
        // RTC_WAKEUP uses wall-clock time and wakes the device; on API 19 and later, set may
        // deliver the alarm somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pIntent);
    }

    @SuppressWarnings("unchecked")
    private void cancelScheduledAlarms() {
        // Matching ignores extras, so an intent with the same component and action, combined with
        // a saved request code, is enough to find each alarm.
        ArrayList<Integer> requestCodes = HLSharePreference.getRequestCodes(context);
        Intent broadcast = new Intent(context, LocalNotificationReceiver.class);
        broadcast.setAction(action);
        int sdkAwareFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

        // Each element is unboxed into an int; an empty list cancels nothing.
        for (int requestCode: requestCodes ) {
            PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, broadcast, sdkAwareFlags);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pIntent);
        }
    }

    /**
     * Creates and schedules a local notification at the specified time.
     *
     * Previously scheduled alarms are cancelled first.
     */
    public boolean createAndScheduleNotification(){
        // Without the permission the method returns false and schedules nothing, so callers can
        // ask for the permission first.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(ContextCompat.checkSelfPermission(this.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // Cancelling first stops earlier alarms in the saved list from firing alongside the new
        // one.
        cancelScheduledAlarms();

        int icon = R.drawable.ic_notification_icon;
        Intent notificationIntent = new Intent(context, MainWebViewActivity.class);
        // An empty url adds no extra, so the activity opens without a message URL.
        if(!this.url.isEmpty()) {
            notificationIntent.putExtra("msg-url", this.url);
        }
        int sdkAwareFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        // One activity PendingIntent per reminder type: FLAG_UPDATE_CURRENT replaces the extras of
        // that type's earlier reminder only.
        PendingIntent pINotificationIntent = PendingIntent.getActivity(context, notificationType.ordinal(), notificationIntent, sdkAwareFlags);
        // The activity intent travels inside the notification; the notification in turn travels
        // inside the alarm broadcast.
        Notification notification = buildNotification(icon, pINotificationIntent, context);

        scheduleAlarm(context, notification);

        return true;
    }

    /**
     * Each constant's ordinal is the request code of its activity PendingIntent, so reordering the
     * constants changes which earlier intent a type reuses.
     */
    public enum NotificationType {
        GENERIC_NOTIFICATION("IXRAVIO_GENERIC_NOTIFICATIONS"),
        TRACKER_NOTIFICATION("IXRAVIO_GENERIC_NOTIFICATIONS"),
        CHALLENGE_NOTIFICATION("IXRAVIO_GENERIC_NOTIFICATIONS");

        private final String channelId;

        NotificationType(String channelId) {
            this.channelId = channelId;
        }
    }

    /**
     * Runs after onResult matches a full grant; the boolean result is ignored.
     */
    @Override
    protected void onGranted() {
        createAndScheduleNotification();
    }

    @Override
    public void request(Activity context) {
        // Below API 13 no dialog appears and onGranted never runs, so callers must schedule
        // directly.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            return;
        }
        super.request(context);
    }
}
