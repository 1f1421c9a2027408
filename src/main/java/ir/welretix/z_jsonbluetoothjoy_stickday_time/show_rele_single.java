/*
 * Shows and switches the state of one remote relay through HTTP requests, for the account whose
 * name is stored under name_. onCreate loads that account's serial, ramz and address, builds
 * device descriptors and wires four taps: start_server, get_live and get_chenges each start a
 * fetch task, while a tap on the lamp image flips kilid_a_state and sends it with
 * DownloadTask_send. Each task downloads on a background thread and handles the reply on the UI
 * thread; the fetch tasks rebuild the shared arrays and call update_listview. The send task reads
 * app_ver back and passes it to version_control, which records whether the installed version
 * matches and shows or hides the two download buttons.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class show_rele_single extends AppCompatActivity {


    Button get_chenges,get_live,start_server,download_c,download_r;
    LinearLayout all_layout;
    /**
     * Placeholder names shown before any fetch. Each fetch task or get_sql replaces this array
     * with one sized to its rows, and the fetch tasks store each row's kilid_a state string here.
     */
    String [] kilid_a_name={"کولر آبی","کولر گازی"};
    String [] kilid_b_name={"\u06cc\u062e\u0686\u0627\u0644 \u0633\u0627\u06cc\u062f \u0628\u0627\u06cc \u0633\u0627\u06cc\u062f"," 'گاز و سینک"};

    /**
     * aks_a, datee and timee are the parallel arrays that update_listview hands to the adapter, so
     * they are always reallocated together with equal lengths; these one-element defaults last
     * until the first successful fetch.
     */
    Integer [] aks_a={R.drawable.off_up};
    String [] datee={"----/--/--"};
    String [] timee={"--:--:--"};
    z_mylist_rele_single Arrayadatper;
    ListView acounts;
    TextView show_serial;
    ImageView lamp_a;
    SQLiteDatabase mydata;
    /**
     * serial, ramz and address come from the account preferences in onCreate, and ramz and serial
     * must parse as long because every request derives ramzserry from them. answer, key and
     * app_ver are set only by DownloadTask_send.
     */
    String address,answer,serial,ramz,key,ramzserry,first_install,app_ver;
    public SharedPreferences app_prefs;

    /**
     * Device descriptors appended to every request URL; they keep these empty defaults if reading
     * them in onCreate fails.
     */
    String model ="";
    String android_ver = "";
    String build_id ="";
    String manufac="";
    /**
     * Local relay state, only ever "off" or "on". The lamp tap flips it before sending, so it
     * reflects the last request sent, not a confirmation from the server.
     */
    String kilid_a_state="off";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_rele_single);

        get_chenges=(Button)findViewById(R.id.get_chenges);
        get_live=(Button)findViewById(R.id.get_live);
        start_server=(Button)findViewById(R.id.start_server);
        download_c=(Button)findViewById(R.id.download_c);
        download_r=(Button)findViewById(R.id.download_r);
        lamp_a=(ImageView)findViewById(R.id.lamp_a);
        show_serial=(TextView)findViewById(R.id.show_serialy);
        all_layout=(LinearLayout)findViewById(R.id.all);



        // The name stored under name_ selects both the preferences file and the SQLite database,
        // so both always belong to the same account.
        SharedPreferences num = getSharedPreferences("number_of_database_and_sql", Context.MODE_PRIVATE);
        String name_ = num.getString("name_","");


        app_prefs = getSharedPreferences(name_,Context.MODE_PRIVATE);
        mydata = openOrCreateDatabase(name_,MODE_PRIVATE,null);


        // Each value falls back to empty when absent. An empty or non-numeric ramz or serial makes
        // Long.parseLong throw NumberFormatException in the click handlers before any request
        // starts.
        serial = app_prefs.getString ("serial", "");
        ramz = app_prefs.getString ("ramz", "");
        address = app_prefs.getString ("address", "");
        first_install=app_prefs.getString ("first_install","");

        show_serial.setText(serial);

        // Spaces and dots become underscores so the values can sit in the query string unescaped;
        // for example a model "Nexus 5.1" becomes "Nexus_5_1". If a Build field is null, replace
        // throws, that field stays null, and every later field keeps its empty default.
        try {
            model = Build.MODEL;
            model=model.replace(" ","_");     //حذف فاصله
            model=model.replace(".","_");



            android_ver = Build.VERSION.RELEASE;
            android_ver=android_ver.replace(" ","_");     //حذف فاصله
            android_ver=android_ver.replace(".","_");



            build_id = Build.SERIAL;
            build_id=build_id.replace(" ","_");     //حذف فاصله
            build_id=build_id.replace(".","_");



            manufac = Build.MANUFACTURER;
            manufac=manufac.replace(" ","_");     //حذف فاصله
            manufac=manufac.replace(".","_");
        }
        catch (Exception e) {
            e.printStackTrace();
        }





        // Restores the download buttons from the last result that version_control saved, so an
        // out-of-date state shows them before any request is made.
        if(app_prefs.getString("version_control","").equals("old")){
            download_r.setVisibility(View.VISIBLE);
            download_c.setVisibility(View.VISIBLE);
        }


        acounts=(ListView)findViewById(R.id.kilid_list);

        // When first_install is "old" the main layout starts hidden and stays so until a fetch
        // task makes it visible.
        if(first_install.equals("old")){
            all_layout.setVisibility(View.INVISIBLE);
        }





        // Initial fetch. Unlike the other two fetch buttons it hides nothing first, and its task
        // shows the controls only after a successful parse.
        start_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (is_connected_to_internet())
                {
                    show_serial.setText("در حال دریافت اطلاعات از اینترنت");
                    // Check value for the fetch requests: ramz*2 + serial*3 + 1846. For ramz 12
                    // and serial 100 that is 24 + 300 + 1846 = 2170.
                    ramzserry= Long.toString(( Long.parseLong(ramz)*2) + (Long.parseLong(serial) * 3)+ (1000+846));

                    DownloadTask_start task = new DownloadTask_start();
                    // Parameters are concatenated without URL encoding, so none of them may
                    // contain characters such as & or spaces; only the Build values had spaces and
                    // dots replaced in onCreate.
                    String url_final = "http://relay-server.example/food/internet_rele_single/show_rele_server.php?serial=" + serial + "&ramz=" + ramz+"&address="+address+"&ramz_serry="+ramzserry+"&android_ver="+android_ver+"&model="+model+"&build_id="+build_id+"&manufac="+manufac;
                    url_final = url_final.trim();
                    task.execute(url_final);

                }
                else
                {
                    show_serial.setText("اینترنت را روشن کنید");
                    Toast.makeText(getBaseContext(),"اینترنت را روشن کنید", Toast.LENGTH_SHORT).show();

                }



            }
        });

        // Hides the list, both fetch buttons and the layout so no second fetch can start from them
        // while this one runs; DownloadTask_live shows them again whatever the answer.
        get_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (is_connected_to_internet())
                {
                    acounts.setVisibility(View.INVISIBLE);
                    get_chenges.setVisibility(View.INVISIBLE);
                    get_live.setVisibility(View.INVISIBLE);
                    all_layout.setVisibility(View.INVISIBLE);
                    show_serial.setText("در حال دریافت اطلاعات از اینترنت");
                    ramzserry= Long.toString(( Long.parseLong(ramz)*2) + (Long.parseLong(serial) * 3)+ (1000+846));

                    DownloadTask_live task = new DownloadTask_live();
                    String url_final = "http://relay-server.example/food/internet_rele_single/show_rele_live.php?serial=" + serial + "&ramz=" + ramz+"&address="+address+"&ramz_serry="+ramzserry+"&android_ver="+android_ver+"&model="+model+"&build_id="+build_id+"&manufac="+manufac;
                    url_final = url_final.trim();
                    task.execute(url_final);

                }
                else
                {
                    show_serial.setText("اینترنت را روشن کنید");
                    Toast.makeText(getBaseContext(),"اینترنت را روشن کنید", Toast.LENGTH_SHORT).show();

                }



            }
        });


        // Same flow as get_live against a different endpoint, with DownloadTask_get showing the
        // hidden controls again.
        get_chenges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (is_connected_to_internet())
                {
                    acounts.setVisibility(View.INVISIBLE);
                    get_chenges.setVisibility(View.INVISIBLE);
                    get_live.setVisibility(View.INVISIBLE);
                    all_layout.setVisibility(View.INVISIBLE);
                    show_serial.setText("در حال دریافت اطلاعات از اینترنت");
                    ramzserry= Long.toString(( Long.parseLong(ramz)*2) + (Long.parseLong(serial) * 3)+ (1000+846));
                    DownloadTask_get task = new DownloadTask_get();
                    String url_final = "http://relay-server.example/food/internet_rele_single/show_rele_state.php?serial=" + serial + "&ramz=" + ramz+"&address="+address+"&ramz_serry="+ramzserry+"&android_ver="+android_ver+"&model="+model+"&build_id="+build_id+"&manufac="+manufac;
                    url_final = url_final.trim();
                    task.execute(url_final);

                }
                else
                {
                    show_serial.setText("اینترنت را روشن کنید");
                    Toast.makeText(getBaseContext(),"اینترنت را روشن کنید", Toast.LENGTH_SHORT).show();

                }


            }
        });


        lamp_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (is_connected_to_internet())                              //?الان اینترنت وصله؟
                {


                    // The icon and the state flip before the request goes out. Nothing here
                    // reverts them if the request fails or the server rejects it.
                    if(kilid_a_state.equals("off")){
                        lamp_a.setImageResource(R.drawable.on_up);
                        kilid_a_state="on";
                    }
                    else if(kilid_a_state.equals("on")){


                        lamp_a.setImageResource(R.drawable.off_up);
                        kilid_a_state="off";

                    }


                    // These controls are hidden here, but DownloadTask_send does not show them
                    // again; they stay hidden until a fetch task makes them visible.
                    acounts.setVisibility(View.INVISIBLE);
                    get_chenges.setVisibility(View.INVISIBLE);
                    get_live.setVisibility(View.INVISIBLE);
                    all_layout.setVisibility(View.INVISIBLE);

                    show_serial.setText("در حال ارسال اطلاعات به اینترنت");

                    // The send check value swaps the multipliers and uses a different constant:
                    // ramz*3 + serial*2 + 1769. For ramz 12 and serial 100 that gives 36 + 200 +
                    // 1769 = 2005.
                    ramzserry= Long.toString(( Long.parseLong(ramz)*3) + (Long.parseLong(serial) * 2)+ (1000+769));

                    DownloadTask_send task = new DownloadTask_send();
                    // kilid_a carries the state that was already flipped above.
                    String url_final = "http://relay-server.example/food/internet_rele_single/save_rele_state.php?serial=" + serial + "&ramz=" + ramz+"&address="+address+"&ramz_serry="+ramzserry+"&android_ver="+android_ver+"&model="+model+"&build_id="+build_id+"&manufac="+manufac+"&kilid_a="+kilid_a_state;
                    url_final = url_final.trim();
                    task.execute(url_final);

                }
                else
                {
                    show_serial.setText("اینترنت را روشن کنید");
                    Toast.makeText(getBaseContext(),"اینترنت را روشن کنید", Toast.LENGTH_SHORT).show();
                }




            }
        });

    }


    /**
     * Asks ConnectivityManager for the active network. No active network (null) and a network that
     * is not yet connected both count as offline. The check is local only and does not show
     * whether the server can be reached.
     */
    public boolean is_connected_to_internet(){

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Fetch task for start_server. Its onPostExecute rebuilds the shared arrays and shows the
     * controls only when parsing succeeds.
     */
    public class DownloadTask_start extends AsyncTask<String,Void,String> {

        JSONArray alldata;
        JSONObject forr = null;
        JSONObject obj = null;

        /**
         * Runs off the UI thread and reads the whole body of urls[0] one char at a time using the
         * platform default charset. A malformed URL or any IOException, including the one
         * getInputStream throws for an HTTP error status, gives null.
         */
        @Override
        protected String doInBackground(String... urls) {
            try {

                String result = "";
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                int data = reader.read();

                while (data != -1) {

                    char current = (char) data;
                    result += current;
                    data = reader.read();
                }
                return result;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;

        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The raw response, or null, is shown first and stays on screen if parsing fails or is
            // skipped; on success the serial replaces it.
            show_serial.setText(result);


            // Responses of ten characters or fewer count as no data and leave the arrays and the
            // list unchanged.
            if(result != null && result.length()>10) {
                try {


                    // Expects {"all_data":[{"kilid_a","kilid_b","time","date"},...]}. A missing
                    // key throws JSONException partway through, after the arrays were reallocated,
                    // so they can hold nulls until the next successful parse.
                    obj = new JSONObject(result);

                    alldata = obj.getJSONArray("all_data");
                    kilid_a_name = new String[alldata.length()];
                    kilid_b_name = new String[alldata.length()];
                    datee = new String[alldata.length()];
                    timee = new String[alldata.length()];
                    aks_a = new Integer[alldata.length()];

                    for (int i = 0; i < alldata.length(); i++) {

                        forr = alldata.getJSONObject(i);



                        kilid_a_name[i] = forr.getString("kilid_a");
                        kilid_b_name[i] = forr.getString("kilid_b");
                        timee[i] = forr.getString("time");
                        datee[i] = forr.getString("date");


                        // The row icon follows that row's kilid_a value: "on" gives on_up and
                        // anything else gives off_up. So rows with kilid_a "on" then "off" yield
                        // [on_up, off_up].
                        if (kilid_a_name[i].equals("on")) {
                            aks_a[i] = R.drawable.on_up;
                        }
                        else {
                            aks_a[i] = R.drawable.off_up;
                        }
                    }

                        // Must come after the loop because the adapter is built from the arrays as
                        // they stand at this moment.
                        update_listview();

                        show_serial.setText(serial);

                        acounts.setVisibility(View.VISIBLE);
                        get_chenges.setVisibility(View.VISIBLE);
                        get_live.setVisibility(View.VISIBLE);
                        all_layout.setVisibility(View.VISIBLE);

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }




        }
    }

    /**
     * Fetch task for get_chenges. It downloads and parses like DownloadTask_start, but shows the
     * hidden controls again before parsing.
     */
    public class DownloadTask_get extends AsyncTask<String,Void,String> {

        JSONArray alldata;
        JSONObject forr = null;
        JSONObject obj = null;

        @Override
        protected String doInBackground(String... urls) {
            try {

                String result = "";
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                int data = reader.read();

                while (data != -1) {

                    char current = (char) data;
                    result += current;
                    data = reader.read();
                }
                return result;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;

        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The controls that the tap hid come back whatever the answer.
            acounts.setVisibility(View.VISIBLE);
            get_chenges.setVisibility(View.VISIBLE);
            get_live.setVisibility(View.VISIBLE);
            all_layout.setVisibility(View.VISIBLE);
            // As in the start task, the raw response stays visible unless parsing succeeds and the
            // serial replaces it.
            show_serial.setText(result);


            if(result != null && result.length()>10) {
                try {


                    obj = new JSONObject(result);

                    alldata = obj.getJSONArray("all_data");
                    kilid_a_name = new String[alldata.length()];
                    kilid_b_name = new String[alldata.length()];
                    datee = new String[alldata.length()];
                    timee = new String[alldata.length()];
                    aks_a = new Integer[alldata.length()];

                    for (int i = 0; i < alldata.length(); i++) {

                        forr = alldata.getJSONObject(i);



                        kilid_a_name[i] = forr.getString("kilid_a");
                        kilid_b_name[i] = forr.getString("kilid_b");
                        timee[i] = forr.getString("time");
                        datee[i] = forr.getString("date");


                        if (kilid_a_name[i].equals("on")) {
                            aks_a[i] = R.drawable.on_up;
                        }
                        else {
                            aks_a[i] = R.drawable.off_up;
                        }
                    }

                    update_listview();

                    show_serial.setText(serial);


                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }




        }
    }

    /**
     * Fetch task for get_live. Its code matches DownloadTask_get; only the endpoint chosen by its
     * caller differs.
     */
    public class DownloadTask_live extends AsyncTask<String,Void,String> {

        JSONArray alldata;
        JSONObject forr = null;
        JSONObject obj = null;

        @Override
        protected String doInBackground(String... urls) {
            try {

                String result = "";
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                int data = reader.read();

                while (data != -1) {

                    char current = (char) data;
                    result += current;
                    data = reader.read();
                }
                return result;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;

        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The controls that the tap hid come back whatever the answer.
            acounts.setVisibility(View.VISIBLE);
            get_chenges.setVisibility(View.VISIBLE);
            get_live.setVisibility(View.VISIBLE);
            all_layout.setVisibility(View.VISIBLE);
            show_serial.setText(result);


            if(result != null && result.length()>10) {
                try {


                    obj = new JSONObject(result);

                    alldata = obj.getJSONArray("all_data");
                    kilid_a_name = new String[alldata.length()];
                    kilid_b_name = new String[alldata.length()];
                    datee = new String[alldata.length()];
                    timee = new String[alldata.length()];
                    aks_a = new Integer[alldata.length()];

                    for (int i = 0; i < alldata.length(); i++) {

                        forr = alldata.getJSONObject(i);



                        kilid_a_name[i] = forr.getString("kilid_a");
                        kilid_b_name[i] = forr.getString("kilid_b");
                        timee[i] = forr.getString("time");
                        datee[i] = forr.getString("date");


                        if (kilid_a_name[i].equals("on")) {
                            aks_a[i] = R.drawable.on_up;
                        }
                        else {
                            aks_a[i] = R.drawable.off_up;
                        }


                    }


                    update_listview();

                    show_serial.setText(serial);


                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }




        }
    }

    /**
     * Handles the reply to a lamp toggle, which is a single JSON object rather than an all_data
     * array.
     */
    public class DownloadTask_send extends AsyncTask<String,Void,String> {

        JSONObject obj = null;



        @Override
        protected String doInBackground(String... urls) {
            try {

                String result = "";
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                int data = reader.read();

                while (data != -1) {

                    char current = (char) data;
                    result += current;
                    data = reader.read();
                }
                return result;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            show_serial.setText(result);

            // This threshold is lower than in the fetch tasks: only responses longer than five
            // characters are parsed.
            if(result != null && result.length()>5){
            try  {

                obj= new JSONObject(result);

                // app_ver, answer and key must all be present. If any is missing, JSONException
                // skips version_control, the clickable reset and the toast, and the raw response
                // stays shown.
                app_ver=obj.getString("app_ver");

                answer=obj.getString("answer");
                key=obj.getString("key");

                version_control();

                lamp_a.setClickable(true);

                // Success needs answer "ok" and key "779" together. Otherwise an error toast
                // appears and the raw response stays in show_serial.
                if(answer.equals("ok")& key.equals("779")){
                    Toast.makeText(show_rele_single.this,"با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                    show_serial.setText(serial);
                }
                else{
                    Toast.makeText(show_rele_single.this,"خطا", Toast.LENGTH_SHORT).show();
                }


            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            }
        }
    }


    /**
     * Builds a new adapter from aks_a, datee and timee on every call; the name arrays are not
     * passed. If building the adapter throws, the exception is printed and the list keeps its
     * previous adapter.
     */
    public void update_listview() {

        try {

            Arrayadatper=new z_mylist_rele_single(this,aks_a,datee,timee);
            acounts.setAdapter(Arrayadatper);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads the arrays from the account database's robots table, sorted by SERIAL, writing each
     * row at its cursor position. datee and timee both take the address column, and aks_a parses
     * imageid as an Integer. The loop ends on isLast. On an empty table moveToFirst fails, the
     * first getString throws, and the catch leaves zero-length arrays. It does not refresh the
     * list; update_listview must be called afterwards.
     */
    void get_sql(){

        try {

            Cursor c = mydata.rawQuery("SELECT * FROM robots ORDER BY SERIAL", null);
            int serialindex = c.getColumnIndex("serial");
            int ramzindex = c.getColumnIndex("ramz");
            int addressindex = c.getColumnIndex("address");
            int imageid = c.getColumnIndex("imageid");

            c.moveToFirst();
            kilid_a_name=new String[c.getCount()];
            kilid_b_name=new String[c.getCount()];
            datee=new String[c.getCount()];
            timee=new String[c.getCount()];
            aks_a=new Integer[c.getCount()];
            while (c != null)
            {


                kilid_a_name[c.getPosition()]=c.getString(serialindex);
                kilid_b_name[c.getPosition()]=c.getString(ramzindex);
                datee[c.getPosition()]=c.getString(addressindex);
                timee[c.getPosition()]=c.getString(addressindex);
                aks_a[c.getPosition()]=Integer.valueOf( c.getString(imageid));

                if (c.isLast()) {
                    break;
                }

                c.moveToNext();                                               //Go to Next row

            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }
    /**
     * finishAffinity finishes this activity and the ones below it in the task that share its
     * affinity. The method exists from API 16, which matches the JELLY_BEAN target.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exit()
    {
        finishAffinity();



    }

    /**
     * Back does not finish this screen. super is not called, so list_acount is started on top and
     * this activity stays in the back stack.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, list_acount.class);
        startActivity(intent);

    }

    /**
     * Hands the link to any app that handles browsable VIEW intents; the View argument is not
     * used.
     */
    public void download_rr(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("http://downloads.example/app/app.apk"));
        startActivity(intent);

    }

    /**
     * Same as download_rr but opens the app's store page link.
     */
    public void download_cc(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://cafebazaar.ir/app/ir.welretix.z_jsonbluetoothjoy_stickday_time/?l=fa"));
        startActivity(intent);

    }

    /**
     * Stores the server's app_ver and compares it with the locally stored version_app, saving
     * "new" on an exact match and "old" otherwise; the branches below then hide or show both
     * download buttons. For example, version_app "3" with app_ver "3" gives "new" and hidden
     * buttons, while "3" against "4" gives "old" and visible ones.
     */
    void version_control(){


        app_prefs.edit().putString( "version_recived", app_ver).apply();



        // apply updates the in-memory preferences at once, so this read already sees the value
        // just stored.
        if(app_prefs.getString("version_app","").equals(app_prefs.getString("version_recived",""))){
            app_prefs.edit().putString( "version_control", "new").apply();
        }
        else{
            app_prefs.edit().putString( "version_control", "old").apply();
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
}
