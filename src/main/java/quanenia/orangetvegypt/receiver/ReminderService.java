/*
 * Handles reminder intents on a background worker. It looks up a flag keyed by the intent's "id"
 * extra in the "Alarm" preferences. Only when that flag is true does it post a notification
 * showing the "title" extra that opens MainActivity, and it then clears the flag. Because the flag
 * is reset after posting, each time it is set yields one notification.
 */
package quanenia.orangetvegypt.receiver;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;

public class ReminderService extends IntentService {
    private static final int NOTIF_ID = 1;

    public ReminderService() {
        super(ReminderService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An id with no stored flag reads as false, so the intent is dropped without any
        // notification.
        boolean status = getSharedPreferences("Alarm",
                MODE_PRIVATE).getBoolean(intent.getStringExtra("id"), false);
        if (!status) {
            return;
        } else  {
            NotificationManager mgr = (NotificationManager) this
                    .getSystemService(NOTIFICATION_SERVICE);
            Notification note;
            long when = System.currentTimeMillis();
            Intent launchNotifyIntent = new Intent(this,
                    MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares one pending
            // intent; it carries no extras and only opens MainActivity.
            PendingIntent pi = PendingIntent.getActivity(this, 0,
                    launchNotifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri soundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.large_icon);
            // From Android O a notification needs a channel; the reminder uses the app's one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mgr.createNotificationChannel(new NotificationChannel(getString(R.string.default_notification_channel_id),
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            note = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setLargeIcon(largeIcon)
                    .setColor(Color.BLACK)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(intent.getStringExtra("title"))
                    .setSound(soundUri)
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .build();
            // The "id" extra also becomes the notification id below. Reminders with different ids
            // stack, a repeated id replaces the earlier one, and Integer.parseInt throws if the id
            // is not numeric.
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Issue the notification with the notification manager.

            mNotificationManager.notify(Integer.parseInt(intent.getStringExtra("id")), note);
            // Clearing the flag makes the reminder fire once; a repeat delivery of the same intent
            // finds false and returns early.
            getSharedPreferences("Alarm", MODE_PRIVATE).edit()
                    .putBoolean(intent.getStringExtra("id"), false).apply();

        }

    }
}
