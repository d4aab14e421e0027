/*
 * Opens the account entry while signed out and expects the login page's WebView to load the
 * register link the server returned. It then passes the WebView client a registration return URL
 * for package 0 and expects a failure toast, a return to Home and an empty channel user id.
 */
package quanenia.orangetvegypt.fragments;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen shows the portal's register page; an unpaid registration tells the user it failed. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void loginLoadsPortalPageAndReportsFailedRegistration() {
        MainActivity main = AppHost.start();
        main.findViewById(R.id.top_account).performClick();
        // A one-element array lets the waitFor lambda store the WebView it finds, since a lambda
        // cannot assign a local variable.
        WebView[] web = {null};
        assertTrue(AppHost.waitFor(() -> (web[0] = main.findViewById(R.id.webView)) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null, 10000));
        assertEquals("https://portal.example/register?package_id=1", shadowOf(web[0]).getLastLoadedUrl());
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.startsWith("GET portal.example /get_register_link")));

        // Calls the client's override directly, as the WebView would when the page navigates, so
        // no real page load is needed.
        shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], "https://portal.example/register_api?msisdn=201000000012&package_id=0");
        assertTrue(AppHost.waitFor(() -> "فشل التسجيل".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Applies the pending fragment swap before findFragmentById reads the container.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(shown instanceof HomeFragment);
        assertEquals("", Constants.CHANNEL_USER_ID);
    }
}
