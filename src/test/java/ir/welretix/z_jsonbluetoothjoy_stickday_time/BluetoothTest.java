/*
 * Robolectric tests for the Bluetooth screens between login and the joysticks: Turn_on_bluetooth,
 * turn_on_robot, List_paired_device and connect_robot. Each test first runs Account.login so the
 * preferences hold a saved robot address. It then sets the shadow adapter's enabled state,
 * support, bonded devices or discovery broadcasts. Finally it checks what the screen starts
 * through Account.started, which gives the short class name, or the action for a system intent.
 * The last test walks serial boundaries to pin down which joystick connect_robot opens for each
 * range.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import static ir.welretix.z_jsonbluetoothjoy_stickday_time.Account.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    /**
     * Changes only the shadow's enabled flag; support and bonded devices are set separately where
     * a test needs them.
     */
    static void adapterOn(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    @Test
    public void turnOnBluetoothGoesOnWhenTheAdapterIsOn() {
        Account.login("102345");
        adapterOn(true);
        // setup runs create, start and resume, so anything the screen starts at once is already
        // recorded as the next started activity.
        assertEquals("turn_on_robot", started(Robolectric.buildActivity(Turn_on_bluetooth.class).setup().get()));
    }

    @Test
    public void turnOnBluetoothAsksTheSystemToEnableAnAdapterThatIsOff() {
        Account.login("102345");
        adapterOn(false);
        Turn_on_bluetooth screen = Robolectric.buildActivity(Turn_on_bluetooth.class).setup().get();
        // With the adapter off nothing starts by itself. on(null) calls the button handler
        // directly with no view, and it must ask the system for ACTION_REQUEST_ENABLE as a request
        // for a result.
        assertNull(started(screen));
        screen.on(null);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Delivers a discovery result the way the system does, as an ACTION_FOUND broadcast carrying
     * the device. Idling the main looper lets registered receivers run before the caller checks
     * the screen.
     */
    static void found(String address) {
        Intent intent = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(address));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turnOnRobotOpensTheDeviceListWhenTheSavedRobotIsFound() {
        Account.login("102345");
        adapterOn(true);
        turn_on_robot screen = Robolectric.buildActivity(turn_on_robot.class).setup().get();
        // saved shows the address that Account.answer stored. A foreign device appears in found
        // but starts nothing, and only the saved address opens List_paired_device.
        assertEquals("00:11:22:AA:BB:CC", RoutingTest.text(screen, R.id.saved));
        found("66:77:88:99:AA:BB");
        assertEquals("66:77:88:99:AA:BB", RoutingTest.text(screen, R.id.found));
        assertNull(started(screen));
        found("00:11:22:AA:BB:CC");
        assertEquals("List_paired_device", started(screen));
    }

    @Test
    public void turnOnRobotOffersTheDeviceListAfterTwoScansWithoutIt() {
        Account.login("102345");
        adapterOn(true);
        turn_on_robot screen = Robolectric.buildActivity(turn_on_robot.class).setup().get();
        // Five seconds of looper time pass with promis still hidden. It becomes visible only after
        // turn_on has been clicked and another five seconds have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, screen.promis.getVisibility());
        screen.findViewById(R.id.turn_on).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, screen.promis.getVisibility());
        screen.promis.performClick();
        assertEquals("List_paired_device", started(screen));
        // Finding the robot after the offer starts List_paired_device a second time; the final
        // null shows no third start was queued.
        found("00:11:22:AA:BB:CC");
        assertEquals("List_paired_device", started(screen));
        assertNull(started(screen));
    }

    @Test
    public void aPhoneWithoutBluetoothStaysOnTheBluetoothScreens() {
        Account.login("102345");
        // With Bluetooth unsupported, Turn_on_bluetooth only shows a toast and starts nothing,
        // while List_paired_device's picture still leads to the system Bluetooth settings.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Turn_on_bluetooth turnOn = Robolectric.buildActivity(Turn_on_bluetooth.class).setup().get();
        assertNull(started(turnOn));
        turnOn.on(null);
        assertEquals("Bluetooth not support", ShadowToast.getTextOfLatestToast());
        assertNull(started(turnOn));

        List_paired_device list = Robolectric.buildActivity(List_paired_device.class).setup().get();
        assertNull(started(list));
        list.findViewById(R.id.list_paired_photo).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started(list));
    }

    @Test
    public void listPairedDeviceGoesOnWhenTheSavedRobotIsBondedInAnyCase() {
        Account.login("102345");
        // The saved address is lower case and the bonded device's address is upper case, so
        // List_paired_device must match them without regard to case.
        Account.prefs.edit().putString("address", "00:11:22:aa:bb:cc").apply();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
                Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC")));
        assertEquals("connect_robot", started(Robolectric.buildActivity(List_paired_device.class).setup().get()));
    }

    @Test
    public void listPairedDeviceSendsAnUnpairedRobotToTheSettings() {
        Account.login("102345");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
                Collections.singleton(ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB")));
        List_paired_device screen = Robolectric.buildActivity(List_paired_device.class).setup().get();
        assertNull(started(screen));
        // The expected serial_txt text embeds the logged-in serial 102345.
        assertEquals("نام بلوتوث102345می باشد", ((TextView) screen.findViewById(R.id.serial_txt)).getText().toString());
        screen.findViewById(R.id.list_paired_photo).performClick();
        // The first tap with no bonded robot opens the Bluetooth settings; the second tap starts
        // Turn_on_bluetooth instead.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started(screen));
        screen.findViewById(R.id.list_paired_photo).performClick();
        assertEquals("Turn_on_bluetooth", started(screen));
    }

    @Test
    public void connectRobotOpensTheJoystickOfEachSerialRange() {
        // Each pair is a serial at or near a range edge and the joystick connect_robot must start
        // for it. For example, 100100 gives joy_stick but 100400 gives
        // joy_stick_after_serial_100400, and 110000 lies past every range and expects no start at
        // all.
        String[][] cases = {{"100100", "joy_stick"}, {"100400", "joy_stick_after_serial_100400"}, {"101999", "joy_stick_water_pomp"},
                {"102000", "joy_stick_image_view"}, {"103000", "joy_stick_fire_and_fury"}, {"104000", "joy_stick_musical_robot"},
                {"105000", "joy_stick_boat"}, {"106000", "joy_stick_farmer"}, {"107000", "joy_stick_combine"},
                {"108000", "joy_stick_keshavarz"}, {"109999", "joy_stick_fasele_sanj"}, {"110000", null}};
        for (String[] c : cases) {
            // Each login builds a fresh MainActivity and rewrites the preferences, so every case
            // reads its own serial. create alone is enough, since connect_robot starts the
            // joystick during create.
            Account.login(c[0]);
            assertEquals(c[0], c[1], started(Robolectric.buildActivity(connect_robot.class).create().get()));
        }
    }
}
