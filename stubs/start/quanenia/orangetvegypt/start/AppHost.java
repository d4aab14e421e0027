package quanenia.orangetvegypt.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import quanenia.orangetvegypt.activities.MainActivity;
import quanenia.orangetvegypt.activities.SplashActivity;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetv.egypt.R;
import stubs.server.StandInServer;

/**
 * The host's part of a run under Robolectric (the start and the tests share it): the stand-in
 * servers, the launcher activity and its hand-over to MainActivity, waiting on the main looper
 * while the app's requests answer, and reading back what the screen shows.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts SplashActivity with the given extras, as a freshly launched app (signed out, the
     * stand-in servers without per-user state), runs its delay and starts the activity it hands
     * over to.
     */
    public static MainActivity start(Intent splashIntent) {
        StandInServer.start();
        StandInServer.reset();
        Constants.CHANNEL_USER_ID = "";
        Constants.USER_NAME = "";
        Constants.SESSION_ID = "";
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        // The settings answer (the country) comes well within the splash's three seconds, as on a
        // device, before the looper's clock runs them.
        waitFor(() -> Utils.getPref(Constants.PREF_COUNTRY_CODE, splash.get()) != null, 10000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("SplashActivity started nothing");
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    public static MainActivity start() {
        return start(new Intent());
    }

    /**
     * Signs in as a user does: the account icon opens the portal page, whose form sends the
     * WebView to register_api. The portal registers only a paid user: the caller sets it paid.
     */
    public static boolean signIn(MainActivity main, String msisdn) {
        main.findViewById(R.id.top_account).performClick();
        final WebView[] web = {null};
        waitFor(() -> (web[0] = main.findViewById(R.id.webView)) != null
                && Shadows.shadowOf(web[0]).getLastLoadedUrl() != null, 10000);
        WebViewClient client = Shadows.shadowOf(web[0]).getWebViewClient();
        client.shouldOverrideUrlLoading(web[0], "https://portal.example/register_api?msisdn=" + msisdn + "&package_id=0");
        return waitFor(() -> Constants.CHANNEL_USER_ID.length() > 1, 10000);
    }

    /** The screen MainActivity shows in its main_fragment, once the pending work has run. */
    public static Fragment shown(FragmentActivity main) {
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Runs the main looper until the condition holds; false when it does not within the time. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper until the screen's texts have not changed for the given quiet time. */
    public static void settle(Activity activity, long quietMillis, long maxMillis) {
        final String[] last = {""};
        final long[] since = {System.currentTimeMillis()};
        waitFor(() -> {
            String now = String.join("\n", texts(activity.getWindow().getDecorView()));
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] >= quietMillis;
        }, maxMillis);
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Lays the activity out at a phone's size and writes what it draws as a PNG. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
