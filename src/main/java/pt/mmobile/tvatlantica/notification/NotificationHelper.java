/*
 * Builds and posts a status-bar notification from a title, a message and a text timestamp, and
 * plays a sound bundled in the app's raw resources. Callers use postNotification or
 * postNotificationWithExtra. These skip empty messages and wrap the caller's Intent in a
 * PendingIntent that keeps its parent back stack. They then pass a new NotificationCompat builder
 * to showNotification, which fills it in and posts it. Every post uses id 100, so a new one
 * replaces the last. parseTimestamp turns the timestamp text into epoch milliseconds, and
 * cancelAllNotifications clears everything the app has posted.
 */
package pt.mmobile.tvatlantica.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pt.mmobile.tvatlantica.R;

public class NotificationHelper {
    /**
     * Supplies resources, the package name and the notification system service for every post.
     */
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * The pattern is year-month-day followed by 24-hour time with seconds, read in the default
     * time zone. An empty or malformed string raises ParseException, so the method returns 0
     * instead of a time.
     */
    public static long parseTimestamp(String timestamp){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            Date date = sdf.parse(timestamp);
            return date.getTime();
        } catch(ParseException e){
            e.printStackTrace();
        }

       return 0L;
    }

    /**
     * Removes every notification this app has posted, not only those with id 100.
     */
    public static void cancelAllNotifications(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Fills the builder with icons, title, text, sound and a one-line inbox style, then posts it.
     * The shown time is the parsed timestamp.
     */
    private void showNotification(NotificationCompat.Builder notification, int icon, String title, String message, String timestamp,
                                  PendingIntent pendingIntent, Uri alarmSound) {

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);

        notification.setSmallIcon(icon);
        notification.setTicker(title);
        notification.setWhen(0L);
        notification.setAutoCancel(true);
        notification.setContentTitle(title);
        notification.setContentIntent(pendingIntent);
        notification.setSound(alarmSound);
        notification.setStyle(inboxStyle);
        // This call sets the final shown time. An empty timestamp, as sent for notification-only
        // pushes, yields 0.
        notification.setWhen(NotificationHelper.parseTimestamp(timestamp));
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));

        notification.setContentText(message);

        Notification notificationObj = notification.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 100 means any earlier notification from this helper that is still shown is
        // replaced rather than stacked.
        notificationManager.notify(100, notificationObj);
    }

    public void playNotificationSound() {

        try {
            // Points at the raw resource named notification in this package. Any failure while
            // resolving or playing it is printed and ignored, so a missing sound never stops a
            // post.
            Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, defaultSoundUri);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as postNotificationWithExtra with a null video path.
     */
    public void postNotification(String title, String message, String timestamp, Intent intent) {
        this.postNotificationWithExtra(title, message, timestamp, intent, null);
    }

    public void postNotificationWithExtra(String title, String message, String timestamp, Intent intent, String videoPath) {
        // If the message is blank no notification will be used
        if (TextUtils.isEmpty(message))
            return;

        // resultIntent is the caller's own object, so the flags set below overwrite any flags the
        // caller had already set.
        Intent resultIntent = intent;
        // Clear out activities on top of the target one and reuse it if it is already on top
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The task stack adds the target's declared parent activities, so Back from the opened
        // screen leads up through them instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        // FLAG_CANCEL_CURRENT discards any pending intent already made with request code 0, so the
        // new intent's extras are the ones delivered.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(
                context);

        // This is the same resource URI that playNotificationSound plays; here it is set as the
        // notification's own sound.
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + context.getPackageName() + "/raw/notification";
        Uri alarmSound = Uri.parse(path);
        this.showNotification(notification, R.mipmap.ic_launcher, title, message, timestamp, resultPendingIntent, alarmSound);
        playNotificationSound();
    }

}
