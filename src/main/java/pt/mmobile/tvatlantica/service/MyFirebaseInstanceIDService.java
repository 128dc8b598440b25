/*
 * Handles a refresh of the Firebase instance-id token. It reads the new token, stores it as
 * "regId" in the "ah_firebase" preferences, logs it, and broadcasts it in-process with the action
 * "registrationComplete" and a "token" extra.
 */
package pt.mmobile.tvatlantica.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    private void logRegistrationToken(String refreshedToken) {
        // Written at error level, so the token appears in the log even when lower levels are
        // filtered.
        Log.e(TAG, "sendRegistrationToServer: " + refreshedToken);
    }

    private void saveRegistrationId(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit writes synchronously, so the token is stored before the broadcast below tells
        // listeners about it.
        editor.commit();
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        saveRegistrationId(refreshedToken);
        logRegistrationToken(refreshedToken);

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        // Only receivers registered through LocalBroadcastManager in this process get this intent.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
