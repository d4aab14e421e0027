package quanenia.orangetvegypt.fragments;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.adapters.DramaAdapter;
import quanenia.orangetvegypt.adapters.FilmAdapter;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home's "more" links open their listings, and those listings fill and open the video page. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreLinksTest {


    /** Taps a "more" link on the Home shown now and waits for the listing to show the text. */
    private static Fragment more(MainActivity main, int link, String text) {
        ((HomeFragment) AppHost.shown(main)).getView().findViewById(link).performClick();
        Fragment listing = AppHost.shown(main);
        // The expected text is the failure message, naming the listing that never filled.
        assertTrue(text, AppHost.waitFor(() -> AppHost.texts(listing.getView()).contains(text), 20000));
        return listing;
    }

    private static GridView grid(MainActivity main, int id) {
        GridView grid = main.findViewById(id);
        // Not asserted; callers check the counts themselves.
        AppHost.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 20000);
        return grid;
    }

    @Test
    public void dramaFilmsPlaysAndFeaturedOpenTheirListings() {
        MainActivity main = AppHost.start();
        Fragment drama = more(main, R.id.tv_more_drama, "حارة الياسمين");
        assertTrue(drama instanceof CategoryItemFragment);
        assertEquals("80", drama.getArguments().getString("channel"));
        // Go back first, since more() taps a link on the Home shown now.
        main.onBackPressed();
        // Films show each film's running time (total_durations, 6600 s).
        Fragment films = more(main, R.id.tv_more_film, "الطريق إلى القاهرة");
        assertEquals("82", films.getArguments().getString("channel"));
        // 6600 s is 1 h 50 min, shown as 01:50:00.
        assertTrue(AppHost.texts(films.getView()).contains("01:50:00"));
        main.onBackPressed();
        Fragment plays = more(main, R.id.tv_more_plays, "سهرة على المسرح");
        assertEquals("109", plays.getArguments().getString("channel"));
        main.onBackPressed();
        // Featured: the three home banners with their shows' titles.
        Fragment featured = more(main, R.id.tv_more_fp, "سيف الصحراء");
        assertTrue(featured instanceof FeatureFragment);
        assertEquals(3, grid(main, R.id.gv_more_feature).getAdapter().getCount());
    }

    @Test
    public void mostWatchedFillsAndOpensTheVideoInItsShow() {
        MainActivity main = AppHost.start();
        // A most watched cell reads as show title, then video title.
        Fragment most = more(main, R.id.tv_more_watched, "الطريق إلى القاهرة - الطريق إلى القاهرة");
        assertTrue(most instanceof MostWatchedFragment);
        GridView grid = grid(main, R.id.gv_more_watched);
        // The most viewed video, 5013 of show 1006, is not for EG: 5016 (show 1008) comes first.
        assertFalse(AppHost.texts(most.getView()).stream().anyMatch(t -> t.contains("الحدود المغلقة")));
        // A video in no show (5030) comes without show geo fields: its own geo fields let it in.
        assertTrue(((MostWatchedFragment) most).mostVideosList.stream().anyMatch(v -> "5030".equals(v.getId())));
        // After 5013 is left out, the first cell is 5016 of show 1008.
        grid.getChildAt(0).findViewById(R.id.icon).performClick();
        Fragment video = AppHost.shown(main);
        assertTrue(video instanceof VideoFragment);
        assertEquals("1008", video.getArguments().getString("cat_id"));
        assertEquals("5016", video.getArguments().getString("video_id"));
    }

    @Test
    public void filmAndPlayListingsFillOnlyTheirOwnGrid() {
        MainActivity main = AppHost.start();
        // Home's config must be in before the listings are pushed.
        assertTrue(AppHost.waitFor(() -> HomeFragment.configHome != null, 20000));
        // Films, then plays, then films again, each opened before the one before it has its answer;
        // the two listings share one layout and so one grid id.
        GridView films = open(main, "MoreFilmFragment"), plays = open(main, "MorePlaysFragment"),
                again = open(main, "MoreFilmFragment");
        // Every grid gets an adapter, and each keeps the kind that belongs to its own listing: a
        // late films answer must not fill the plays grid, or the other way round.
        assertTrue(AppHost.waitFor(() -> films.getAdapter() != null && plays.getAdapter() != null
                && again.getAdapter() != null, 20000));
        assertTrue(films.getAdapter() instanceof FilmAdapter && again.getAdapter() instanceof FilmAdapter);
        assertTrue(plays.getAdapter() instanceof DramaAdapter);
    }

    /** Opens a listing as the app pushes its screens, without running the requests' answers; its grid. */
    private static GridView open(MainActivity main, String name) {
        Utils.pushFragment(main, name, R.id.main_fragment, true, null);
        // Creates the fragment's view now, without running the looper, so the grid can be found
        // while its request is still unanswered.
        main.getSupportFragmentManager().executePendingTransactions();
        // The fragment now in main_fragment is the one just pushed.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView().findViewById(R.id.gv_more_latest);
    }

    @Test
    public void ongoingFillsAndShowsWhatIsInMyList() {
        MainActivity main = AppHost.start();
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000003"));
        main.findViewById(R.id.bot_rl_home).performClick();
        OngoingFragment ongoing = (OngoingFragment) more(main, R.id.tv_more_ongoing, "بيت العيلة");
        GridView grid = grid(main, R.id.gv_more_ongoing);
        // Running shows, newest episode first; 1006 is left out here.
        assertEquals(7, grid.getAdapter().getCount());
        List<String> first = AppHost.texts(grid.getChildAt(0));
        assertTrue(first.contains("بيت العيلة") && first.contains("عدد الحلقات 2"));
        // The parser keeps each show's total running time (1007: 2600 + 2550 s) for the film and
        // play cells.
        assertEquals("5150", ongoing.ongoingVideosList.get(0).getUpdateTime());

        // Before the tap the first show is not marked.
        ImageView add = grid.getChildAt(0).findViewById(R.id.img_add);
        assertFalse(Utils.checkImageResource(main, add, R.mipmap.add_list_selected));
        add.performClick();
        assertTrue(AppHost.waitFor(() -> StandInServer.requests().stream().anyMatch(
                r -> r.contains("plus/favor") && r.contains("faved_id=1007") && r.contains("fav_type=0")), 10000));
        main.onBackPressed();
        // Reopening reloads the list, so the mark must come from the server; the second show stays
        // unmarked.
        more(main, R.id.tv_more_ongoing, "بيت العيلة");
        GridView again = grid(main, R.id.gv_more_ongoing);
        assertTrue(Utils.checkImageResource(main, again.getChildAt(0).findViewById(R.id.img_add), R.mipmap.add_list_selected));
        assertFalse(Utils.checkImageResource(main, again.getChildAt(1).findViewById(R.id.img_add), R.mipmap.add_list_selected));
    }
}
