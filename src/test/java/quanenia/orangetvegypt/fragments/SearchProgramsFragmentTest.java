package quanenia.orangetvegypt.fragments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.start.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The programmes results page of a search: it reloads on each return and its dialog goes with it. */
@RunWith(RobolectricTestRunner.class)
public class SearchProgramsFragmentTest {

    /**
     * Opens the page for the text typed (SearchFragment.searchString), then leaves the app and
     * returns twice, once before the answer came; returns the results list.
     */
    static RecyclerView reloads(String page, String title) {
        return reloads(AppHost.start(), page, title);
    }

    private static RecyclerView reloads(MainActivity main, String page, String title) {
        // The page reads the static search text, so it is set before the page is pushed.
        SearchFragment.searchString = "fog city";
        Utils.pushFragment(main, page, R.id.main_fragment, true, null);
        AppHost.shown(main);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The text goes to the server as typed, so both words match.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null
                && AppHost.texts(list).contains(title), 10000));

        // Back in the app the page loads again; left again before the answer, its dialog goes too.
        pause(main);
        resume(main);
        // A return reloads the page, and its loading dialog shows. Leaving before the answer must
        // dismiss that dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pause(main);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Back once more, the results come again, with one spacing however often the page loaded.
        RecyclerView.Adapter before = list.getAdapter();
        resume(main);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != before && AppHost.texts(list).contains(title), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One spacing decoration, however many times the page loaded. Adding one per load would
        // make this 3.
        assertEquals(1, list.getItemDecorationCount());
        return list;
    }

    /** The app goes behind another window, and comes back (what the system calls on the activity). */
    static void pause(Activity main) {
        // performPause and performResume are hidden Activity methods, reached by reflection. The
        // parameter types must match their signatures, or the call fails.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
    }

    static void resume(Activity main) {
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
    }

    @Test
    public void reloadsOnReturnWithOneSpacingAndNoDialogLeft() {
        assertEquals(1, reloads("SearchProgramsFragment", "مدينة الضباب").getAdapter().getItemCount());
    }
}
