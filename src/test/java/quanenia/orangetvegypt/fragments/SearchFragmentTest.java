/*
 * Exercises search typed from the keyboard. A one-letter query sends nothing and leaves the
 * programmes grid hidden. Arabic and two-word English queries fill the programmes tab, then the
 * videos tab, in that order, through search. A second test switches to videos before the
 * programmes answer arrives and expects the programmes grid to stay hidden. shown and searches
 * read the visible grid text and the server's search requests.
 */
package quanenia.orangetvegypt.fragments;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search screen finds programmes and videos by Arabic or English text of two letters or more. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void findsArabicAndEnglishInBothTabs() {
        MainActivity main = AppHost.start();
        main.findViewById(R.id.top_search).performClick();
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.search_query) != null, 5000));
        EditText query = main.findViewById(R.id.search_query);

        query.setText("ح");
        // Runs the same path as the keyboard's search key.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(main, 500, 3000);
        // No search request leaves for a one-letter query.
        assertTrue(searches().isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.gv_search_shows).getVisibility());

        // The query reaches the server as typed (encoded once), so the Arabic text and two English words match.
        search(main, query, "الياسمين", "حارة الياسمين", "حارة الياسمين - الموسم الثاني - الحلقة 2");
        search(main, query, "fog city", "مدينة الضباب", "مدينة الضباب - الحلقة 1");
        List<String> sent = searches();
        // Two texts, each searched once per tab, make four requests; the earlier one-letter
        // attempt sent none.
        assertEquals(4, sent.size());
        // The request itself is the failure message, so a mismatch shows what was sent.
        assertTrue(sent.get(0), sent.get(0).contains("query=الياسمين"));
        assertTrue(sent.get(3), sent.get(3).contains("query=fog city"));
    }

    @Test
    public void videosTabShowsOnlyVideosWhenSwitchedBeforeTheProgrammesAnswer() {
        MainActivity main = AppHost.start();
        main.findViewById(R.id.top_search).performClick();
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.search_query) != null, 5000));
        EditText query = main.findViewById(R.id.search_query);

        query.setText("fog city");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Tapped at once, before the programmes answer, to test a late answer arriving on the
        // videos tab.
        main.findViewById(R.id.tv_search_video).performClick();
        assertTrue(AppHost.waitFor(() -> searches().size() == 2
                && shown(main, R.id.gv_search_videos).contains("مدينة الضباب - الحلقة 1"), 10000));
        // Lets the late programmes answer land before checking that it did not reveal the
        // programmes grid.
        AppHost.settle(main, 1500, 10000);
        assertEquals(View.GONE, main.findViewById(R.id.gv_search_shows).getVisibility());
    }

    /** Searches from the keyboard (programmes tab), then opens the videos tab; each shows the title expected. */
    static void search(MainActivity main, EditText query, String text, String show, String video) {
        // The typed text is each assertion's message, so a failure names the query that broke.
        query.setText(text);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(text, AppHost.waitFor(() -> shown(main, R.id.gv_search_shows).contains(show), 10000));
        main.findViewById(R.id.tv_search_video).performClick();
        assertTrue(text, AppHost.waitFor(() -> shown(main, R.id.gv_search_videos).contains(video), 10000));
        // Opening the videos tab hides the programmes grid.
        assertEquals(View.GONE, main.findViewById(R.id.gv_search_shows).getVisibility());
    }

    static List<String> shown(MainActivity main, int grid) {
        GridView view = main.findViewById(grid);
        // A hidden grid counts as empty, so text left in a gone grid never satisfies a wait.
        return view.getVisibility() == View.VISIBLE ? AppHost.texts(view) : List.of();
    }

    /**
     * Keeps log order, so index 0 is the first search sent; the prefix holds method, host and
     * path.
     */
    static List<String> searches() {
        return StandInServer.requests().stream()
                .filter(r -> r.startsWith("GET admin.mangomolo.com /analytics/index.php/plus/search_result"))
                .collect(Collectors.toList());
    }
}
