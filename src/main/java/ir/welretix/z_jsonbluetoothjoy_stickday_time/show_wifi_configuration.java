package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class show_wifi_configuration extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    LinearLayout lay_wifi, lay_mac, lay_ip;
    EditText wifi_ip, wifi_mac_6, wifi_password;
    TextView wifi_name, wifi_mac_1, wifi_mac_2, wifi_mac_3, wifi_mac_4, wifi_mac_5;
    Button wifi_set_ip, wifi_connect, wifi_set_mac, is_connected, get_ip, get_mac, setting_serach;
    /**
     * The parameter_* fields are written by get_wifi_string on the main thread and read by the
     * task's background work. global_tag is written in sendRequest and read later in onPostExecute
     * and check_lay_out_visibility.
     */
    String parameter_ip = "", parameter_wifi_name = "", parameter_pass = "", parameter_mac = "", global_tag, ipAddress = "192.168.4.1", portNumber = "8080";
    String serial;
    public SharedPreferences app_prefs;
    ArrayList<String> modems;
    ListView modem_list;
    ArrayAdapter arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wifi_configuration);
        // The name of the account's preference file is itself stored under "name_" in another
        // file; the serial read from it is later compared with the connected SSID.
        SharedPreferences sharedpreferences_save_name = getSharedPreferences("number_of_database_and_sql", Context.MODE_PRIVATE);
        String name_ = sharedpreferences_save_name.getString("name_", "");
        app_prefs = getSharedPreferences(name_, Context.MODE_PRIVATE);
        serial = app_prefs.getString("serial", "");

        // find button
        wifi_connect = (Button) findViewById(R.id.wifi_bt_connect);
        wifi_set_mac = (Button) findViewById(R.id.wifi_bt_mac);
        wifi_set_ip = (Button) findViewById(R.id.wifi_bt_ip);
        is_connected = (Button) findViewById(R.id.is_connected);
        get_ip = (Button) findViewById(R.id.ip_setting);
        get_mac = (Button) findViewById(R.id.mac_setting);
        setting_serach = (Button) findViewById(R.id.serach_setting);

        // find layout
        lay_wifi = (LinearLayout) findViewById(R.id.lay_wifi);
        lay_mac = (LinearLayout) findViewById(R.id.lay_mac);
        lay_ip = (LinearLayout) findViewById(R.id.lay_ip);

        modem_list = (ListView) findViewById(R.id.modem_list);

        // find editText and textView
        wifi_ip = (EditText) findViewById(R.id.wifi_ip_edit);
        wifi_mac_1 = (TextView) findViewById(R.id.wifi_mac_1);
        wifi_mac_2 = (TextView) findViewById(R.id.wifi_mac_2);
        wifi_mac_3 = (TextView) findViewById(R.id.wifi_mac_3);
        wifi_mac_4 = (TextView) findViewById(R.id.wifi_mac_4);
        wifi_mac_5 = (TextView) findViewById(R.id.wifi_mac_5);
        wifi_mac_6 = (EditText) findViewById(R.id.wifi_mac_6);
        wifi_name = (TextView) findViewById(R.id.wifi_name);
        wifi_password = (EditText) findViewById(R.id.wifi_password);


        sharedPreferences = getSharedPreferences("HTTP_HELPER_PREFS", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Saved values win over the defaults above; nothing in this class writes them through
        // editor.
        ipAddress = sharedPreferences.getString("ipAddress", ipAddress);
        portNumber = sharedPreferences.getString("portNumber", portNumber);

        modems = new ArrayList<String>();
        // The adapter is attached to modem_list only after a successful search reply, so the list
        // stays empty until then.
        arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, modems);

        /********************which modem item do you want ***********************/

        modem_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Picking a network copies its name into the form, clears any old password and
                // swaps the list for the Wi-Fi panel.
                wifi_name.setText(modems.get(position));
                wifi_password.setText("");
                modem_list.setVisibility(View.INVISIBLE);
                lay_wifi.setVisibility(View.VISIBLE);

            }

        });


    }

    // send url to server
    public String sendRequest(String tagg, String param_wifi_name, String param_pass, String param_mac, String param_ip, String ipAddress, String portNumber) {
        // Returns the first line of the response body, or an exception's message, or "error" when
        // either of those is null.
        String serverResponse;
        try {
            global_tag = tagg;
            HttpClient httpclient = new DefaultHttpClient();
            // For each of name and password, "many" is the length and "size" is the digit count of
            // that length. For example, a 7-character name gives size=1&many=7 and a 12-character
            // one gives size=2&many=12. Only the name and password are URL-encoded.
            URI website = new URI("http://" + ipAddress + ":" + portNumber + "/?tag=" + tagg + "&mac=" + param_mac + "&ip=" + param_ip + "&size=" + Integer.toString(Integer.toString(param_wifi_name.length()).length()) + "&many=" + Integer.toString(param_wifi_name.length())

                    + "&nam=" + Uri.encode(param_wifi_name) + "&size=" + Integer.toString(Integer.toString(param_pass.length()).length()) + "&many=" + Integer.toString(param_pass.length())

                    + "&pas=" + Uri.encode(param_pass)

            );

            // 1 for searc modem
            if (tagg.equals("1")) {
                // These are socket read timeouts in milliseconds: 6 s for tag 1, 15 s for tag 2
                // and 4 s for any other tag.
                HttpConnectionParams.setSoTimeout(httpclient.getParams(), 6000);
            }
            // 2 for connect to the modem
            else if (tagg.equals("2")) {
                HttpConnectionParams.setSoTimeout(httpclient.getParams(), 15000);
            } else {
                HttpConnectionParams.setSoTimeout(httpclient.getParams(), 4000);
            }


            HttpGet getRequest = new HttpGet();
            getRequest.setURI(website);
            HttpResponse response = httpclient.execute(getRequest);
            InputStream content = response.getEntity().getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(content));
            // Only one line of the reply is read, so any later lines are dropped.
            serverResponse = in.readLine();
            content.close();

        } catch (ClientProtocolException e) {
            // The exception text becomes the reply, so it is what the user sees in the toast and
            // dialog.
            serverResponse = e.getMessage();
            e.printStackTrace();
        } catch (IOException e) {
            serverResponse = e.getMessage();
            e.printStackTrace();
        } catch (URISyntaxException e) {
            serverResponse = e.getMessage();
            e.printStackTrace();
        }
        // An empty reply, or an error without a message, counts as the module's own "error".
        return serverResponse == null ? "error" : serverResponse;
    }

    /**
     * True only when an active network exists and reports itself connected; it does not check that
     * this network is the device's.
     */
    public boolean is_connected_to_internet() {
        ConnectivityManager
                cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netinfo = cm.getActiveNetworkInfo();

        if (netinfo != null && netinfo.isConnected())
            return true;
        else
            return false;
    }

    // back button
    public void onBackPressed() {
        // Back always opens list_acount instead of the default finish.
        Intent L = new Intent(show_wifi_configuration.this, list_acount.class);
        startActivity(L);
    }


    public void on_click_search_wifi(View view) {

        // Both checks run every time, because & does not short-circuit. The search ignores
        // get_wifi_string's result, so the request carries whatever parameter_* values were last
        // stored.
        if (serial.equals(anaya_wifi()) & is_connected_to_internet()) {
            invisible_all_layout();
            get_wifi_string();
            new HttpRequestAsyncTask(view.getContext(), ipAddress, portNumber, "1").execute();
        } else {
            // The toast names the expected network (the serial), and the user is then sent to
            // show_tempometer.
            Toast.makeText(this, "به wifi" + " با نام" + serial + "متصل شوید", Toast.LENGTH_SHORT).show();

            Intent L = new Intent(show_wifi_configuration.this, show_tempometer.class);
            startActivity(L);
        }

    }

    /**
     * Tag 2 is sent only when the form passes validation; otherwise get_wifi_string has already
     * shown a toast and nothing is sent.
     */
    public void on_click_connect_wifi(View view) {
        if (serial.equals(anaya_wifi()) & is_connected_to_internet()) {
            if (get_wifi_string() == 1) {
                invisible_all_layout();
                new HttpRequestAsyncTask(view.getContext(), ipAddress, portNumber, "2").execute();
            }
        } else {
            Toast.makeText(this, "به wifi" + " با نام" + serial + "متصل شوید", Toast.LENGTH_SHORT).show();

            Intent L = new Intent(show_wifi_configuration.this, show_tempometer.class);
            startActivity(L);
        }


    }

    /**
     * Tag 3 asks for the MAC; the reply is handled by the 17-character branch in onPostExecute.
     */
    public void on_click_get_mac(View view) {
        if (serial.equals(anaya_wifi()) & is_connected_to_internet()) {
            invisible_all_layout();
            get_wifi_string();
            new HttpRequestAsyncTask(view.getContext(), ipAddress, portNumber, "3").execute();
        } else {
            Toast.makeText(this, "به wifi" + " با نام" + serial + "متصل شوید", Toast.LENGTH_SHORT).show();

            Intent L = new Intent(show_wifi_configuration.this, show_tempometer.class);
            startActivity(L);
        }


    }

    /**
     * Tag 4 sends the last MAC octet from wifi_mac_6, and only after the form validates.
     */
    public void on_click_set_mac(View view) {
        if (serial.equals(anaya_wifi()) & is_connected_to_internet()) {
            if (get_wifi_string() == 1) {
                invisible_all_layout();
                new HttpRequestAsyncTask(view.getContext(), ipAddress, portNumber, "4").execute();
            }
        } else {
            Toast.makeText(this, "به wifi" + " با نام" + serial + "متصل شوید", Toast.LENGTH_SHORT).show();

            Intent L = new Intent(show_wifi_configuration.this, show_tempometer.class);
            startActivity(L);
        }

    }

    /**
     * Tag 5 asks for the IP part; the reply is handled by the 3-character branch in onPostExecute.
     */
    public void on_click_get_ip(View view) {
        if (serial.equals(anaya_wifi()) & is_connected_to_internet()) {
            invisible_all_layout();
            get_wifi_string();
            new HttpRequestAsyncTask(view.getContext(), ipAddress, portNumber, "5").execute();
        } else {
            Toast.makeText(this, "به wifi" + " با نام" + serial + "متصل شوید", Toast.LENGTH_SHORT).show();

            Intent L = new Intent(show_wifi_configuration.this, show_tempometer.class);
            startActivity(L);
        }

    }

    /**
     * Tag 6 sends the padded IP part built by get_wifi_string.
     */
    public void on_click_set_ip(View view) {
        if (serial.equals(anaya_wifi()) & is_connected_to_internet()) {
            if (get_wifi_string() == 1) {
                invisible_all_layout();
                new HttpRequestAsyncTask(view.getContext(), ipAddress, portNumber, "6").execute();
            }
        } else {
            Toast.makeText(this, "به wifi" + " با نام" + serial + "متصل شوید", Toast.LENGTH_SHORT).show();

            Intent L = new Intent(show_wifi_configuration.this, show_tempometer.class);
            startActivity(L);
        }

    }

    /**
     * Unlike the other handlers, tag 7 skips the SSID and network check and needs only a valid
     * form.
     */
    public void on_click_check_connect(View view) {
        if (get_wifi_string() == 1) {
            invisible_all_layout();
            new HttpRequestAsyncTask(view.getContext(), ipAddress, portNumber, "7").execute();
        }
    }

    /**
     * Runs one request: onPreExecute shows the dialog, doInBackground blocks in sendRequest, and
     * onPostExecute routes the reply. The same dialog is reused in all three steps.
     */
    private class HttpRequestAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private AlertDialog alertDialog;
        private String requestReply, ipAddress, portNumber, tagg;

        public HttpRequestAsyncTask(Context context, String ipAddress, String portNumber, String taggg) {
            this.context = context;
            alertDialog = new AlertDialog.Builder(this.context).setTitle("Connecting to IOT").setCancelable(true).create();
            this.ipAddress = ipAddress;
            this.portNumber = portNumber;
            this.tagg = taggg;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // turn off keys and show the dialog, on the main thread that owns them
            runOnUiThread(new Runnable() {
                public void run() {
                    activing_key(0);
                    alertDialog.setMessage("data sent , waiting for reply ...");
                    if (!alertDialog.isShowing()) {
                        alertDialog.show();
                    }
                }
            });
            // The parameter_* fields are read at this moment, so edits made after the click but
            // before this point are included.
            requestReply = sendRequest(tagg, parameter_wifi_name, parameter_pass, parameter_mac, parameter_ip, ipAddress, portNumber);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Buttons are enabled again before any branch, so every outcome leaves them clickable.
            activing_key(1);
            Toast.makeText(context, requestReply, Toast.LENGTH_SHORT).show();
            // "error" also covers a null reply, which sendRequest turns into "error".
            if (requestReply.equals("error") | requestReply.equals("ok")) {
                invisible_all_layout();
                alertDialog.setMessage(requestReply);
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            } else {
                // A search reply is accepted only when it is exactly 95 characters. After the trim
                // it is split on double quotes, and every piece after index 0 is listed. For
                // example, "\"A\",\"B\"" yields A, a comma piece and B.
                if ((requestReply.length() == 95) & global_tag.equals("1")) {
                    check_lay_out_visibility();
                    requestReply = requestReply.trim();
                    String[] list_of_modem = requestReply.split("\"");
                    modems.clear();
                    for (int w = 1; w < list_of_modem.length; w++) {
                        modems.add(list_of_modem[w]);
                    }
                    modem_list.setAdapter(arrayAdapter);
                    alertDialog.cancel();
                } else {
                    if ((requestReply.length() == 17) & global_tag.equals("3")) {
                        check_lay_out_visibility();

                        // The 17 characters are read as six 2-character groups at offsets 0, 3, 6,
                        // 9, 12 and 15. For example, "AA:BB:CC:DD:EE:FF" fills AA to FF, and the
                        // last group lands in the editable field.
                        wifi_mac_1.setText(requestReply.substring(0, 2));
                        wifi_mac_2.setText(requestReply.substring(3, 5));
                        wifi_mac_3.setText(requestReply.substring(6, 8));
                        wifi_mac_4.setText(requestReply.substring(9, 11));
                        wifi_mac_5.setText(requestReply.substring(12, 14));
                        wifi_mac_6.setText(requestReply.substring(15, 17));
                        alertDialog.cancel();
                    } else {
                        // An IP reply must be exactly 3 characters before trimming; for example,
                        // "12 " is shown as "12".
                        if ((requestReply.length() == 3) & global_tag.equals("5")) {
                            check_lay_out_visibility();
                            wifi_ip.setText(requestReply.trim());
                            alertDialog.cancel();
                        } else {
                            // Any other reply, including a search or MAC reply of the wrong
                            // length, is shown as text in the dialog.
                            invisible_all_layout();
                            alertDialog.setMessage(requestReply);
                            if (!alertDialog.isShowing()) {
                                alertDialog.show();
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; its message is replaced once the
            // background step starts.
            alertDialog.setMessage("please wait... it is working...");
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Returns 1 when the form is usable and 0 otherwise. On 0 the parameter_* fields keep their
     * earlier values.
     */
    public char get_wifi_string() {
        char return_value = 0;

        // The IP part and password must be non-empty, and the last MAC octet must have at least 2
        // characters.
        if ((wifi_ip.getText().length() == 0) | (wifi_mac_6.getText().toString().length() < 2) | (wifi_password.getText().length() == 0)) {
            Toast.makeText(this, "please insert value", Toast.LENGTH_SHORT).show();
        }
        else {
            if (wifi_ip.getText().toString().length() == 1) {
                // Short IP parts are padded to three characters with '*': "5" becomes "5**" and
                // "42" becomes "42*".
                parameter_ip = wifi_ip.getText().toString() + "**";
            } else if (wifi_ip.getText().toString().length() == 2) {
                parameter_ip = wifi_ip.getText().toString() + "*";
            } else {
                // Three or more characters must trim and parse to a number below 256: "192"
                // passes, and "300" shows a toast and returns 0.
                if (Integer.valueOf(wifi_ip.getText().toString().trim()) < 256) {
                    parameter_ip = wifi_ip.getText().toString().trim();
                } else {
                    Toast.makeText(this, "عدد باید کمتر از 256 باشد", Toast.LENGTH_SHORT).show();
                    return return_value;
                }
            }
            parameter_mac = wifi_mac_6.getText().toString();
            parameter_wifi_name = wifi_name.getText().toString();
            parameter_pass = wifi_password.getText().toString();
            return_value = 1;
        }
        return return_value;
    }


    /**
     * 1 enables all seven buttons, and any other value disables them.
     */
    public void activing_key(int value) {
        if (value == 1) {
            wifi_connect.setClickable(true);
            wifi_set_mac.setClickable(true);
            wifi_set_ip.setClickable(true);
            get_ip.setClickable(true);
            get_mac.setClickable(true);
            setting_serach.setClickable(true);
            is_connected.setClickable(true);
        } else {
            wifi_connect.setClickable(false);
            wifi_set_mac.setClickable(false);
            wifi_set_ip.setClickable(false);
            get_ip.setClickable(false);
            get_mac.setClickable(false);
            setting_serach.setClickable(false);
            is_connected.setClickable(false);
        }
    }

    /**
     * Tag 1 only reveals the list and leaves the three panels as they were; unknown tags hide all
     * three panels.
     */
    public void check_lay_out_visibility() {
        if (global_tag.equals("3")) {
            lay_wifi.setVisibility(View.INVISIBLE);
            lay_mac.setVisibility(View.VISIBLE);
            lay_ip.setVisibility(View.INVISIBLE);

        } else if (global_tag.equals("5")) {
            lay_wifi.setVisibility(View.INVISIBLE);
            lay_mac.setVisibility(View.INVISIBLE);
            lay_ip.setVisibility(View.VISIBLE);
        } else if (global_tag.equals("1")) {
            modem_list.setVisibility(View.VISIBLE);
        } else {
            lay_wifi.setVisibility(View.INVISIBLE);
            lay_mac.setVisibility(View.INVISIBLE);
            lay_ip.setVisibility(View.INVISIBLE);
        }
    }

    public void invisible_all_layout() {
        lay_wifi.setVisibility(View.INVISIBLE);
        lay_mac.setVisibility(View.INVISIBLE);
        lay_ip.setVisibility(View.INVISIBLE);
        modem_list.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the current SSID without its first and last characters, which are the surrounding
     * quotes: "\"MyNet\"" becomes MyNet. It returns "error" when there is no connection info or
     * any exception is thrown.
     */
    public String anaya_wifi() {
        // get wifi name
        String answerr;
        try {
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                answerr = connectionInfo.getSSID();
                answerr = answerr.substring(1, answerr.length() - 1);// for remove extra "" chars (first and last one)
            } else {
                answerr = "error";
            }
        } catch (Exception e) {
            answerr = "error";
        }
        return answerr;
    }

}
