package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Where a login leaves the app: what MainActivity and login's DownloadTask write, then after_login. */
final class Account {

    /** The account's preferences, as the last answer left them. */
    static SharedPreferences prefs;

    /** MainActivity names the account files; its splash timer is let run and its start dropped. */
    static MainActivity installed() {
        // Only created, not resumed; the test needs its account file names, not its screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // The splash timer fires within 1.5 s. Its start is cleared so that a test's first started
        // intent is its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // ShadowMediaPlayer must know each raw sound's data source, here with a 300 ms length and
        // no preparation delay, or playing it fails.
        for (int sound : new int[]{R.raw.error, R.raw.welretix}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + main.getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(300, 0));
        }
        return main;
    }

    /** The server's answer as login's DownloadTask stores it, dated on the given day. */
    static SharedPreferences answer(String serial, String loginOk, Calendar day) {
        prefs = installed().app_prefs;
        prefs.edit().putString("serial", serial).putString("ramz", "123456")
                .putString("address", "00:11:22:AA:BB:CC").putString("login_ok", loginOk)
                .putString("phon_id", "phone").putString("phon_id_ok", loginOk).putString("first_install", "new")
                .putString("version_recived", "1.2").putString("day_left", "1000")
                .putString("now_year", String.valueOf(day.get(Calendar.YEAR)))
                .putString("now_month", String.valueOf(day.get(Calendar.MONTH) + 1))
                .putString("now_day", String.valueOf(day.get(Calendar.DATE))).apply();
        return prefs;
    }

    /** A successful login of today: after_login runs and the intent it started is returned. */
    static Intent login(String serial) {
        answer(serial, "true", Calendar.getInstance());
        return next(Robolectric.buildActivity(after_login.class).create().get());
    }

    /** The screen that day_left opens for a logged in serial, as an intent. */
    static Intent screen(String serial) {
        // day_left gets the intent after_login started, so any extras it carries arrive too.
        return next(Robolectric.buildActivity(day_left.class, login(serial)).create().get());
    }

    /** Lets the main looper run until the app's background work has come back, for ten seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The sleep lets background threads post their results. After ten seconds it returns
        // without failing; the caller's assertion then decides.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent next(Activity activity) {
        // Each call consumes one started intent; the next call returns the following one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String started(Activity activity) {
        Intent intent = next(activity);
        // Intents without a component, the system screens, give their action. The short class name
        // is ".login" for an app class, so substring(1) gives "login".
        return intent == null ? null : intent.getComponent() == null ? intent.getAction()
                : intent.getComponent().getShortClassName().substring(1);
    }
}
