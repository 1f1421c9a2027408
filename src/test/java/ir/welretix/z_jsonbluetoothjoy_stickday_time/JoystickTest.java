/*
 * Robolectric tests for the joystick activities, which talk to the robot over a Bluetooth RFCOMM
 * socket, and for image_factory. Each joystick test logs in, enables the shadow adapter and reads
 * the btSocket field through reflection. Frames the joystick writes are read back from the shadow
 * socket's output sink, and bytes fed to its input stream stand for the robot's replies. Command
 * codes sit in a frame offset by the sum of other bytes of that frame, which code subtracts. Two
 * shadows make connecting or socket creation fail so the tests can check the finish path, and
 * native graphics mode gives bitmaps real pixels.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoystickTest {

    /** The robot's side of the RFCOMM socket that the joystick opened on resume. */
    static BluetoothSocket socket(android.app.Activity joystick) {
        // The field is read by name, so renaming btSocket in the joystick classes breaks every
        // socket check here.
        return ReflectionHelpers.getField(joystick, "btSocket");
    }

    static byte[] frame(BluetoothSocket socket, int length) throws IOException {
        byte[] frame = new byte[length];
        // readFully blocks until length bytes are there, so each call consumes exactly one frame.
        // A wrong length would shift every later read.
        new DataInputStream(shadowOf(socket).getOutputStreamSink()).readFully(frame);
        return frame;
    }

    static void touch(View view, int action, float x) {
        // Builds one event at (x, 1) with down and event time zero. Only x matters to these tests,
        // for example to pick a keyboard key.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    /** The code the frame hides in slot {@code sum}, less the clear bytes it was masked with. */
    static int code(byte[] frame, int sum, int... clear) {
        // Example: if slot 4 holds 40 and slots 13 and 9 hold 10 and 15, the code is 40 − 10 − 15
        // = 15. Java bytes are signed and the result may go negative, so & 0xFF brings it back
        // into 0..255, matching addition that wraps at 256.
        int code = frame[sum];
        for (int i : clear) {
            code -= frame[i];
        }
        return code & 0xFF;
    }

    static ActivityController<joy_stick_image_view> imageJoystick() {
        Account.login("102345");
        // The adapter must be on before setup, because the socket is opened while the activity
        // resumes.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return Robolectric.buildActivity(joy_stick_image_view.class).setup();
    }

    /** The joystick's wake lock is held while it is open and let go when it is destroyed. */
    static void releasesTheWakeLock(ActivityController<?> joystick) {
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The lock must still be held after setup and released once the controller has gone
        // through pause, stop and destroy; getLatestWakeLock returns the last lock created.
        joystick.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void imageJoystickSendsArrowsAngleAndLampToTheSavedRobot() throws IOException {
        ActivityController<joy_stick_image_view> controller = imageJoystick();
        joy_stick_image_view joystick = controller.get();
        BluetoothSocket socket = socket(joystick);
        // The socket's remote address is the one Account.answer saved, so the joystick connects to
        // the stored robot.
        assertEquals("00:11:22:AA:BB:CC", socket.getRemoteDevice().getAddress());

        touch(joystick.right, MotionEvent.ACTION_DOWN, 1);
        byte[] frame = frame(socket, 16);
        // Pressing right sends 15 in slot 4, masked by slots 13 and 9, and slot 15 carries 20 in
        // the clear. Releasing sends 18.
        assertEquals(15, code(frame, 4, 13, 9));
        assertEquals(20, frame[15]);
        touch(joystick.right, MotionEvent.ACTION_UP, 1);
        assertEquals(18, code(frame(socket, 16), 4, 13, 9));

        ((SeekBar) joystick.findViewById(R.id.seek_water)).setProgress(150);
        // The water seek bar's value travels in slot 8, masked only by slot 14.
        assertEquals(150, code(frame(socket, 16), 8, 14));
        joystick.lamp_camera.performClick();
        // Both clicks send a frame with slot 10 masked by slots 0 and 7: the first carries 5 and
        // the second 6.
        assertEquals(5, code(frame(socket, 16), 10, 0, 7));
        joystick.lamp_camera.performClick();
        assertEquals(6, code(frame(socket, 16), 10, 0, 7));
        releasesTheWakeLock(controller);
    }

    /** {@code count} RGB565 pixels of {@code colour}, low byte first, as the robot sends them. */
    static byte[] pixels(int colour, int count) {
        // Two bytes per pixel, low byte first, so 0xF800 becomes 0x00 followed by 0xF8.
        byte[] bytes = new byte[2 * count];
        for (int i = 0; i < bytes.length; i += 2) {
            bytes[i] = (byte) colour;
            bytes[i + 1] = (byte) (colour >> 8);
        }
        return bytes;
    }

    static Bitmap picture(joy_stick_image_view joystick, Bitmap old) throws InterruptedException {
        // The picture arrives through background work, so this polls until the ImageView holds a
        // bitmap other than old. Comparing references catches a new picture even when its pixels
        // equal the last one's.
        Account.await(() -> joystick.myphoto.getDrawable() != null
                && ((BitmapDrawable) joystick.myphoto.getDrawable()).getBitmap() != old);
        return ((BitmapDrawable) joystick.myphoto.getDrawable()).getBitmap();
    }

    @Test
    public void imageJoystickShowsEachFourByThreePictureThatTheRobotSends() throws Exception {
        joy_stick_image_view joystick = imageJoystick().get();
        OutputStream robot = shadowOf(socket(joystick)).getInputStreamFeeder();
        // An empty line, a red picture and the start of a green one arrive in one read.
        robot.write("\r\n".getBytes());
        // Twelve pixels make one 4 by 3 picture of 24 bytes between two CR LF pairs. hashem1 must
        // show 4*3 and hashem3 24, and the three green pixels after it must be kept for the next
        // picture.
        robot.write(pixels(0xF800, 12));
        robot.write("\r\n".getBytes());
        robot.write(pixels(0x07E0, 3));
        robot.flush();
        Bitmap red = picture(joystick, null);
        assertEquals("4*3", joystick.hashem1.getText().toString());
        assertEquals("24", joystick.hashem3.getText().toString());
        assertEquals(4, red.getWidth());
        assertEquals(3, red.getHeight());
        assertEquals(Color.RED, red.getPixel(0, 0));
        assertEquals(Color.RED, red.getPixel(3, 2));

        // Nine more green pixels complete the second picture only if the three sent earlier were
        // carried over; RGB565 0x07E0 must decode to Color.GREEN.
        robot.write(pixels(0x07E0, 9));
        robot.write("\r\n".getBytes());
        robot.flush();
        Bitmap green = picture(joystick, red);
        assertEquals(Color.GREEN, green.getPixel(0, 0));
        assertEquals(Color.GREEN, green.getPixel(3, 2));
    }

    /** A robot that is off or out of range: connecting to it fails. */
    @Implements(BluetoothSocket.class)
    public static class RobotOff extends ShadowBluetoothSocket {
        /**
         * Every connect throws, so the joystick's resume hits its failure path with the message
         * robot off.
         */
        @Implementation
        protected void connect() throws IOException {
            throw new IOException("robot off");
        }
    }

    /** A phone that cannot open an RFCOMM socket to the robot. */
    @Implements(BluetoothDevice.class)
    public static class NoSocket extends ShadowBluetoothDevice {
        /**
         * Both the insecure and the secure factory throw, so the test holds whichever one the
         * joystick calls.
         */
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            throw new IOException("no socket");
        }

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            throw new IOException("no socket");
        }
    }

    static void closesWith(String message) {
        // Both joystick classes are set up for serial 104123, and each must be finishing with a
        // toast that embeds the IOException's message.
        Account.login("104123");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        for (Class<? extends Activity> joystick : new Class[]{joy_stick_image_view.class, joy_stick_musical_robot.class}) {
            // Reset so the toast checked belongs to this class and not the one left by the
            // previous class.
            ShadowToast.reset();
            Activity screen = Robolectric.buildActivity(joystick).setup().get();
            assertTrue(screen.isFinishing());
            assertEquals("Fatal Error - In onResume() and " + message, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    @Config(shadows = RobotOff.class)
    public void joysticksCloseWithAMessageWhenTheRobotDoesNotAnswer() {
        closesWith("connect failed: robot off.");
    }

    @Test
    @Config(shadows = NoSocket.class)
    public void joysticksCloseWithAMessageWhenNoSocketCanBeOpened() {
        closesWith("socket create failed: no socket.");
    }

    @Test
    public void musicalRobotSendsArrowsAndTheKeysOfBothKeyboards() throws IOException {
        Account.login("104123");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<joy_stick_musical_robot> controller = Robolectric.buildActivity(joy_stick_musical_robot.class).setup();
        joy_stick_musical_robot robot = controller.get();
        BluetoothSocket socket = socket(robot);

        touch(robot.up, MotionEvent.ACTION_DOWN, 1);
        byte[] frame = frame(socket, 13);
        // The musical robot's frame is 13 bytes. Up sends 16 in slot 5, masked by slots 10 and 9,
        // and slot 8 holds 50 while no key is pressed. The frame ends with 13 and 10, a CR LF.
        assertEquals(16, code(frame, 5, 10, 9));
        assertEquals(50, code(frame, 8, 9, 0));
        assertEquals(13, frame[11]);
        assertEquals(10, frame[12]);
        touch(robot.up, MotionEvent.ACTION_UP, 1);
        assertEquals(18, code(frame(socket, 13), 5, 10, 9));

        robot.org_start.performClick();
        assertEquals(View.VISIBLE, robot.orgview.getVisibility());
        // Keys are a fourteenth of the keyboard's width; getWidth() / 14 is integer division, and
        // x = 5 * key + 1 lands just inside the sixth key.
        float key = robot.lahvolaab.getWidth() / 14;
        touch(robot.lahvolaab, MotionEvent.ACTION_DOWN, 5 * key + 1);
        // One key press yields two frames, first 50 and then the key's code 15; release brings
        // slot 8 back to 50.
        assertEquals(50, code(frame(socket, 13), 8, 9, 0));
        assertEquals(15, code(frame(socket, 13), 8, 9, 0));
        touch(robot.lahvolaab, MotionEvent.ACTION_UP, 5 * key + 1);
        assertEquals(50, code(frame(socket, 13), 8, 9, 0));

        robot.org_start_2.performClick();
        // On the second keyboard, x = 10 * key + 1 is just inside the eleventh key. The first
        // frame after the press is skipped, as on the first keyboard, and the second carries 40.
        touch(robot.lahvolaab_2, MotionEvent.ACTION_DOWN, 10 * key + 1);
        frame(socket, 13);
        assertEquals(40, code(frame(socket, 13), 8, 9, 0));
        releasesTheWakeLock(controller);
    }

    @Test
    public void imageFactoryFillsThePictureWithTheSeekValueAndReadsAPixel() {
        // bytesarray is static, so it is cleared to keep a value left by an earlier test out of
        // this one.
        image_factory.bytesarray = null;
        image_factory factory = Robolectric.buildActivity(image_factory.class).setup().get();
        // Before any seek change, baccky leaves image2_new without a drawable.
        factory.baccky.performClick();
        assertNull(factory.image2_new.getDrawable());
        // The seek value is one RGB565 colour, here full red and green with no blue. It fills an
        // 80 by 60 bitmap, and 80 × 60 pixels × 2 bytes = 9600 bytes; result2 shows the value in
        // hex.
        factory.rgb565_seek.setProgress(0xFFE0);
        assertEquals(80, factory.bitmap_image.getWidth());
        assertEquals(60, factory.bitmap_image.getHeight());
        assertEquals("0xffe0", factory.result2.getText().toString());
        assertEquals(9600, factory.bytesarray.length);

        touch(factory.image_show, MotionEvent.ACTION_DOWN, 10);
        assertEquals("red=255green=255blue=0", factory.result.getText().toString());
        // A move reads the same colour, as every pixel holds the one seek value.
        touch(factory.image_show, MotionEvent.ACTION_MOVE, 200);
        assertEquals("red=255green=255blue=0", factory.result.getText().toString());

        factory.baccky.performClick();
        // The second baccky click shows a bitmap whose last pixel, (79, 59), is opaque yellow,
        // 0xFFFFFF00.
        assertEquals(0xFFFFFF00, ((BitmapDrawable) factory.image2_new.getDrawable()).getBitmap().getPixel(79, 59));
    }
}
