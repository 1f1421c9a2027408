package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part, as Android's activity manager plays it: starts MainActivity, lets the app's
 * timers run, creates each activity that the app starts from the intent it started it with, prints
 * each screen and its texts, and stops when the app waits for the user, leaving a PNG of that
 * screen in target/. It seeds nothing. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity screen = show(Robolectric.buildActivity(MainActivity.class).setup().get());
        while (true) {
            Intent next = null;
            // Polls one simulated second at a time. Ten seconds without a start means the app is
            // waiting for the user.
            for (int second = 0; next == null && second < 10; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            // A system screen such as the settings cannot be built here. It is printed and the
            // current screen stays.
            if (next.getComponent() == null) {
                System.out.println("asks the system: " + next);
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The activity is built with the intent it was started with, so its extras reach it.
            screen = show(Robolectric.buildActivity(type, next).setup().get());
        }
        System.out.println("waits for the user on " + screen.getClass().getSimpleName());

        View root = screen.getWindow().getDecorView();
        // setup has laid out the decor view, so the bitmap takes its size. NATIVE graphics mode
        // gives it real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        String file = "target/" + screen.getClass().getSimpleName() + ".png";
        // FileOutputStream does not create target/; the Maven build has made it.
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved in " + file);
    }

    private static Activity show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        return screen;
    }

    private static void printTexts(View view) {
        // Only visible, non-empty texts are printed, so hidden views do not clutter the output.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
