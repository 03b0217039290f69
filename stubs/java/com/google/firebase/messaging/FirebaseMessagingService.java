// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (Firebase's push
// service is not available on this host). A plain Service: the host calls onNewToken and
// onMessageReceived on the app's subclass to hand it a token or a message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
