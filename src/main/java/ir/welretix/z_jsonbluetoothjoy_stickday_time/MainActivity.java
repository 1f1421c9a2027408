/*
 * Splash screen that reads the app's version code and name and builds a per-version name from the
 * code. That name is stored under "name_" in the fixed file "number_of_database_and_sql" so other
 * screens can open the same store, and it names both a SharedPreferences file and an SQLite
 * database. The screen shows a saved or default image and the version text, then opens day_left
 * after 1.5 seconds. Pressing Back does nothing here.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    public SharedPreferences app_prefs;
    public SharedPreferences database_name_prefs;


    public SQLiteDatabase mydata;
    private ImageView helpy_ok, salar;

    int vercode;
    String vername;

    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            vername = pInfo.versionName;
            vercode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // With versionCode 3 this gives "z_jsonbluetoothjoy_stickday_time_3"; if the package
        // lookup threw, vercode keeps its default 0 and the suffix is "_0".
        String helppy = "z_jsonbluetoothjoy_stickday_time_"+String.valueOf(vercode);   //  ساخت نام پایگاه داده و نام فایل اس کیو ال ایت
        database_name_prefs=getSharedPreferences("number_of_database_and_sql", MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so the getString on the next line
        // already returns helppy.
        database_name_prefs.edit().putString("name_",helppy).apply();  // ذخیره نام برای فایل اس کیو ال ایت
        String name_=database_name_prefs.getString("name_","");
        app_prefs=getSharedPreferences(name_, MODE_PRIVATE);   // آغاز بخش ذخیره سازی فایل {یا پایگاه داده}
        // The database file and the preferences file share the same per-version name.
        mydata = openOrCreateDatabase(name_, MODE_PRIVATE, null);




        helpy_ok=(ImageView)findViewById(R.id.main_helpy);
        salar=(ImageView)findViewById(R.id.salar);


        version=(TextView)findViewById(R.id.versiontext);


        // imageid holds a drawable id as a decimal string; a non-numeric value makes
        // Integer.valueOf throw, which is swallowed here, leaving the layout's own image.
        try {
            String imgid= app_prefs.getString("imageid", "");
            if (imgid.equals("")) {
                salar.setImageResource(R.drawable.aks);
            } else {
                salar.setImageResource(Integer.valueOf(app_prefs.getString("imageid", "")));
            }


        } catch (Exception e) {
           }


        app_prefs.edit().putString("version_app",vername).apply();
        String ver=app_prefs.getString("version_app", "");
        version.setText("version = "+ver);


        // Runs for 1500 ms with 40 ms ticks that do nothing; MainActivity is not finished, so it
        // stays below day_left in the back stack.
        CountDownTimer new_page=new CountDownTimer(1500,40) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                Intent go_to_place_power=new Intent(MainActivity.this,day_left.class);
                startActivity(go_to_place_power);

            }
        }.start();

    }


    /**
     * finishAffinity closes this activity and the ones below it in the same task.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit()
    {
        finishAffinity();
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
    }












    /**
     * The table has no key, so each call appends another copy of the same fixed row.
     */
    public void add_to_sql() {

        mydata.execSQL("CREATE TABLE IF NOT EXISTS robots (serial VARCHAR,ramz VARCHAR,address VARCHAR)");
        mydata.execSQL("INSERT INTO robots (serial ,ramz ,address) VALUES ('112233','445566','778899')");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();



        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
