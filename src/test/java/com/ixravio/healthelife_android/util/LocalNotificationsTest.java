/*
 * Tests reminders from scheduling to the shown notification. LocalNotificationUtil builds a
 * notification whose tap opens MainWebViewActivity and places it in a broadcast. It then sets an
 * RTC_WAKEUP alarm a given number of days ahead at a given hour. Firing that alarm lets the
 * receiver post the notification. The main screen schedules tracker and challenge reminders only
 * once notification permission is granted; otherwise it asks and schedules them after the grant.
 */
package com.ixravio.healthelife_android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.HLConstants;
import com.ixravio.healthelife_android.presenter.MainWebViewActivity;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import stubs.server.StandInServer;

/** J16: the tracker and challenge reminders are scheduled with AlarmManager and its receiver posts a notification opening the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This shadow wraps the application's alarm service, so it sees every alarm a test schedules.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * The site is picked before the activity is built, so the screen starts on that site.
     */
    private MainWebViewActivity wellnessScreen(StandInServer server) throws Exception {
        TestSupport.pickSite(server, "Example Wellness", app);
        return Robolectric.buildActivity(MainWebViewActivity.class).setup().get();
    }

    @Test
    public void trackerReminderPostsANotificationOpeningTheTrackersPage() throws Exception {
        // There is no @After here, so each test stops its own server in finally.
        StandInServer server = StandInServer.start(0);
        try {
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            MainWebViewActivity screen = wellnessScreen(server);
            screen.scheduleTrackerNotification();

            // The tracker reminder must be the next alarm, at 18:00 tomorrow by the device clock.
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            Calendar trigger = Calendar.getInstance();
            trigger.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(18, trigger.get(Calendar.HOUR_OF_DAY));
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);
            assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));

            alarms.fireAlarm(alarm);
            // Running the main looper lets the fired broadcast reach its receiver and post the
            // notification.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Posting must have created the reminder's channel.
            assertNotNull("the reminder's channel", app.getSystemService(NotificationManager.class).getNotificationChannel("IXRAVIO_GENERIC_NOTIFICATIONS"));
            List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Trackers", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
            Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
            assertEquals(MainWebViewActivity.class.getName(), tap.getComponent().getClassName());
            // The tap carries the trackers page under the server's base URL in the msg-url extra.
            assertEquals(server.baseUrl() + "/wellness/trackers", tap.getStringExtra("msg-url"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void reminderWaitsForTheNotificationPermission() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            // Permission is not granted in this test, so scheduling must be held back.
            MainWebViewActivity screen = wellnessScreen(server);
            screen.scheduleTrackerNotification();
            // An active challenge would add a challenge reminder, but that is held back as well.
            screen.onChallengesApiCallSuccess(true);
            assertTrue(alarms.getScheduledAlarms().isEmpty());
            String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked[0]);

            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            // After the grant is reported, both held reminders get scheduled.
            screen.onRequestPermissionsResult(8984, asked, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals("tracker and challenge reminders", 2, alarms.getScheduledAlarms().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void eachReminderTypeOpensItsOwnPage() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Arguments after the texts are days ahead, hour of day, page URL and action; here that is
        // tomorrow at 18.
        new LocalNotificationUtil(app, LocalNotificationUtil.NotificationType.TRACKER_NOTIFICATION, "Trackers", "Log today's steps.",
                1, 18, "https://portal.example/trackers", "TRACKER_NOTIFICATION").createAndScheduleNotification();
        new LocalNotificationUtil(app, LocalNotificationUtil.NotificationType.CHALLENGE_NOTIFICATION, "Challenge", "Your challenge is on.",
                2, 9, "https://portal.example/challenges", "challengeNotification").createAndScheduleNotification();
        // Each alarm is matched to its page by title, so the order of alarms does not matter.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Notification notification = shadowOf(alarm.operation).getSavedIntent().getParcelableExtra(HLConstants.NOTIFICATION);
            String page = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("msg-url");
            assertEquals(notification.extras.getString(Notification.EXTRA_TITLE).equals("Trackers")
                    ? "https://portal.example/trackers" : "https://portal.example/challenges", page);
        }
    }

    @Test
    public void reminderFiresAtTheHourOfDayAndReplacesTheEarlierOne() {
        // The default zone is changed below and restored in finally, so later tests keep the real
        // zone.
        TimeZone original = TimeZone.getDefault();
        // a zone where it is afternoon now, where a 12-hour field would move 9 to 21
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a whole-hour offset from -12 to +11 that makes local time about 15:00; for
        // example, UTC hour 20 gives floorMod(7, 24) - 12 = -5, so GMT-05:00 and 20 - 5 = 15.
        int offset = Math.floorMod(15 - utcHour + 12, 24) - 12;
        // The format gives forms such as GMT-05:00 or GMT+03:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            // Scheduling the same action twice must leave a single alarm, with the second
            // replacing the first.
            for (int i = 0; i < 2; i++) {
                assertTrue(new LocalNotificationUtil(app, LocalNotificationUtil.NotificationType.GENERIC_NOTIFICATION,
                        "Your portal", "See what is new.", 2, 9, "", "GENERIC_NOTIFICATION").createAndScheduleNotification());
            }
            List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
            assertEquals(1, scheduled.size());
            Calendar trigger = Calendar.getInstance();
            trigger.setTimeInMillis(scheduled.get(0).getTriggerAtMs());
            // 09:00 even though it is afternoon locally, so the hour is set as a 24-hour value.
            assertEquals(9, trigger.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, trigger.get(Calendar.MINUTE));
            Calendar inTwoDays = Calendar.getInstance();
            inTwoDays.add(Calendar.DATE, 2);
            assertEquals(inTwoDays.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));

            Intent broadcast = shadowOf(scheduled.get(0).operation).getSavedIntent();
            Notification notification = broadcast.getParcelableExtra(HLConstants.NOTIFICATION);
            // An empty page URL adds no msg-url extra at all.
            assertFalse(shadowOf(notification.contentIntent).getSavedIntent().hasExtra("msg-url"));
        } finally {
            TimeZone.setDefault(original);
        }
    }
}
