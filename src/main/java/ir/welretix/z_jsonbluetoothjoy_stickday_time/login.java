/*
 * Logs a user in by sending a serial and a numeric password, plus device details, to a remote
 * endpoint, then saves the server's reply. onCreate reads an index preferences file to choose
 * which per-account preferences file and database to open, and prefills the saved credentials. The
 * ok handler validates input, collects device fields through idd, derives an extra number from the
 * password and starts DownloadTask. DownloadTask fetches the reply off the main thread, parses it
 * as JSON into app_prefs and opens after_login; on any failure it shows an error toast.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class login extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SharedPreferences dbIndexPrefs = getSharedPreferences("number_of_database_and_sql", MODE_PRIVATE);
        String name_ = dbIndexPrefs.getString("name_", "");
        // The name stored under "name_" in the index file picks both the preferences file opened
        // here and the database opened next, so each account keeps its own storage under one
        // shared name.
        app_prefs = getSharedPreferences(name_, MODE_PRIVATE);
        mydata= openOrCreateDatabase(name_, MODE_PRIVATE, null);
        ok = (Button) findViewById(R.id.ok);
        phon_id = (TextView) findViewById(R.id.textView5);
        stopp = (ImageView) findViewById(R.id.stoppy);
        calend =Calendar.getInstance();
        username = (EditText) findViewById(R.id.serial);
        password = (EditText) findViewById(R.id.ramz);

        // Prefill the saved credentials when both look complete
        String serial_saved = dbIndexPrefs.getString("serial", "");
        String ramz_saved = dbIndexPrefs.getString("ramz", "");
        // Prefill only when both saved values are exactly six characters long; shorter, longer or
        // missing values leave the fields empty.
        if (serial_saved.length() == 6 && ramz_saved.length() == 6) {
            username.setText(serial_saved);
            password.setText(ramz_saved);
        }
    }

    /**
     * Builds a two-button confirmation dialog: the neutral button calls exit(), and the negative
     * button only dismisses the dialog.
     */
    public void alert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
// set title
        alertDialogBuilder.setTitle(" درخواست");
// set dialog message
        alertDialogBuilder
                .setMessage("خروج از برنامه?")
                .setNeutralButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        exit();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
// if this button is clicked, just close
// the dialog box and do nothing
                        dialog.cancel();
                    }
                });
