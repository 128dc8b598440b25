/*
 * Stand-in for Firebase's FirebaseInstanceIdService, which no registry serves. Google's push
 * service, which calls onTokenRefresh, can't be had here: a test calls it as that host would.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
