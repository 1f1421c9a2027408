package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;

/**
 * Screen shown when the saved robot address may not be paired yet. It forwards to connect_robot if
 * a bonded device matches, and otherwise lets the user open the system Bluetooth settings.
 */
public class List_paired_device extends AppCompatActivity {

    public SharedPreferences app_prefs;


    BluetoothAdapter bluetoothAdapter;
    public Set<BluetoothDevice> pairedDivice;


    String blue_adres,serial_b,ramz_b;

    TextView serial_xml,ramz_xml;
    ImageView paired_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_paired_device);

        paired_photo=(ImageView)findViewById(R.id.list_paired_photo);


        serial_xml=(TextView)findViewById(R.id.serial_txt);
        ramz_xml=(TextView)findViewById(R.id.ramz_txt);


        String name_="";
        // The preference file name is read from the one MainActivity wrote. If MainActivity never
        // ran, name_ is empty and app_prefs opens a file named by the empty string.
        SharedPreferences settingsPrefs=getSharedPreferences("number_of_database_and_sql",MODE_PRIVATE);
        name_=settingsPrefs.getString("name_","");
        app_prefs=getSharedPreferences(name_, MODE_PRIVATE);


        blue_adres=app_prefs.getString("address","");
        serial_b=app_prefs.getString("serial","");
        ramz_b=app_prefs.getString("ramz","");


        // getDefaultAdapter returns null on devices without Bluetooth, which have no bonded devices.
        bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();     // ایجاد نمونه از بلوتوث آدپتور
        pairedDivice=bluetoothAdapter==null ? Collections.<BluetoothDevice>emptySet() : bluetoothAdapter.getBondedDevices();    // چک کردن دستگاه های متصل شده در گذشته

        serial_xml.setText("نام بلوتوث"+ serial_b+"می باشد");   // اضافه کردن نام ربات به لیست
        ramz_xml.setText("رمز بلوتوث"+ ramz_b+"می باشد");  // اضافه کردن رمز ربات به لیست


        // This runs after the labels are set, so the screen is already filled in before it
        // forwards to connect_robot.
        chek_pair_is_ok();  // انتقال به قسمت بعد اگر بلوتوث متصل باشد در غیر اینصورت نمایش لیست دستگاه های متصل


        paired_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap opens the system Bluetooth settings. Every later tap goes to
                // Turn_on_bluetooth, because clik is never reset while this activity lives.
                if (clik==false) {
                        clik = true;
                        Intent go_to_blutooth_setting=new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(go_to_blutooth_setting);
                        }
                    else
                    {
                        Intent on_blutooth_ = new Intent(List_paired_device.this, Turn_on_bluetooth.class);
                        startActivity(on_blutooth_);
                    }
            }
        });

    }



    /**
     * These fields are initialized before onCreate runs, since field initializers run at
     * construction.
     */
    boolean clik=false;
    String pairState="";

    /**
     * Sets pairState to "ok" and starts connect_robot when any bonded device's address matches the
     * saved address, ignoring case. If nothing matches, pairState keeps the last address seen, or
     * "" when there are no bonded devices, and nothing happens.
     */
    public void chek_pair_is_ok() {


        for (BluetoothDevice bt : pairedDivice) {
            pairState=bt.getAddress();

            // If the saved address is empty, no real address matches, so the match never succeeds.
            if(blue_adres.equalsIgnoreCase(pairState)) {
                pairState = "ok";
                break;
            }


            }
        if(pairState.equals("ok"))
        {

            Intent on_connect_right_robot=new Intent(List_paired_device.this,connect_robot.class);
            startActivity(on_connect_right_robot);

        }

    }




















    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit()
    {
        // finishAffinity closes this activity and the ones below it in the task, which exits the
        // whole flow. It needs API 16.
        finishAffinity();
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(List_paired_device.this);
        alertDialogBuilder.setTitle(" درخواست");
        alertDialogBuilder.setMessage("خروج از برنامه?");

        alertDialogBuilder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                exit();
            }
        });


        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }








    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list_paired_device, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
