package quanenia.orangetvegypt.adapters;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static quanenia.orangetvegypt.adapters.FilmsVideoAdapterTest.picture;

/** Home's resume row: a card reused for another video shows only that video. */
@RunWith(RobolectricTestRunner.class)
public class ResumeVideoAdapterTest {

    @Test
    public void aReusedCardKeepsNothingOfTheVideoBefore() {
        StandInServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Video liked = new Video();
        liked.setTitleAr("مطبخ أورنج - المحشي");
        liked.setImg("uploads/videos/5003.jpg");
        liked.setDuration("1800");
        liked.setFavorite("5003");
        // No Arabic title, no image, not liked, and a duration that is not a number of seconds.
        Video other = new Video();
        other.setDuration("30:00");
        ResumeVideoAdapter adapter = new ResumeVideoAdapter(Arrays.asList(liked, other), activity);
        ResumeVideoAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageView icon = holder.itemView.findViewById(R.id.image_display);
        TextView title = holder.itemView.findViewById(R.id.title), time = holder.itemView.findViewById(R.id.time);
        ImageView like = holder.itemView.findViewById(R.id.img_like);

        adapter.onBindViewHolder(holder, 0);
        assertNotNull(picture(icon, 5000));
        assertEquals("30:00", time.getText().toString());
        assertEquals(R.mipmap.like_orange, Shadows.shadowOf(like.getDrawable()).getCreatedFromResId());

        adapter.onBindViewHolder(holder, 1);
        assertNull(picture(icon, 1000));
        assertEquals("", title.getText().toString());
        assertEquals("", time.getText().toString());
        assertEquals(R.mipmap.like, Shadows.shadowOf(like.getDrawable()).getCreatedFromResId());
    }
}
