package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoystickTest {

    /** The robot's side of the RFCOMM socket that the joystick opened on resume. */
    static BluetoothSocket socket(android.app.Activity joystick) {
        return ReflectionHelpers.getField(joystick, "btSocket");
    }

    static byte[] frame(BluetoothSocket socket, int length) throws IOException {
        byte[] frame = new byte[length];
        new DataInputStream(shadowOf(socket).getOutputStreamSink()).readFully(frame);
        return frame;
    }

    static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    /** The code the frame hides in slot {@code sum}, less the clear bytes it was masked with. */
    static int code(byte[] frame, int sum, int... clear) {
        int code = frame[sum];
        for (int i : clear) {
            code -= frame[i];
        }
        return code & 0xFF;
    }

    static joy_stick_image_view imageJoystick() {
        Account.login("102345");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return Robolectric.buildActivity(joy_stick_image_view.class).setup().get();
    }

    @Test
    public void imageJoystickSendsArrowsAngleAndLampToTheSavedRobot() throws IOException {
        joy_stick_image_view joystick = imageJoystick();
        BluetoothSocket socket = socket(joystick);
        assertEquals("00:11:22:AA:BB:CC", socket.getRemoteDevice().getAddress());

        touch(joystick.right, MotionEvent.ACTION_DOWN, 1);
        byte[] frame = frame(socket, 16);
        assertEquals(15, code(frame, 4, 13, 9));
        assertEquals(20, frame[15]);
        touch(joystick.right, MotionEvent.ACTION_UP, 1);
        assertEquals(18, code(frame(socket, 16), 4, 13, 9));

        ((SeekBar) joystick.findViewById(R.id.seek_water)).setProgress(150);
        assertEquals(150, code(frame(socket, 16), 8, 14));
        joystick.lamp_camera.performClick();
        assertEquals(5, code(frame(socket, 16), 10, 0, 7));
        joystick.lamp_camera.performClick();
        assertEquals(6, code(frame(socket, 16), 10, 0, 7));
    }

    @Test
    public void imageJoystickShowsTheFourByThreePictureThatTheRobotSends() throws IOException {
        joy_stick_image_view joystick = imageJoystick();
        OutputStream robot = shadowOf(socket(joystick)).getInputStreamFeeder();
        byte[] line = "ABCDEFGHIJKLMNOPQRSTUVWX\r\n".getBytes();
        for (int i = 0; i < line.length; i++) {
            robot.write(line[i]);
            robot.flush();
            long end = System.currentTimeMillis() + 5000;
            while (joystick.az_aghab.size() <= i && joystick.hashem3.getText().length() == 0
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals("4*3", joystick.hashem1.getText().toString());
        assertEquals("24", joystick.hashem3.getText().toString());
        Bitmap picture = ((BitmapDrawable) joystick.myphoto.getDrawable()).getBitmap();
        assertEquals(4, picture.getWidth());
        assertEquals(3, picture.getHeight());
    }

    @Test
    public void musicalRobotSendsArrowsAndTheKeysOfBothKeyboards() throws IOException {
        Account.login("104123");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        joy_stick_musical_robot robot = Robolectric.buildActivity(joy_stick_musical_robot.class).setup().get();
        BluetoothSocket socket = socket(robot);

        touch(robot.up, MotionEvent.ACTION_DOWN, 1);
        byte[] frame = frame(socket, 13);
        assertEquals(16, code(frame, 5, 10, 9));
        assertEquals(50, code(frame, 8, 9, 0));
        assertEquals(13, frame[11]);
        assertEquals(10, frame[12]);
        touch(robot.up, MotionEvent.ACTION_UP, 1);
        assertEquals(18, code(frame(socket, 13), 5, 10, 9));

        robot.org_start.performClick();
        assertEquals(View.VISIBLE, robot.orgview.getVisibility());
        float key = robot.lahvolaab.getWidth() / 14;
        touch(robot.lahvolaab, MotionEvent.ACTION_DOWN, 5 * key + 1);
        assertEquals(50, code(frame(socket, 13), 8, 9, 0));
        assertEquals(15, code(frame(socket, 13), 8, 9, 0));
        touch(robot.lahvolaab, MotionEvent.ACTION_UP, 5 * key + 1);
        assertEquals(50, code(frame(socket, 13), 8, 9, 0));

        robot.org_start_2.performClick();
        touch(robot.lahvolaab_2, MotionEvent.ACTION_DOWN, 10 * key + 1);
        frame(socket, 13);
        assertEquals(40, code(frame(socket, 13), 8, 9, 0));
    }

    @Test
    public void imageFactoryFillsThePictureWithTheSeekValueAndReadsAPixel() {
        image_factory factory = Robolectric.buildActivity(image_factory.class).setup().get();
        factory.rgb565_seek.setProgress(0xFFE0);
        assertEquals(80, factory.bitmap_image.getWidth());
        assertEquals(60, factory.bitmap_image.getHeight());
        assertEquals("0xffe0", factory.result2.getText().toString());
        assertEquals(9600, factory.bytesarray.length);

        touch(factory.image_show, MotionEvent.ACTION_DOWN, 10);
        assertEquals("red=255green=255blue=0", factory.result.getText().toString());
    }
}
