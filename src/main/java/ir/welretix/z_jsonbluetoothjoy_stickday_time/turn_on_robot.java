/*
 * Lets the user power on a robot and find it by Bluetooth using a device address saved in shared
 * preferences. Creating the screen loads that address, registers a receiver for discovered devices
 * and starts the first scan at once. Each scan runs under a five-second on-screen countdown, and
 * tapping the image starts another one after the countdown ends. A discovered device whose address
 * equals the saved one stops the scan and opens List_paired_device. After the second countdown
 * finishes, the promis button appears, which opens the same screen directly.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class turn_on_robot extends AppCompatActivity {
    ImageView on_image;
    TextView on_text,found_text,saved_text;
    public SharedPreferences app_prefs;
    public String adress;
    BluetoothAdapter BA;
    boolean cliked; float cont;      Button promis;
     int second_time=0;
    BluetoothDevice device;
    /**
     * Runs for every device reported during discovery, so found_text always shows the address most
     * recently seen, whether or not it matches. A match stops the scan before opening the next
     * screen, and the countdown timer keeps running on its own.
     */
    final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Get Bluetooth device which is discovered
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                found_text.setText(device.getAddress());
                if (device.getAddress().equals(adress)) {
                    BA.cancelDiscovery();
                    Intent L= new Intent(turn_on_robot.this,List_paired_device.class);
                    startActivity(L);
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_on_robot);
        on_image=(ImageView) findViewById(R.id.turn_on);
        on_text=(TextView) findViewById(R.id.on_text);
        found_text=(TextView) findViewById(R.id.found);
        saved_text=(TextView) findViewById(R.id.saved);
        promis=(Button) findViewById(R.id.promis);
        // The address is looked up in two steps: the name of the preference file comes from the
        // "name_" key of a fixed preference file, and "address" is then read from the named file.
        SharedPreferences preferences_ = getSharedPreferences("number_of_database_and_sql",
                Context.MODE_PRIVATE);
        String name_=preferences_.getString("name_","");
        app_prefs=getSharedPreferences(name_,Context.MODE_PRIVATE);
        adress=app_prefs.getString("address","");
        saved_text.setText(adress);
        BA = BluetoothAdapter.getDefaultAdapter();
        // The receiver is registered once for all scans and unregistered in onDestroy.
        registerReceiver(bReceiver,
                new IntentFilter(BluetoothDevice.ACTION_FOUND));
        promis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent L= new Intent(turn_on_robot.this,List_paired_device.class);
                startActivity(L);
            }
        });

        on_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    count();
                }
            });
        // cliked is a fresh field that starts false on each new instance, so this branch runs on
        // every creation and the first scan starts without a tap.
        if (cliked==false){
cliked=true;
            count();
        }
    }
    /**
     * Cancelling a running discovery before starting again makes each call begin a fresh scan
     * instead of joining one already in progress.
     */
    public void find_BA() {
        if (BA.isDiscovering()) {
            BA.cancelDiscovery();
            BA.startDiscovery(); } else {
            BA.startDiscovery();
        }
    }
    /**
     * The timer runs for 5000 ms with a tick every 500 ms, and cont starts at 5 and drops by 0.5
     * per tick, so the text reads 5.0, 4.5, 4.0 and so on. The image is not clickable during the
     * countdown, so two timers never overlap.
     */
    public void count() {
        find_BA();
       cont= 5;
       on_image.setClickable(false);
        new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                on_text.setText(Float.toString(cont));
                cont=cont-0.5f;
            }
            @Override
            public void onFinish() {
                BA.cancelDiscovery();

                on_image.setClickable(true);
                on_text.setText("تلاش دوباره");
                second_time = second_time + 1;
                if (second_time == 2) {
                    promis.setVisibility(View.VISIBLE);
                }
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bReceiver);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public  void exit (){
        finishAffinity();
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        Intent L= new Intent(this,list_acount.class);
        startActivity(L);

    }

}
