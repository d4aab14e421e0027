package quanenia.orangetvegypt.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quanenia.orangetvegypt.global.SetRemoveFavoriteTest.assertLoginDialog;
import static quanenia.orangetvegypt.global.SetRemoveFavoriteTest.favors;
import static quanenia.orangetvegypt.global.SetRemoveFavoriteTest.rowIcon;

/** The favourites tab lists what the user liked or listed, opens one and removes one. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    @Test
    public void favouritesFillOpenAndRemove() {
        MainActivity main = AppHost.start();
        main.findViewById(R.id.bot_rl_fav).performClick();
        // Signed out, the tab shows the login dialog and sends no favourites request.
        assertLoginDialog(main);
        assertFalse(StandInServer.requests().stream().anyMatch(r -> r.contains("plus/favorites")));

        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000011"));
        // A video liked and a show put in my list on Home, a show liked from the search results.
        rowIcon(main, R.id.latest_parent, R.id.img_like, null).performClick();
        assertTrue(AppHost.waitFor(() -> favors().size() == 1, 10000));
        rowIcon(main, R.id.ongoing_parent, R.id.img_add, null).performClick();
        assertTrue(AppHost.waitFor(() -> favors().size() == 2, 10000));
        String video = firstTitle(main, R.id.latest_parent), listed = firstTitle(main, R.id.ongoing_parent);
        // The first favour request was the video like, so its faved_id is the id checked when the
        // video page opens.
        String videoId = favors().get(0).get("faved_id");
        main.findViewById(R.id.top_search).performClick();
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.search_query) != null, 5000));
        EditText query = main.findViewById(R.id.search_query);
        query.setText("الياسمين");
        // Sends the query the way the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rowIcon(main, R.id.gv_search_shows, R.id.img_like, null).performClick();
        assertTrue(AppHost.waitFor(() -> favors().size() == 3, 10000));

        main.findViewById(R.id.bot_rl_fav).performClick();
        List<String> liked = grid(main, R.id.gv_fav_shows);
        // The shows tab holds liked shows only, so the show put in my list is not there.
        assertTrue(liked.toString(), liked.contains("حارة الياسمين") && !liked.contains(listed));
        main.findViewById(R.id.videos_lin).performClick();
        assertTrue(grid(main, R.id.gv_fav_videos).contains(video));
        main.findViewById(R.id.cont_lin).performClick();
        // The continue tab holds my list.
        assertTrue(grid(main, R.id.gv_fav_continue).contains(listed));

        // Removing from my list sends the my-list form: gone from the server's list, no like added.
        rowIcon(main, R.id.gv_fav_continue, R.id.img_like, null).performClick();
        assertTrue(AppHost.waitFor(() -> favors().size() == 4, 10000));
        // The removal is the fourth request and carries the my-list type "0", even though the icon
        // tapped is the like icon.
        assertEquals("0", favors().get(3).get("fav_type"));
        // The continue grid must drop the show without being reopened.
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(main.findViewById(R.id.gv_fav_continue)).contains(listed), 5000));
        main.findViewById(R.id.shows_lin).performClick();
        // Neither the shows tab nor, after switching back, the continue tab lists the show now.
        assertFalse(grid(main, R.id.gv_fav_shows).contains(listed));
        main.findViewById(R.id.cont_lin).performClick();
        assertFalse(grid(main, R.id.gv_fav_continue).contains(listed));

        // A liked video opens its video page.
        main.findViewById(R.id.videos_lin).performClick();
        // Called only for its waits: the grid must be shown and filled before its first cell is
        // tapped.
        grid(main, R.id.gv_fav_videos);
        ((ViewGroup) main.findViewById(R.id.gv_fav_videos)).getChildAt(0).findViewById(R.id.icon).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main) instanceof VideoFragment, 5000));
        assertEquals(videoId, AppHost.shown(main).getArguments().getString("video_id"));
    }

    @Test
    public void aLateShowsReplyStaysHiddenUnderTheVideosTab() {
        MainActivity main = AppHost.start();
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000012"));
        main.findViewById(R.id.bot_rl_fav).performClick();
        // Runs the tab's fragment transaction so that its views exist before the videos tab is
        // tapped.
        main.getSupportFragmentManager().executePendingTransactions();
        // The videos tab is picked before the shows tab's answer is handled.
        main.findViewById(R.id.videos_lin).performClick();
        GridView shows = main.findViewById(R.id.gv_fav_shows);
        // The shows reply counts as handled once that grid has an adapter, and by then the videos
        // grid must be showing.
        assertTrue(AppHost.waitFor(() -> shows.getAdapter() != null
                && main.findViewById(R.id.gv_fav_videos).getVisibility() == View.VISIBLE, 10000));
        // The late reply must not make the shows grid visible over the videos tab.
        assertEquals(View.GONE, shows.getVisibility());
    }

    /** The texts of a favourites grid once the server's answer has filled it (a tab hides its grid till then). */
    static List<String> grid(MainActivity main, int grid) {
        // Waits up to 10 s for the grid to exist and be visible.
        assertTrue(AppHost.waitFor(() -> main.findViewById(grid) != null && main.findViewById(grid).getVisibility() == View.VISIBLE, 10000));
        // Then waits up to 1 s for cells without failing, so an empty grid returns an empty list.
        AppHost.waitFor(() -> ((GridView) main.findViewById(grid)).getChildCount() > 0, 1000);
        return AppHost.texts(main.findViewById(grid));
    }

    static String firstTitle(MainActivity main, int list) {
        // The title of the first row of the given list view.
        return ((TextView) ((ViewGroup) main.findViewById(list)).getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

}
