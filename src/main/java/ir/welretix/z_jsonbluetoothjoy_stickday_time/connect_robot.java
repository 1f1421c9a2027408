/*
 * Forwards the user to the joystick screen that matches the robot's serial number. onCreate
 * resolves the account preference file through the name_ key of the shared
 * number_of_database_and_sql preferences and reads serial from it. It then tests eleven adjacent
 * ranges from 100100 up to 110000, each including its lower bound and excluding its upper one, and
 * starts one activity for the match. A serial outside every range starts nothing, so this screen's
 * own layout stays shown. Back opens list_acount instead of closing this activity.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

public class connect_robot extends AppCompatActivity {
    ImageView  connect_ok ;
    public SharedPreferences app_prefs ;


    public  SharedPreferences database_name_prefs;
    boolean doubleenter=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_robot);
        connect_ok = (ImageView) findViewById(R.id.image_connect);
        database_name_prefs = getSharedPreferences("number_of_database_and_sql", MODE_PRIVATE);
        String name_ = database_name_prefs.getString("name_", "");
        app_prefs = getSharedPreferences(name_, MODE_PRIVATE);

        // pick the joystick screen by serial range
        String serial_robot=app_prefs.getString("serial","");
        // serial must parse as a decimal int. For example, 104999 falls in 104000 to 104999 and
        // opens joy_stick_musical_robot, while 110000 is past the last upper bound and opens
        // nothing.
        if((Integer.parseInt(serial_robot)>=100100)& ( Integer.parseInt(serial_robot)< 100400))
        {
            Intent newpage =new Intent(this,joy_stick.class);
            // startActivity leaves this activity on the back stack beneath the joystick screen.
            startActivity(newpage);
        }
        else
        if((Integer.parseInt(serial_robot)>=100400)& ( Integer.parseInt(serial_robot)< 101000))
        {
            Intent newpage =new Intent(this,joy_stick_after_serial_100400.class);
            startActivity(newpage);
        }
        else
        if((Integer.parseInt(serial_robot)>=101000)& ( Integer.parseInt(serial_robot)< 102000))
        {
            Intent newpage =new Intent(this,joy_stick_water_pomp.class);
            startActivity(newpage);
        }

        else
        if((Integer.parseInt(serial_robot)>=102000)& ( Integer.parseInt(serial_robot)< 103000))
        {
            Intent newpage =new Intent(this,joy_stick_image_view.class);
            startActivity(newpage);
        }
        else
        if((Integer.parseInt(serial_robot)>=103000)& ( Integer.parseInt(serial_robot)< 104000))
        {
            Intent newpage =new Intent(this,joy_stick_fire_and_fury.class);
            startActivity(newpage);
        }

        else
        if((Integer.parseInt(serial_robot)>=104000)& ( Integer.parseInt(serial_robot)< 105000))
        {
            Intent newpage =new Intent(this,joy_stick_musical_robot.class);
            startActivity(newpage);
        }
        else
        if((Integer.parseInt(serial_robot)>=105000)& ( Integer.parseInt(serial_robot)< 106000))
        {
            Intent newpage =new Intent(this,joy_stick_boat.class);
            startActivity(newpage);
        }
        else
        if((Integer.parseInt(serial_robot)>=106000)& ( Integer.parseInt(serial_robot)< 107000))
        {
            Intent newpage =new Intent(this,joy_stick_farmer.class);
            startActivity(newpage);
        }

        else
        if((Integer.parseInt(serial_robot)>=107000)& ( Integer.parseInt(serial_robot)< 108000))
        {
            Intent newpage =new Intent(this,joy_stick_combine.class);
            startActivity(newpage);
        }
        else

        if((Integer.parseInt(serial_robot)>=108000)& ( Integer.parseInt(serial_robot)< 109000))
        {
            Intent newpage =new Intent(this,joy_stick_keshavarz.class);
            startActivity(newpage);
        }

        else
        if((Integer.parseInt(serial_robot)>=109000)& ( Integer.parseInt(serial_robot)< 110000))
        {
            Intent newpage =new Intent(this,joy_stick_fasele_sanj.class);
            startActivity(newpage);
        }



    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit () {

        // finishAffinity closes this activity and those below it in the same task that share its
        // affinity; it needs API 16, which the TargetApi annotation marks.
        finishAffinity();

    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        // Back opens list_acount as a new activity rather than calling super, so this screen is
        // not finished and stays beneath it.
        Intent newpage =new Intent(this,list_acount.class);
        startActivity(newpage);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_connect_robot, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
