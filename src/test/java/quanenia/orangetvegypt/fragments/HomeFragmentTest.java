package quanenia.orangetvegypt.fragments;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.start.AppHost;
import quanenia.orangetvegypt.webservices.RestClient;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home fills the sections its config turns on; an item opens the video page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {


    private static boolean requested(String path, String param) {
        // A request counts if it contains both strings; an empty param matches any request to the
        // path.
        return StandInServer.requests().stream().anyMatch(r -> r.contains(path) && r.contains(param));
    }

    @Test
    public void sectionsFillAndAnItemOpensTheVideoPage() {
        MainActivity main = AppHost.start();
        HomeFragment home = (HomeFragment) AppHost.shown(main);
        // Waits up to 30 s for star_linear to show, taken as Home having loaded.
        assertTrue(AppHost.waitFor(() -> home.star_linear.getVisibility() == View.VISIBLE, 30000));
        AppHost.settle(main, 1500, 10000);
        // Every text under the window, used to check sections by their text.
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());

        // Top slider: five main banners, the one of show 1006 (not for EG) left out; a dot a page.
        assertEquals(4, home.view_pager_top.getAdapter().getCount());
        assertEquals(4, home.top_tr.getChildCount());
        // Tag row "رمضان": 1001, 1003, 1007, 1012 (1006 left out).
        assertTrue(texts.contains("رمضان"));
        assertEquals(4, home.recyclerview_tag.getAdapter().getItemCount());
        // Drama row: 1003 and 1004; 1005 is unpublished and 1006 not allowed here.
        assertEquals(2, home.recyclerview_drama.getAdapter().getItemCount());
        assertTrue(texts.contains("سيف الصحراء"));
        assertFalse(texts.contains("ظلال المدينة"));
        assertFalse(texts.contains("الحدود المغلقة"));
        // Latest and most watched lists (three rows each), featured banners, ongoing, starz.
        assertEquals(3, home.latest_parent.getChildCount());
        assertEquals("بيت العيلة - الحلقة 2", AppHost.texts(home.latest_parent).get(0));
        assertEquals(3, home.most_watched_parent.getChildCount());
        assertTrue(AppHost.texts(home.most_watched_parent).contains("الطريق إلى القاهرة"));
        assertEquals(3, home.view_pager_fp.getAdapter().getCount());
        assertEquals(3, home.ongoing_parent.getChildCount());
        assertEquals(3, home.recyclerview_star.getAdapter().getItemCount());
        assertTrue(texts.contains("STARZ PLAY"));

        // The first latest row opens video 5015 of show 1007.
        home.latest_parent.getChildAt(0).performClick();
        Fragment video = AppHost.shown(main);
        assertTrue(video instanceof VideoFragment);
        assertEquals("1007", video.getArguments().getString("cat_id"));
        assertEquals("5015", video.getArguments().getString("video_id"));
    }

    @Test
    public void continueWatchingAndRecommendedOnlyWhenSignedIn() throws Exception {
        MainActivity main = AppHost.start();
        HomeFragment out = (HomeFragment) AppHost.shown(main);
        assertTrue(AppHost.waitFor(() -> out.star_linear.getVisibility() == View.VISIBLE, 30000));
        // Signed out, neither the resume section nor the recommended section shows, and neither is
        // requested.
        assertEquals(View.GONE, out.resume_linear.getVisibility());
        assertEquals(View.GONE, out.feature_linear.getVisibility());
        assertFalse(requested("getResumeVideos", ""));
        assertFalse(requested("getRecommendedShows", ""));

        StandInServer.setPaid(true);
        assertTrue(AppHost.signIn(main, "201000000002"));
        // The user has watched two minutes of "مطبخ أورنج - المحشي" (video 5003).
        assertTrue(RestClient.getApiService().setResumePosition(Constants.KEY, Constants.USER_ID, "5003",
                Constants.CHANNEL_USER_ID, "", "120").execute().isSuccessful());
        // Tapping Home's tab again builds a new HomeFragment, which loads the signed-in sections.
        main.findViewById(R.id.bot_rl_home).performClick();
        HomeFragment in = (HomeFragment) AppHost.shown(main);
        // Also waits for both signed-in lists to get their adapters.
        assertTrue(AppHost.waitFor(() -> in.star_linear.getVisibility() == View.VISIBLE
                && in.recyclerview_resume.getAdapter() != null && in.recyclerview_feature.getAdapter() != null, 30000));

        assertEquals(View.VISIBLE, in.resume_linear.getVisibility());
        assertEquals(1, in.recyclerview_resume.getAdapter().getItemCount());
        assertTrue(AppHost.texts(in.recyclerview_resume).contains("مطبخ أورنج - المحشي"));
        // The resume request carries the user's channel_userid.
        assertTrue(requested("getResumeVideos?", "channel_userid=" + Constants.CHANNEL_USER_ID));
        assertEquals(View.VISIBLE, in.feature_linear.getVisibility());
        assertTrue(in.recyclerview_feature.getAdapter().getItemCount() > 0);
    }

    /** The times at which each slider turns a page while the clock runs 20 s. */
    private static List<List<Long>> turns(ViewPager... pagers) {
        // One list per pager, in the order the pagers are given.
        List<List<Long>> times = new ArrayList<>();
        for (ViewPager pager : pagers) {
            List<Long> own = new ArrayList<>();
            times.add(own);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Records the fake clock's time, which only moves while the looper is idled.
                    own.add(SystemClock.uptimeMillis());
                }
            });
        }
        // 20 s of clock at a five-second pace gives about four turns per slider.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        return times;
    }

    /** Each slider turns a page every five seconds, never sooner. */
    private static void turnEveryFiveSeconds(ViewPager... pagers) {
        for (List<Long> times : turns(pagers)) {
            // At least three turns in 20 s show that the slider keeps turning; a gap under 5000 ms
            // would point to a second timer.
            assertTrue(times.toString(), times.size() >= 3);
            for (int i = 1; i < times.size(); i++) {
                assertTrue(times.toString(), times.get(i) - times.get(i - 1) >= 5000);
            }
        }
    }

    /** Runs the clock until the slider starts to turn, and taps it then (no drag) as it slides. */
    private static void tapWhileTurning(ViewPager pager) {
        final boolean[] turned = {false};
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                turned[0] = true;
            }
        });
        // Steps the clock 10 ms at a time, for up to 6 s, and stops at the first page change so
        // the tap lands while the page slides.
        for (int i = 0; i < 600 && !turned[0]; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(turned[0]);
        float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
        // A down and then an up 50 ms later at the centre, with no move between them, is a tap and
        // not a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void slidersKeepOneTimerThroughTapsAndReturns() {
        MainActivity main = AppHost.start();
        HomeFragment home = (HomeFragment) AppHost.shown(main);
        assertTrue(AppHost.waitFor(() -> home.star_linear.getVisibility() == View.VISIBLE, 30000));
        AppHost.settle(main, 1500, 10000);

        // A tap (no drag) as a slider turns restarts its timer; it adds no second one.
        tapWhileTurning(home.view_pager_top);
        tapWhileTurning(home.view_pager_fp);
        turnEveryFiveSeconds(home.view_pager_top, home.view_pager_fp);

        // Away from Home its sliders rest; back on it they turn at the same pace as before.
        ViewPager oldTop = home.view_pager_top, oldFp = home.view_pager_fp;
        main.findViewById(R.id.top_search).performClick();
        assertTrue(AppHost.shown(main) instanceof SearchFragment);
        // Neither old slider turns in 20 s while the search screen is shown.
        assertEquals(List.of(List.of(), List.of()), turns(oldTop, oldFp));
        main.onBackPressed();
        // Back returns the same HomeFragment instance.
        assertTrue(AppHost.shown(main) == home);
        // Its view is rebuilt, so a new top pager must appear before the content is read.
        assertTrue(AppHost.waitFor(() -> home.view_pager_top != oldTop
                && home.star_linear.getVisibility() == View.VISIBLE, 30000));
        AppHost.settle(main, 1500, 10000);
        turnEveryFiveSeconds(home.view_pager_top, home.view_pager_fp);
    }

    @Test
    public void progressHidesWhenTheServerCannotBeReached() {
        // Saved so the finally block can restore the shared base URL for later tests.
        String api = Constants.API_BASE_URL;
        // A fresh start with no home config yet, and nothing answers on the content API's port.
        HomeFragment.configHome = null;
        // Inserting port 1 after the host sends every content request to that port.
        Constants.API_BASE_URL = api.replace("admin.mangomolo.com/", "admin.mangomolo.com:1/");
        try {
            MainActivity main = AppHost.start();
            HomeFragment home = (HomeFragment) AppHost.shown(main);
            AppHost.settle(main, 1500, 10000);
            // After the failed request, the progress bar must be gone.
            assertEquals(View.GONE, home.progressBar.getVisibility());
        } finally {
            Constants.API_BASE_URL = api;
        }
    }
}
