/*
 * Checks which Facebook app event is logged when a Home item is opened. The test taps the first
 * row of the latest list, confirms that VideoFragment is shown, and searches the AppEventsLogger
 * log lines for a viewed-content event naming that video and for the absence of any
 * added-to-wishlist event.
 */
package quanenia.orangetvegypt.global;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.facebook.appevents.AppEventsConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.fragments.VideoFragment;
import quanenia.orangetvegypt.start.AppHost;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Utils.Analytics: the event an item tap logs. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Opening a Home item logs a content view, not an add to the wishlist. */
    @Test
    public void openingAnItemLogsAView() {
        MainActivity main = AppHost.start();
        // Home's list fills only after loading, so its child count is polled, with a limit of
        // 20000, before the first row is tapped.
        assertTrue(AppHost.waitFor(() -> ((ViewGroup) main.findViewById(R.id.latest_parent)).getChildCount() > 0, 20000));
        ((ViewGroup) main.findViewById(R.id.latest_parent)).getChildAt(0).performClick();
        // The tap must have put VideoFragment on screen; its video_id argument identifies the
        // content the event should name.
        Fragment shown = AppHost.shown(main);
        assertTrue(shown instanceof VideoFragment);
        String video = shown.getArguments().getString("video_id");
        // A matching line begins with the viewed-content event name followed by a space, and
        // contains content_id equal to that video.
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l ->
                l.msg.startsWith(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT + " ") && l.msg.contains("content_id=" + video)));
        // No line may begin with the added-to-wishlist event name.
        assertFalse(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l ->
                l.msg.startsWith(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST + " ")));
    }
}
