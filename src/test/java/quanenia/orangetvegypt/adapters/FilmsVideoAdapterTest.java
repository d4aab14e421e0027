package quanenia.orangetvegypt.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Home's films row: a cell reused for a film without an image does not show the film before. */
@RunWith(RobolectricTestRunner.class)
public class FilmsVideoAdapterTest {

    @Test
    public void aReusedCellKeepsNoPictureOfTheFilmBefore() {
        StandInServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Video film = new Video();
        film.setImg("uploads/shows/1006_thumb.jpg");
        Video other = new Video();
        other.setImg("");
        FilmsVideoAdapter adapter = new FilmsVideoAdapter(Arrays.asList(film, other), activity);
        FilmsVideoAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageView icon = holder.itemView.findViewById(R.id.image_display);

        adapter.onBindViewHolder(holder, 0);
        assertNotNull(picture(icon, 5000));
        adapter.onBindViewHolder(holder, 1);
        assertNull(picture(icon, 1000));
    }

    /** The picture the icon shows once Picasso has delivered, running the looper and its clock (Picasso hands over
     *  its results after a delay) for at most the given time. */
    static Drawable picture(ImageView icon, long millis) {
        AppHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return icon.getDrawable() != null;
        }, millis);
        return icon.getDrawable();
    }
}
