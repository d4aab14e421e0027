/*
 * Drives the Live tab through the whole main activity under Robolectric. Signed out, a tap must
 * raise the log-in prompt and leave Home shown. Signed in as a paid user, the tab must hand the
 * channel stream to the player, show now/next titles, run the pause, play and zoom controls,
 * switch channels, list yesterday's catch-up programmes and open one on the video page. Expected
 * titles come from the server itself through get. Sent requests are checked in the server's
 * request log.
 */
package quanenia.orangetvegypt.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.Supplier;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Live tab, signed out and signed in. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    /**
     * %s takes the channel id, so String.format(STREAM, "118") names channel 118's playlist; the
     * tests compare it exactly with the player's video path.
     */
    private static final String STREAM = "http://admin.mangomolo.com/media/live/%s/index.m3u8";

    @Test
    public void liveTabAsksSignedOutUserToLogIn() {
        MainActivity main = AppHost.start();
        main.findViewById(R.id.bot_rl_live).performClick();
        // Gives the activity time to react before the latest dialog is read; a tab that raised no
        // dialog would leave an older one, or null, here.
        AppHost.settle(main, 300, 2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.please_login_first)));
        // Home is still the shown fragment, so a signed-out tap never switches to the Live page.
        assertTrue(AppHost.shown(main) instanceof HomeFragment);
    }

    @Test
    public void liveTabPlaysChannelShowsNowNextAndCatchUp() throws Exception {
        MainActivity main = AppHost.start();
        // Set before signing in, so the account counts as paid for everything that follows.
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000009"));
        main.findViewById(R.id.bot_rl_live).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof LiveFragment, 5000));
        ShadowVideoView video = shadowOf((VideoView) main.findViewById(R.id.sampleVideoPlayer));
        // Re-reads the shown fragment's view on each call, so later steps never hold a view from
        // an earlier fragment instance.
        Supplier<View> page = () -> AppHost.shown(main).getView();

        // the channel strip, channel 118's stream handed to the player, now/next from plus/live
        assertTrue(AppHost.waitFor(() -> String.format(STREAM, "118").equals(video.getVideoPath()), 15000));
        // The top row appears only after the channel data has arrived, so waiting for it orders
        // the text checks after the load.
        assertTrue(AppHost.waitFor(() -> page.get().findViewById(R.id.tr_top_live).getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppHost.texts(page.get()).contains("أورنج دراما مباشر"));
        // The same now/next answer the app reads (one next and one previous item), fetched
        // directly so the expected titles are never written into the test.
        JSONObject nowNext = new JSONObject(get("http://admin.mangomolo.com/analytics/index.php/plus/live?channel_id=118&next_limit=1&previous_limit=1"));
        assertEquals(nowNext.getJSONArray("now").getJSONObject(0).getString("title"), text(page.get(), R.id.title_onAir));
        assertEquals(nowNext.getJSONArray("next").getJSONObject(0).getString("title"), text(page.get(), R.id.title_next));

        // pause / play / full screen
        page.get().findViewById(R.id.pause_btn).performClick();
        // Pause and play swap which button is visible: after a pause, play shows; after play,
        // pause shows.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.play_btn).getVisibility());
        page.get().findViewById(R.id.play_btn).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.pause_btn).getVisibility());
        // Zoom toggles. The first click requests landscape and hides the bottom bar; the second
        // returns to portrait with the channel strip visible.
        page.get().findViewById(R.id.zoom_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(View.GONE, main.findViewById(R.id.home_rl_bot).getVisibility());
        page.get().findViewById(R.id.zoom_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.hsv_channels).getVisibility());

        // another channel from the strip
        ((LinearLayout) page.get().findViewById(R.id.ch_layout)).getChildAt(1).performClick();
        // The strip's second child (index 1) must switch the player to channel 121's stream.
        assertTrue(AppHost.waitFor(() -> String.format(STREAM, "121").equals(video.getVideoPath()), 10000));

        // the date picker: yesterday's catch-up list for the selected channel
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls month and year over, so on the first of a month this gives the last
        // day of the previous month.
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Month unpadded, day padded to two digits. The label and the request's date parameter
        // must both use exactly this form.
        String date = new SimpleDateFormat("yyyy-M-dd").format(day.getTime());
        page.get().findViewById(R.id.tv_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so no adjustment
        // is needed.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LinearLayout list = page.get().findViewById(R.id.live_onAir_parent);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("مسلسل السهرة"), 10000));
        assertEquals(date, text(page.get(), R.id.tv_calendar));
        // The server answers five programmes for that day, one of them at 20:00.
        assertEquals(5, list.getChildCount());
        assertTrue(AppHost.texts(list).contains("20:00"));
        // The request must carry channel 121, so the picker uses the channel chosen last, not the
        // first one.
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.contains("plus/catchup_by_date?")
                && r.contains("date=" + date) && r.contains("channel_id=121")));

        // a catch-up item opens the video page with that programme
        list.getChildAt(0).performClick();
        // Channel id, then the day as yyyyMMdd, then "00": the first catch-up item of channel 121
        // yields a 13-character id.
        String id = "121" + new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + "00";
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof VideoFragment, 5000));
        assertEquals(id, AppHost.shown(main).getArguments().getString("cat_id"));
        // The video page then asks fullVideo for that same id, so the id survives from the list
        // through the fragment's arguments to the request.
        assertTrue(AppHost.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.contains("fullVideo?") && r.contains("id=" + id)), 10000));
    }


    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A GET as another device would send it, straight to the stand-in server. */
    static String get(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails. The body is decoded as
        // UTF-8 so Arabic titles compare equal, and any I/O failure goes to the caller.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
