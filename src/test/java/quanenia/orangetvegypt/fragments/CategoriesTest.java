package quanenia.orangetvegypt.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Categories tab's channel grid, a channel page, the starz channel pages. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {


    /** Opens the Categories tab and taps the tile at the given place of the channel grid. */
    private static Fragment channel(MainActivity main, int tile) {
        // Tapping the bottom bar's Categories entry shows the grid fragment that AppHost.shown
        // then returns.
        main.findViewById(R.id.bot_rl_cat).performClick();
        GridView grid = AppHost.shown(main).getView().findViewById(R.id.gv_categories);
        // Waits up to 20 s for the channel list to arrive and lay out at least one tile.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 20000));
        // The eight on-demand channels; the live channels 118 and 121 are not in the grid.
        assertEquals(8, grid.getAdapter().getCount());
        // setSelection scrolls the tile into view, because a GridView only has children for the
        // tiles on screen.
        grid.setSelection(tile);
        AppHost.waitFor(() -> grid.getFirstVisiblePosition() <= tile && tile <= grid.getLastVisiblePosition(), 5000);
        // Child views are counted from the first visible tile, so tile 6 with tiles 4 onward on
        // screen is child 2.
        grid.getChildAt(tile - grid.getFirstVisiblePosition()).performClick();
        // The fragment that the tile opened, now on top.
        return AppHost.shown(main);
    }

    /** The titles of the shows on a channel page, in its order (the two columns alternate). */
    private static List<String> shows(CategoryItemFragment page) {
        List<String> out = new ArrayList<>();
        // Shows are dealt into the two columns starting with lin2, so index i is child i / 2 of
        // lin2 when i is even and of lin1 when it is odd. With lin2 holding A and C and lin1
        // holding B, this gives A, B, C. It relies on lin2 never being shorter than lin1.
        for (int i = 0; i < page.lin1.getChildCount() + page.lin2.getChildCount(); i++) {
            LinearLayout column = i % 2 == 0 ? page.lin2 : page.lin1;
            out.add(AppHost.texts(column.getChildAt(i / 2)).get(0));
        }
        return out;
    }

    @Test
    public void channelPageFiltersSortsAndOpensAShow() {
        MainActivity main = AppHost.start();
        // Tile 1 opens the drama channel, 80.
        CategoryItemFragment page = (CategoryItemFragment) channel(main, 1);
        assertEquals("80", page.getArguments().getString("channel"));
        assertTrue(AppHost.waitFor(() -> page.lin1.getChildCount() + page.lin2.getChildCount() > 0, 20000));
        // Gives the page time to finish before the column and slider texts are read.
        AppHost.settle(main, 1000, 10000);
        // 1005 is unpublished and 1006 not for EG: two shows stay.
        assertEquals(List.of("حارة الياسمين", "سيف الصحراء"), shows(page));
        // Slider: the two featured shows, each slide titled with its category; a dot a slide.
        assertEquals(2, page.view_pager_top.getAdapter().getCount());
        List<String> slides = AppHost.texts(page.view_pager_top);
        assertTrue(slides.contains("دراما اجتماعية") && slides.contains("دراما تاريخية"));
        assertEquals(2, page.top_lin.getChildCount());

        page.spin2.setSelection(3);  // Z to A
        AppHost.settle(main, 500, 5000);
        assertEquals(List.of("سيف الصحراء", "حارة الياسمين"), shows(page));
        page.spin2.setSelection(0);  // newest: the server's order again
        AppHost.settle(main, 500, 5000);
        assertEquals(List.of("حارة الياسمين", "سيف الصحراء"), shows(page));
        // A language picked after a sort stays applied when the sort spinner resets to newest.
        page.spin2.setSelection(3);
        AppHost.settle(main, 500, 5000);
        page.spin1.setSelection(5);  // Masri
        AppHost.settle(main, 500, 5000);
        // Picking a language put the sort spinner back on its first entry, newest, and only the
        // Masri show remains.
        assertEquals(0, page.spin2.getSelectedItemPosition());
        assertEquals(List.of("حارة الياسمين"), shows(page));
        page.spin3.setSelection(1);  // category "دراما اجتماعية" (203)
        AppHost.settle(main, 500, 5000);
        assertEquals(List.of("حارة الياسمين"), shows(page));

        // The first show is the first child of lin2; tapping its picture opens its video page with
        // the show's id as cat_id.
        page.lin2.getChildAt(0).findViewById(R.id.icon).performClick();
        Fragment video = AppHost.shown(main);
        assertTrue(video instanceof VideoFragment);
        assertEquals("1003", video.getArguments().getString("cat_id"));
    }

    @Test
    public void aShowInMyListIsMarkedOnTheChannelPage() {
        MainActivity main = AppHost.start();
        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000004"));
        CategoryItemFragment page = (CategoryItemFragment) channel(main, 1);
        assertTrue(AppHost.waitFor(() -> page.lin2.getChildCount() > 0, 20000));
        ImageView add = page.lin2.getChildAt(0).findViewById(R.id.img_add);
        // Before the tap, the first show's icon is not the selected one.
        assertFalse(Utils.checkImageResource(main, add, R.mipmap.add_list_selected));
        add.performClick();
        // The tap is confirmed when the server receives a plus/favor request for show 1003 with
        // fav_type 0.
        assertTrue(AppHost.waitFor(() -> StandInServer.requests().stream().anyMatch(
                r -> r.contains("plus/favor") && r.contains("faved_id=1003") && r.contains("fav_type=0")), 10000));

        // Reopening the channel builds a fresh page, which has to read the list back from the
        // server.
        CategoryItemFragment again = (CategoryItemFragment) channel(main, 1);
        // Waiting on lin1 makes sure the second show is laid out too before both icons are
        // checked.
        assertTrue(AppHost.waitFor(() -> again.lin1.getChildCount() > 0, 20000));
        // Only the listed show, first in lin2, has the selected icon; the other show, first in
        // lin1, does not.
        assertTrue(Utils.checkImageResource(main, again.lin2.getChildAt(0).findViewById(R.id.img_add), R.mipmap.add_list_selected));
        assertFalse(Utils.checkImageResource(main, again.lin1.getChildAt(0).findViewById(R.id.img_add), R.mipmap.add_list_selected));
    }

    @Test
    public void starzChannelShowsRowsAndItsMoreList() {
        MainActivity main = AppHost.start();
        // Tile 6 opens the starz channel, 110, which uses a fragment of its own.
        StarzItemFragment page = (StarzItemFragment) channel(main, 6);
        assertEquals("110", page.getArguments().getString("channel"));
        // One row is expected for each of the channel's two categories.
        assertTrue(AppHost.waitFor(() -> page.cat_lin.getChildCount() == 2, 20000));
        AppHost.settle(main, 1000, 10000);
        // Slider: the channel's three featured films, titled with their categories.
        assertEquals(3, page.view_pager_top.getAdapter().getCount());
        List<String> slides = AppHost.texts(page.view_pager_top);
        assertTrue(slides.contains("أفلام مغامرات") && slides.contains("أفلام عائلية"));
        // A row a category: adventure (1014, 1016), family (1015).
        View row = page.cat_lin.getChildAt(0);
        assertEquals("أفلام مغامرات", ((TextView) row.findViewById(R.id.tv_cat_title)).getText().toString());
        // The row's second child holds a group whose children are the row's films: two for
        // adventure.
        assertEquals(2, ((ViewGroup) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0)).getChildCount());

        // The row's more link opens the full list for that category.
        row.findViewById(R.id.tv_more_list).performClick();
        Fragment list = AppHost.shown(main);
        assertTrue(list instanceof StarzListFragment);
        GridView grid = main.findViewById(R.id.gv_sl);
        // The list's grid must end up with the two adventure films.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2, 20000));
        assertTrue(AppHost.texts(list.getView()).contains("أفلام مغامرات"));
        // The second cell is film 1016; its video page gets both the show id and the channel id.
        grid.getChildAt(1).findViewById(R.id.item_img).performClick();
        Fragment video = AppHost.shown(main);
        assertTrue(video instanceof VideoFragment);
        assertEquals("1016", video.getArguments().getString("cat_id"));
        assertEquals("110", video.getArguments().getString("ch_id"));
    }
}
