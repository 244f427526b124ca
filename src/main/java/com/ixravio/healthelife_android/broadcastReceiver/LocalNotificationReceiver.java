/*
 * Posts a Notification that arrives ready-built in the broadcast's extras, under the id sent with
 * it, after setting up the notification channels.
 */
package com.ixravio.healthelife_android.broadcastReceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.HLConstants;
import com.ixravio.healthelife_android.util.NotificationSetupUtil;

public class LocalNotificationReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(HLConstants.NOTIFICATION);
        // With no id extra the id is 0, so reminders sent without one replace each other instead
        // of stacking.
        int notificationId = intent.getIntExtra(HLConstants.NOTIFICATION_ID, 0);
        // the reminder's channel may not exist yet (only the push opt-in creates it)
        NotificationSetupUtil.configureChannels(context);
        // Posting with an id that is already showing updates that notification in place.
        notificationManager.notify(notificationId, notification);
    }
}
