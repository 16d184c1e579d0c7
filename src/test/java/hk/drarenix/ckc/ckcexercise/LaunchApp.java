/*
 * Launches the home activity against a local exercise server and saves a PNG of each
 * bottom-navigation tab. The server's start(0) result becomes the port in the ckcexercise.server
 * system property, which is set before the activity is built. Native graphics mode and fixed 360
 * by 640 dp qualifiers make the drawn pixels real and the same size on every run.
 */
package hk.drarenix.ckc.ckcexercise;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import exerciseserver.ExerciseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here: MainActivity under Robolectric, with the stand-in server, writing a PNG of
 * each tab to target/screens/. Out of the normal test run; the README names its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ExerciseServer server = new ExerciseServer(ExerciseServer.DEFAULT_DATA);
        System.setProperty("ckcexercise.server", "http://127.0.0.1:" + server.start(0));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            BottomNavigationView navView = activity.findViewById(R.id.nav_view);
            File screens = new File("target/screens");
            // mkdirs' result is ignored, so a folder that already exists is fine.
            screens.mkdirs();
            int[] tabs = {R.id.navigation_home, R.id.navigation_results, R.id.navigation_settings};
            String[] names = {"home", "results", "settings"};
            for (int i = 0; i < tabs.length; i++) {
                navView.setSelectedItemId(tabs[i]);
                // 200 ms of main-looper time lets the tab switch finish before drawing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                View root = activity.getWindow().getDecorView();
                // The bitmap takes the laid-out window's size, and the whole decor view is drawn
                // into it.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(screens, names[i] + ".png"))) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } finally {
            // The server is stopped even when a screenshot fails.
            server.stop();
        }
    }
}
