/*
 * Exercises show_wifi_configuration against a ThermometerModule, an HTTP server on a loopback
 * port. The screen is pointed at it through the ipAddress and portNumber entries of the
 * HTTP_HELPER_PREFS preferences. Setup calls Account.login with serial 301001, sets the WiFi SSID
 * to that serial, and writes those entries before building the screen. Each test taps buttons,
 * waits for a result, and compares the toasts and fields with what the module holds: its networks,
 * its MAC and its one-byte address. One test instead uses a server that answers with no body.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import static ir.welretix.z_jsonbluetoothjoy_stickday_time.Account.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vendor.ThermometerModule;

@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
    ThermometerModule module;
    show_wifi_configuration screen;

    @Before
    public void open() throws Exception {
        // The module keeps networks in insertion order, so home is row 0 and office row 1 in the
        // screen's list.
        module = new ThermometerModule("5c:cf:7f:01:02:03", 100);
        module.network("home", "secret1");
        module.network("office", "secret2");
        Account.login("301001");
        ServerTest.ssid("301001");
        RuntimeEnvironment.getApplication().getSharedPreferences("HTTP_HELPER_PREFS", 0).edit()
                .putString("ipAddress", "127.0.0.1").putString("portNumber", String.valueOf(module.port())).apply();
        // Built only after the preferences are written; the silent-server test likewise rebuilds
        // the screen after changing the port.
        screen = Robolectric.buildActivity(show_wifi_configuration.class).setup().get();
    }

    @After
    public void close() {
        module.close();
    }

    /**
     * Clearing the toasts first means the wait ends only on a toast from this tap, not on one left
     * over from an earlier tap.
     */
    String tap(View button) throws InterruptedException {
        ShadowToast.reset();
        button.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void setsUpTheModule() throws Exception {
        screen.setting_serach.performClick();
        await(() -> screen.modem_list.getVisibility() == View.VISIBLE);
        assertEquals("[home, office]", screen.modems.toString());
        screen.modem_list.performItemClick(null, 0, 0);
        assertEquals("home", text(screen.wifi_name));

        screen.get_mac.performClick();
        await(() -> screen.lay_mac.getVisibility() == View.VISIBLE);
        // The six hex pairs of the module's MAC must land in the six fields, one pair each.
        assertEquals("5c cf 7f 01 02 03", text(screen.wifi_mac_1) + " " + text(screen.wifi_mac_2) + " " + text(screen.wifi_mac_3)
                + " " + text(screen.wifi_mac_4) + " " + text(screen.wifi_mac_5) + " " + text(screen.wifi_mac_6));
        screen.get_ip.performClick();
        await(() -> screen.lay_ip.getVisibility() == View.VISIBLE);
        // The module sends its address padded to three characters, so 100 arrives as "100".
        assertEquals("100", text(screen.wifi_ip));

        // A wrong password makes the join answer error. The connected check also says error,
        // because no network has been joined yet. The right password turns both answers to ok.
        screen.wifi_password.setText("wrong");
        assertEquals("error", tap(screen.wifi_connect));
        assertEquals("error", tap(screen.is_connected));
        screen.wifi_password.setText("secret1");
        assertEquals("ok", tap(screen.wifi_connect));
        assertEquals("ok", tap(screen.is_connected));

        // A name with a space and a password with & and a space must arrive intact. The module
        // splits the query on & and URL-decodes each value, so the app has to encode them. Row 2
        // is the newly added network.
        module.network("my home", "p&ss word");
        screen.setting_serach.performClick();
        await(() -> screen.modem_list.getVisibility() == View.VISIBLE);
        screen.modem_list.performItemClick(null, 2, 2);
        assertEquals("my home", text(screen.wifi_name));
        screen.wifi_password.setText("p&ss word");
        assertEquals("ok", tap(screen.wifi_connect));
    }

    @Test
    public void aModuleThatAnswersNothingGivesAnError() throws Exception {
        HttpServer silent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        silent.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        silent.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("HTTP_HELPER_PREFS", 0).edit()
                .putString("portNumber", String.valueOf(silent.getAddress().getPort())).apply();
        screen = Robolectric.buildActivity(show_wifi_configuration.class).setup().get();
        screen.wifi_password.setText("secret1");
        screen.wifi_mac_6.setText("aa");
        screen.wifi_ip.setText("7");
        assertEquals("error", tap(screen.setting_serach));
        silent.stop(0);
    }

    @Test
    public void setsTheMacAndAddressBytesWithinTheirBounds() throws Exception {
        // With wifi_mac_6 empty, the set-address tap must refuse with "please insert value", even
        // though wifi_ip is filled in.
        screen.wifi_password.setText("secret1");
        screen.wifi_mac_6.setText("");
        screen.wifi_ip.setText("7");
        assertEquals("please insert value", tap(screen.wifi_set_ip));

        screen.wifi_mac_6.setText("aa");
        // 256 is refused with the toast saying the number must be less than 256, so the address
        // byte must stay below that.
        screen.wifi_ip.setText("256");
        assertEquals("عدد باید کمتر از 256 باشد", tap(screen.wifi_set_ip));
        screen.wifi_ip.setText("7");
        assertEquals("ok", tap(screen.wifi_set_ip));
        assertEquals("ok", tap(screen.wifi_set_mac));
        // The module stored 7 and sends it back padded as "  7", which the screen must show as
        // "7". Setting the MAC kept its first 15 characters, "5c:cf:7f:01:02:", and appended aa.
        screen.get_ip.performClick();
        await(() -> screen.lay_ip.getVisibility() == View.VISIBLE);
        assertEquals("7", text(screen.wifi_ip));
        screen.get_mac.performClick();
        await(() -> screen.lay_mac.getVisibility() == View.VISIBLE);
        assertEquals("aa", text(screen.wifi_mac_6));
    }
}
