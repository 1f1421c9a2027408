/*
 * Lists the robots saved in the robots table and routes each choice to login. onCreate looks up
 * the database name under name_ in the number_of_database_and_sql preferences, opens that database
 * and creates the table if it is absent. get_sql then fills four parallel arrays, which the
 * z_mylist adapter receives. A tap copies the chosen row's serial and ramz into the same
 * preferences before login starts, while the add button removes both keys first. Back calls
 * finishAffinity instead of returning to the previous screen.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

/**
 * The user's saved robots, the rows that after_login.add_to_sql writes. Tapping one fills login
 * with its serial and ramz; the button opens an empty login to add a robot.
 */
public class list_acount extends AppCompatActivity {
    SQLiteDatabase mydata;
    public SharedPreferences database_name_prefs;
    ListView acounts;
    Button add_acount;
    z_mylist Arrayadatper;

    /**
     * These empty defaults stand if the query throws before get_sql allocates new arrays, and the
     * list then shows no rows.
     */
    String[] serials = {};
    String[] ramzs = {};
    String[] addresses = {};
    Integer[] imageids = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_acount);
        acounts = (ListView) findViewById(R.id.acount_list);
        add_acount = (Button) findViewById(R.id.add_acount);

        database_name_prefs = getSharedPreferences("number_of_database_and_sql", MODE_PRIVATE);
        String name_ = database_name_prefs.getString("name_", "");
        mydata = openOrCreateDatabase(name_, MODE_PRIVATE, null);
        // The table must exist before get_sql selects from it; on a first run it has no rows and
        // the list is empty.
        mydata.execSQL("CREATE TABLE IF NOT EXISTS robots (serial VARCHAR , ramz VARCHAR , address VARCHAR , imageid VARCHAR , first_install VARCHAR)");

        // get_sql must run before the adapter is built, because it replaces these array fields
        // with new arrays rather than filling them in place, and z_mylist keeps whatever
        // references it is given here.
        get_sql();
        Arrayadatper = new z_mylist(this, serials, ramzs, addresses, imageids);
        acounts.setAdapter(Arrayadatper);

        acounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same arrays handed to the adapter, so the third row stores
                // serials[2] and ramzs[2].
                database_name_prefs.edit().putString("serial", serials[position]).apply();
                database_name_prefs.edit().putString("ramz", ramzs[position]).apply();
                Intent newpage = new Intent(list_acount.this, login.class);
                startActivity(newpage);
            }
        });

        add_acount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both keys go in one edit, so login starts without the values of the robot picked
                // last.
                database_name_prefs.edit().remove("serial").remove("ramz").apply();
                Intent newpage = new Intent(list_acount.this, login.class);
                startActivity(newpage);
            }
        });
    }

    void get_sql() {
        try {
            // Rows come sorted by serial, and c.getPosition() is the zero-based row being read, so
            // list order and array index agree.
            Cursor c = mydata.rawQuery("SELECT * FROM robots ORDER BY SERIAL", null);
            int serialindex = c.getColumnIndex("serial");
            int ramzindex = c.getColumnIndex("ramz");
            int addressindex = c.getColumnIndex("address");
            int imageid = c.getColumnIndex("imageid");

            // Each array is sized to the row count, so every position the cursor reaches has a
            // slot.
            serials = new String[c.getCount()];
            ramzs = new String[c.getCount()];
            addresses = new String[c.getCount()];
            imageids = new Integer[c.getCount()];
            while (c.moveToNext()) {
                serials[c.getPosition()] = c.getString(serialindex);
                ramzs[c.getPosition()] = c.getString(ramzindex);
                addresses[c.getPosition()] = c.getString(addressindex);
                // imageid is stored as text and parsed here. A null or non-numeric value throws,
                // and the catch leaves that slot and the rest null, while the arrays keep their
                // full size.
                imageids[c.getPosition()] = Integer.valueOf(c.getString(imageid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit() {
        // finishAffinity finishes this activity and every activity below it in the task with the
        // same affinity, so back does not return to login or earlier screens.
        finishAffinity();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        exit();
    }
}
