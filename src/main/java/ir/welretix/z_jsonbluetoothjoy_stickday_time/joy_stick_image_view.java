/*
 * Drives a Bluetooth serial link: touch buttons and a seek bar are folded into motor, lamp and
 * angle values that are sent out as 16-byte packets, and incoming CR LF terminated frames are
 * shown as RGB_565 images. Each control event calls show() and then send_code(), which refreshes
 * random bytes and has the ConnectedThread write a packet built from random, motor, lamp and
 * progress_out. onResume connects to the address stored in shared preferences and starts the
 * reader thread, and onPause closes the socket. The reader thread hands byte chunks to the
 * Handler, which cuts out frames and passes them through make_image_output, fix_size and dayos
 * into the bitmap.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class joy_stick_image_view extends AppCompatActivity {

    /**
     * The preference file is found in two steps: onCreate reads the key name_ from a fixed file
     * and opens the file named by that value, then reads address from it for onResume.
     */
    public SharedPreferences app_prefs;
    public String address;
    PowerManager pm ;
    protected PowerManager.WakeLock mWake;

    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String TAG = "bluetooth2";
    private ConnectedThread mConnectedThread;
    final int RECIEVE_MESSAGE = 1;
    private BluetoothAdapter btAdapter = null;
    private BluetoothSocket btSocket = null;
    /**
     * Holds received text across Handler messages, because a frame can be split over many reads;
     * only whole frames ending in CR LF are taken out of it.
     */
    private StringBuilder sb = new StringBuilder();

    Handler handler;

    ImageView right;
    ImageView left;
    ImageView up;
    ImageView down;
    ImageView lamp_camera;

    /**
     * Press flags for the four direction buttons, set on ACTION_DOWN and cleared on ACTION_UP, and
     * read by show() to compute motor.
     */
    boolean _right = false;
    boolean _left = false;
    boolean _up = false;
    boolean _down = false;

    public byte motor;

    boolean _lamp_camera = false;

    public byte lamp;

    String sbprint;
    Button babaie;

    TextView byte_shorty;

    /**
     * Only indices 1 to 11 are overwritten by make_random and read by ramz; the other bytes keep
     * their initial character codes.
     */
    public byte[] random = "01234567890123456789".getBytes();
    /**
     * Seek value 0 to 180 cast to a byte; values above 127 read as negative but keep their bits,
     * for example 180 becomes -76, which is 0xB4.
     */
    public byte progress_out;

    TextView text_water;
    TextView hashem1;
    TextView hashem3;
    Bitmap bitmap_image;
    /**
     * Rebuilt by dayos for each frame and then copied into the bitmap by show_bytearray.
     */
    public static byte[] bytesarray;

    ImageView myphoto;

    /**
     * az_aghab holds the raw bytes of the current frame; az_jelo holds their hex text for the
     * byte_shorty view and is cleared per frame.
     */
    List<Byte> az_aghab = new ArrayList<>();
    List<String> az_jelo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joy_stick_image_view);

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The full wake lock keeps the screen on while the joystick is in use. It is acquired here
        // and released in onDestroy.
        mWake = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "my tag");
        mWake.acquire();


        text_water = (TextView) findViewById(R.id.text_water);
        hashem1 = (TextView) findViewById(R.id.hashem1);
        hashem3 = (TextView) findViewById(R.id.hashem3);
        byte_shorty = (TextView) findViewById(R.id.byte_shorty);


        SeekBar seek = (SeekBar) findViewById(R.id.seek_water);
        // The listener is attached after setProgress(90), so the starting value does not trigger a
        // send.
        seek.setMax(180);
        seek.setProgress(90);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                text_water.setText("زاویه هدف = " + Integer.toString(i));
                progress_out = (byte) i;
                // A packet goes out on every progress change, whether it came from the user or
                // from code.
                send_code();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        right = (ImageView) findViewById(R.id.right);
        left = (ImageView) findViewById(R.id.left);
        up = (ImageView) findViewById(R.id.up);
        down = (ImageView) findViewById(R.id.down);

        lamp_camera = (ImageView) findViewById(R.id.lamp_camera);

        myphoto = (ImageView) findViewById(R.id.myphoto);


        //shared_preference
        SharedPreferences sharedPreferences_;
        sharedPreferences_ = getSharedPreferences("number_of_database_and_sql", MODE_PRIVATE);
        String name_ = sharedPreferences_.getString("name_", "");

        //****** sharedpreference creat
        app_prefs = getSharedPreferences(name_, MODE_PRIVATE);
        //get
        address = app_prefs.getString("address", "");


        // Returning true keeps this view receiving the gesture, so ACTION_UP arrives after
        // ACTION_DOWN; other actions such as ACTION_MOVE fall through the switch and change
        // nothing.
        right.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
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


        // Same pattern as the right button; flags of several held buttons combine in show(), for
        // example left and down together give motor 13.
        left.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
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


        up.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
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


        down.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {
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


        // A click flips the lamp flag and the icon, and then sends a packet whose lamp value
        // follows the new state.
        lamp_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (_lamp_camera == true) {
                    lamp_camera.setImageResource(R.drawable.off_up);
                    _lamp_camera = false;
                    show();
                    send_code();

                } else {

                    lamp_camera.setImageResource(R.drawable.on_up);
                    _lamp_camera = true;
                    show();
                    send_code();

                }


            }
        });


        // The Handler is created on the main thread in onCreate, so handleMessage runs there and
        // may update views that the reader thread must not touch.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case RECIEVE_MESSAGE:                                                   // if receive massage
                        byte[] readBuf = (byte[]) msg.obj;


                        // ISO-8859-1 makes one char of each byte, so the frame text holds the
                        // pixel bytes as they were sent.
                        String strIncom = new String(readBuf, 0, msg.arg1, Charset.forName("ISO-8859-1")); // create string from bytes array
                        sb.append(strIncom);                                                // append string
                        int endOfLineIndex;
                        // The loop handles several frames in one chunk. For example, with sb
                        // holding "AB\r\nCD", the frame "AB" is processed and "CD" waits for more
                        // data.
                        while ((endOfLineIndex = sb.indexOf("\r\n")) >= 0) {                // for each end-of-line,


                            sbprint = sb.substring(0, endOfLineIndex);               // extract string


                            // The frame and its CR LF leave sb; the start of the next frame stays.
                            sb.delete(0, endOfLineIndex + 2);                               // and clear

                            az_jelo.clear();

                            // The frame's bytes, CR LF included, become the pixel list.
                            for (byte pixel : (sbprint + "\r\n").getBytes(Charset.forName("ISO-8859-1"))) {
                                az_aghab.add(pixel);
                            }


                            try {
                                // Only frame lengths that match a known size produce an image;
                                // other lengths leave the image as it was, but hashem3 still shows
                                // the length.
                                make_image_output();
                            } catch (Exception e) {
                                Toast.makeText(joy_stick_image_view.this, e.toString(), Toast.LENGTH_LONG).show();
                            }

                            // Emptied so the next frame's bytes are not appended after this one.
                            az_aghab.clear();


                            hashem3.setText(Integer.toString(sbprint.length()));

                        }


                        break;
                }


            }


        };


        // checkBTState may finish the activity when there is no adapter; onResume then uses
        // btAdapter.
        btAdapter = BluetoothAdapter.getDefaultAdapter();       // get Bluetooth adapter
        checkBTState();


    }


    /**
     * Picks the bitmap size from sbprint's length, without the CR LF, trying the branches in
     * order. For example, a length of 9595 takes the 80*60 branch, while 1000 matches none and
     * nothing is drawn. Each test joins two booleans with &, which evaluates both sides with the
     * same result as &&.
     */
    public void make_image_output() {


        // The accepted string lengths are near the byte size of each bitmap, for example
        // 160*120*2 = 38400 for RGB_565. Pixel bytes come from the list az_aghab, made from this
        // frame, and fix_size pads or trims that list to the exact size.
        if ((sbprint.length() > 38390) & (sbprint.length() <= 38400)) {

            bitmap_image = Bitmap.createBitmap(160, 120, Bitmap.Config.RGB_565);
            hashem1.setText("160*120");


            show_bytearray();
        } else if (sbprint.length() == 600) {

            bitmap_image = Bitmap.createBitmap(20, 15, Bitmap.Config.RGB_565);
            hashem1.setText("20*15");


            show_bytearray();
        } else if (sbprint.length() == 24) {

            bitmap_image = Bitmap.createBitmap(4, 3, Bitmap.Config.RGB_565);
            hashem1.setText("4*3");


            show_bytearray();
        } else if ((sbprint.length() > 9590) & (sbprint.length() <= 9600)) {

            bitmap_image = Bitmap.createBitmap(80, 60, Bitmap.Config.RGB_565);
            hashem1.setText("80*60");


            show_bytearray();
        } else if ((sbprint.length() > 2390) & (sbprint.length() <= 2400)) {


            // 40*30*2 = 2400; lengths 2391 to 2400 land here.
            bitmap_image = Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565);
            hashem1.setText("40*30");

            show_bytearray();
        }

    }


    /**
     * Order matters: fix_size must make az_aghab match the bitmap size before dayos copies it into
     * bytesarray, or copyPixelsFromBuffer throws for a short buffer and the toast shows the
     * exception.
     */
    public void show_bytearray() {


        fix_size();


        dayos();
        try {
            bitmap_image.copyPixelsFromBuffer(ByteBuffer.wrap(bytesarray, 0, bytesarray.length));
            myphoto.setImageBitmap(bitmap_image);
        } catch (Exception e) {
            Toast.makeText(this, "show_bytearray" + e.toString(), Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Copies az_aghab into bytesarray; the & 0xFF and the cast back give the same byte. The hex
     * text has no leading zero, so 5 appears as 0x5.
     */
    public void dayos() {

        bytesarray = new byte[az_aghab.size()];
        for (int kazem = 0; kazem < az_aghab.size(); kazem++) {

            bytesarray[kazem] = (byte) (az_aghab.get(kazem) & 0xFF);

        }


        for (int nima = 0; nima < bytesarray.length; nima++) {
            az_jelo.add("0x" + Integer.toHexString(bytesarray[nima] & 0xff));
        }


        byte_shorty.setText(az_jelo.toString());
    }


    /**
     * Worked case: a 2395-char frame enters with 2397 entries including CR LF. Removing two leaves
     * 2395, and for a 40*30 RGB_565 bitmap (rowBytes 80, height 30) five 0xFF bytes are added to
     * reach 2400. The list always holds at least the two line-end bytes, so the removals have
     * entries to take.
     */
    public void fix_size() {
        // The last two entries, the frame's trailing CR and LF, are dropped.
        az_aghab.remove(az_aghab.size() - 1);
        az_aghab.remove(az_aghab.size() - 1);

        // pad with 0xFF until the buffer matches the bitmap's byte size
        while ((bitmap_image.getHeight() * bitmap_image.getRowBytes()) != az_aghab.size()) {

            az_aghab.add((byte) (0xFF));


        }


    }


    /**
     * Each draw uses nextInt(max - min + 1) + min, so both ends are included: nextInt(91) + 10
     * gives 10 to 100. Draws up to 250 keep their bits when cast, so 200 is stored as -56.
     */
    public void make_random()

    {
        Random r = new Random();
        int min = 10;
        int jmax = 100;
        int jjavab = r.nextInt((jmax - min) + 1) + min;
        random[1] = (byte) jjavab;


        min = 10;
        jmax = 100;
        jjavab = r.nextInt((jmax - min) + 1) + min;
        random[2] = (byte) jjavab;


        min = 10;
        jmax = 250;
        jjavab = r.nextInt((jmax - min) + 1) + min;
        random[3] = (byte) jjavab;


        min = 10;
        jmax = 250;
        jjavab = r.nextInt((jmax - min) + 1) + min;
        random[4] = (byte) jjavab;

        min = 10;
        jmax = 100;
        jjavab = r.nextInt((jmax - min) + 1) + min;
        random[5] = (byte) jjavab;


        min = 10;
        jmax = 250;
        jjavab = r.nextInt((jmax - min) + 1) + min;
        random[6] = (byte) jjavab;


        min = 10;
        jmax = 100;
        jjavab = r.nextInt((jmax - min) + 1) + min;
        random[7] = (byte) jjavab;


        min = 10;
        jmax = 100;
        jjavab = r.nextInt((jmax - min) + 1) + min;
        random[8] = (byte) jjavab;


        min = 10;
        jmax = 100;
        jjavab = r.nextInt((jmax - min) + 1) + min;
        random[9] = (byte) jjavab;

        min = 10;
        jmax = 100;
        jjavab = r.nextInt((jmax - min) + 1) + min;
        random[10] = (byte) jjavab;

        min = 10;
        jmax = 50;
        jjavab = r.nextInt((jmax - min) + 1) + min;
        random[11] = (byte) jjavab;


    }


    /**
     * Combined presses are tested before single ones, and left before right, so left and right
     * held together give 14, and up and down held together give 16. With nothing held, motor is
     * 18.
     */
    public void show() {
        if (_right == true & _up == true) {
            motor = 10;
        } else if (_right == true & _down == true) {
            motor = 11;
        } else if (_left == true & _up == true) {
            motor = 12;
        } else if (_left == true & _down == true) {
            motor = 13;

        } else if (_left == true) {
            motor = 14;

        } else if (_right == true) {
            motor = 15;


        } else if (_up == true) {
            motor = 16;


        } else if (_down == true) {
            motor = 17;


        } else {
            motor = 18;

        }


        // Lamp code 5 means the toggle is on and 6 means it is off; ramz adds it into byte 10 of
        // the packet.
        if (_lamp_camera == true) {
            lamp = 5;
        } else {
            lamp = 6;
        }


    }


    /**
     * Fresh random bytes are drawn before every packet, so the same control state gives different
     * bytes each time. mConnectedThread is set in onResume, and the write in ramz runs on the
     * calling thread, here the main thread.
     */
    public void send_code() {

        make_random();

        mConnectedThread.ramz();

    }


    /**
     * Reflection tries the insecure RFCOMM socket; if anything in that call fails, the error is
     * logged and a normal RFCOMM socket for the same UUID is made instead.
     */
    private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException {
        if (Build.VERSION.SDK_INT >= 10) {
            try {
                final Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", new Class[]{UUID.class});
                return (BluetoothSocket) m.invoke(device, MY_UUID);
            } catch (Exception e) {
                Log.e(TAG, "Could not create Insecure RFComm Connection", e);
            }
        }
        return device.createRfcommSocketToServiceRecord(MY_UUID);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "...onResume - try connect...");

        BluetoothDevice device = btAdapter.getRemoteDevice(address);

        try {
            btSocket = createBluetoothSocket(device);
        } catch (IOException e) {
            errorExit("Fatal Error", "In onResume() and socket create failed: " + e.getMessage() + ".");
            return;
        }

        // Discovery is stopped before connect, since an ongoing device scan slows down RFCOMM
        // connections.
        btAdapter.cancelDiscovery();

        Log.d(TAG, "...Connecting...");
        try {
            btSocket.connect();
            Log.d(TAG, "....Connection ok...");
        } catch (IOException e) {
            try {
                btSocket.close();
            } catch (IOException e2) {
                errorExit("Fatal Error", "In onResume() and unable to close socket during connection failure" + e2.getMessage() + ".");
            }
            // errorExit only schedules finish, so the return is what stops a ConnectedThread from
            // being started on a failed socket.
            errorExit("Fatal Error", "In onResume() and connect failed: " + e.getMessage() + ".");
            return;
        }

        Log.d(TAG, "...Create Socket...");

        // Each resume makes a new socket and a new reader thread; the one from before ended when
        // onPause closed its socket.
        mConnectedThread = new ConnectedThread(btSocket);
        mConnectedThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, "...In onPause()...");

        try {
            // Closing the socket makes the blocked read in ConnectedThread.run throw, which ends
            // that thread.
            if (btSocket != null) btSocket.close();
        } catch (IOException e2) {
            errorExit("Fatal Error", "In onPause() and failed to close socket." + e2.getMessage() + ".");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the wake lock taken in onCreate; the two calls are paired one to one.
        mWake.release();
    }

    private void checkBTState() {

        if (btAdapter == null) {
            errorExit("Fatal Error", "Bluetooth not support");
        } else {
            if (btAdapter.isEnabled()) {
                Log.d(TAG, "...Bluetooth ON...");
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Asks the user to turn Bluetooth on with request code 1; onCreate goes on without
                // waiting for the answer.
                startActivityForResult(enableBtIntent, 1);
            }
        }
    }

    /**
     * This finishes the activity after showing the message. Code after the call in the same method
     * still runs, so callers return after it.
     */
    private void errorExit(String title, String message) {
        Toast.makeText(getBaseContext(), title + " - " + message, Toast.LENGTH_LONG).show();
        finish();
    }


    /**
     * Reads run on this thread and reach the UI only through handler messages; ramz writes to the
     * same socket from whichever thread calls it.
     */
    private class ConnectedThread extends Thread {
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        public ConnectedThread(BluetoothSocket socket) {
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the input and output streams, using temp objects because member streams are final
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {
            // At most 256 bytes come per read, so a 38400-byte frame arrives as many messages and
            // is rebuilt in sb.
            byte[] buffer = new byte[256];  // buffer store for the stream
            int bytes; // bytes returned from read()

            // Keep listening to the InputStream until an exception occurs
            while (true) {
                try {
                    // Read from the InputStream
                    bytes = mmInStream.read(buffer);        // Get number of bytes and message in "buffer"
                    // Each message carries its own copy of the buffer, as this thread keeps reading
                    // into it. arg1 carries the valid length.
                    handler.obtainMessage(RECIEVE_MESSAGE, bytes, -1, buffer.clone()).sendToTarget();     // Send to message queue Handler
                } catch (IOException e) {
                    // The loop ends on the first read error, for example when onPause closes the
                    // socket.
                    break;
                }
            }
        }

        /**
         * Builds a 16-byte packet: most bytes are copies of random entries, and bytes 4, 8, 10 and
         * 12 are sums kept to 8 bits by the cast. The control values enter only through those
         * sums, so the receiver needs the copied random bytes to recover them.
         */
        public void ramz()

        {
            byte[] ramzy = "0123456789012345".getBytes();

            ramzy[0] = random[1];
            ramzy[1] = random[2];
            ramzy[2] = random[3];
            ramzy[3] = random[4];

            // Example: random[10] = 50, random[8] = 60 and motor = 10 give 120; with 100, 100 and
            // 18 the sum 218 wraps to -38 as a byte.
            ramzy[4] = (byte) (random[10] + random[8] + motor);

            ramzy[5] = random[5];
            ramzy[6] = random[6];
            ramzy[7] = random[7];

            // Example: random[11] = 30 and progress_out = 90 give 120; the angle can be recovered
            // by subtracting byte 14, which holds random[11].
            ramzy[8] = (byte) (random[11] + progress_out);

            ramzy[9] = random[8];

            // Byte 10 mixes random[1] (also in byte 0) and random[7] (also in byte 7) with the
            // lamp code.
            ramzy[10] = (byte) (random[1] + random[7] + lamp);

            ramzy[11] = random[9];

            ramzy[12] = (byte) (random[2] + random[5]);

            ramzy[13] = random[10];
            ramzy[14] = random[11];
            // The last byte is the fixed value 20 in every packet.
            ramzy[15] = 20;

            try {
                mmOutStream.write(ramzy);
            } catch (IOException e) {
                Log.d(TAG, "...Error data send: " + e.getMessage() + "...");
            }

        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit() {

        // finishAffinity closes this activity and the ones below it in the same task that share
        // its affinity.
        finishAffinity();


    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {


        // Back leaves through exit() instead of the default handling, so lower activities of the
        // task are closed as well.
        exit();


    }


}
