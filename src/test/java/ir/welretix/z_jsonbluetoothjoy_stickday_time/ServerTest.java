/*
 * Runs the app's login, relay and thermometer screens under Robolectric against a local
 * VendorServer, then checks both what the screens show and what the server recorded. The server is
 * made this JVM's http and https proxy. Each test first calls server(...) with the app version the
 * server should report in its answers. Three of the tests close the server partway through to
 * check how a screen recovers from a failed request. Some tests also remove the active network or
 * change the WiFi SSID through Robolectric shadows. The ssid helper is also used by WifiSetupTest.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import static ir.welretix.z_jsonbluetoothjoy_stickday_time.Account.await;
import static ir.welretix.z_jsonbluetoothjoy_stickday_time.Account.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    VendorServer server;

    /**
     * Opens a server on a free loopback port that reports appVer as the app version. It then sets
     * this JVM's http and https proxy properties to that port, so the app's own URLs reach it.
     */
    VendorServer server(String appVer) throws Exception {
        server = new VendorServer(appVer);
        server.proxyThisJvm();
        return server;
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    /**
     * Makes the WifiManager report a connection with the given SSID by giving its shadow a fresh
     * WifiInfo. Calling it again switches to another network.
     */
    static void ssid(String name) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(name);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Builds the adapter's view for that row with no view to reuse, finds the ImageView with the
     * given id, and returns the drawable resource id it was created from. A test can then tell
     * which icon a row shows, for example R.drawable.on_up.
     */
    static int picture(ListView rows, int row, int image) {
        return shadowOf(((ImageView) rows.getAdapter().getView(row, null, rows).findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loginIsRefusedByTheActivationCheckAndGoesBackToTheList() throws Exception {
        server("1.2");
        Account.installed();
        login form = Robolectric.buildActivity(login.class).setup().get();
        // With both fields empty, the click must show the toast asking for serial and password and
        // send nothing to the server.
        form.ok.performClick();
        assertEquals("سریال و رمز را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(server.asked.isEmpty());

        form.username.setText("102345");
        form.password.setText("123456");
        form.ok.performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // Only the activation check was asked. The server answers login_ok "false" for any serial,
        // and the form stores that in its preferences.
        assertEquals("[/endpoint.php]", server.asked.toString());
        assertEquals("false", form.app_prefs.getString("login_ok", ""));

        after_login after = Robolectric.buildActivity(after_login.class, Account.next(form)).create().get();
        Wrong_password wrong = Robolectric.buildActivity(Wrong_password.class, Account.next(after)).setup().get();
        // Three seconds of main-looper time pass before the check, so a start that Wrong_password
        // posts with a delay up to that long is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("list_acount", started(wrong));

        // With the server closed the login request fails. The form must make ok clickable again
        // and show the toast "خطا" (error).
        server.close();
        form.ok.performClick();
        await(() -> form.ok.isClickable());
        assertTrue(form.ok.isClickable());
        assertEquals("خطا", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleRelaySavesTheLampAndListsItsChanges() throws Exception {
        server("1.2");
        // One tap on lamp_a sends a save, which the server records with the switch values and its
        // own date and time.
        show_rele_single screen = Robolectric.buildActivity(show_rele_single.class, Account.screen("400123")).setup().get();
        screen.lamp_a.performClick();
        await(() -> screen.show_serial.getText().toString().equals("400123"));
        // states returns a copy, so later server writes don't change this list. Each entry holds
        // kilid_a, kilid_b, date and time.
        List<String[]> states = server.states("400123");
        assertEquals(1, states.size());
        assertEquals("on", states.get(0)[0]);
        assertEquals("با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());

        // The changes list must show one row per saved state, labelled with that state's date
        // (index 2), with the on_up icon because lamp a was saved as on.
        screen.get_chenges.performClick();
        await(() -> screen.acounts.getVisibility() == View.VISIBLE);
        assertEquals(1, screen.acounts.getAdapter().getCount());
        assertEquals(states.get(0)[2], screen.acounts.getAdapter().getItem(0));
        assertEquals(R.drawable.on_up, picture(screen.acounts, 0, R.id.photo_a));

        // With the server closed, get_live must fail without hiding the button, the layout or the
        // list.
        server.close();
        screen.get_live.performClick();
        await(() -> screen.get_live.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.get_live.getVisibility());
        assertEquals(View.VISIBLE, screen.all_layout.getVisibility());
        assertEquals(View.VISIBLE, screen.acounts.getVisibility());

        // With no active network, the screen must refuse at once, with no wait, and write the
        // turn-on-internet message into show_serial. The server's count stays at 1, so no request
        // went out.
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        screen.get_live.performClick();
        assertEquals("اینترنت را روشن کنید", screen.show_serial.getText().toString());
        assertEquals(1, server.states("400123").size());
    }

    @Test
    public void doubleRelaySendsBothSwitchesAndGetsThemBack() throws Exception {
        server("1.2");
        show_rele_double screen = Robolectric.buildActivity(show_rele_double.class, Account.screen("410123")).setup().get();
        // Checking kilid_a must relabel text_a as on ("روشن") before anything is sent.
        screen.kilid_a.setChecked(true);
        assertEquals("روشن", screen.text_a.getText().toString());
        // The send records kilid_a "on" and kilid_b "off", since only switch a was checked.
        screen.send_internet.performClick();
        await(() -> screen.send_internet.isClickable());
        assertEquals(1, server.states("410123").size());
        assertArrayEquals(new String[]{"on", "off"}, new String[]{server.states("410123").get(0)[0], server.states("410123").get(0)[1]});

        // get_active and send_active switch the screen between its fetch view (get_internet shown,
        // all_layout hidden) and its send view (the reverse).
        screen.get_active.performClick();
        assertEquals(View.VISIBLE, screen.get_internet.getVisibility());
        assertEquals(View.INVISIBLE, screen.all_layout.getVisibility());
        // The fetched list has one row whose two icons mirror the saved pair: on_up for a and
        // off_up for b.
        screen.get_internet.performClick();
        await(() -> screen.get_internet.isClickable());
        assertEquals(1, screen.acounts.getAdapter().getCount());
        assertEquals(R.drawable.on_up, picture(screen.acounts, 0, R.id.photo_a));
        assertEquals(R.drawable.off_up, picture(screen.acounts, 0, R.id.photo_b));

        // Once the server is closed, a failed fetch must make get_internet clickable again and
        // keep the old list visible. A failed send must re-enable both send_internet and kilid_a.
        server.close();
        screen.get_internet.performClick();
        await(() -> screen.get_internet.isClickable());
        assertTrue(screen.get_internet.isClickable());
        assertEquals(View.VISIBLE, screen.acounts.getVisibility());

        screen.send_active.performClick();
        assertEquals(View.INVISIBLE, screen.get_internet.getVisibility());
        assertEquals(View.VISIBLE, screen.all_layout.getVisibility());
        screen.send_internet.performClick();
        await(() -> screen.send_internet.isClickable());
        assertTrue(screen.send_internet.isClickable());
        assertTrue(screen.kilid_a.isClickable());
    }

    @Test
    public void thermometerListsTheReadingsWithTheirDatesAndOffersANewerVersion() throws Exception {
        // The server reports app version 1.3 here, above the 1.2 used in the other tests. The test
        // expects the download row to be shown and version_control to be "old".
        server("1.3");
        // Readings are kept per serial in the order given; the first and third share a date.
        server.reading("301001", "1405/09/20", "10:00:00", "21.5", "40");
        server.reading("301001", "1405/09/21", "11:00:00", "22.0", "41");
        server.reading("301001", "1405/09/20", "12:00:00", "23.5", "42");
        show_tempometer screen = Robolectric.buildActivity(show_tempometer.class, Account.screen("301001")).setup().get();
        screen.updat_bt.performClick();
        // The server sends each distinct date once in date_array, keyed date0, date1 in first-seen
        // order, and tags each reading with such a key: here date0, date1, date0. The screen must
        // resolve the keys back, so date__ holds the first date again in third place.
        await(() -> screen.temps.getAdapter() instanceof z_mylist_temp);
        assertEquals(3, screen.temps.getAdapter().getCount());
        assertArrayEquals(new String[]{"1405/09/20", "1405/09/21", "1405/09/20"}, screen.date__);
        assertArrayEquals(new String[]{"21.5", "22.0", "23.5"}, screen.temp__);
        assertEquals(View.VISIBLE, screen.download_r.getVisibility());
        assertEquals("old", screen.app_prefs.getString("version_control", ""));
    }

    @Test
    public void thermometerOpensTheWifiSetupOnlyOnItsOwnNetwork() throws Exception {
        server("1.2");
        show_tempometer screen = Robolectric.buildActivity(show_tempometer.class, Account.screen("301001")).setup().get();
        // On any other SSID, the button must only toast "connect to the wifi named 301001" and
        // start nothing. Once the SSID equals the serial, it opens show_wifi_configuration.
        ssid("home");
        screen.configuration_bt.performClick();
        assertEquals("به wifi با نام301001متصل شوید", ShadowToast.getTextOfLatestToast());
        assertNull(started(screen));
        ssid("301001");
        screen.configuration_bt.performClick();
        assertEquals("show_wifi_configuration", started(screen));
    }
}
