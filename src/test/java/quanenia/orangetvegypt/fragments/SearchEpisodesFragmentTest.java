package quanenia.orangetvegypt.fragments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The episodes results page of a search, as its programmes page (SearchProgramsFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class SearchEpisodesFragmentTest {

    @Test
    public void reloadsOnReturnWithOneSpacingAndNoDialogLeft() {
        // Same leave-and-return run as the programmes page. The episodes page lists two results
        // for "fog city".
        assertEquals(2, SearchProgramsFragmentTest.reloads("SearchEpisodesFragment", "مدينة الضباب - الحلقة 1")
                .getAdapter().getItemCount());
    }
}
