package quanenia.orangetvegypt.activities;

import android.support.v4.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.fragments.HomeFragment;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the splash fetches the settings and stores the country, then Home fills from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStoresCountryAndHomeFills() {
        MainActivity main = AppHost.start();
        assertEquals("EG", Utils.getPref(Constants.PREF_COUNTRY_CODE, main));
        assertEquals("Egypt", Utils.getPref(Constants.PREF_COUNTRY_NAME, main));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(shown instanceof HomeFragment);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("حارة الياسمين"), 20000));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("/topics/mangomolo_129"));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.startsWith("GET admin.mangomolo.com /analytics/index.php/plus/settings")));
    }

    @Test
    public void loginFailsUnpaidAndSucceedsPaid() {
        MainActivity main = AppHost.start();
        assertFalse(AppHost.signIn(main, "201000000001"));
        assertEquals(null, Utils.getPref(Constants.PREFERENCE_USER_ID, main));
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000001"));
        assertEquals(Constants.CHANNEL_USER_ID, Utils.getPref(Constants.PREFERENCE_USER_ID, main));
    }
}
