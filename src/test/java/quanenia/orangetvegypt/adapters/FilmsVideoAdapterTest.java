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

/** Home's films, resume and tag rows: a card reused for another item shows only that item. */
@RunWith(RobolectricTestRunner.class)
public class FilmsVideoAdapterTest {

    @Test
    public void aReusedCellKeepsNoPictureOfTheFilmBefore() {
        FragmentActivity activity = activity();
        Video film = new Video();
        film.setImg("uploads/shows/1006_thumb.jpg");
        Video other = new Video();
        // An empty image path must clear the picture just as a missing one does.
        other.setImg("");
        // recycled makes the picture checks itself; a film card needs no others.
        recycled(new FilmsVideoAdapter(Arrays.asList(film, other), activity), activity, R.id.image_display, 1);
    }

    @Test
    public void aReusedResumeCardKeepsNothingOfTheVideoBefore() {
        FragmentActivity activity = activity();
        Video liked = new Video();
        liked.setTitleAr("مطبخ أورنج - المحشي");
        liked.setImg("uploads/videos/5003.jpg");
        liked.setDuration("1800");
        liked.setFavorite("5003");
        // No Arabic title, no image, not liked, and a duration that is not a number of seconds.
        Video other = new Video();
        other.setDuration("30:00");
        View card = recycled(new ResumeVideoAdapter(Arrays.asList(liked, other), activity), activity, R.id.image_display, 1).itemView;
        // A null title and a non-numeric duration must both leave empty text, without throwing and
        // without keeping the old values.
        assertEquals("", text(card, R.id.title) + text(card, R.id.time));
        // The item is not liked, so the icon must be back at the plain like.
        assertEquals(R.mipmap.like, icon(card.findViewById(R.id.img_like)));
    }

    @Test
    public void aReusedTagCardKeepsNothingOfTheShowBefore() {
        FragmentActivity activity = activity();
        Video listed = new Video();
        listed.setTitleAr("حارة الياسمين");
        listed.setImg("uploads/shows/1003_thumb.jpg");
        listed.setDuration("2700");
        listed.setFav_type("0");
        // No Arabic title, no image, not in my list, and a duration that is not a number of seconds.
        Video other = new Video();
        other.setDuration("45:00");
        View card = recycled(new TagAdapter(Arrays.asList(listed, other), activity), activity, R.id.image_display, 1).itemView;
        // A non-numeric duration leaves the time empty.
        assertEquals("", text(card, R.id.time));
        // With no title, the title view is hidden, not only emptied.
        assertEquals(View.GONE, card.findViewById(R.id.title).getVisibility());
        // The item is not in the list, so the icon must be back at the plain add.
        assertEquals(R.mipmap.add_to_list, icon(card.findViewById(R.id.img_add)));
    }
}
