/*
 * Sends direction and note codes to a Bluetooth device from an on-screen pad of four arrows and
 * two swipeable key strips. Touch listeners set pressed flags and the current key number, show()
 * folds them into a motor code and an org code, and send_code() draws a fresh random mask and has
 * the ConnectedThread write one masked 13-byte frame. The RFCOMM socket is opened in onResume to
 * the address kept in shared preferences and closed in onPause, so frames go out only between
 * those two calls. A background thread reads incoming bytes and posts copies to a Handler on the
 * UI thread, which gathers them until a CR LF arrives.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.UUID;

public class joy_stick_musical_robot extends AppCompatActivity
{


    ImageView right;
    ImageView left;
    ImageView up;
    ImageView down;

    ImageView lahvolaab;
    ImageView lahvolaab_2;

    LinearLayout orgview;
    LinearLayout orgview_2;
    Button backtojoystick;
    Button backtojoystick_2;
    ImageView org_start;
    ImageView org_start_2;

    /**
     * Pressed state of each arrow and of either key strip. Each touch handler sets one flag before
     * calling show() and send_code(), so the frame that follows reflects the change.
     */
    boolean _right=false;
    boolean _left=false;
    boolean _up=false;
    boolean _down=false;
    boolean _org=false;

    TextView text_water;
    /**
     * Key index from the last strip touch: 0 to 14 for lahvolaab and 20 to 34 for lahvolaab_2 when
     * the touch lies inside the strip. not_state_old keeps the previous value so that a slide
     * sends only on entering a new key. Both strips share these two fields.
     */
    int not_state;
    int not_state_old;

    protected PowerManager.WakeLock mWake;
    PowerManager pm;

    public SharedPreferences app_prefs;
    public String address ;
    /**
     * Codes computed by show() and masked into each frame by ConnectedThread.ramz().
     */
    public byte motor;
    public byte org;
    Handler h;

    /**
     * Message.what that ConnectedThread uses to post received bytes to h.
     */
    final int RECIEVE_MESSAGE = 1;
    private BluetoothAdapter btAdapter = null;
    private BluetoothSocket btSocket = null;
    private StringBuilder sb = new StringBuilder();
    private ConnectedThread mConnectedThread;

    private static final String TAG = "bluetooth2";


    /**
     * Service UUID passed to both socket-creation paths in createBluetoothSocket.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_joy_stick_musical_robot);




        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A full wake lock keeps the screen and CPU on while this activity runs. It is acquired
        // once here and released in onDestroy.
        mWake = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "my tag");
        mWake.acquire();





        text_water = (TextView) findViewById(R.id.text_water);


        orgview = (LinearLayout) findViewById(R.id.orgview);
        orgview_2 = (LinearLayout) findViewById(R.id.orgview_2);

        backtojoystick = (Button) findViewById(R.id.backtojoystick);
        backtojoystick_2 = (Button) findViewById(R.id.backtojoystick_2);

        lahvolaab_2 = (ImageView) findViewById(R.id.lahvolaab_2);

        lahvolaab = (ImageView) findViewById(R.id.lahvolaab);

        org_start = (ImageView) findViewById(R.id.org_start);
        org_start_2 = (ImageView) findViewById(R.id.org_start_2);

        right = (ImageView) findViewById(R.id.right);
        left = (ImageView) findViewById(R.id.left);
        up = (ImageView) findViewById(R.id.up);
        down = (ImageView) findViewById(R.id.down);

        // The name of the preferences file that holds the device address is itself stored under
        // "name_" in another preferences file, so finding the address takes two reads.
        SharedPreferences sharedpreferences = getSharedPreferences("number_of_database_and_sql", Context.MODE_PRIVATE);
        String name_ = sharedpreferences.getString("name_", "");

        app_prefs = getSharedPreferences(name_, Context.MODE_PRIVATE);
        // address is read once here, and onResume connects to it each time the activity returns to
        // the foreground.
        address = app_prefs.getString("address","");

        // Each arrow shows its lit image on press and its plain image on release. Other actions
        // such as ACTION_MOVE match no case and send nothing. Returning true keeps the later
        // events of the gesture coming to this listener.
        right.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {


                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:


                        right.setImageResource(R.drawable.right_on);
                        _right = true;
                        show();
                        send_code();



                        break;

                    case MotionEvent.ACTION_UP:


                        right.setImageResource(R.drawable.right);

                        _right = false;
                        show();
                        send_code();



                        break;
                }
                return true;

            }
        });
        left.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {


                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:


                        left.setImageResource(R.drawable.left_on);

                        _left = true;
                        show();
                        send_code();


                        break;

                    case MotionEvent.ACTION_UP:


                        left.setImageResource(R.drawable.left);

                        _left = false;
                        show();
                        send_code();

                        break;
                }
                return true;

            }
        });
        up.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {


                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:


                        up.setImageResource(R.drawable.up_on);
                        _up = true;
                        show();
                        send_code();


                        break;

                    case MotionEvent.ACTION_UP:


                        up.setImageResource(R.drawable.up);
                        _up = false;
                        show();
                        send_code();


                        break;
                }
                return true;

            }
        });
        down.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {


                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:


                        down.setImageResource(R.drawable.down_on);

                        _down = true;
                        show();
                        send_code();


                        break;

                    case MotionEvent.ACTION_UP:

                        down.setImageResource(R.drawable.down);
                        _down = false;
                        show();
                        send_code();


                        break;
                }
                return true;

            }
        });

        // The org_start buttons show their key-strip panels and the backtojoystick buttons hide
        // them again. Each pair acts only on its own panel.
        org_start_2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                orgview_2.setVisibility(View.VISIBLE);
            }
        });
        backtojoystick_2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                orgview_2.setVisibility(View.INVISIBLE);
            }
        });




        org_start.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                orgview.setVisibility(View.VISIBLE);
            }
        });
        backtojoystick.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                orgview.setVisibility(View.INVISIBLE);
            }
        });

        // chenge_into_not runs for every touch event before the switch, moves included. Sliding a
        // finger along the strip therefore sends a frame each time it enters a new key while _org
        // stays true.
        lahvolaab.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                chenge_into_not((int) event.getX());


                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:


                        // The button colour marks a pressed strip and returns to this strip's idle
                        // colour on release.
                        backtojoystick.setBackgroundColor(0xff03deb2);


                        _org = true;
                        show();
                        send_code();


                        break;

                    case MotionEvent.ACTION_UP:


                        backtojoystick.setBackgroundColor(0xff0f57b6);


                        _org = false;
                        show();
                        send_code();


                        break;
                }
                return true;

            }
        });
        // Same flow as lahvolaab, but key numbers start at 20, so the org code sent from this
        // strip is 30 to 44 rather than 10 to 24.
        lahvolaab_2.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                chenge_into_not_2((int) event.getX());


                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:


                        backtojoystick_2.setBackgroundColor(0xff03deb2);


                        _org = true;
                        show();
                        send_code();


                        break;

                    case MotionEvent.ACTION_UP:


                        backtojoystick_2.setBackgroundColor(0xffa00e74);


                        _org = false;
                        show();
                        send_code();


                        break;
                }
                return true;

            }
        });






        // incoming Bluetooth data
        h = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg)
            {
                switch (msg.what)
                {
                    case RECIEVE_MESSAGE:
                    {
                        // arg1 holds the byte count from read(), so only that many bytes of the
                        // message's copy of the buffer are decoded.
                        byte[] readBuf = (byte[])msg.obj;
                        String strIncom = new String(readBuf, 0, msg.arg1);
                        sb.append(strIncom);
                        // Bytes accumulate until a CR LF arrives, and then the buffer is dropped.
                        int endOfLineIndex = sb.indexOf("\r\n");
                        if (endOfLineIndex >= 0)
                        {
                            sb.substring(0, endOfLineIndex);
                            sb.delete(0, sb.length());
                        }
                        break;
                    }
                }
            }
        };

        // checkBTState finishes the activity when there is no adapter, or asks the user to turn
        // Bluetooth on when it is off.
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        checkBTState();
    }


    /**
     * Maps an x position on the second strip to a key number by cutting the strip into 14 equal
     * keys and adding 20. For example, width 700 gives keys of 50 px, so x = 130 gives 130 / 50 +
     * 20 = 22, labelled mi. A width below 14 px makes the key width 0, and the division throws
     * ArithmeticException. Only a change of key relabels the button and sends a frame.
     */
    public void chenge_into_not_2(int x)
    {
        not_state = x / (lahvolaab_2.getWidth() / 14) + 20;
        if (not_state != not_state_old)
        {
            not_state_old = not_state;
            // The ladder repeats do re mi fa sol la si every seven keys, so 20, 27 and 34 are all
            // do. A number below 20, from a touch at least one key width left of the strip,
            // matches no branch: the label stays as it was, but a frame is still sent.
            if (not_state >= 34)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = do");
            } else if (not_state >= 33)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = si");
            } else if (not_state >= 32)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = la");
            } else if (not_state >= 31)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = sol");
            } else if (not_state >= 30)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = fa");
            } else if (not_state >= 29)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = mi");
            } else if (not_state >= 28)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = re");
            } else if (not_state >= 27)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = do");
            } else if (not_state >= 26)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = si");
            } else if (not_state >= 25)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = la");
            } else if (not_state >= 24)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = sol");
            } else if (not_state >= 23)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = fa");
            } else if (not_state >= 22)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = mi");
            } else if (not_state >= 21)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = re");
            } else if (not_state >= 20)
            {
                backtojoystick_2.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = do");
            }
            show();
            send_code();

        }
    }

    /**
     * Same mapping for the first strip without the offset: width 700 and x = 130 give key 2,
     * labelled mi. Integer division truncates toward zero, so a touch less than one key width left
     * of the strip still reads 0. When the width is not a multiple of 14, the leftover pixels at
     * the right edge read as 14.
     */
    public void chenge_into_not(int x)
    {
        not_state = x / (lahvolaab.getWidth() / 14);
        if (not_state != not_state_old)
        {
            not_state_old = not_state;
            // Keys 0, 7 and 14 are do. A negative number falls through every branch, leaving the
            // text unchanged while org is still updated and sent.
            if (not_state >= 14)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = do");
            } else if (not_state >= 13)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = si");
            } else if (not_state >= 12)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = la");
            } else if (not_state >= 11)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = sol");
            } else if (not_state >= 10)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = fa");
            } else if (not_state >= 9)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = mi");
            } else if (not_state >= 8)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = re");
            } else if (not_state >= 7)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = do");
            } else if (not_state >= 6)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = si");
            } else if (not_state >= 5)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = la");
            } else if (not_state >= 4)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = sol");
            } else if (not_state >= 3)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = fa");
            } else if (not_state >= 2)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = mi");
            } else if (not_state >= 1)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = re");
            } else if (not_state >= 0)
            {
                backtojoystick.setText(" شماره کلید =  " + String.valueOf(not_state) + "  -   not = do");
            }
            show();
            send_code();

        }
    }
    /**
     * Mask buffer refilled by make_random before each frame. ramz reads only indices 1 to 9; the
     * digit string just gives the array its length of 20.
     */
    public  byte[] random = "01234567890123456789".getBytes();

    /**
     * Draws new mask bytes: r.nextInt(91) + 10 gives 10 to 100 and r.nextInt(241) + 10 gives 10 to
     * 250. A value above 127 turns negative when cast to byte but keeps its low eight bits, so the
     * frame byte still reads as 10 to 250 unsigned.
     */
    public void make_random()
    {
        Random r = new Random();
        int min = 10;
        int jjavab = r.nextInt((101 - min)) + min;


        random[1] =(byte)jjavab;
        min = 10;
        jjavab = r.nextInt((101 - min)) + min;


        random[2] =(byte)jjavab;
        min = 10;
        jjavab = r.nextInt((251 - min)) + min;


        random[3] =(byte)jjavab;
        min = 10;
        jjavab = r.nextInt((251 - min)) + min;


        random[4] =(byte)jjavab;
        min = 10;
        jjavab = r.nextInt((101 - min)) + min;

        random[5] =(byte)jjavab;
        min = 10;
        jjavab = r.nextInt((251 - min)) + min;


        random[6] =(byte)jjavab;
        min = 10;
        jjavab = r.nextInt((101 - min)) + min;

        random[7] =(byte)jjavab;
        min = 10;
        jjavab = r.nextInt((101 - min)) + min;

        random[8] =(byte)jjavab;
        min = 10;
        jjavab = r.nextInt((251 - min)) + min;

        random[9] =(byte)jjavab;

    }
    /**
     * Folds the flags into one motor code by priority: diagonal pairs first (10 to 13), then
     * single arrows (14 to 17), and 18 when nothing is held. With left and right both held, left
     * wins with 14. With right, up and left held, the result is 10, because right-up is tested
     * first.
     */
    public void show()
    {


        if (_right&&_up)
        {
            motor=10;
        }else if(_right&&_down)
        {
            motor=11;
        }
        else if(_left&&_up)
        {
            motor=12;
        }
        else if(_left&&_down)
        {
            motor=13;
        }
        else if(_left)
        {
            motor=14;
        }
        else if(_right)
        {
            motor=15;
        }
        else if(_up)
        {
            motor=16;
        }
        else if(_down)
        {
            motor=17;
        }
        else
        {
            motor=18;
        }
        // While a strip is pressed, org is the key plus 10, so key 2 gives 12. Otherwise org is
        // 50.
        if(_org)
        {
            org=(byte)(not_state+10);
        }
        else
        {
            org=50;
        }


    }
    /**
     * Each call sends one frame with a fresh mask. It relies on mConnectedThread, which is created
     * only after onResume has connected.
     */
    public void send_code()
    {


        make_random();
        mConnectedThread.ramz();
    }
    /**
     * Looks up createInsecureRfcommSocketToServiceRecord by reflection. Any exception there is
     * logged, and the secure createRfcommSocketToServiceRecord is used instead.
     */
    private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException {
        if (Build.VERSION.SDK_INT >= 10) {
            try {
                final Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", new Class[] { UUID.class });
                return (BluetoothSocket) m.invoke(device, MY_UUID);
            } catch (Exception e) {
                Log.e(TAG, "Could not create Insecure RFComm Connection",e);
            }
        }
        return  device.createRfcommSocketToServiceRecord(MY_UUID);
    }
    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "...onResume - try connect...");

        // A new socket and thread are made on every resume; onPause closed the socket from the
        // previous one.
        BluetoothDevice device = btAdapter.getRemoteDevice(address);


        try {
            btSocket = createBluetoothSocket(device);
        } catch (IOException e) {
            errorExit("Fatal Error", "In onResume() and socket create failed: " + e.getMessage() + ".");
            return;
        }

        // Discovery is resource intensive.  Make sure it isn't going on
        // when you attempt to connect and pass your message.
        btAdapter.cancelDiscovery();


        Log.d(TAG, "...Connecting...");
        try {
            // connect() blocks the UI thread until the link is up or fails. On failure the socket
            // is closed and the activity finishes, so no ConnectedThread is started.
            btSocket.connect();
            Log.d(TAG, "....Connection ok...");
        } catch (IOException e) {
            try {
                btSocket.close();
            } catch (IOException e2) {
                errorExit("Fatal Error", "In onResume() and unable to close socket during connection failure" + e2.getMessage() + ".");
            }
            errorExit("Fatal Error", "In onResume() and connect failed: " + e.getMessage() + ".");
            return;
        }
        Log.d(TAG, "...Create Socket...");

        // The thread takes the socket's streams, and run() starts reading while ramz() writes from
        // the UI thread.
        mConnectedThread = new ConnectedThread(btSocket);
        mConnectedThread.start();

    }
    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, "...In onPause()...");

        // Closing the socket makes the blocked read in ConnectedThread.run throw IOException,
        // which ends that thread's loop.
        try     {
            if (btSocket != null) btSocket.close();
        } catch (IOException e2) {
            errorExit("Fatal Error", "In onPause() and failed to close socket." + e2.getMessage() + ".");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWake.release();
    }
    private void checkBTState() {
        if(btAdapter==null) {
            errorExit("Fatal Error", "Bluetooth not support");
        } else {
            if (btAdapter.isEnabled()) {
                Log.d(TAG, "...Bluetooth ON...");
            } else {

                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            }
        }
    }

    /**
     * Reports the failure in a long toast and finishes the activity. onResume returns right after
     * calling it, so no thread is started on those paths.
     */
    private void errorExit(String title, String message){
        Toast.makeText(getBaseContext(), title + " - " + message, Toast.LENGTH_LONG).show();
        finish();
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit(){
        finishAffinity();
    }
    /**
     * Back closes every activity in this task through finishAffinity, not just this one.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed(){
        exit();
    }


    /**
     * Holds the socket's two streams. run() reads on this thread, and ramz() writes frames when
     * called from the touch handlers on the UI thread.
     */
    class ConnectedThread extends Thread
    {
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        public ConnectedThread(BluetoothSocket socket) {
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) { }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {
            byte[] buffer = new byte[256];
            int bytes;

            // Keep looping to listen for received messages
            while (true) {
                try {
                    bytes = mmInStream.read(buffer);
                    // The same buffer is reused on the next read, so each message carries its own
                    // clone. The handler can then decode it later without the bytes changing
                    // underneath it.
                    h.obtainMessage(RECIEVE_MESSAGE, bytes, -1, buffer.clone())
                            .sendToTarget();

                } catch (IOException e) {
                    break;
                }
            }
        }

        /**
         * Builds and writes one 13-byte frame with mask bytes in slots 0 to 4, 6, 7, 9 and 10. The
         * motor code is hidden in slot 5 as random[9] + random[8] + motor, and the org code in
         * slot 8 as random[8] + random[1] + org. Sums wrap modulo 256 in the byte cast: 200 + 90 +
         * 15 = 305 stores 49, and subtracting slot 9 (90) and slot 10 (200) from 49 wraps back to
         * 15. org is recovered the same way from slots 9 and 0.
         */
        public void ramz()
        {
            byte[] ramzy = "0123456789012".getBytes();
            ramzy[0]=random[1];
            ramzy[1]=random[2];
            ramzy[2]=random[3];
            ramzy[3]=random[4];
            ramzy[4]=random[5];
            ramzy[5]=(byte)(random[9]+random[8]+motor);

            ramzy[6]=random[6];
            ramzy[7]=random[7];

            ramzy[8]=(byte)(random[8]+random[1]+org);
            ramzy[9]=random[8];
            ramzy[10]=random[9];
            // The trailing CR LF ends the frame. All 13 slots are overwritten, so the digit string
            // only sets the length.
            ramzy[11]=13;
            ramzy[12]=10;
            // A failed write is only logged, and the next touch builds and sends a new frame.
            try {
                mmOutStream.write(ramzy);
            } catch (IOException e) {
                Log.d(TAG, "...Error data send: " + e.getMessage() + "...");
            }
        }

    }

}
