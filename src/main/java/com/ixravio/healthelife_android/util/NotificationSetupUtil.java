/*
 * Static helpers that register the app's two notification channels and check or request
 * POST_NOTIFICATIONS. requestPermissions shows a dialog only when permissionsGranted returns
 * false. Below Android 13 permissionsGranted always returns true, so older devices never see a
 * dialog. configureChannels must run before anything posts to these channel ids.
 */
package com.ixravio.healthelife_android.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixravio.healthelife_android.R;

public class NotificationSetupUtil {
    public static void requestPermissions(@NonNull final Activity activity) {
        // The default code 8985 differs from LocalNotificationUtil's 8984, so that class's
        // onResult does not count this request as granted.
        NotificationSetupUtil.requestPermissions(activity, 8985);
    }

    public static void requestPermissions(@NonNull final Activity activity, final int requestCode) {
        if (NotificationSetupUtil.permissionsGranted(activity)) {
            return;
        }

        final String[] perms = new String[]{Manifest.permission.POST_NOTIFICATIONS};
        ActivityCompat.requestPermissions(activity,perms,requestCode);
    }

    /**
     * NotificationChannel needs API 26. Creating an id that already exists updates its name and
     * description but not its importance.
     */
    private static void createChannel(NotificationManager notificationManager,String channelName, String channelDesc, String channelId, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.setDescription(channelDesc);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static void configureChannels(@NonNull final Context context) {
        NotificationManager notificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // This id is the one LocalNotificationUtil builds its notifications on.
        createChannel(notificationManager,context.getString(R.string.GENERIC_NOTIFICATION_CHANNEL_NAME),context.getString(R.string.GENERIC_NOTIFICATION_CHANNEL_DESCRIPTION),"IXRAVIO_GENERIC_NOTIFICATIONS",NotificationManager.IMPORTANCE_DEFAULT);

        // This second channel uses high importance and has an empty description.
        createChannel(notificationManager,context.getString(R.string.notification_channel_name),"","healthelife_notification_channel_id",NotificationManager.IMPORTANCE_HIGH);
    }

    public static boolean permissionsGranted(@NonNull final Context context) {
        // Before API 33 notification posting needs no runtime grant, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }

        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }
}
