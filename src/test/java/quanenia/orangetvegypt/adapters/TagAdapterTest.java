package quanenia.orangetvegypt.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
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

/** Home's tag row: a card reused for another show shows only that show. */
@RunWith(RobolectricTestRunner.class)
public class TagAdapterTest {

    @Test
    public void aReusedCardKeepsNothingOfTheShowBefore() {
        StandInServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Video listed = new Video();
        listed.setTitleAr("حارة الياسمين");
        listed.setImg("uploads/shows/1003_thumb.jpg");
        listed.setDuration("2700");
        listed.setFav_type("0");
        // No Arabic title, no image, not in my list, and a duration that is not a number of seconds.
        Video other = new Video();
        other.setDuration("45:00");
        TagAdapter adapter = new TagAdapter(Arrays.asList(listed, other), activity);
        TagAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageView icon = holder.itemView.findViewById(R.id.image_display);
        TextView name = holder.itemView.findViewById(R.id.time), label = holder.itemView.findViewById(R.id.title);
        ImageView add = holder.itemView.findViewById(R.id.img_add);

        adapter.onBindViewHolder(holder, 0);
        assertNotNull(picture(icon, 5000));
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(R.mipmap.add_list_selected, Shadows.shadowOf(add.getDrawable()).getCreatedFromResId());

        adapter.onBindViewHolder(holder, 1);
        assertNull(picture(icon, 1000));
        assertEquals("", name.getText().toString());
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(R.mipmap.add_to_list, Shadows.shadowOf(add.getDrawable()).getCreatedFromResId());
    }
}
