package quanenia.orangetvegypt.fragments;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video page plays for a signed-in user, with its ads and reports. The device's part of
 * the player (preparing a clip, its length, its progress, its end) is done here on the shadowed
 * VideoView.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    /**
     * Media path prefix: clips are "vod/<id>.mp4" and local ads are under "ads/".
     */
    static final String MEDIA = "http://admin.mangomolo.com/media/";
    /**
     * The prefix includes the query string, so only completion-rate reports match.
     */
    private static final String ANALYTICS = "POST admin.analytics.example /analytics/index.php/nand/?scope=player&action=completionrate";

    @Test
    public void imaPrerollFailsContentPlaysGoesFullScreenReportsAndResumes() {
        MainActivity main = signedInHome();
        tapItem(main, R.id.recyclerview_program, "مساء الخير يا مصر", R.id.image_display);

        // the newest episode, 5002, has an IMA pre-roll: no ad server, so the content plays
        assertTrue(AppHost.waitFor(() -> (MEDIA + "vod/5002.mp4").equals(shadowOf(player(main)).getVideoPath()), 20000));
        // Playback starts as soon as the path is set, before the clip is prepared.
        assertEquals(ShadowVideoView.START, shadowOf(player(main)).getCurrentVideoState());
        // 3,100,000 ms is 51 min 40 s.
        prepare(main, 3100000);
        assertEquals(View.GONE, main.findViewById(R.id.video_play_icon).getVisibility());
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("مساء الخير يا مصر - الحلقة 2"));
        // the online report repeats each minute (channel 79 sent in base64)
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // After a minute of clock, the first online report has gone out for video 5002.
        assertReached("POST admin.mangomolo.com /analytics/index.php/crosssitestats/UpdateOnline", "videoid=5002", "channelid=Nzk");

        // the player's full-screen button
        Button full = button(ReflectionHelpers.getField(player(main), "mMediaController"), "ملء الشاشة");
        full.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.home_rl_top).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_rl_bot).getVisibility());
        // In full screen, the player's height equals the screen height.
        assertEquals(Utils.getScreenHeight(main), main.findViewById(R.id.video_player_parent).getLayoutParams().height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        // The same button now carries the exit label.
        assertEquals("تصغير الشاشة", full.getText().toString());
        full.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_rl_top).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());

        // leaving the page at 12:34 reports the position and an unfinished view
        player(main).seekTo(754000);
        main.findViewById(R.id.top_account).performClick();
        assertReached("POST admin.mangomolo.com /analytics/index.php/nand/setResumePosition", "video_id=5002", "position=754");
        assertReached(ANALYTICS, "videoid=5002", "is_completed=No", "paused=754");

        // coming back, the page seeks to the stored position once the clip is prepared
        main.onBackPressed();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof VideoFragment
                && (MEDIA + "vod/5002.mp4").equals(shadowOf(player(main)).getVideoPath()), 20000));
        // Position stays 0 until prepare. The stored position is sought only then.
        assertEquals(0, player(main).getCurrentPosition());
        prepare(main, 3100000);
        assertTrue(AppHost.waitFor(() -> player(main).getCurrentPosition() == 754000, 10000));
    }

    @Test
    public void localPrerollCountsDownToSkipThenContentPlaysPastMidroll() {
        MainActivity main = signedInHome();
        tapItem(main, R.id.latest_parent, "حارة الياسمين - الموسم الثاني - الحلقة 2", 0);

        // the local pre-roll plays from its m3u8, with the skip button waiting
        assertTrue(AppHost.waitFor(() -> (MEDIA + "ads/orange_preroll.m3u8").equals(shadowOf(player(main)).getVideoPath()), 20000));
        Button skip = main.findViewById(R.id.skipButton);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertFalse(skip.isEnabled());

        // the page's details: title, seasons, episodes, cast, related and featured shows
        AppHost.settle(main, 500, 5000);
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("حارة الياسمين - الموسم الثاني - الحلقة 2",
                "الموسم الأول", "الموسم الثاني", "حارة الياسمين - الموسم الثاني - الحلقة 1",
                "كريم عادل, سلمى نبيل, حسن فاروق", "سيف الصحراء", "الطريق إلى القاهرة")));

        // A 15 s ad. One second in, the countdown reads 6 s. Seven more seconds (8 in all) enable
        // skip.
        prepare(main, 15000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("You can skip ad in (6 seconds)", skip.getText().toString());
        assertFalse(skip.isEnabled());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals("skip", skip.getText().toString());
        assertTrue(skip.isEnabled());

        skip.performClick();
        assertEquals(View.GONE, skip.getVisibility());
        // Skipping loads the content clip at once, without waiting for a new prepare.
        assertEquals(MEDIA + "vod/5008.mp4", shadowOf(player(main)).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player(main)).getCurrentVideoState());
        // Skipping the pre-roll sends a completion report for 5008 marked complete.
        assertReached(ANALYTICS, "videoid=5008", "is_completed=Yes");

        // the mid-roll's cue at 600 s asks IMA, which has no ad server: the content goes on
        prepare(main, 2750000);
        // 600,500 ms is half a second past the cue.
        player(main).seekTo(600500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the IMA stand-in is in-process: its answer shows only in the app's log
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null
                && l.msg.contains("Ad Error: No ad server for ad tag http://ads.example/ima/vast?unit=orange_midroll")));
        assertEquals(MEDIA + "vod/5008.mp4", shadowOf(player(main)).getVideoPath());
        // The failed ad request leaves the position and the content untouched.
        assertEquals(600500, player(main).getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(player(main)).getCurrentVideoState());
    }

    // ------------------------------------------------------------------ the host's and device's part

    public static MainActivity signedInHome() {
        MainActivity main = AppHost.start();
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000013"));
        return main;
    }


    static VideoView player(MainActivity main) {
        return main.findViewById(R.id.sampleVideoPlayer_video);
    }

    /** The device has prepared the clip the player holds, of the given length. */
    static void prepare(MainActivity main, int durationMs) {
        ShadowVideoView video = shadowOf(player(main));
        // The length is set first, so it is there when the page's prepared listener runs.
        video.setDuration(durationMs);
        // The new MediaPlayer only stands as the listener's argument.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        // Runs what the listener posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the item of a list (the view with id target in it, or the item itself for 0) that shows text. */
    public static void tapItem(MainActivity main, int list, String text, int target) {
        // One-slot array, so the lambda can store the view it finds.
        final View[] found = {null};
        assertTrue(text, AppHost.waitFor(() -> {
            ViewGroup parent = main.findViewById(list);
            // The list is looked up on each poll, since it may not exist yet.
            return parent != null && (found[0] = find(parent, text)) != null;
        }, 20000));
        View item = found[0];
        // Climbs from the matched text up to the list's direct child, which is the row.
        while (item.getParent() != main.findViewById(list)) {
            item = (View) item.getParent();
        }
        (target == 0 ? item : item.findViewById(target)).performClick();
    }

    /**
     * Depth-first search with an exact text match. The first match wins, and null means none.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static Button button(Object group, String text) {
        // The matched view must be a Button, or the cast fails.
        return (Button) find((View) group, text);
    }

    /** Asserts that a request starting with prefix and holding all the parts reaches the server soon. */
    static void assertReached(String prefix, String... parts) {
        // The failure message lists every request seen. The wait lasts up to 10 s.
        assertTrue(prefix + " " + Arrays.toString(parts) + " in " + StandInServer.requests(), AppHost.waitFor(() -> StandInServer.requests().stream()
                .anyMatch(r -> r.startsWith(prefix) && Arrays.stream(parts).allMatch(r::contains)), 10000));
    }
}
