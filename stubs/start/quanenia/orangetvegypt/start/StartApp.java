package quanenia.orangetvegypt.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import quanenia.orangetvegypt.activities.MainActivity;

/**
 * The start (README): the app from its launcher activity under Robolectric, against the stand-in
 * servers of stubs/; it waits until Home has filled, writes target/screen.png and prints the
 * screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppHost.start();
        AppHost.settle(main, 2000, 30000);
        File screen = new File("target/screen.png");
        AppHost.screenshot(main, screen);
        System.out.println("Home, as the screen shows it (" + screen + "):");
        for (String text : AppHost.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
