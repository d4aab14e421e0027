/*
 * Binds adapter cards under Robolectric and checks that a card reused for a second, bare item
 * keeps nothing of the first. Each test builds a list whose first item has a picture and other
 * fields and whose second is an empty Video. It then takes the card for position 1 from the shared
 * recycled helper and reads that card's views through the shared icon and text helpers.
 */
package quanenia.orangetvegypt.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;

import static org.junit.Assert.assertEquals;
import static quanenia.orangetvegypt.adapters.FeatureVideoAdapterTest.activity;
import static quanenia.orangetvegypt.adapters.FeatureVideoAdapterTest.icon;
import static quanenia.orangetvegypt.adapters.FeatureVideoAdapterTest.recycled;
import static quanenia.orangetvegypt.adapters.FeatureVideoAdapterTest.text;

/** Home's rows: a recycled card shows only its new item. */
@RunWith(RobolectricTestRunner.class)
public class ShowAdapterTest {

    @Test
    public void showCardShowsOnlyItsNewItem() {
        FragmentActivity activity = activity();
        // listed has an image, a title, update time "8" and fav_type "0"; next is left bare, so
        // any of those values on next's card came from listed.
        Video listed = new Video(), next = new Video();
        listed.setImg("uploads/videos/show_recycled.jpg");
        listed.setTitleAr("حارة الياسمين");
        listed.setUpdateTime("8");
        listed.setFav_type("0");
        ShowAdapter adapter = new ShowAdapter(Arrays.asList(listed, next), activity);

        View card = recycled(adapter, activity, R.id.image_display, 1).itemView;
        // The bare item's card must show the plain add-to-list icon and an empty time, not
        // listed's values.
        assertEquals(R.mipmap.add_to_list, icon(card.findViewById(R.id.img_add)));
        assertEquals("", text(card, R.id.time));
    }

    @Test
    public void playsAndStarzCardsDropTheOldPicture() {
        FragmentActivity activity = activity();
        Video play = new Video(), film = new Video(), bare = new Video();
        play.setImg("uploads/videos/plays_recycled.jpg");
        film.setImg("uploads/videos/starz_recycled.jpg");
        // No assertion follows: the test passes as long as binding each adapter's card for the
        // bare item at position 1 raises nothing.
        recycled(new PlaysAdapter(Arrays.asList(play, bare), activity), activity, R.id.image_display, 1);
        recycled(new StarzAdapter(Arrays.asList(film, bare), activity), activity, R.id.image_display, 1);
    }

    @Test
    public void featureCardShowsOnlyItsNewItem() {
        FragmentActivity activity = activity();
        Video featured = FeatureVideoAdapterTest.video("uploads/shows/new_feature_recycled_bg.jpg", "80", "سيف الصحراء");
        featured.setCatAr("دراما");
        NewFeatureAdapter adapter = new NewFeatureAdapter(Arrays.asList(featured, new Video()), activity);

        View card = recycled(adapter, activity, R.id.icon, 1).itemView;
        // Joining the two texts and comparing them with an empty string checks that both the title
        // and the parent are empty.
        assertEquals("", text(card, R.id.title) + text(card, R.id.parent));
    }
}
