/*
 * Feeds push messages straight to MyFirebaseMessagingService and a token refresh to
 * MyFirebaseInstanceIDService, then reads what they left behind. That covers the notification
 * under id 100 with its title, text, time and tap target, the local broadcasts and the stored
 * token. A data message carries its fields as JSON under "data", and a message with only a
 * notification body gets a default title. The last test checks NotificationHelper.parseTimestamp
 * on its own.
 */
package pt.mmobile.tvatlantica.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pt.mmobile.tvatlantica.MainActivity;
import pt.mmobile.tvatlantica.activity.VerVideo;
import pt.mmobile.tvatlantica.notification.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The message as the host hands it on: the "data" JSON among the push's extras. */
    private static void receive(Bundle extras) {
        extras.putString("from", "/topics/global");
        // create() builds the service the way the system would, and onMessageReceived is then
        // called directly, as the push host would call it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(extras));
    }

    private static Bundle data(String message, String video) {
        Bundle extras = new Bundle();
        // The JSON is joined by hand, so the message and the video must not contain quotes or
        // backslashes.
        extras.putString("data", "{\"title\":\"Novo vídeo\",\"message\":\"" + message + "\",\"video\":\"" + video
                + "\",\"timestamp\":\"2026-12-01 10:30:00\"}");
        return extras;
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> received = new ArrayList<>();
        // The receiver stays registered for the rest of the test. Local broadcasts reach it only
        // when the main looper runs, which is why the tests call idle() after receiving.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    @Test
    public void aDataMessagePostsANotificationThatOpensItsVideo() throws Exception {
        receive(data("Veja a final", "200001"));

        Notification notification = shadowOf(notifications).getNotification(100);
        assertEquals("Novo vídeo", shadowOf(notification).getContentTitle().toString());
        assertEquals("Veja a final", shadowOf(notification).getContentText().toString());
        // Parsed with the same pattern in the default time zone, so the expected time matches
        // whatever zone the test runs in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-01 10:30:00").getTime(), notification.when);
        // Reads the intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VerVideo.class.getName(), tap.getComponent().getClassName());
        assertEquals("200001", tap.getStringExtra("video"));
    }

    @Test
    public void aDataMessageWithNoVideoOpensTheAppAndOneWithNoMessagePostsNothing() {
        // An empty video id sends the tap to MainActivity instead of the player.
        receive(data("Novidades", ""));
        Intent tap = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // Cleared first, so the count below reflects only the message with an empty text.
        notifications.cancelAll();
        receive(data("", "200001"));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aNotificationBodyIsBroadcastAndPosted() {
        List<Intent> received = broadcasts("pushNotification");
        Bundle extras = new Bundle();
        // RemoteMessage takes a notification's body from this extra.
        extras.putString("gcm.notification.body", "Emissão especial hoje");

        receive(extras);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Emissão especial hoje", received.get(0).getStringExtra("message"));
        Notification notification = shadowOf(notifications).getNotification(100);
        // With no title in the message, the default "Notificação" is used.
        assertEquals("Notificação", shadowOf(notification).getContentTitle().toString());
        assertEquals("Emissão especial hoje", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void aNewTokenIsStoredAndBroadcast() {
        List<Intent> received = broadcasts("registrationComplete");

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        // The token is random for each process, so the expected value is read back from
        // FirebaseInstanceId rather than written out.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        assertEquals(token, received.get(0).getStringExtra("token"));
    }

    @Test
    public void parseTimestampReadsTheFormatAndGivesZeroOtherwise() throws Exception {
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-01 10:30:00").getTime(),
                NotificationHelper.parseTimestamp("2026-12-01 10:30:00"));
        // An empty string and a string in another pattern both give 0 instead of throwing.
        assertEquals(0L, NotificationHelper.parseTimestamp(""));
        assertEquals(0L, NotificationHelper.parseTimestamp("01/12/2026"));
    }
}