// create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
// show it
        alertDialog.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit() {
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,list_acount.class);
        startActivity(intent);
    }
    /**
     * Both handles are set in onCreate, and DownloadTask later writes the server reply through
     * app_prefs, so the task must not run before onCreate.
     */
    public SQLiteDatabase mydata;
    public SharedPreferences app_prefs;
    EditText username;
    EditText password;
    Button ok;
    Button regist;
    ImageView stopp;
    TextView phon_id;
    public class DownloadTask extends AsyncTask<String, Void,String> {

        /**
         * Holds the last parsed reply; it stays null until a response has been parsed without
         * error.
         */
        JSONObject obj = null ;

        @Override
        protected String doInBackground(String... strings) {

            try {


                String resualt = "";

                URL url = new URL(strings[0] );
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                int data = reader.read();
                while (data != -1) {
                    char current = (char) data;
                    resualt += current;
                    data = reader.read();

                }


                return resualt;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Re-enables the button on every outcome, success or failure; this is the only place
            // that undoes the disable in ok().
            ok.setClickable(true);
            // A reply of ten characters or fewer counts as an error without being parsed.
            if (s != null && s.length()>10) {

                try {
                    obj = new JSONObject(s);
                    serial = obj.getString("serial");
                    ramz = obj.getString("ramz");
                    addresss = obj.getString("adress");
                    String phon_id_= obj.getString("phon_id");
                    String login_ok = obj.getString("login_ok");
                    String phon_id_ok = obj.getString("phon_id_ok");
                    String actived_year = obj.getString("actived_year");
                    String actived_month = obj.getString("actived_month");
                    String actived_day = obj.getString("actived_day");
                    String now_year = obj.getString("now_year");
                    String now_month = obj.getString("now_month");
                    String now_day = obj.getString("now_day");
                    String version_recived = obj.getString("version_recived");
                    // getString throws JSONException if any of these keys is missing, so one
                    // absent field aborts the whole save and shows the error toast instead.
                    String first_install = obj.getString("first_install");


                    addresss = addresss.toUpperCase();


                    // Each value is written in its own edit-and-apply; all are written before
                    // after_login is started, so that screen can read them.
                    app_prefs.edit().putString("version_recived", version_recived).apply();
                    app_prefs.edit().putString("now_year", now_year).apply();
                    app_prefs.edit().putString("now_month", now_month).apply();
                    app_prefs.edit().putString("now_day", now_day).apply();

                    app_prefs.edit().putString("actived_year", actived_year).apply();
                    app_prefs.edit().putString("actived_month", actived_month).apply();
                    app_prefs.edit().putString("actived_day", actived_day).apply();
                    // day_left is always reset to the fixed string "1000" on each login, whatever
                    // the server returned.
                    app_prefs.edit().putString("day_left", "1000").apply();


                    app_prefs.edit().putString("serial", serial).apply();
                    app_prefs.edit().putString("ramz", ramz).apply();
                    app_prefs.edit().putString("address", addresss).apply();
                    app_prefs.edit().putString("phon_id", phon_id_).apply();
                    app_prefs.edit().putString("login_ok", login_ok).apply();
                    app_prefs.edit().putString("phon_id_ok", phon_id_ok).apply();
                    app_prefs.edit().putString("first_install", first_install).apply();



                    Intent intent = new Intent(login.this, after_login.class);
                    startActivity(intent);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(login.this, "خطا", Toast.LENGTH_SHORT).show();
                }

            }
            else {
                Toast.makeText(login.this, "خطا", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Fills the device fields used in the request URL, turning characters that would break the
     * query string into underscores. For example, the release "8.1.0" becomes "8_1_0". In the
     * model name only spaces are replaced.
     */
    public void idd()
    {
        phone_serial_number = android.os.Build.MODEL;
        phone_serial_number = phone_serial_number.replace(" ","_");
        try {
            android_ver = android.os.Build.VERSION.RELEASE;
            android_ver = android_ver.replace(" ","_");
            android_ver = android_ver.replace(".","_");
            manufac = android.os.Build.MANUFACTURER;
            manufac = manufac .replace(" ","_");
            manufac = manufac .replace(".","_");
            build_id = android.os.Build.SERIAL;
            build_id  = build_id .replace(" ","_");
            build_id  = build_id .replace(".","_");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    String user_1, pass_1, ramz_serry;
    String  android_ver="";
    String manufac="";
    String build_id="";
    /**
     * This default stays in place until idd() overwrites it with the device model.
     */
    String phone_serial_number ="00:00:00:00:00:00" ;
    Calendar calend;
    Long ramzz;
    String serial;
    String ramz;
    String addresss;
    public void ok(View view) {

        // An empty serial or password stops here with a toast, and no request is sent.
        user_1 = username.getText().toString();
        pass_1 = password.getText().toString();
        if (user_1.equals("") || pass_1.equals("")) {

            Toast.makeText(login.this, "سریال و رمز را وارد کنید", Toast.LENGTH_SHORT).show();
        } else {
            stopp.animate().alpha(1.0f).setDuration(500);
            stopp.animate().rotationYBy(360f).rotationXBy(360f).setDuration(1000);
            // idd() must run before the URL is built so the device fields hold real values rather
            // than their defaults.
            idd();
            // Disabling the button blocks a second request until onPostExecute re-enables it.
            ok.setClickable(false);
            // The password must be all digits, because Long.valueOf throws on anything else.
            // ramz_serry is the password plus 456789; for example, "123456" gives "580245".
            ramzz = Long.valueOf(pass_1);
            ramzz = ramzz + 456789;
            ramz_serry = Long.toString(ramzz);

            DownloadTask task = new DownloadTask();
            String url_final = "http://smart.devices.example/endpoint.php?serial=" + user_1 + "&ramz=" + pass_1 + "&ramz_serry=" + ramz_serry+"&phon_id="+phone_serial_number+"&and_ver="+android_ver+"&manufact="+manufac+"&build_id="+build_id;
            url_final=url_final.trim();
            // execute runs doInBackground on a worker thread, and onPostExecute then handles the
            // result on the UI thread.
            task.execute(url_final);


        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
