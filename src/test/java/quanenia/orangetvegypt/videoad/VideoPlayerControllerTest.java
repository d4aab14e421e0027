package quanenia.orangetvegypt.videoad;

import android.app.Activity;
import android.app.Instrumentation;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.data.GoogleADRoll;
import quanenia.orangetvegypt.fragments.VideoFragment;
import quanenia.orangetvegypt.interfaces.OnVideoLoaded;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanenia.orangetvegypt.fragments.VideoFragmentTest.signedInHome;
import static quanenia.orangetvegypt.fragments.VideoFragmentTest.tapItem;

/**
 * The player: the pre, mid and post roll ads around the content and the resume point, on the
 * video page as the app builds it, and on a controller of its own for the calls no page makes yet.
 * The device's part of the player (preparing a clip, its length, its end) is done on the shadowed
 * VideoView and MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerControllerTest {

    private static final String MEDIA = "http://admin.mangomolo.com/media/";
    private static final String CONTENT = MEDIA + "vod/5001.mp4";
    /**
     * The local pre roll listed for the episode. The player holding this path means the ad is
     * loaded.
     */
    private static final String AD = MEDIA + "ads/orange_preroll.m3u8";

    @Test
    public void localAdsEachWaitTheFullCountdownAndMidRollsWaitWhileThePageIsAway() {
        MainActivity main = signedInHome();
        tapItem(main, R.id.latest_parent, "حارة الياسمين - الموسم الثاني - الحلقة 2", 0);
        assertTrue(AppHost.waitFor(() -> AD.equals(shadowOf(player(main)).getVideoPath()), 20000));
        Button skip = main.findViewById(R.id.skipButton);
        // The ad is 15 s long, longer than the countdown.
        prepare(player(main), 15000);
        // Eight seconds is enough for the skip countdown to end.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertTrue(skip.isEnabled());
        skip.performClick();
        // The content is 2,750,000 ms = 45:50 long.
        prepare(player(main), 2750000);

        // the screen goes away at the IMA mid roll's cue (600 s): nothing is asked until it is back
        player(main).seekTo(600500);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        // Three seconds while paused: the mid roll must not be asked for.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The IMA tag has no server behind it, so a request shows up only as this ad-error log
        // line.
        assertFalse(imaAsked("orange_midroll"));
        instrumentation.callActivityOnResume(main);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(imaAsked("orange_midroll"));

        // a local mid roll plays its own file at its own cue, with the full countdown again, once
        // even when the clip is prepared twice
        GoogleADRoll roll = new GoogleADRoll();
        roll.setAdroll(MEDIA + "ads/orange_midroll.m3u8");
        // Cue at 900,000 ms = 15:00 into the content.
        roll.setPosition(900000);
        ArrayList<GoogleADRoll> rolls = new ArrayList<>();
        rolls.add(roll);
        ((VideoFragment) AppHost.shown(main)).mVideoPlayerController.showMidAdsLoader(rolls, true);
        // 500 ms past the cue triggers the local mid roll.
        player(main).seekTo(900500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MEDIA + "ads/orange_midroll.m3u8", shadowOf(player(main)).getVideoPath());
        assertEquals(View.VISIBLE, skip.getVisibility());
        prepare(player(main), 15000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second prepare of the same ad must not start another ad or a second countdown.
        prepare(player(main), 15000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("You can skip ad in (5 seconds)", skip.getText().toString());
        assertFalse(skip.isEnabled());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(skip.isEnabled());
        skip.performClick();
        // Skipping returns to the content at the point it left off, 900,500 ms.
        assertEquals(MEDIA + "vod/5008.mp4", shadowOf(player(main)).getVideoPath());
        assertEquals(900500, player(main).getCurrentPosition());
    }

    @Test
    public void savedPositionIsSeekedOnceWhenTheClipIsReady() throws InterruptedException {
        MainActivity main = signedInHome();
        String episode = "بيت العيلة - الحلقة 2", vod = MEDIA + "vod/5015.mp4";
        tapItem(main, R.id.latest_parent, episode, 0);
        assertTrue(AppHost.waitFor(() -> vod.equals(shadowOf(player(main)).getVideoPath()), 20000));
        // The clip is 2,550,000 ms = 42:30 long.
        prepare(player(main), 2550000);
        // 754,000 ms = 12:34, the position to be saved.
        player(main).seekTo(754000);
        main.findViewById(R.id.top_account).performClick();
        // Leaving the page saves the position in seconds: 754,000 ms is sent as position=754.
        assertTrue(AppHost.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.contains("setResumePosition")
                && r.contains("position=754")), 10000));
        main.onBackPressed();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof VideoFragment
                && vod.equals(shadowOf(player(main)).getVideoPath()), 20000));

        // the episode is picked again from the page's list before its clip is ready, and playback
        // has moved on when it is: the seek lands on 12:34, and only once
        player(main).pause();
        tapItem(main, R.id.video_lin_episode, episode, 0);
        assertTrue(AppHost.waitFor(() -> player(main).isPlaying(), 20000));
        // Playback has moved to 5 s before the clip is ready. The saved seek must still land on
        // 754 s.
        player(main).seekTo(5000);
        prepare(player(main), 2550000);
        assertTrue(AppHost.waitFor(() -> player(main).getCurrentPosition() == 754000, 10000));
        player(main).seekTo(1000);
        // Real time for a second seek to land, if there were one. The viewer's 1 s must remain.
        Thread.sleep(2500);
        assertEquals(1000, player(main).getCurrentPosition());

        // a clip shorter than the saved position: it goes to the end once, then the viewer's seek stays
        shadowOf(player(main)).setDuration(-1);
        player(main).pause();
        tapItem(main, R.id.video_lin_episode, episode, 0);
        assertTrue(AppHost.waitFor(() -> player(main).isPlaying(), 20000));
        prepare(player(main), 600000);
        // A 600 s clip is shorter than the saved 754 s, so the seek stops at its end, 600,000 ms.
        assertTrue(AppHost.waitFor(() -> player(main).getCurrentPosition() == 600000, 10000));
        player(main).seekTo(1000);
        Thread.sleep(2500);
        assertEquals(1000, player(main).getCurrentPosition());
    }

    @Test
    public void afterPlayvideoALocalAdGivesWayToTheContentWhichEndsAndPlaysAgain() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SampleVideoPlayer player = new SampleVideoPlayer(activity);
        Button skip = new Button(activity);
        VideoPlayerController controller = controller(player, skip);
        int[] plays = plays(player);
        // A resume position of 0 asks for no seek.
        controller.setContentVideo(CONTENT, 0);
        controller.playvideo(CONTENT);
        assertEquals(CONTENT, shadowOf(player).getVideoPath());

        controller.showPreAdsLocalLoader(AD);
        assertEquals(AD, shadowOf(player).getVideoPath());
        // The ad's end switches to the content and hides the skip button.
        complete(player, new MediaPlayer());
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(CONTENT, shadowOf(player).getVideoPath());

        // the content ends and stays ended; the viewer's play starts the completed clip again (a
        // call in a wrong state is an error, as on a device)
        MediaPlayer mp = new MediaPlayer();
        // EMULATE makes a call in a wrong state fail as a device's player would, so STARTED below
        // needs a valid state.
        shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Registers a 60 s clip so setDataSource and prepare succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CONTENT), new ShadowMediaPlayer.MediaInfo(60000, 0));
        mp.setDataSource(CONTENT);
        mp.prepare();
        shadowOf(mp).setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        int before = plays[0];
        complete(player, mp);
        // The content's end does not start any clip again.
        assertEquals(before, plays[0]);
        player.start();
        mp.start();
        // Starting from PLAYBACK_COMPLETED is valid, so the clip plays again.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
    }

    @Test
    public void localPrerollQueuedBehindAFailedImaTagPlaysBeforeTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SampleVideoPlayer player = new SampleVideoPlayer(activity);
        Button skip = new Button(activity);
        VideoPlayerController controller = controller(player, skip);
        int[] plays = plays(player);
        // No ad server answers this tag, so IMA reports an ad error after the looper runs.
        controller.showAdsLoader("http://ads.example/ima/vast?unit=orange_preroll");
        // Queued before the content is set, so it must wait behind the IMA tag.
        controller.showPreAdsLocalLoader(AD);
        controller.setContentVideo(CONTENT, 0);

        // the IMA stand-in answers with an ad error: the local pre roll plays as an ad
        ShadowLooper.idleMainLooper();
        assertEquals(AD, shadowOf(player).getVideoPath());
        assertEquals(View.VISIBLE, skip.getVisibility());
        // isAdPlayed is already true while the local pre roll plays.
        assertTrue(controller.isAdPlayed());
        complete(player, new MediaPlayer());
        assertEquals(CONTENT, shadowOf(player).getVideoPath());
        assertEquals(View.GONE, skip.getVisibility());

        // the content's own end is no ad's end: it is not started again
        int before = plays[0];
        complete(player, new MediaPlayer());
        // The play count is unchanged: the content was not restarted.
        assertEquals(before, plays[0]);
    }

    // ------------------------------------------------------------------ the host's and device's part

    private static SampleVideoPlayer player(MainActivity main) {
        return main.findViewById(R.id.sampleVideoPlayer_video);
    }

    /** The device has prepared the clip the player holds, of the given length. */
    private static void prepare(SampleVideoPlayer player, int durationMs) {
        shadowOf(player).setDuration(durationMs);
        // Any MediaPlayer serves, since only the listener is called. Idling runs the work it
        // posts.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        ShadowLooper.idleMainLooper();
    }

    /** The device has played the clip the player holds to its end. */
    private static void complete(SampleVideoPlayer player, MediaPlayer mp) {
        // Idling runs what the completion posts, such as the switch to the next clip.
        shadowOf(player).getOnCompletionListener().onCompletion(mp);
        ShadowLooper.idleMainLooper();
    }

    private static boolean imaAsked(String unit) {
        // Some log entries have no message, so null is skipped before matching.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null
                && l.msg.contains("Ad Error: No ad server for ad tag http://ads.example/ima/vast?unit=" + unit));
    }

    private static VideoPlayerController controller(SampleVideoPlayer player, Button skip) {
        // Listeners do nothing; these tests read the player and the skip button directly.
        return new VideoPlayerController(player.getContext(), player, skip, new FrameLayout(player.getContext()), new OnVideoLoaded() {
            @Override
            public void onVideoPrepared() {
            }

            @Override
            public void onContentComplete() {
            }
        });
    }

    /** Counts the times the player starts a clip from its start. */
    private static int[] plays(SampleVideoPlayer player) {
        int[] plays = {0};
        player.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
                // Only starts from the beginning are counted; pause, resume, end and error are
                // ignored.
                plays[0]++;
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError() {
            }
        });
        return plays;
    }
}
