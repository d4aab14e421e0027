/*
 * Covers Utils.setNotification and ReminderService together. A reminder is scheduled from a JSON
 * item with id, title, start_time and start, and the service is then run on the alarm's intent.
 * The service posts a notification only while the Alarm preferences hold true under the item's id.
 * The value is cleared once the reminder shows, so a later run posts nothing. A start that does
 * not parse yields no alarm, and the dialog shows reminder_not_set instead of remember.
 */
package quanenia.orangetvegypt.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.List;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.start.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Utils.setNotification schedules ReminderService, which shows the reminder while its flag is set. */
@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {

    @Test
    public void alarmStartsReminderOnlyWhileItsFlagIsSet() throws Exception {
        MainActivity main = AppHost.start();
        Utils.setNotification(main, new JSONObject()
                .put("id", "77").put("title", "حارة الياسمين")
                .put("start_time", "20:00").put("start", "2030-01-02 20:00:00"));
        // setNotification confirms with a dialog, whose visible texts must include the remember
        // string.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.remember)));

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is a wall-clock RTC alarm, not a wakeup one, and is set exactly at start.
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The expected time parses start with the same pattern in the default time zone, so the
        // check holds in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-02 20:00:00").getTime(), alarm.getTriggerAtMs());
        // The PendingIntent's saved intent must name ReminderService and be a service intent; the
        // same intent is reused for each run below.
        Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderService.class.getName(), intent.getComponent().getClassName());
        assertTrue(Shadows.shadowOf(alarm.operation).isServiceIntent());

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = Shadows.shadowOf(manager);
        // No flag stored for the id: the alarm shows nothing.
        Robolectric.buildIntentService(ReminderService.class, intent).handleIntent();
        // Nothing is stored under 77 in the Alarm preferences, so no notification is posted.
        assertEquals(0, notifications.size());

        // The flag set: the reminder shows once, under its id, and the flag is cleared.
        main.getSharedPreferences("Alarm", Context.MODE_PRIVATE).edit().putBoolean("77", true).commit();
        // handleIntent runs the service's work on the test thread before returning.
        Robolectric.buildIntentService(ReminderService.class, intent).handleIntent();
        // The reminder is posted under 77, the item's id.
        Notification note = notifications.getNotification(77);
        assertEquals("Orange TV Egypt", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The title is fixed, and the text wraps the item's title in a sentence.
        assertEquals("Watch حارة الياسمين now on Orange TV Egypt", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("orange_tv_egypt", note.getChannelId());
        // The channel must exist on the manager, not only be named on the notification.
        assertNotNull(manager.getNotificationChannel("orange_tv_egypt"));
        // A tap opens the app.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
        // Cancelling first means a null afterwards shows that the third run posted nothing, rather
        // than an earlier notice lingering.
        manager.cancelAll();
        Robolectric.buildIntentService(ReminderService.class, intent).handleIntent();
        assertNull(notifications.getNotification(77));
    }

    /** A reminder whose start does not parse is not scheduled, and the user is told so. */
    @Test
    public void unparsableStartSchedulesNothingAndSaysSo() throws Exception {
        MainActivity main = AppHost.start();
        // This start is in a day/month layout with no seconds, unlike the yyyy-MM-dd HH:mm:ss form
        // the first test uses.
        Utils.setNotification(main, new JSONObject()
                .put("id", "78").put("title", "حارة الياسمين")
                .put("start_time", "20:00").put("start", "02/01/2030 20:00"));
        List<String> shown = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.contains(main.getString(R.string.reminder_not_set)));
        assertFalse(shown.contains(main.getString(R.string.remember)));
        // No alarm is registered at all.
        assertNull(Shadows.shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
