/*
 * Shows the date saved in the account's preferences next to the device's current date and plays an
 * error sound once. Its button first opens the system date settings and on later taps goes to
 * list_acount. Back asks whether to leave the app; Exit closes every activity in the task.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class time_not_sync extends AppCompatActivity {
    /**
     * Stays false until the first tap, so only that tap opens the date settings.
     */
    boolean click=false   ;
    public SharedPreferences app_prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_not_sync);
        SharedPreferences sharedpreferences_save_name=getSharedPreferences("number_of_database_and_sql", Context.MODE_PRIVATE);
        String name_=sharedpreferences_save_name.getString("name_","");
        app_prefs = getSharedPreferences(name_, Context.MODE_PRIVATE);
        String da=app_prefs.getString("now_day","");
        String mo=app_prefs.getString("now_month","");
        String ye=app_prefs.getString("now_year","");
        TextView result;
        result = (TextView)findViewById(R.id.tarikh);
        // The saved parts are shown as year/month/day; any missing part shows as empty text.
        result.setText(ye+"/"+mo+"/"+da);


        Calendar c = Calendar.getInstance();
        int year=c.get(Calendar.YEAR);
        int day =c.get(Calendar.DAY_OF_MONTH);
        int month =c.get(Calendar.MONTH);
        result = (TextView)findViewById(R.id.tarikh2);
        // Calendar.MONTH counts from 0, so March is 2 and is shown as 3.
        result.setText(year+"/"+(month+1)+"/"+day);

        final ImageView time_go = (ImageView)findViewById(R.id.go_time);
        time_go.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)

            {
                // The first tap opens the system date screen, and every later tap, such as after
                // returning from it, opens list_acount.
                if(!click)
                {
                    click=true ;
                    Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);

                    startActivity(intent);
                }
                else
                {
                    Intent L = new Intent(time_not_sync.this, list_acount.class);
                    startActivity(L);
                }

            }
        });

        // The player is released in its completion listener, so it is freed only if playback
        // reaches the end.
        final MediaPlayer M = MediaPlayer.create(this, R.raw.error);

        M.start();
        M.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit()
    {
        // finishAffinity closes this activity and those below it in the same task.
        finishAffinity();
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        // Back shows a confirmation instead of leaving; "No" just dismisses the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(" درخواست");
        alertDialogBuilder
                .setMessage("خروج از برنامه?")
                .setNeutralButton("Exit",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        exit();
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_time_not_sync, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item is consumed here without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
