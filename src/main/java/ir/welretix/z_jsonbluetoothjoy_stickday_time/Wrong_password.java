package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Error screen: plays a sound, then returns to list_acount after 3 s.
 */
public class Wrong_password extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_password);


        // MediaPlayer.create returns null if the resource cannot be played, and start would then
        // throw. The player is released when the sound ends.
        MediaPlayer ring_= MediaPlayer.create(Wrong_password.this,R.raw.error);
        ring_.start();
        ring_.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

        // The 3000 ms delay matches how long the error screen is shown. The ticks every 40 ms do
        // nothing, and only onFinish matters.
        new_page=new CountDownTimer(3000,40) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // This activity is not finished, so Back from list_acount returns here.
                Intent go_to_place_numbers=new Intent(Wrong_password.this,list_acount.class);
                startActivity(go_to_place_numbers);

            }
        }.start();



    }



    CountDownTimer new_page;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit()
    {
        new_page.cancel();
        finishAffinity();
    }


    /**
     * Back shows the exit dialog instead of leaving. The pending timer still fires and opens
     * list_acount while the dialog is up, unless Exit cancels it.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Wrong_password.this);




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
        getMenuInflater().inflate(R.menu.menu_wrong_password, menu);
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
