/*
 * Follows the app from its splash screen through day_left to the account list. From there it
 * follows a saved account row to a filled-in login form, and the add button to an empty one. Each
 * next screen is built by Robolectric from the intent the previous one started. The account row is
 * written between those steps through the splash activity's mydata database.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashGoesThroughDayLeftToTheAccountListAndItsRowOpensLoginAndItsButtonAnEmptyOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("version = 1.2", ((TextView) main.findViewById(R.id.versiontext)).getText().toString());

        // The splash starts day_left after a delay that falls past 1400 ms but within 1600 ms of
        // main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent toDayLeft = shadowOf(main).getNextStartedActivity();
        assertEquals(day_left.class.getName(), toDayLeft.getComponent().getClassName());

        // day_left starts list_acount as soon as it is set up, with no looper time passed.
        day_left dayLeft = Robolectric.buildActivity(day_left.class, toDayLeft).setup().get();
        Intent toList = shadowOf(dayLeft).getNextStartedActivity();
        assertEquals(list_acount.class.getName(), toList.getComponent().getClassName());

        SQLiteDatabase db = main.mydata;
        // The row is written before list_acount is built, and the list shows it right after setup.
        // imageid is stored as the drawable id in text form.
        db.execSQL("CREATE TABLE IF NOT EXISTS robots (serial VARCHAR , ramz VARCHAR , address VARCHAR , imageid VARCHAR , first_install VARCHAR)");
        db.execSQL("INSERT INTO robots (serial ,ramz ,address,imageid,first_install) VALUES (?,?,?,?,?)",
                new Object[]{"104123", "654321", "00:11:22:33:44:55", String.valueOf(R.drawable.a104000), "new"});

        list_acount list = Robolectric.buildActivity(list_acount.class, toList).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.acount_list);
        assertEquals(1, rows.getAdapter().getCount());
        TextView title = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.maintitle);
        assertEquals("104123", title.getText().toString());

        // Tapping the row must open login with that row's serial and ramz filled in, while
        // add_acount must open login with both fields empty.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent toLogin = shadowOf(list).getNextStartedActivity();
        login form = Robolectric.buildActivity(login.class, toLogin).setup().get();
        assertEquals("104123", ((EditText) form.findViewById(R.id.serial)).getText().toString());
        assertEquals("654321", ((EditText) form.findViewById(R.id.ramz)).getText().toString());

        list.findViewById(R.id.add_acount).performClick();
        login empty = Robolectric.buildActivity(login.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("", ((EditText) empty.findViewById(R.id.serial)).getText().toString());
        assertEquals("", ((EditText) empty.findViewById(R.id.ramz)).getText().toString());
    }
}
