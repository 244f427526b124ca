/*
 * Turns each incoming push message into a notification that opens MainWebViewActivity when tapped,
 * and stores newly issued device tokens. onMessageReceived first checks the stored push setting
 * and NotificationSetupUtil's permission check. It then reads title, body and msg-url from the
 * message's data map through RemoteMessageWrapper and wraps an activity intent in a PendingIntent.
 * It configures the channels, logs a push event and posts the notification. onNewToken writes the
 * token to HLSharePreference before the registration call.
 */
package com.ixravio.healthelife_android.firebaseNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger;
import com.ixravio.healthelife_android.presenter.MainWebViewActivity;
import com.ixravio.healthelife_android.util.NotificationSetupUtil;
import com.ixravio.healthelife_android.util.TokenRegistrationUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * HLFireBaseMessagingService is a service that extends FirebaseMessagingService. It shows incoming push
 * messages as notifications and registers new device tokens.
 */
public class HLFireBaseMessagingService extends FirebaseMessagingService {

  /**
   * Every notification built in onMessageReceived is posted under this channel id.
   */
  public static final String HEALTHE_LIFE_NOTIFICATION_CHANNEL_ID = "healthelife_notification_channel_id";
  private final Random random;
  protected final Logger logger;

  public HLFireBaseMessagingService() {
    super();
    this.random = new Random();
    this.logger = new Logger();
  }

  @Override
  public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
    // Returns before anything is built when the user setting is off or permissions are missing, so
    // the push is dropped and no event is logged.
    if (!isPushAllowed()) {
      return;
    }

    // Values come from the data payload; a missing key gives an empty string, so a message with no
    // title still posts, with an empty title.
    RemoteMessageWrapper messageWrapper = new RemoteMessageWrapper(remoteMessage);

    Intent myIntentSetup = new Intent(this, MainWebViewActivity.class);
    myIntentSetup.putExtra("msg-url",messageWrapper.get("msg-url"));
    // MainWebViewActivity receives these two extras when the notification is tapped; msg-url is
    // empty when the message carries none.
    myIntentSetup.putExtra("notification-selected", true);
    // A random id keeps each push as its own notification instead of replacing the last one; ids
    // can repeat, which would replace an older one. As the request code it gives each push its
    // own PendingIntent, so tapping a notification opens that push's msg-url.
    int notificationId = this.random.nextInt(Integer.MAX_VALUE);
    // FLAG_IMMUTABLE fixes the extras once created; FLAG_UPDATE_CURRENT overwrites the extras of
    // an existing PendingIntent that has the same request code.
    PendingIntent pendingIntentSetup = PendingIntent.getActivity(this, notificationId, myIntentSetup, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    NotificationCompat.Builder builder;
    builder =  new NotificationCompat.Builder(this, HEALTHE_LIFE_NOTIFICATION_CHANNEL_ID);
    // DEFAULT_ALL asks for the default sound, vibration and lights; auto-cancel removes the
    // notification once it is tapped.
    builder.setDefaults(Notification.DEFAULT_ALL);
    builder.setContentTitle(messageWrapper.get("title"));
    builder.setContentText(messageWrapper.get("body"));
    builder.setAutoCancel(true);
    builder.setSmallIcon(R.drawable.ic_notification_icon);
    builder.setContentIntent(pendingIntentSetup);
    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationSetupUtil.configureChannels(this);

    Map<String, Object> parameters = new HashMap<>();
    parameters.put("param_title", messageWrapper.get("title"));
    // Only the title is sent with the logged event; the body and msg-url are not.
    logger.logUserAction("push", "success", parameters);

    manager.notify(notificationId, builder.build());
  }

  /**
   * Stores the new token and registers it with the push service.
   * @param token new token
   */
  @Override
  public void onNewToken(String token) {

    HLSharePreference.setFCMToken(token, getApplicationContext());

    TokenRegistrationUtil tokenRegistrationUtil = new TokenRegistrationUtil(this);
    // apply() inside setFCMToken updates the in-memory preferences at once, so anything that reads
    // getFCMToken during this call already sees the new token, even before the disk write
    // finishes.
    tokenRegistrationUtil.callConsumerPushRegisterApi("");
  }

  /**
   * A null message, a null data map and an absent key all give the default value, so neither get
   * method returns null.
   */
  @SuppressWarnings("SameParameterValue")
  private static class RemoteMessageWrapper {

    private final RemoteMessage message;

    @NonNull
    public String get(String key) {
      return get(key, "");
    }

    @NonNull
    public String get(String key, @NonNull String defaultValue) {

      Map<String, String> data = message == null ? null : message.getData();
      String value = data == null ? null : data.get(key);
      return value == null ? defaultValue : value;
    }

    public RemoteMessageWrapper(RemoteMessage remoteMessage) {
      message = remoteMessage;
    }
  }

  /**
   * Both the stored ALLOW_NOTIFICATIONS value, which is true when never set, and
   * NotificationSetupUtil.permissionsGranted must hold.
   */
  private boolean isPushAllowed(){
    return HLSharePreference.getAllowPushNotificationBoolean(this)
            && NotificationSetupUtil.permissionsGranted(this);
  }
}
