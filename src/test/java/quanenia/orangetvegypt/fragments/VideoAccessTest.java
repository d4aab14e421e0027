/*
 * Checks the rules the video page applies before playing, reusing VideoFragmentTest's helpers for
 * the player, preparing a clip, tapping list items and waiting for requests. Signed out, the page
 * loads the clip but holds it paused behind a log-in dialog. A video barred in the user's country
 * sets no clip and hides the spinner, while a wholly barred show still shows its details. A basic
 * account on a premium show is sent to an upgrade page and comes back re-registered. A user signed
 * in with a national number keeps the session while only the other session is deactivated.
 */
package quanenia.orangetvegypt.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanenia.orangetvegypt.fragments.VideoFragmentTest.MEDIA;
import static quanenia.orangetvegypt.fragments.VideoFragmentTest.assertReached;
import static quanenia.orangetvegypt.fragments.VideoFragmentTest.player;
import static quanenia.orangetvegypt.fragments.VideoFragmentTest.prepare;

/** The rules before a video plays: sign-in, the user's country, the subscribed package. */
@RunWith(RobolectricTestRunner.class)
public class VideoAccessTest {

    @Test
    public void signedOutUserMeetsLoginDialogAndPlayWaits() {
        // The intent extras open the page straight on show 1001, video 5001.
        MainActivity main = AppHost.start(new Intent().putExtra("show_id", "1001").putExtra("video_id", "5001"));
        // Passing null accepts any showing dialog with the log-in text.
        Dialog later = loginDialog(main, null);
        ((AlertDialog) later).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The clip path is set even when signed out; only playing waits.
        assertTrue(AppHost.waitFor(() -> (MEDIA + "vod/5001.mp4").equals(shadowOf(player(main)).getVideoPath()), 20000));
        // After prepare the clip stays paused and the play icon stays visible, instead of
        // starting.
        prepare(main, 3000000);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player(main)).getCurrentVideoState());
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_play_icon).getVisibility());

        main.findViewById(R.id.video_play_icon).performClick();
        // Passing the dismissed dialog ensures the play tap raised a new prompt, not the old one.
        Dialog now = loginDialog(main, later);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player(main)).getCurrentVideoState());
        ((AlertDialog) now).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads to the login page.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof LoginFragment, 5000));
    }

    @Test
    public void videoNotAllowedInUsersCountryDoesNotPlay() {
        MainActivity main = AppHost.start(new Intent().putExtra("show_id", "1006").putExtra("video_id", "5013"));
        String notAllowed = main.getString(R.string.this_video_is_not_allowed_in_your_country);
        // Searches every shown dialog, not only the latest, since another dialog may appear after
        // the country message.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppHost.texts(d.getWindow().getDecorView()).contains(notAllowed)), 20000));
        // Lets any late work run, so the checks below see the final state.
        AppHost.settle(main, 500, 3000);
        assertNull(shadowOf(player(main)).getVideoPath());
        assertNotEquals(ShadowVideoView.START, shadowOf(player(main)).getCurrentVideoState());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar_video).getVisibility());
    }

    @Test
    public void basicAccountOnPremiumShowUpgradesAndReturnsToVideoPage() {
        MainActivity main = VideoFragmentTest.signedInHome();
        // Target 0 taps the list item itself.
        VideoFragmentTest.tapItem(main, R.id.most_watched_parent, "المهمة الأخيرة", 0);

        // a STARZ show (channel 110) asks the portal for package 2, which a basic account lacks
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof WebStarzFragment, 20000));
        // The show asks the portal about package 2 before playing.
        assertReached("GET tv.portal.example /check_username", "package_id=2");
        WebView web = main.findViewById(R.id.webView);
        assertTrue(AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        // The upgrade page's URL carries the encoded registration return address as its first
        // parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(
                "https://sub.portal.example/VideoPortalLandingPage/getUpgrade?b=https%3A%2F%2Ftv.provider.example%2Fregister_api"));

        // the upgrade page's form sends the WebView to its return URL: registered, back on the video page
        String session = Constants.SESSION_ID;
        // Navigation to the return URL is simulated as the upgrade form would trigger it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://tv.provider.example/register_api?msisdn=201000000013&package_id=2");
        assertReached("GET tv.provider.example /register_api", "package_id=2");
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof VideoFragment, 10000));
        // The page stays inside the running activity rather than closing it.
        assertFalse(main.isFinishing());
        // Registering again issued a new session id.
        assertNotEquals(session, Constants.SESSION_ID);
    }

    @Test
    public void showWhollyBlockedInUsersCountryStillShowsItsDetails() {
        // show 1006 opened without a video: its only episode is not allowed in the user's country
        MainActivity main = AppHost.start(new Intent().putExtra("show_id", "1006"));
        // The show's details appear even though no episode can play.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("فهد سالم"), 20000));
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("مسلسل غير متاح في مصر."));
        assertNull(shadowOf(player(main)).getVideoPath());
    }

    @Test
    public void viewerSignedInWithNationalNumberStaysSignedInAndOtherSessionEnds() throws Exception {
        MainActivity main = AppHost.start();
        StandInServer.setPaid(true);
        // the portal keeps a national number as +201000000014: the page's checks must send the plus as it is
        assertTrue(AppHost.signIn(main, "01000000014"));
        String own = Constants.SESSION_ID;
        // A second session for the same number, registered as another device would.
        String other = new JSONObject(LiveFragmentTest.get("https://portal.example/register_api?msisdn=01000000014&package_id=0"))
                .getJSONObject("data").getString("session_id");

        VideoFragmentTest.tapItem(main, R.id.recyclerview_program, "مساء الخير يا مصر", R.id.image_display);
        // The page's checks send the plus form and the user's own session id.
        assertReached("GET tv.portal.example /check_username", "username=+201000000014", "session_id=" + own);
        assertReached("GET tv.portal.example /list_sessions", "user_id=+201000000014");
        // the other session is deactivated a second after list_sessions: the clock is let run
        assertTrue(AppHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST tv.portal.example /deactivate") && r.contains(other));
        }, 15000));
        // The user's own session is never deactivated.
        assertFalse(StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST tv.portal.example /deactivate") && r.contains(own)));
        assertEquals("+201000000014", Constants.USER_NAME);
        // Still on the video page, so the user stays signed in.
        assertTrue(AppHost.shown(main) instanceof VideoFragment);
    }

    /** The shown "please log in first" dialog (a new one, not old). */
    private static Dialog loginDialog(MainActivity main, Dialog old) {
        // Polls the latest dialog until it is new, showing and holding the log-in text, then
        // returns the latest dialog.
        String text = main.getString(R.string.please_login_first);
        assertTrue(AppHost.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != old && d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).contains(text);
        }, 20000));
        return ShadowDialog.getLatestDialog();
    }
}
