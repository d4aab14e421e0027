package quanenia.orangetvegypt.global;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Like / add to my list on Home items toggles on the server; signed out asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class SetRemoveFavoriteTest {

    static final String FAVOR = "POST admin.mangomolo.com /analytics/index.php/plus/favor?";

    @Test
    public void likeAndMyListToggleOnTheServer() {
        MainActivity main = AppHost.start();
        // The server is marked paid before signing in with this number, and signIn must report
        // success for the rest of the test to hold.
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000008"));
        String user = Constants.CHANNEL_USER_ID;
        ImageView like = rowIcon(main, R.id.latest_parent, R.id.img_like, null);
        ImageView add = rowIcon(main, R.id.ongoing_parent, R.id.img_add, null);
        assertEquals(R.mipmap.like, icon(like));
        assertEquals(R.mipmap.add_to_list, icon(add));

        like.performClick();
        // Each tap sends its own request. The count is polled, with a limit of 10000, so the
        // second tap is only made once the first tap's request has been counted.
        assertTrue(AppHost.waitFor(() -> favors().size() == 1, 10000));
        add.performClick();
        assertTrue(AppHost.waitFor(() -> favors().size() == 2, 10000));
        assertEquals(R.mipmap.like_orange, icon(like));
        assertEquals(R.mipmap.add_list_selected, icon(add));
        Map<String, String> liked = favors().get(0), listed = favors().get(1);
        assertEquals(user, liked.get("channel_userid"));
        // A like carries no fav_type, while adding to my list sends fav_type 0; both requests
        // carry the signed-in user's id.
        assertFalse(liked.containsKey("fav_type"));
        assertEquals(user, listed.get("channel_userid"));
        assertEquals("0", listed.get("fav_type"));
        String video = liked.get("faved_id");
        // The liked video's faved_id must also appear in a message logged under the
        // FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains(video)));

        // Home built again from the server's answers shows both marks, and a second tap takes them back.
        main.findViewById(R.id.bot_rl_home).performClick();
        // Passing the old icon makes rowIcon wait until Home has replaced the row, rather than
        // reading the row still on screen.
        ImageView like2 = rowIcon(main, R.id.latest_parent, R.id.img_like, like);
        ImageView add2 = rowIcon(main, R.id.ongoing_parent, R.id.img_add, add);
        assertEquals(R.mipmap.like_orange, icon(like2));
        assertEquals(R.mipmap.add_list_selected, icon(add2));
        like2.performClick();
        assertTrue(AppHost.waitFor(() -> favors().size() == 3, 10000));
        add2.performClick();
        assertTrue(AppHost.waitFor(() -> favors().size() == 4, 10000));
        // The undo requests carry forms equal to the first two, in the same order, so only the
        // icons going back tell the two states apart.
        assertEquals(liked, favors().get(2));
        assertEquals(listed, favors().get(3));
        assertEquals(R.mipmap.like, icon(like2));
        assertEquals(R.mipmap.add_to_list, icon(add2));
        main.findViewById(R.id.bot_rl_home).performClick();
        // A third Home build confirms that neither mark comes back.
        assertEquals(R.mipmap.like, icon(rowIcon(main, R.id.latest_parent, R.id.img_like, like2)));
        assertEquals(R.mipmap.add_to_list, icon(rowIcon(main, R.id.ongoing_parent, R.id.img_add, add2)));
    }

    @Test
    public void signedOutAsksToLogInAndSendsNothing() {
        MainActivity main = AppHost.start();
        // While signed out, each tap must raise the log-in dialog; assertLoginDialog dismisses it
        // before the next tap.
        rowIcon(main, R.id.latest_parent, R.id.img_like, null).performClick();
        assertLoginDialog(main);
        rowIcon(main, R.id.ongoing_parent, R.id.img_add, null).performClick();
        assertLoginDialog(main);
        // The app is given time to idle, so a late request would be counted before asserting there
        // is none.
        AppHost.settle(main, 500, 3000);
        assertTrue(favors().isEmpty());
    }

    public static void assertLoginDialog(MainActivity main) {
        // Takes the most recently shown dialog, checks that its android.R.id.message text is
        // please_login_first, and dismisses it so it does not stay on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.please_login_first), message.getText().toString());
        dialog.dismiss();
    }

    /** The icon of the first row of a Home list, once Home shows that list anew (not the old one). */
    public static ImageView rowIcon(MainActivity main, int list, int id, ImageView old) {
        // A one-slot array is used because the polled lambda cannot assign a local variable; it
        // holds the last icon seen.
        final ImageView[] found = {null};
        assertTrue(AppHost.waitFor(() -> {
            ViewGroup parent = main.findViewById(list);
            // The result is null while the list is missing or empty; otherwise it is the icon
            // inside the first child row.
            found[0] = parent != null && parent.getChildCount() > 0 ? parent.getChildAt(0).findViewById(id) : null;
            // With old null any icon is accepted; with old given, only a different view instance
            // counts as the rebuilt Home.
            return found[0] != null && found[0] != old;
        }, 20000));
        return found[0];
    }

    static int icon(ImageView view) {
        // Robolectric records the resource a drawable was loaded from, so icons compare as
        // R.mipmap ids.
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The forms of the favor requests the server received, oldest first. */
    public static List<Map<String, String>> favors() {
        return StandInServer.requests().stream().filter(r -> r.startsWith(FAVOR)).map(r -> {
            Map<String, String> form = new HashMap<>();
            // Splits the text after the last space on '&' and each pair at its first '=', with no
            // URL decoding. A request ending in " a=1&b=2" gives {a=1, b=2}, and a repeated key
            // keeps its last value.
            for (String pair : r.substring(r.lastIndexOf(' ') + 1).split("&")) {
                form.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            return form;
        }).collect(Collectors.toList());
    }
}
