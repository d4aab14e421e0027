package quanenia.orangetvegypt.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.start.AppHost;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The video page's related, featured and more-episodes rows: a recycled card shows only its new item. */
@RunWith(RobolectricTestRunner.class)
public class FeatureVideoAdapterTest {

    @Test
    public void featureCardShowsOnlyItsNewItem() {
        FragmentActivity activity = activity();
        // A liked film already in my list, a show with no picture or titles, a film without update time.
        Video film = video("uploads/videos/feature_recycled.jpg", "109", "فيلم");
        film.setUpdateTime("125");
        film.setFavorite("17");
        film.setFav_type("0");
        film.setCatAr("أفلام");
        // A channel 80 item with a duration: the time field shows the episode count text with 12
        // instead of a time.
        Video show = video("", "80", null);
        show.setDuration("12");
        Video untimed = video("", "82", "فيلم آخر");
        FeatureVideoAdapter adapter = new FeatureVideoAdapter(Arrays.asList(film, show, untimed), activity);

        // Recycles the film's holder onto the show; nothing of the film may stay on it.
        FeatureVideoAdapter.MyViewHolder holder = recycled(adapter, activity, R.id.icon, 1);
        View card = holder.itemView;
        // A null title and an empty parent both show as empty text, not as the film's text.
        assertEquals("", text(card, R.id.title) + text(card, R.id.parent));
        assertEquals("عدد الحلقات 12", text(card, R.id.time));
        // Which button shows must be set again for each item. Both icons must also be back at
        // their plain state, even where hidden, so the film's state does not carry over.
        assertEquals(View.GONE, card.findViewById(R.id.img_like).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.img_add).getVisibility());
        assertEquals(R.mipmap.like, icon(card.findViewById(R.id.img_like)));
        assertEquals(R.mipmap.add_to_list, icon(card.findViewById(R.id.img_add)));

        // A third item on the same holder: channel 82 with no update time leaves the time empty
        // and swaps which button shows.
        adapter.bindViewHolder(holder, 2);
        assertEquals("", text(card, R.id.time));
        assertEquals(View.VISIBLE, card.findViewById(R.id.img_like).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.img_add).getVisibility());
    }

    @Test
    public void moreEpisodesCellShowsOnlyItsNewItem() {
        FragmentActivity activity = activity();
        Video first = new Video(), next = new Video();
        first.setImg("uploads/videos/more_recycled.jpg");
        first.setTitleAr("الحلقة 1");
        first.setDuration("65");
        MoreVideoAdapter adapter = new MoreVideoAdapter(Arrays.asList(first, next), activity);

        // Item 1 has no title, date or image, so the cell must show none of item 0's.
        View cell = recycled(adapter, activity, R.id.icon, 1).itemView;
        assertEquals("", text(cell, R.id.title) + text(cell, R.id.date));
    }

    static Video video(String thumbnail, String channel, String title) {
        Video video = new Video();
        video.setThumbnail(thumbnail);
        video.setChannelId(channel);
        video.setTitleAr(title);
        return video;
    }

    /** An activity for the adapters, with the stand-in server up for their pictures. */
    static FragmentActivity activity() {
        StandInServer.start();
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Binds item 0 into a holder and then, as a scrolled list recycles it, the item at next (one
     * without a picture), once while item 0's picture is on its way and once when it is shown; next
     * must show no picture either time. A second holder kept on item 0 tells when its picture came.
     */
    static <H extends RecyclerView.ViewHolder> H recycled(RecyclerView.Adapter<H> adapter, FragmentActivity activity, int image, int next) {
        // The list is needed only as the parent for createViewHolder.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // kept stays on item 0 only to tell when its picture has arrived.
        H holder = adapter.createViewHolder(list, 0), kept = adapter.createViewHolder(list, 0);
        ImageView shown = holder.itemView.findViewById(image), loaded = kept.itemView.findViewById(image);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(kept, 0);
        // Rebinds before item 0's picture arrives, so a late load must not land on the recycled
        // holder.
        adapter.bindViewHolder(holder, next);
        // Picasso hands its loads over in batches after a short delay: run the clock on while waiting,
        // and a little longer for a load of the first holder that went in an earlier batch.
        assertTrue(AppHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return loaded.getDrawable() != null;
        }, 10000));
        // Always returns false, so it only runs the clock about 500 ms more.
        AppHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return false;
        }, 500);
        // Item 0's picture never reached the holder that now shows next.
        assertNull(shown.getDrawable());
        adapter.bindViewHolder(holder, 0);
        // Item 0's picture is loaded by now, so it must show straight after binding.
        assertNotNull(shown.getDrawable());
        adapter.bindViewHolder(holder, next);
        // Binding next again must clear it.
        assertNull(shown.getDrawable());
        return holder;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int icon(ImageView view) {
        // The resource id the drawable was made from, so icons are compared by id.
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
