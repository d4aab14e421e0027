package quanenia.orangetvegypt.activities;

import android.support.v4.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.fragments.HomeFragment;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash fetches the settings and stores the country, then Home fills from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStoresCountryAndHomeFills() {
        MainActivity main = AppHost.start();
        assertEquals("EG", Utils.getPref(Constants.PREF_COUNTRY_CODE, main));
        assertEquals("Egypt", Utils.getPref(Constants.PREF_COUNTRY_NAME, main));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(shown instanceof HomeFragment);
        // Home's rows arrive asynchronously, so the test waits up to 20 s for a known show title
        // to be drawn.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("حارة الياسمين"), 20000));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("/topics/mangomolo_129"));
        // Logged requests read as method, host and path, and the settings call must be among them.
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.startsWith("GET admin.mangomolo.com /analytics/index.php/plus/settings")));
    }

    /** Back during the splash leaves the app: the splash's delay then starts nothing. */
    @Test
    public void backDuringTheSplashStartsNothing() {
        StandInServer.start();
        StandInServer.reset();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        // The activity is paused, stopped and destroyed, as the system would do after the finish,
        // before the clock moves.
        splash.pause().stop().destroy();
        // Advances the main looper three seconds so that any delayed start the splash posted would
        // have run before the check below.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void loginFailsUnpaidAndSucceedsPaid() {
        MainActivity main = AppHost.start();
        // The server still answers unpaid, so this sign-in must fail and leave no user id stored.
        assertFalse(AppHost.signIn(main, "201000000001"));
        assertEquals(null, Utils.getPref(Constants.PREFERENCE_USER_ID, main));
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000001"));
        // Once the server answers paid, the same number signs in, and the stored user id is
        // Constants.CHANNEL_USER_ID rather than the phone number.
        assertEquals(Constants.CHANNEL_USER_ID, Utils.getPref(Constants.PREFERENCE_USER_ID, main));
    }
}
