/*
 * Turns each incoming push message into a system notification whose tap opens MainActivity with
 * extras naming the fragment to show. The message data picks the target: without a show_id it is
 * the live screen, otherwise a video screen with video, show and channel ids. Title and body come
 * from the message's notification part, with a fixed fallback title. Any exception is caught and
 * printed, and then nothing is posted.
 */
package quanenia.orangetvegypt.services;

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
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            Map<String, String> data = remoteMessage.getData();
            Bundle bundle = new Bundle();

                // Only the show_id key decides the routing; video_id and channel_id are not
                // checked, so when absent they are stored as null extras.
                if(data.get("show_id")==null){
                    bundle.putString("Fragment","LiveFragment");
                }else{

                    bundle.putString("video_id",data.get("video_id"));
                    bundle.putString("cat_id",data.get("show_id"));
                    bundle.putString("ch_id",data.get("channel_id"));
                    bundle.putString("Fragment","VideoFragment");
                }





            Intent notifyIntent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes activities stacked above an existing MainActivity in the task, so
            // the tap lands on it with these extras.
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notifyIntent.putExtras(bundle);
            // FLAG_ONE_SHOT lets the pending intent be sent only once, so a second tap on the same
            // notification does nothing; FLAG_UPDATE_CURRENT gives a pending intent not yet sent
            // this push's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,0,notifyIntent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.large_icon);
            android.net.Uri soundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // getNotification() is null for a data-only message; the resulting
            // NullPointerException is caught below and no notification is shown.
            String title = remoteMessage.getNotification().getTitle();
            if(title==null)
                title = "Orange TV Egypt";
            // The one-argument builder sets no channel; on Android O and above the channel id is
            // attached further down, before building.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.notification_icon)
                            .setLargeIcon(largeIcon)
                            .setColor(Color.BLACK)
                            .setContentTitle(title)
                            .setContentText(remoteMessage.getNotification().getBody())
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getString(R.string.default_notification_channel_id);
                // A channel already created under this id keeps its importance; a later call only
                // refreshes its name and description, so the channel shows the latest push's title
                // and body.
                NotificationChannel channel = new NotificationChannel(channelId,
                        title,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(remoteMessage.getNotification().getBody());
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId(channelId);
            }

            // With the fixed id 1, each push replaces the notification still shown instead of
            // stacking beside it.
            notificationManager.notify(1, notificationBuilder.build());

        }catch (Exception e){
            // Errors are only printed, so a failing message is lost without any notification.
            e.printStackTrace();
        }
    }

}
