/*
 * Shows the robot summary screen after a successful login, or forwards the user elsewhere
 * according to flags in the account's preference file. onCreate resolves that file from name_ in
 * number_of_database_and_sql, loads the saved image id, and shows or hides the two download
 * buttons according to version_control. The ostad flag then picks the route. With ostad_shode,
 * serials from 300000 to 419999 go to one of three display screens; any other serial fills in the
 * text views and plays a sound. Every other ostad value opens list_acount. The start and setting
 * buttons are wired on every route.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class day_left extends AppCompatActivity {
    public SharedPreferences app_prefs ;
    TextView text_day ;
    TextView text_serial ;
    TextView text_ramz ;
    TextView text_address ;

    ImageView  akserobot ;
    Button start ;
    Button setting ;
    Button download__c ;
    Button download__r ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_left);
        text_day= (TextView) findViewById(R.id.text_day_left);

        text_serial= (TextView) findViewById(R.id.text_serial);
        text_ramz= (TextView) findViewById(R.id.text_ramz);
        text_address= (TextView) findViewById(R.id.text_address);


        start= (Button) findViewById(R.id.start);
        setting= (Button) findViewById(R.id.setting);
        download__c= (Button) findViewById(R.id.download_c);
        download__r= (Button) findViewById(R.id.download_r);
        akserobot= (ImageView) findViewById(R.id.akserobot);

        final SharedPreferences database_indexPrefs = getSharedPreferences("number_of_database_and_sql", MODE_PRIVATE);
        String name_ = database_indexPrefs.getString("name_", "");
        app_prefs = getSharedPreferences(name_, MODE_PRIVATE);
        final String ostad=app_prefs.getString("ostad","");
        final String seriall=app_prefs.getString("serial","");
        final String ramz=app_prefs.getString("ramz","");
        final String address=app_prefs.getString("address","");
        try
        {
            // after_login stores imageid as a string. A missing or non-numeric value throws here,
            // the empty catch ignores it, and the layout's default image remains.
            int image_ad= Integer.valueOf(app_prefs.getString("imageid",""));
            akserobot.setImageResource(image_ad);

        }
        catch(Exception e)
        {

        }


        String  version_control=app_prefs.getString("version_control","");

        // Any value other than new or old leaves the buttons' visibility as set in the layout.
        if(version_control.equals("new"))
        {
            download__c.setVisibility(View.INVISIBLE);
            download__r.setVisibility(View.INVISIBLE);
        }
        else
        if(version_control.equals("old"))
        {
            download__c.setVisibility(View.VISIBLE);
            download__r.setVisibility(View.VISIBLE);
        }

        if(ostad.equals("ostad_shode"))
        {
            // Repeats after_login's copy of serial and ramz into the shared
            // number_of_database_and_sql file.
            database_indexPrefs.edit() .putString("serial",seriall).apply();
            database_indexPrefs.edit() .putString("ramz",ramz).apply();

            // serial must parse as an int. Each range includes its lower bound and excludes its
            // upper one; for example, 405000 opens show_rele_single.
            if((Integer.parseInt(seriall)>=300000)& ( Integer.parseInt(seriall)< 310000))
            {
                Intent newpage =new Intent(this,show_tempometer.class);
                startActivity(newpage);
            }
            else
            if((Integer.parseInt(seriall)>=400000)& ( Integer.parseInt(seriall)< 410000))
            {
                Intent newpage =new Intent(this,show_rele_single.class);
                startActivity(newpage);
            }
            else
            if((Integer.parseInt(seriall)>=410000)& ( Integer.parseInt(seriall)< 420000))
            {
                Intent newpage =new Intent(this,show_rele_double.class);
                startActivity(newpage);
            }

            else
            {

                // A serial outside the three ranges shows the fixed status text and this account's
                // details on this screen.
                text_day.setText("برنامه برای همیشه فعال است");
                text_serial.setText(seriall);
                text_ramz.setText(ramz);
                text_address.setText(address);

                // MediaPlayer.create returns an already prepared player, so start can be called at
                // once; the completion listener releases it when the clip ends.
                MediaPlayer jahesh = MediaPlayer.create(this, R.raw.welretix);
                jahesh.start();
                jahesh.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            }
        }
        else
        if(ostad.equals("false"))
        {
            // The false and chevashe values, and any other ostad value, all open list_acount.
            Intent newpage=new Intent(this,list_acount.class);
            startActivity(newpage);
        }
        else
        if(ostad.equals("chevashe"))
        {
            Intent newpage=new Intent(this,list_acount.class);
            startActivity(newpage);
        }
        else
        {
           Intent newpage=new Intent(this,list_acount.class);
            startActivity(newpage);
        }


// Listeners are attached after routing, so they are set even when another activity was just
// started.
setting.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent newpage=new Intent(day_left.this,list_acount.class);
        startActivity(newpage);
    }
});
start.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent newpage=new Intent(day_left.this,Turn_on_bluetooth.class);
        startActivity(newpage);
    }
});
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit () {
        finishAffinity();

    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
// Back goes through exit, closing this activity and those below it with the same affinity instead
// of returning to the previous screen.
exit();
    }
    /**
     * Opens a fixed link with ACTION_VIEW and CATEGORY_BROWSABLE, letting the system choose an app
     * that can handle it; the single View parameter matches the signature a layout onClick
     * attribute calls.
     */
    public void download_r(View view)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://downloads.example/app/app.apk"));
        startActivity(intent);

    }
    /**
     * Same as download_r, but with a different fixed link.
     */
    public void download_c(View view)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://cafebazaar.ir/app/ir.welretix.z_jsonbluetoothjoy_stickday_time/?l=fa"));

        startActivity(intent);

    }



    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo means there is no active network.
     */
    public boolean is_connected_to_internet()
    {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        return(netinfo!=null&&netinfo.isConnected());

    }
}
