package quanenia.orangetvegypt.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quanenia.orangetvegypt.fragments.HomeFragment;
import quanenia.orangetvegypt.fragments.LiveFragment;
import quanenia.orangetvegypt.fragments.VideoFragment;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash's extras choose the first screen (video page, Live, or Home). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {


    /** show_id opens the video page of that show, and wins over a channel_id of 118. */
    @Test
    public void showIdOpensTheVideoPage() {
        // The extras are strings, as the splash passes them on.
        MainActivity main = AppHost.start(new Intent()
                .putExtra("show_id", "1001").putExtra("video_id", "5001").putExtra("channel_id", "118"));
        Fragment shown = AppHost.shown(main);
        assertTrue(shown instanceof VideoFragment);
        // VideoFragment reads the show id under the cat_id key.
        assertEquals("1001", shown.getArguments().getString("cat_id"));
        assertEquals("5001", shown.getArguments().getString("video_id"));
        // Waits up to 20 s for the show's description text, which shows that the page loaded the
        // show from the server.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView())
                .contains("برنامج حواري يومي عن أخبار الناس في مصر."), 20000));
    }

    /**
     * channel_id 118 opens Live with its channel strip for a signed-in user (the mend in
     * MainActivity.init); another channel opens Home.
     */
    @Test
    public void channel118OpensLiveOtherChannelsHome() {
        // The first start is only for signing in; the later starts read the signed-in state.
        MainActivity first = AppHost.start();
        // The server must report paid before sign-in, or sign-in fails, as StartTest shows.
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(first, "201000000001"));
        MainActivity main = AppHost.start(new Intent().putExtra("channel_id", "118"));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("أورنج تي في مباشر"), 20000));
        assertTrue(AppHost.shown(main) instanceof LiveFragment);

        // Any other channel id falls back to Home.
        MainActivity other = AppHost.start(new Intent().putExtra("channel_id", "121"));
        assertTrue(AppHost.shown(other) instanceof HomeFragment);
    }
}
