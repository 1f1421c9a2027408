/*
 * Shows a device's stored readings by fetching them from a web service and listing them. The
 * update button builds a GET URL from stored credentials and device details, and DownloadTask
 * fetches it in the background. onPostExecute parses the JSON reply into parallel temp, wet, time
 * and date arrays that feed a custom list adapter. It also records whether the reported app
 * version matches the installed one, which toggles the two download buttons. Opening the
 * configuration screen is allowed only while the phone's Wi-Fi SSID equals the stored serial.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class show_tempometer extends AppCompatActivity {

    TextView show_serial;
    Button updat_bt,settinge_bt,download_r,download_c,configuration_bt;

    String serial  ;
    String app_ver  ;
    String  ramzserry;
    String ramz ;
    String address ;
    String android_ver="";
    String model="";
    String build_id="";
    String manufac="";
    ListView temps;
    /**
     * onPostExecute replaces these with new arrays sized to the reply; date_help maps a date index
     * to its date string, and the other four are read together by index.
     */
    String[] date_help={"1397/12/20","1398/01/12"};
    String[] temp__={"1397/12/20","1398/01/12"};
    String[] wet__={"21:18:19" ,"10:18:19"};
    String[] time__={"1397/12/20","1398/01/12"};
    String[] date__={"21:18:19" ,"10:18:19"};

    ArrayList<String> name;
    ArrayAdapter<String> Arrayadatper;

    public SQLiteDatabase maydata;
    public SharedPreferences  app_prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_tempometer);

        // The account's preference file name is itself kept in another preference file, so the
        // values below come from whichever account was last selected there.
        SharedPreferences   database_name_prefs = getSharedPreferences("number_of_database_and_sql", MODE_PRIVATE);
        String name_=database_name_prefs.getString("name_", "");

        app_prefs = getSharedPreferences(name_, MODE_PRIVATE);
        serial = app_prefs.getString("serial", "");
        ramz = app_prefs.getString("ramz", "");
        address = app_prefs.getString("address", "");

        show_serial = (TextView) findViewById(R.id.show_serial);
        download_r = (Button) findViewById(R.id.download_r);
        download_c = (Button) findViewById(R.id.download_c);
        updat_bt = (Button) findViewById(R.id.updat_btn);
        temps = (ListView) findViewById(R.id.temps);
        configuration_bt = (Button) findViewById(R.id.configuration_);

        // This restores the download buttons from the last recorded version check before any new
        // request is made.
        if(app_prefs.getString("version_control","").equals("old")){
            download_r.setVisibility(View.VISIBLE);
            download_c.setVisibility(View.VISIBLE);
        }


        // Spaces and dots become underscores so the values go into the query string without
        // escaping, e.g. "Pixel 3.a" becomes "Pixel_3_a"; if any Build field throws, the rest keep
        // their empty defaults.
        try{
            model = Build.MODEL;
            model = model.replace(" ", "_");
            model = model.replace(".", "_");

            android_ver = Build.VERSION.RELEASE;
            android_ver = android_ver.replace(" ", "_");
            android_ver = android_ver.replace(".", "_");

            build_id = Build.SERIAL;
            build_id = build_id.replace(" ", "_");
            build_id = build_id.replace(".", "_");

            manufac = Build.MANUFACTURER;
            manufac = manufac.replace(" ", "_");
            manufac = manufac.replace(".", "_");
        }catch (Exception e){
            e.printStackTrace();
        }



        show_serial.setText(serial);
        // This adapter wraps an empty list and is never attached; update_listview builds and
        // attaches the one actually shown.
        name = new ArrayList<String>();
        Arrayadatper = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, name);

        updat_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_connected_to_internet()){
                    show_serial.setText("در حال دریافت اطلاعات");
                    clear();

                    // check value sent along with the credentials
                    ramzserry=Long.toString(  Long.parseLong(ramz)+Long.parseLong(serial)+512439);
                    DownloadTask task=new DownloadTask();

                    // Only the four device fields were sanitized above; serial, ramz and address
                    // are appended exactly as stored.
                    String url_final="https://smart.device-vendor.example/internet_temp/ask_temp.php"+
                            "?serial="+serial+
                            "&ramz="+ramz+
                            "&address="+address+
                            "&ramz_serry="+ramzserry  +
                            "&android_ver="+android_ver  +
                            "&model="+model +
                            "&build_id="+build_id  +
                            "&manufac="+manufac ;

                    url_final=url_final.trim();
                    // doInBackground runs off the UI thread, and its result reaches onPostExecute
                    // on the UI thread.
                    task.execute(url_final);

                }
                else{
                    show_serial.setText("اینترنت را روشن کنید");
                    clear();

                }
            }
        });
    }


    public  void goto_listacount(View view){
        Intent intent = new Intent(this, list_acount.class);
        startActivity(intent);

    }



    public void goto_configuration(View view) {

        // The configuration screen opens only when the current Wi-Fi SSID equals the serial and a
        // network is active; otherwise a toast names the network to join.
        if(serial.equals(anaya_wifi())&is_connected_to_internet()) {
            Intent intent = new Intent(this, show_wifi_configuration.class);
            startActivity(intent);
        }
        else{
            Toast.makeText(this,"به wifi با نام"+serial+"متصل شوید",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * This reports any active connected network and does not test whether the server is reachable.
     */
    public boolean is_connected_to_internet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
    public class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {
                String result="" ;
                URL url;
                HttpURLConnection urlConnection=null;
                // The whole response body is read one character at a time with the platform
                // default charset; any URL or IO failure returns null, which onPostExecute
                // ignores.
                url=new URL( urls[0]);
                urlConnection=(HttpURLConnection)url.openConnection();
                InputStream in =urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                int data =reader.read();
                while (data!=-1){
                    char current=(char)data;
                    result+=current;
                    data =reader.read();
                }
                return result ;
            }catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        JSONArray alldata;
        JSONArray date_array;
        JSONObject obj=null;
        JSONObject forr=null;
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The raw reply stays visible if parsing fails; after a successful parse it is
            // replaced by the serial.
            show_serial.setText(result);
            // Null or very short replies, ten characters or fewer, are not parsed, so the list
            // stays hidden from clear().
            if(result != null && result.length()>10){
                try {
                    obj =new JSONObject(result);

                    date_array=obj.getJSONArray("date_array");
                    date_help=new String[date_array.length()];
                    for(int i=0;i<date_array.length();i++){
                        forr=date_array.getJSONObject(i);
                        // Element i must carry its date under the key "date"+i, e.g. element 0
                        // under "date0".
                        date_help[i]=forr.getString("date"+i);

                    }

                    app_ver=obj.getString("app_ver");
                    // app_ver must be set before this call because version_control stores and
                    // compares it.
                    version_control();

                    alldata=obj.getJSONArray("all_data");
                    temp__=new String[alldata.length()];
                    wet__=new String[alldata.length()];
                    time__=new String[alldata.length()];
                    date__=new String[alldata.length()];
                    for(int j=0;j<alldata.length();j++){
                        forr=alldata.getJSONObject(j);
                        temp__[j]=forr.getString("temp");
                        wet__[j]=forr.getString("wet");
                        time__[j]=forr.getString("time");
                        String datey_=  forr.getString("date");
                        datey_=datey_.replace("date","");
                        // Each row names its date as "date" plus an index, e.g. "date1" becomes
                        // "1" and picks date_help[1].
                        date__[j]= date_help[Integer.valueOf(datey_)];

                    }

                    // update_listview runs only after all four arrays are filled, so the adapter
                    // sees complete rows.
                    update_listview();
                    show_serial.setText(serial);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, list_acount.class);
        startActivity(intent);
    }
    /**
     * finishAffinity closes this activity and the ones beneath it in the task that share its
     * affinity; it needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit(){
        finishAffinity();
    }


    /**
     * This saves the received version and then compares it with the stored "version_app". A match
     * writes "new" and hides the download buttons; a mismatch writes "old" and shows them. The
     * stored flag also drives the button state in onCreate on the next launch.
     */
    void version_control(){
        app_prefs.edit().putString("version_recived",app_ver).apply();


        if ( app_prefs.getString("version_app","" ).equals(app_prefs.getString("version_recived","" ) )  ){
            app_prefs.edit().putString("version_control","new").apply();
        }
        else{
            app_prefs.edit().putString("version_control","old").apply();
        }

        if(app_prefs.getString("version_control","").equals("new")){
            download_r.setVisibility(View.INVISIBLE);
            download_c.setVisibility(View.INVISIBLE);
        }
        else if(app_prefs.getString("version_control","").equals("old")){
            download_r.setVisibility(View.VISIBLE);
            download_c.setVisibility(View.VISIBLE);
        }


    }



    /**
     * The APK link opens through any app that handles browsable VIEW intents.
     */
    public void download_rr(View view) {

        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://device-vendor.example/app/app.apk"));
        startActivity(intent);
    }



    /**
     * This opens the app's store page with a browsable VIEW intent.
     */
    public void download_cc(View view) {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://cafebazaar.ir/app/ir.welretix.z_jsonbluetoothjoy_stickday_time/?l=fa"));
        startActivity(intent);
    }

    /**
     * A fresh adapter is built from the current arrays on each call; if construction throws, the
     * error is printed and the list keeps its previous adapter.
     */
    public void update_listview(){

        temps.setVisibility(View.VISIBLE);
        try  {

            Arrayadatper = new z_mylist_temp(this, temp__,wet__, time__,date__);
            temps.setAdapter(Arrayadatper);


        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * The list stays hidden until the next successful parse calls update_listview.
     */
    public void clear(){
        temps.setVisibility(View.INVISIBLE);


    }

    /**
     * getSSID returns the name wrapped in double quotes, so the first and last characters are cut,
     * e.g. "\"abc\"" becomes abc. Any exception, such as a missing manager, yields "error", which
     * makes the check in goto_configuration fail.
     */
    public String anaya_wifi() {
        String answerr;
//wifi
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            answerr = wifiInfo.getSSID();
            answerr = answerr.substring(1, answerr.length() - 1);
        } catch (Exception e) {
            answerr = "error";
        }


        return answerr;
    }

}
