/*
 * Checks the search adapters with the shared recycled helper. A holder is bound to an item with a
 * picture, then rebound to one without, and must show only the second item's fields. One test
 * covers video results, the other show results.
 */
package quanenia.orangetvegypt.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Parent;
import quanenia.orangetvegypt.data.Video;

import static org.junit.Assert.assertEquals;
import static quanenia.orangetvegypt.adapters.FeatureVideoAdapterTest.activity;
import static quanenia.orangetvegypt.adapters.FeatureVideoAdapterTest.icon;
import static quanenia.orangetvegypt.adapters.FeatureVideoAdapterTest.recycled;
import static quanenia.orangetvegypt.adapters.FeatureVideoAdapterTest.text;

/** The search tabs: a recycled result shows only its new item. */
@RunWith(RobolectricTestRunner.class)
public class SearchVideoAdapterTest {

    @Test
    public void videoResultShowsOnlyItsNewItem() {
        FragmentActivity activity = activity();
        // A liked video with no duration, then an untitled one that has a duration.
        Video liked = new Video(), timed = new Video();
        // Only this first item has a picture. recycled needs that picture to load on item 0 and be
        // cleared on item 1.
        liked.setImg("uploads/videos/search_recycled.jpg");
        liked.setTitleAr("الحلقة 2");
        liked.setFavorite("21");
        // 65 seconds is one minute and five seconds, so the row must read "01:05".
        timed.setDuration("65");
        SearchVideoAdapter adapter = new SearchVideoAdapter(Arrays.asList(liked, timed), activity);

        // Returns the holder last bound to position 1, the timed video, after its picture was
        // checked as cleared.
        View row = recycled(adapter, activity, R.id.icon, 1).itemView;
        // The timed video has no title, so nothing of "الحلقة 2" may remain from the liked item.
        assertEquals("", text(row, R.id.title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.time).getVisibility());
        assertEquals("01:05", text(row, R.id.time));
        // The like icon must be reset to R.mipmap.like for the item that has no favorite, not kept
        // from the liked one.
        assertEquals(R.mipmap.like, icon(row.findViewById(R.id.img_like)));
    }

    @Test
    public void showResultShowsOnlyItsNewItem() {
        FragmentActivity activity = activity();
        // An untitled show with a picture, then a titled one without.
        Parent untitled = new Parent(), titled = new Parent();
        untitled.setThumbnail("uploads/shows/search_recycled_thumb.jpg");
        // Both shows get the same premium value, so only the title and picture differ between
        // them.
        untitled.setPremium("0");
        titled.setTitleAr("مدينة الضباب");
        titled.setPremium("0");
        SearchShowAdapter adapter = new SearchShowAdapter(Arrays.asList(untitled, titled), activity);

        View row = recycled(adapter, activity, R.id.icon, 1).itemView;
        // The first item had no title, so the row must make the title visible again for the titled
        // show.
        assertEquals(View.VISIBLE, row.findViewById(R.id.title).getVisibility());
        assertEquals("مدينة الضباب", text(row, R.id.title));
    }
}
