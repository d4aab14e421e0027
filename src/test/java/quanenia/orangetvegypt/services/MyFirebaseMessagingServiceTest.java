/*
 * Feeds pushes to MyFirebaseMessagingService and follows the posted notification's tap into a
 * fresh MainActivity. push delivers one message and returns the single notification it left. tap
 * launches the activity from the notification's content intent and returns the fragment in
 * R.id.main_fragment. The tests check that show_id and video_id reach VideoFragment as cat_id and
 * video_id, and that a later push replaces an earlier one. They also check that a push without
 * show_id opens LiveFragment for a signed-in user.
 */
package quanenia.orangetvegypt.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.fragments.LiveFragment;
import quanenia.orangetvegypt.fragments.VideoFragment;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A push becomes a notification whose tap opens MainActivity on the video page or Live. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** Delivers the message to the app's service and returns the notification it posted. */
    private static Notification push(Context context, RemoteMessage message) {
        // The service is created through Robolectric and onMessageReceived is called directly with
        // the message.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be held, under id 1. In secondPushOpensItsOwnShow this
        // check passes after both pushes, so the second push replaces the first rather than adding
        // another.
        assertEquals(1, Shadows.shadowOf(manager).size());
        Notification notification = Shadows.shadowOf(manager).getNotification(1);
        // The notification must use the orange_tv_egypt channel, and the manager must hold that
        // channel.
        assertEquals("orange_tv_egypt", notification.getChannelId());
        assertTrue(manager.getNotificationChannel("orange_tv_egypt") != null);
        return notification;
    }

    /** Taps the notification: MainActivity starts from its content intent. */
    private static Fragment tap(Notification notification) {
        Intent intent = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // A new MainActivity is built from the saved intent and made visible. Idling the main
        // looper then lets queued fragment changes run before main_fragment is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    @Test
    public void showPushOpensTheVideoPage() {
        MainActivity main = AppHost.start();
        Map<String, String> data = new HashMap<>();
        // show_id is expected to arrive as the page's cat_id and video_id as its video_id;
        // channel_id is sent as well.
        data.put("show_id", "1003");
        data.put("video_id", "5006");
        data.put("channel_id", "80");
        // The message carries the data, a title and a body, which become the notification's title
        // and text.
        Notification notification = push(main, new RemoteMessage(data, "حلقة جديدة", "حارة الياسمين الآن"));
        assertEquals("حلقة جديدة", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("حارة الياسمين الآن", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Fragment shown = tap(notification);
        assertTrue(shown instanceof VideoFragment);
        assertEquals("1003", shown.getArguments().getString("cat_id"));
        assertEquals("5006", shown.getArguments().getString("video_id"));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(shown.getActivity().getWindow().getDecorView())
                .contains("حكايات سكان حارة قديمة في القاهرة."), 20000));
    }

    /** A second push before the first was tapped: its notification opens the second push's show. */
    @Test
    public void secondPushOpensItsOwnShow() {
        MainActivity main = AppHost.start();
        Map<String, String> first = new HashMap<>(), second = new HashMap<>();
        first.put("show_id", "1003");
        second.put("show_id", "1001");
        push(main, new RemoteMessage(first, "حلقة جديدة", "حارة الياسمين الآن"));
        // The second push, for show 1001, arrives before the first is tapped.
        Notification notification = push(main, new RemoteMessage(second, "حلقة جديدة", "برنامج جديد الآن"));

        Fragment shown = tap(notification);
        assertTrue(shown instanceof VideoFragment);
        // The tap opens 1001, not 1003, so the remaining notification's intent holds the newer
        // show.
        assertEquals("1001", shown.getArguments().getString("cat_id"));
    }

    /** Without show_id the tap opens Live (signed in); without a title the app's name is shown. */
    @Test
    public void pushWithoutShowOpensLive() {
        MainActivity main = AppHost.start();
        // The account is signed in on a paid server, because the Live case is expected for a
        // signed-in user.
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000001"));
        Map<String, String> data = new HashMap<>();
        data.put("channel_id", "118");
        // With a null title, the notification falls back to "Orange TV Egypt" as its title.
        Notification notification = push(main, new RemoteMessage(data, null, "البث المباشر"));
        assertEquals("Orange TV Egypt", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("البث المباشر", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Without show_id, the tap shows LiveFragment instead of a video page.
        assertTrue(tap(notification) instanceof LiveFragment);
    }
}
