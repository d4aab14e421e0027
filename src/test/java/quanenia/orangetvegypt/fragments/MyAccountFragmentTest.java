/*
 * Covers the account page of a paid user signed in with a national number; openAccount is the
 * shared way in. The first test registers a second session for the same number by a direct GET and
 * removes the subscription mark. It then checks that only that other session is deactivated, and
 * that the three sections toggle. It also checks sharing, that subscribing opens login for package
 * 0, and that logging out clears state and ends the user's own session. The second test confirms
 * unsubscribe and checks the request, the toast and the return to Home.
 */
package quanenia.orangetvegypt.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountFragmentTest {

    /** A national number: the portal keeps it as USERNAME, whose plus the account's requests must send as it is. */
    private static final String MSISDN = "01000000013";
    /**
     * Compared literally with a logged request line in unsubscribeAfterConfirmSignsOut, so the
     * plus must arrive unencoded.
     */
    private static final String USERNAME = "+201000000013";

    @Test
    public void accountDeactivatesOtherSessionShowsStatusHelpShareSubscribeAndLogsOut() throws Exception {
        MainActivity main = AppHost.start();
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, MSISDN));
        // Kept so that deactivate requests for this device can be told apart from those for the
        // second session.
        String own = Constants.SESSION_ID;
        // the same number signs in on another device, with the premium package
        String other = new JSONObject(LiveFragmentTest.get("https://portal.example/register_api?msisdn=" + MSISDN + "&package_id=2"))
                .getJSONObject("data").getString("session_id");
        // a signed-in user without the subscription mark is offered to subscribe
        Utils.deletePref(Constants.PREFERENCE_SUBSCRIPTION, main);

        View page = openAccount(main);
        TextView status = page.findViewById(R.id.tv_text1);
        // the other session is deactivated a second after list_sessions: the clock is let run
        assertTrue(AppHost.waitFor(() -> {
            // Advances the main looper's clock by 100 ms on each poll; without this the delayed
            // deactivation never runs under a paused looper.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "انت مشترك بالفعل في Lumina Play Premium".equals(status.getText().toString());
        }, 15000));
        // The other session's deactivation is sent, and the next assertion shows the user's own
        // session is not.
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST tv.lumina.example /deactivate") && r.contains(other)));
        assertFalse(StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST tv.lumina.example /deactivate") && r.contains(own)));

        // Header and body id pairs: each header click toggles its body, so two clicks go from
        // visible back to gone.
        int[][] sections = {{R.id.ma_tr1, R.id.ma_lin1}, {R.id.ma_tr2, R.id.ma_lin2}, {R.id.ma_tr3, R.id.ma_lin3}};
        for (int[] s : sections) {
            page.findViewById(s[0]).performClick();
            assertEquals(View.VISIBLE, page.findViewById(s[1]).getVisibility());
            page.findViewById(s[0]).performClick();
            assertEquals(View.GONE, page.findViewById(s[1]).getVisibility());
        }

        page.findViewById(R.id.fb_share).performClick();
        // The share button starts a chooser; the real ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://tv.lumina.example/", send.getStringExtra(Intent.EXTRA_TEXT));

        // Gone because the subscription mark was deleted before the page opened; in the second
        // test the mark stays and the row is visible.
        assertEquals(View.GONE, page.findViewById(R.id.lin_unsub).getVisibility());
        page.findViewById(R.id.tv_sub).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof LoginFragment, 5000));
        assertEquals("0", AppHost.shown(main).getArguments().getString("package_id"));
        // Going back must reach the account page again, so the page is found afresh below rather
        // than reusing the old view.
        main.onBackPressed();

        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof MyAccountFragment, 5000));
        AppHost.shown(main).getView().findViewById(R.id.tv_logout).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof HomeFragment, 5000));
        assertEquals("", Constants.CHANNEL_USER_ID);
        // After logout the stored user id is gone, not just emptied.
        assertNull(Utils.getPref(Constants.PREFERENCE_USER_ID, main));
        // Logout ends the user's own session without waiting for the call, hence the poll.
        assertTrue(AppHost.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST tv.lumina.example /deactivate") && r.contains(own)), 5000));
    }

    @Test
    public void unsubscribeAfterConfirmSignsOut() {
        MainActivity main = AppHost.start();
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, MSISDN));
        View page = openAccount(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_unsub).getVisibility());
        page.findViewById(R.id.tv_unsub).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> main.getString(R.string.subscription_unsubscribed).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // An exact match: the username keeps its plus and nothing else is appended to the query.
        assertTrue(StandInServer.requests().contains("GET tv.lumina.example /unsubscribe?username=" + USERNAME));
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof HomeFragment, 5000));
        assertEquals("", Constants.CHANNEL_USER_ID);
    }

    /**
     * Tapping the account icon while signed in must show the account page and the selected-icon
     * marker; the page's root view is returned for the caller's lookups.
     */
    private static View openAccount(MainActivity main) {
        main.findViewById(R.id.top_account).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof MyAccountFragment, 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_account_selected).getVisibility());
        return AppHost.shown(main).getView();
    }


}
