/*
 * Turns incoming FCM messages into notifications through NotificationHelper. A data message is
 * read as JSON whose "data" object holds title, message, video and timestamp. An empty video opens
 * MainActivity, and any other value opens VerVideo with the video passed along. A
 * notification-only message is broadcast in-process as "pushNotification" and posted with a fixed
 * title and an empty timestamp. Each post creates a new helper on the application context.
 */
package pt.mmobile.tvatlantica.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import pt.mmobile.tvatlantica.MainActivity;
import pt.mmobile.tvatlantica.activity.VerVideo;
import pt.mmobile.tvatlantica.notification.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Replaced on every send, so it keeps no state from one message to the next.
     */
    private NotificationHelper notificationHelper;

    private void sendNotification(Context context, String title, String message, String timestamp, Intent intent) {
        notificationHelper = new NotificationHelper(context);
        // postNotificationWithExtra sets its own flags on this same Intent object, which replaces
        // these.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.postNotification(title, message, timestamp, intent);
    }

    private void sendVideoNotification(Context context, String title, String message, String timestamp, Intent intent, String videopath) {
        notificationHelper = new NotificationHelper(context);
        notificationHelper.postNotificationWithExtra(title, message, timestamp, intent, videopath);
    }

    private void handleJsonPayload(JSONObject json) {

        Log.e(TAG, "push json: " + json.toString());
        try {
            // getJSONObject and getString throw JSONException when a key is missing. A payload
            // that lacks any of the four keys is only logged and posts nothing.
            JSONObject data = json.getJSONObject("data");
            String title = data.getString("title");
            String message = data.getString("message");
            String video = data.getString("video");
            String dateCreated = data.getString("timestamp");
            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);

            // TextUtils.isEmpty is true for an empty video string, so such a message opens the
            // main screen.
            if(TextUtils.isEmpty(video)) {
                Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
                intent.putExtra("message", message);
                sendNotification(this.getApplicationContext(), title, message, dateCreated, intent);
            } else {
                // The helper still posts with the application context. Only this Intent is built
                // on the service context.
                Intent intent = new Intent(this, VerVideo.class);
                intent.putExtra("message", message);
                intent.putExtra("video", video);
                sendVideoNotification(this.getApplicationContext(), title, message, dateCreated, intent, video);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }


    private void showMessageNotification(String body) {
        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", body);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        NotificationHelper notificationUtils = new NotificationHelper(this.getApplicationContext());
        // The empty timestamp makes parseTimestamp return 0, which becomes the notification's
        // time.
        notificationUtils.postNotification("Notificação", body, "", pushNotification);
        notificationUtils.playNotificationSound();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // A data payload takes priority. A message carrying both data and a notification goes only
        // through the data branch.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {

                // Any exception while building or handling the JSON is logged here and the message
                // is dropped.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleJsonPayload(json);

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        else if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            showMessageNotification(remoteMessage.getNotification().getBody());
        }
    }
}
