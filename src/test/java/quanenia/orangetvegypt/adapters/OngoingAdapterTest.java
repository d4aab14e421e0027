/*
 * Checks that OngoingAdapter builds a row for a film and for a play whose running time came as the
 * text "null". getView is called directly, with no list, and the time and title text are read
 * back.
 */
package quanenia.orangetvegypt.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;

import static org.junit.Assert.assertEquals;

/** The ongoing grid: a film or play whose total running time the server sent as null still shows. */
@RunWith(RobolectricTestRunner.class)
public class OngoingAdapterTest {

    @Test
    public void filmsAndPlaysWithoutARunningTimeShowNoCrash() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<Video> shows = new ArrayList<>();
        // Channel 82 becomes position 0, read below as the film, and channel 109 becomes position
        // 1, the play.
        for (String channel : Arrays.asList("82", "109")) {
            Video show = new Video();
            show.setChannelId(channel);
            show.setTitleAr("الطريق إلى القاهرة");
            // A duration of "0" fixes the expected time text at "00:00".
            show.setDuration("0");
            // OngoingFragment reads total_durations with getString, which gives "null" for a JSON null.
            show.setUpdateTime("null");
            shows.add(show);
        }
        OngoingAdapter adapter = new OngoingAdapter(shows, activity);
        // A plain FrameLayout serves only as the parent that getView inflates against.
        FrameLayout parent = new FrameLayout(activity);

        // A null convertView makes the adapter build a fresh row rather than reuse one.
        View film = adapter.getView(0, null, parent);
        assertEquals("00:00", ((TextView) film.findViewById(R.id.time)).getText().toString());
        View play = adapter.getView(1, null, parent);
        // The play must still reach its title despite the "null" running time.
        assertEquals("الطريق إلى القاهرة", ((TextView) play.findViewById(R.id.title)).getText().toString());
    }
}
