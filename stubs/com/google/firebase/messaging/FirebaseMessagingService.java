/*
 * Stand-in for Firebase's FirebaseMessagingService. Google's push service, which calls
 * onMessageReceived, can't be had here: a test calls it as that host would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
