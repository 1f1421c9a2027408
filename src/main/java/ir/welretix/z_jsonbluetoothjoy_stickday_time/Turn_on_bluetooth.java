/*
 * Gate screen that makes sure Bluetooth is on before it opens turn_on_robot. When the screen is
 * created with an adapter present and enabled, it moves ahead at once. Otherwise the screen waits
 * for the on handler, which either reports missing Bluetooth, asks the system to enable it, or
 * moves ahead. Back opens a dialog whose Exit closes the task's activities.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class Turn_on_bluetooth extends AppCompatActivity {

    BluetoothAdapter bluetoothAdapter;
    ImageView help_icon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_on_bluetooth);


        help_icon=(ImageView)findViewById(R.id.helpy);


        // getDefaultAdapter is null on devices without Bluetooth.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The null check comes first so devices without Bluetooth skip isEnabled; this screen
        // stays in the back stack after starting turn_on_robot.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled())
        {

            Intent gointo_place_robot=new Intent(Turn_on_bluetooth.this,turn_on_robot.class);
            startActivity(gointo_place_robot);

        }





    }



    /**
     * Takes a View, the signature a click handler needs. The branches are checked in order: no
     * adapter, adapter off, adapter on.
     */
    public void on(View v)
    {


        if (bluetoothAdapter == null) {
            Toast.makeText(Turn_on_bluetooth.this, "Bluetooth not support", Toast.LENGTH_LONG).show();
        }
        else if (!bluetoothAdapter.isEnabled()) {


            Intent turnon = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Shows the system prompt to turn Bluetooth on, with request code 0. Once it is on, a
            // later tap takes the else branch and moves ahead.
            startActivityForResult(turnon, 0);

            Toast.makeText(Turn_on_bluetooth.this, "بلوتوث روشن شد", Toast.LENGTH_LONG).show();

        }
        else
        {

            Intent gointo_place_robot=new Intent(Turn_on_bluetooth.this,turn_on_robot.class);
            startActivity(gointo_place_robot);

        }

    }








    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit()
    {
        finishAffinity();
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Turn_on_bluetooth.this);




        alertDialogBuilder.setTitle(" درخواست");
        alertDialogBuilder.setMessage("خروج از برنامه?");

        // Exit is the neutral button and leads to finishAffinity. No is the negative button and
        // only dismisses the dialog, so the screen stays open.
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
        getMenuInflater().inflate(R.menu.menu_turn_on_bluetooth, menu);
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
