/*
 * Robolectric tests of where the app goes after the server's answer: after_login, day_left and the
 * screens they lead to. Account.answer writes the preferences a login answer leaves, and
 * Account.login adds a run of after_login whose started intent day_left is given. Destinations are
 * compared as short class names, or as intent actions for system screens. Table-driven cases pass
 * their input as the assertion message, so a failure names the serial or answer.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import static ir.welretix.z_jsonbluetoothjoy_stickday_time.Account.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    @Test
    public void afterLoginActivatesTodaysAccountSavesItsRobotAndOpensDayLeft() {
        // After a valid login of today, the first after_login starts day_left. A second
        // after_login on the same preferences must leave one robots row for the serial and ramz
        // pair, holding the imageid of the 104000 range, with ostad set to ostad_shode.
        Intent intent = Account.login("104123");
        assertEquals(day_left.class.getName(), intent.getComponent().getClassName());
        after_login again = Robolectric.buildActivity(after_login.class).create().get();

        SharedPreferences prefs = again.app_prefs;
        assertEquals("ostad_shode", prefs.getString("ostad", ""));
        assertEquals(String.valueOf(R.drawable.a104000), prefs.getString("imageid", ""));
        assertEquals("104123", again.database_name_prefs.getString("serial", ""));
        Cursor rows = again.mydata.rawQuery("SELECT imageid FROM robots WHERE serial=? AND ramz=?", new String[]{"104123", "123456"});
        assertEquals("a second login updates the row", 1, rows.getCount());
        rows.moveToFirst();
        assertEquals(String.valueOf(R.drawable.a104000), rows.getString(0));
        rows.close();
    }

    @Test
    public void afterLoginSendsOtherAnswersAway() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Each case gives login_ok, the expected screen and the expected ostad value, all dated
        // yesterday. true goes to time_not_sync, false to Wrong_password with ostad set to false,
        // and an empty answer back to list_acount.
        String[][] cases = {{"true", "time_not_sync", "chevashe"}, {"false", "Wrong_password", "false"}, {"", "list_acount", "chevashe"}};
        for (String[] c : cases) {
            SharedPreferences prefs = Account.answer("104123", c[0], yesterday);
            assertEquals(c[1], started(Robolectric.buildActivity(after_login.class).create().get()));
            assertEquals(c[2], prefs.getString("ostad", ""));
        }
    }

    @Test
    public void findImageidMapsSerialRangesToPictures() {
        // Serials on each side of range edges, each with the picture find_imageid must choose. For
        // example, 100100 and 100999 get a100400, while their neighbours 100099 and 101000 get
        // aks.
        Object[][] cases = {{"100099", R.drawable.aks}, {"100100", R.drawable.a100400}, {"100999", R.drawable.a100400},
                {"101000", R.drawable.aks}, {"104000", R.drawable.a104000}, {"104999", R.drawable.a104000},
                {"106000", R.drawable.sama}, {"107000", R.drawable.aks}, {"109999", R.drawable.sama},
                {"300000", R.drawable.termometer}, {"409999", R.drawable.a400000}, {"410000", R.drawable.a410000},
                {"420000", R.drawable.aks}};
        // A plain instance that is never created is enough, since the test only sets serial and
        // reads imageid.
        after_login screen = new after_login();
        for (Object[] c : cases) {
            screen.serial = (String) c[0];
            screen.find_imageid();
            assertEquals(c[0].toString(), c[1], screen.imageid);
        }
    }

    @Test
    public void dayLeftShowsTheActiveAccountAndItsButtonsLeadOn() {
        day_left screen = Robolectric.buildActivity(day_left.class, Account.login("102345")).setup().get();
        assertNull(started(screen));
        // With day_left at 1000, the screen must show this fixed text and the account's serial,
        // ramz and address, and keep download_r hidden.
        assertEquals("برنامه برای همیشه فعال است", text(screen, R.id.text_day_left));
        assertEquals("102345", text(screen, R.id.text_serial));
        assertEquals("123456", text(screen, R.id.text_ramz));
        assertEquals("00:11:22:AA:BB:CC", text(screen, R.id.text_address));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.download_r).getVisibility());

        // start leads to Turn_on_bluetooth and setting to list_acount. started consumes each
        // intent, so the second check sees only the second click.
        screen.findViewById(R.id.start).performClick();
        assertEquals("Turn_on_bluetooth", started(screen));
        screen.findViewById(R.id.setting).performClick();
        assertEquals("list_acount", started(screen));
    }

    @Test
    public void dayLeftSendsThermometersAndRelaysToTheirScreens() {
        // These serials send day_left straight on: 300000 and 309999 to the thermometer, 400000 to
        // the single relay, and 410000 and 419999 to the double relay; create alone already starts
        // them.
        String[][] cases = {{"300000", "show_tempometer"}, {"309999", "show_tempometer"}, {"400000", "show_rele_single"},
                {"410000", "show_rele_double"}, {"419999", "show_rele_double"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], started(Robolectric.buildActivity(day_left.class, Account.login(c[0])).create().get()));
        }
    }

    @Test
    public void dayLeftOffersTheDownloadsOfAnOldVersion() {
        // With version_recived at 2.0, both download buttons start a view intent whose data string
        // is checked. day_left is built from after_login's own intent, so it sees what after_login
        // put in it.
        Account.answer("102345", "true", Calendar.getInstance()).edit().putString("version_recived", "2.0").apply();
        Intent intent = Account.next(Robolectric.buildActivity(after_login.class).create().get());
        day_left screen = Robolectric.buildActivity(day_left.class, intent).setup().get();

        screen.findViewById(R.id.download_r).performClick();
        assertEquals("https://downloads.example/app/app.apk", Account.next(screen).getDataString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.download_c).getVisibility());
        screen.findViewById(R.id.download_c).performClick();
        assertEquals("https://cafebazaar.ir/app/ir.welretix.z_jsonbluetoothjoy_stickday_time/?l=fa", Account.next(screen).getDataString());
    }

    @Test
    public void wrongPasswordReturnsToTheListAfterThreeSeconds() {
        // installed creates MainActivity's files and registers its two sounds with
        // ShadowMediaPlayer, without any login.
        Account.installed();
        Wrong_password screen = Robolectric.buildActivity(Wrong_password.class).setup().get();
        // 2.9 seconds start nothing, and 0.2 more pass the three-second mark at which
        // Wrong_password returns to list_acount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(started(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("list_acount", started(screen));
    }

    @Test
    public void timeNotSyncShowsBothDatesAndOpensTheDateSettingsThenTheList() {
        Calendar today = Calendar.getInstance();
        // The stored year is changed to 1999, so tarikh shows the stored date and tarikh2 the
        // phone's. Both read year/month/day without zero padding, and the month is Calendar's
        // zero-based month plus one.
        Account.answer("104123", "true", today).edit().putString("now_year", "1999").apply();
        time_not_sync screen = Robolectric.buildActivity(time_not_sync.class).setup().get();
        String monthDay = "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DATE);
        assertEquals("1999" + monthDay, text(screen, R.id.tarikh));
        assertEquals(today.get(Calendar.YEAR) + monthDay, text(screen, R.id.tarikh2));
        // The first go_time click opens the system date settings and the second starts
        // list_acount.
        screen.findViewById(R.id.go_time).performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, started(screen));
        screen.findViewById(R.id.go_time).performClick();
        assertEquals("list_acount", started(screen));
    }

    /**
     * Shared with BluetoothTest; the cast throws ClassCastException if the view with this id is
     * not a TextView.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
