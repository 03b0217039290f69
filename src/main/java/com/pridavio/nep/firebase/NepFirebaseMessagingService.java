/*
 * Receives Firebase Cloud Messaging events: a refreshed token goes to the injected DeviceManager,
 * and each data message becomes a system notification unless the user has switched event
 * notifications off. Injection runs in onCreate, which the service lifecycle calls before any
 * token or message callback, so deviceManager is already set when onNewToken reads it. The
 * message's data map is stored in the NepNotificationManager singleton. Its type and id go into
 * the tap intent, so ParentActivity can tell it was opened from a notification.
 */
package com.pridavio.nep.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.R;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.ui.activities.ParentActivity;

import java.util.Map;

import javax.inject.Inject;

public class NepFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Intent extra keys under which sendNotification puts the "notification_type" value and the
     * "notification_id" value.
     */
    public static final String FROM_NOTIFICATIONS = "from_notifications";
    public static final String FROM_NOTIF_EVENT_ID = "from_notif_event_id";

    /**
     * Set by the members injector, which onCreate runs.
     */
    @Inject DeviceManager deviceManager;

    public static final String NOTIFICATION_DOCUMENT = "Document";
    public static final String NOTIFICATION_EVENT = "Event";
    public static final String NOTIFICATION = "Notification";
    public static final String MESSAGE_DATA = "MESSAGE_DATA";
    private static final String CHANNEL_ID = "NEP_CHANNEL_ID";

    public NepFirebaseMessagingService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NEPApplication.component(this).inject(this);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // If injection left the field unset, the new token is dropped rather than stored or
        // registered.
        if(deviceManager == null)
            return;
        deviceManager.setDeviceToken(s);
        deviceManager.tryToRegisterDeviceToken();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.v("FIREBASE_RECEVIED", "received: " + remoteMessage.getData());
        Map<String, String> dataMap = remoteMessage.getData();
        // The body text is the data entry "message", and the whole map is passed on for its type
        // and id entries.
        String message = dataMap.get("message");
        SharedPreferences sharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
        // This defaults to true, so notifications show until the "EventsNotificationsEnabled" flag
        // in the "Settings" preferences is stored as false.
        boolean eventsEnabled = sharedPreferences.getBoolean("EventsNotificationsEnabled", true);
        if(eventsEnabled)
            sendNotification(this, message, dataMap);
    }

    private void sendNotification(Context context, String messageBody, Map<String, String> dataMap) {
        String type = dataMap.get("notification_type");
        String id = dataMap.get("notification_id");

        Intent intent = new Intent(context, ParentActivity.class);
        intent.putExtra(FROM_NOTIFICATIONS, type);
        intent.putExtra(FROM_NOTIF_EVENT_ID, id);
        // With CLEAR_TOP, if ParentActivity is already in the task, the activities above it are
        // finished instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Todo: I should phase this out in the future
        NepNotificationManager.getInstance().setCurrentData(dataMap);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so tapping an older notification opens with the newest message's type and id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; below that, the builder's priority, sound and defaults
        // decide how the notification alerts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setDescription(CHANNEL_ID);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The pattern alternates wait and vibrate times in milliseconds: wait 100, buzz 200,
            // wait 300, buzz 400, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(false);
            // Creating a channel whose ID already exists does not change its importance or other
            // user-adjustable settings, so repeating this for each message keeps what the user
            // chose.
            if(notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        }

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(pendingIntent);

        notificationBuilder.setContentText(messageBody);

        if(notificationManager != null) {
            // Because the id is fixed at 0, each new message replaces the notification shown
            // before it rather than adding another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

}
