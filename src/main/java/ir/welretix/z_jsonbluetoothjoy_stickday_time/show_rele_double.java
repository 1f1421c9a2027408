/*
 * Shows and changes the state of two remote switches through a web service. onCreate wires the
 * views, reads the serial and password from preferences named after a database whose name is
 * stored in another preferences file, and collects device details that go into every request. Two
 * mode buttons swap between a read view and a write view. In the read view DownloadTask_get
 * fetches a history of switch states into the list. In the write view the two Switch widgets set
 * kilid_a_state and kilid_b_state, and DownloadTask_send sends them in the query string. Both
 * tasks share the activity's fields, and each parsed reply updates a stored version flag that
 * shows or hides the download buttons.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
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

public class show_rele_double extends AppCompatActivity {


    /**
     * Rebuilt by update_listview whenever the arrays change; the list rows take their images and
     * texts from aks_a, aks_b, datee and timee.
     */
    z_mylist_rele_double Arrayadatper;
    ListView acounts ;
    Button get_internet;
    Button send_internet;

    Button get_active;
    Button send_active;
    Button download_c;
    Button download_r;

    Switch kilid_a;
    Switch kilid_b;
    ImageView lamp_a;
    ImageView lamp_b;
    TextView text_a;
    TextView text_b;


    TextView show_serial;
    SQLiteDatabase mydata;
    public SharedPreferences app_prefs;
    /**
     * Sample rows shown before the first download. DownloadTask_get and get_sql replace all six
     * arrays with new ones of equal length, so index i in each array refers to the same row.
     */
    String []kilid_a_name={"کولر آبی","کولر گازی"};
    String []kilid_b_name={"یخچال ساید بای ساید"," 'گاز و سینک"};
   /**
    * aks_b starts in the reverse order of aks_a, so the first sample row shows switch a off and
    * switch b on.
    */
   Integer []aks_a={R.drawable.off_up,R.drawable.on_up};
    Integer []aks_b={R.drawable.on_up,R.drawable.off_up};
    String []datee={"1397/12/20","1398/01/12"};
    String []timee={"21:18:19","10:18:19"};
    /**
     * ramzserry is recomputed from ramz and serial before each request. The device fields default
     * to empty so the request URL can still be built if reading device info fails.
     */
    String serial , ramz,ramzserry,model="",android_ver="",build_id="",manufac ="",answer,key,app_ver ;
    /**
     * Sent as kilid_a and kilid_b in the save request; they change only through the switch
     * listeners.
     */
    String kilid_a_state="off" , kilid_b_state="off";


    /**
     * imageid holds a drawable resource id as a decimal string, so get_sql can turn it back into
     * an id with Integer.valueOf.
     */
    String serialll,ramzzz,addressss,imageid=String.valueOf(R.drawable.a104000);
    LinearLayout all_layout ;
    RelativeLayout activity_show_rele;
    @Override


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_rele_double);

        // These three values are used only by add_acount.
        serialll = "104410";
        ramzzz ="000000";
        addressss = "20";
        //this is how to give object
        get_internet = (Button)findViewById(R.id.get_internet);
        send_internet= (Button)findViewById(R.id.send_to_internet);
        get_active = (Button)findViewById(R.id.get_active);
        send_active= (Button)findViewById(R.id.send_active);
        download_c= (Button)findViewById(R.id.download_c);
        download_r= (Button)findViewById(R.id.download_r);
        kilid_a = (Switch)findViewById(R.id.kilid_a);
        kilid_b = (Switch)findViewById(R.id.kilid_b);
        lamp_a = (ImageView)findViewById(R.id.lamp_a);
        lamp_b = (ImageView)findViewById(R.id.lamp_b);
        text_a = (TextView) findViewById(R.id.text_a);
        text_b = (TextView) findViewById(R.id.text_b) ;
        show_serial =(TextView)findViewById(R.id.show_serialy);//برای نمایش وضعیت نمایش درست یا غلط کار ها
        activity_show_rele =  (RelativeLayout)findViewById(R.id.activity_show_rele);


        // Each of the two mode buttons gets half the screen width in pixels, e.g. 1080 wide gives
        // 540 each.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        get_active.setWidth(width/2);
        send_active.setWidth(width/2);

         all_layout = (LinearLayout)findViewById(R.id.all); //for make invisible all layout

        // The stored name also names the preferences file that holds serial, ramz and the version
        // keys, so it must be read before either the preferences or the database is opened.
        SharedPreferences shared_number_of_sql=getSharedPreferences("number_of_database_and_sql",MODE_PRIVATE);
        String database_name_is=shared_number_of_sql.getString("name_","");//we search database name in shared
        app_prefs=getSharedPreferences(database_name_is,MODE_PRIVATE);//preferences named after the database
        mydata = openOrCreateDatabase(database_name_is, MODE_PRIVATE, null);// we open our data inside that.


        ///for take information phone
        try{

            // Spaces and dots become underscores so each value can sit in the query string
            // unencoded, e.g. "8.1.0" turns into "8_1_0". If anything throws, the fields not yet
            // reached keep their empty defaults.
            model = android.os.Build.MODEL;
            model = model.replace(" ", "_");
            model = model.replace(".","_");

            android_ver = android.os.Build.VERSION.RELEASE;
            android_ver = android_ver.replace(" ", "_");
            android_ver = android_ver.replace(".","_");

            build_id = android.os.Build.SERIAL;
            build_id = build_id.replace(" ", "_");
            build_id = build_id.replace(".","_");

            manufac = Build.MANUFACTURER;
            manufac = manufac.replace(" ", "_");
            manufac = manufac.replace(".","_");
        }
        catch (Exception i) {

            i.printStackTrace();

        }


        //serial and ramz used for download or upload
        serial = app_prefs.getString("serial", "");
        // Both values must hold digits, because the click handlers parse them with Long.parseLong,
        // which throws on anything else.
        ramz = app_prefs.getString("ramz", "");




        //for set status of buttons
        if(app_prefs.getString("version_control","").equals("old")){ //show the upload button or download button
            // A previous reply marked the app as outdated, so the update buttons show from the
            // start.
            download_r.setVisibility(View.VISIBLE);
            download_c.setVisibility(View.VISIBLE);
        }



        acounts = (ListView) findViewById(R.id.kilid_list);
        // Fills the list with the sample arrays until a download replaces them.
        update_listview();

        get_internet.setOnClickListener(new View.OnClickListener() {
            @Override


            public void onClick(View v)

            {
                if (is_connected_to_internet()) {


                    // These stay hidden and the button disabled until
                    // DownloadTask_get.onPostExecute shows the list again and re-enables the
                    // button; all_layout is not made visible again there.
                    all_layout.setVisibility(View.INVISIBLE);
                    acounts.setVisibility(View.INVISIBLE);
                    get_internet.setClickable(false);//disable clicking until the answer from host is processed
                    show_serial.setText("در حال دریافت اطلاعات از اینترنت");
                   // Check value for the read request, e.g. ramz "12" and serial "100" give 12*2 +
                   // 100*3 + 1846 = 2170.
                   ramzserry=Long.toString(Long.parseLong(ramz)*2+Long.parseLong(serial)*3+1846);

                    DownloadTask_get task = new DownloadTask_get();

                    // Device details go with every request. trim only strips the ends of the
                    // string, which is why spaces inside the values are replaced earlier.
                    String url_final = "http://device-server.example/food/internet_rele_double/show_rele_state.php?serial=" + serial + "&ramz=" + ramz + "&" +
                            "ramz_serry="+ramzserry+"&android_ver="+android_ver+"&model="+model+"&build_id="+build_id+"&manufac="+manufac ;
                    url_final=url_final.trim();
                    // AsyncTask runs doInBackground off the UI thread and then runs onPostExecute
                    // back on it.
                    task.execute(url_final);
                } else {
                    show_serial.setText("اینترنت را روشن کنید");
                    Toast.makeText(getBaseContext(), "اینترنت را روشن کنید", Toast.LENGTH_SHORT).show();
                }

            }
        });



        send_internet.setOnClickListener(new View.OnClickListener() {
            @Override


            public void onClick(View v) {
                if (is_connected_to_internet()) {

                    // Locking the switches keeps kilid_a_state and kilid_b_state fixed while the
                    // request built from them is running; DownloadTask_send.onPostExecute unlocks
                    // them.
                    kilid_a.setClickable(false);
                    kilid_b.setClickable(false);
                    get_internet.setVisibility(View.INVISIBLE);
                    acounts.setVisibility(View.INVISIBLE);
                    send_internet.setClickable(false);//disable clicking until the answer from host is processed
                    show_serial.setText("در حال ارسال اطلاعات به اینترنت");
                    // Uses different weights than the read request, e.g. ramz "12" and serial
                    // "100" give 12*3 + 100*2 + 1769 = 2005.
                    ramzserry=Long.toString(Long.parseLong(ramz)*3+Long.parseLong(serial)*2+1769);
                    DownloadTask_send task = new DownloadTask_send();

                    // The current switch states are added as the kilid_a and kilid_b parameters.
                    String url_final = "http://device-server.example/food/internet_rele_double/save_rele_state.php?serial=" + serial + "&ramz=" + ramz + "&" +
                            "ramz_serry="+ramzserry+"&android_ver="+android_ver+"&model="+model+"&build_id="+build_id+"&manufac="+manufac +"&kilid_a="+kilid_a_state+"&kilid_b="+kilid_b_state ;
                    url_final=url_final.trim();
                    task.execute(url_final);
                } else {

                    show_serial.setText("اینترنت را روشن کنید");
                    Toast.makeText(getBaseContext(), "اینترنت را روشن کنید", Toast.LENGTH_SHORT).show();
                }

            }
        });




        // Each switch only updates its lamp image, its label and its state string; nothing is sent
        // until send_internet is pressed.
        kilid_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {//kilid a

                    lamp_a.setImageResource(R.drawable.on_up);
                    text_a.setText("روشن");
                    kilid_a_state ="on";
                }
                else
                {
                    lamp_a.setImageResource(R.drawable.off_up);
                    text_a.setText("خاموش");
                    kilid_a_state="off";
                }

            }
        });







        kilid_b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {//kilid b

                    lamp_b.setImageResource(R.drawable.on_up);
                    text_b.setText("روشن");
                    kilid_b_state ="on";
                }
                else
                {
                    lamp_b.setImageResource(R.drawable.off_up);
                    text_b.setText("خاموش");
                    kilid_b_state="off";
                }

            }
        });








        // Read mode: shows the list and the get button, and hides the switch panel, the send
        // button and both download buttons.
        get_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               activity_show_rele.setBackgroundColor(Color.parseColor("#ce6bab"));
                get_internet.setVisibility(View.VISIBLE);
                acounts.setVisibility(View.VISIBLE);

                all_layout.setVisibility(View.INVISIBLE);
                send_internet.setVisibility(View.INVISIBLE);
                download_r.setVisibility(View.INVISIBLE);
                download_c.setVisibility(View.INVISIBLE);

            }
        });

        // Write mode is the reverse of read mode, except that the download buttons return only
        // when version_control is "old".
        send_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             activity_show_rele.setBackgroundColor(Color.parseColor("#86c4b5"));
                get_internet.setVisibility(View.INVISIBLE);
                acounts.setVisibility(View.INVISIBLE);

                all_layout.setVisibility(View.VISIBLE);
                send_internet.setVisibility(View.VISIBLE);
                if(app_prefs.getString("version_control","").equals("old")){ //we check that programm new && old
                    download_r.setVisibility(View.VISIBLE);
                    download_c.setVisibility(View.VISIBLE);
                }



            }
        });

    }








    /**
     * Reports a connection only when an active network exists and it reports isConnected;
     * getActiveNetworkInfo returns null when there is no active network.
     */
    public boolean is_connected_to_internet() {//for find the internet status
        ConnectivityManager cm;
        boolean result = false;
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }



    /**
     * A new adapter is made from the current array references each time, because the tasks replace
     * the arrays instead of refilling the old ones. On an exception the list keeps its previous
     * adapter.
     */
    public void update_listview() {//for update list

        try {
            Arrayadatper = new z_mylist_rele_double(this, aks_a,aks_b,datee,timee);
            acounts.setAdapter(Arrayadatper);
        } catch (Exception i) {
            i.printStackTrace();
        }
    }
    /**
     * Creates the robots table on first use and appends one row of the fixed serialll, ramzzz,
     * addressss and imageid values, passed as bound arguments. Each call adds another row, even if
     * an identical row already exists.
     */
    public void add_acount(){//for add an acount row

        mydata.execSQL("CREATE TABLE IF NOT EXISTS robots (serial VARCHAR , ramz VARCHAR , address VARCHAR , imageid VARCHAR)");
        //we create it and after execute it we write on it we will create it if might not exist
        mydata.execSQL("INSERT INTO robots (serial ,ramz ,address,imageid) VALUES (?,?,?,?)", new Object[]{serialll, ramzzz, addressss, imageid});


    }
    /**
     * Loads every robots row, ordered by serial, into the six arrays, indexed by cursor position.
     */
    void get_sql() {//get data

        try{
            Cursor c = mydata.rawQuery("SELECT * FROM robots ORDER BY SERIAL", null);// we take data from it
            int serialindex = c.getColumnIndex("serial");
            int ramzindex = c.getColumnIndex("ramz");
            int addressindex = c.getColumnIndex("address");
            int imageid = c.getColumnIndex("imageid");
            c.moveToFirst();
            // The arrays are sized from the row count before the loop, so getPosition always stays
            // within bounds.
            kilid_a_name=new String[c.getCount()];
            kilid_b_name=new String[c.getCount()];
            datee=new String[c.getCount()];
            timee=new String[c.getCount()];
            aks_a = new Integer[c.getCount()];
            aks_b = new Integer[c.getCount()];
            while (true) {
                kilid_a_name[c.getPosition()]=c.getString(serialindex);
                kilid_b_name[c.getPosition()]=c.getString(ramzindex);
                datee[c.getPosition()]=c.getString(addressindex);
                timee[c.getPosition()]=c.getString(addressindex);
                // imageid is stored as text, so Integer.valueOf turns it back into a resource id.
                // A non-numeric value throws and lands in the catch below, which leaves the later
                // rows unset.
                aks_a[c.getPosition()]= Integer.valueOf(c.getString(imageid)) ;
                aks_b[c.getPosition()]= Integer.valueOf(c.getString(imageid)) ;
                // isLast ends the loop on the final row, so moveToNext never moves past the end.
                if (c.isLast()) {
                    //we make array data is ready

                    break;
            }
            c.moveToNext();
}
        }catch (Exception e){

        }
    }











    /**
     * finishAffinity closes this activity and the activities below it in the same task. It exists
     * only from API 16, which is the reason for the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)//for finish the programim
    public void exit (){

            finishAffinity();
    }







    /**
     * Back opens list_acount instead of the default behaviour. Because super is not called, this
     * activity is not finished and stays under list_acount.
     */
    @Override
    public void onBackPressed() {

        Intent intent =new Intent(this,list_acount.class);
        startActivity(intent);

    }

    //for download new version from the vendor site
    public void download_rr(View view) {

        // ACTION_VIEW with CATEGORY_BROWSABLE hands the link to an app that can open web links.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);//make intent to action mode
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("http://vendor-site.example/app/app.apk"));//give the add
        startActivity(intent);
    }



    //for download from cafebazar
    public void download_cc(View view) {


        // Same intent as download_rr, pointed at the app's store page.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);//make intent to action mode
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://cafebazaar.ir/app/ir.welretix.z_jsonbluetoothjoy_stickday_time/?l=fa"));//give the add
        startActivity(intent);
    }


    /**
     * Runs after each parsed reply. app_ver from the server is saved as version_recived and
     * compared with version_app; equal strings mark "new" and anything else marks "old". E.g.
     * version_app "2" and app_ver "3" give "old", which shows both download buttons.
     */
    void version_control() {

        //this area read now version and last version and compare them
        app_prefs.edit().putString("version_recived", app_ver).apply(); //in this line we save version in file


        if (app_prefs.getString("version_app","").equals(app_prefs.getString("version_recived","")) ) {
            app_prefs.edit().putString("version_control", "new").apply();

        } else {
            app_prefs.edit().putString("version_control", "old").apply();

        }

        //for set status of buttons
        if (app_prefs.getString("version_control", "").equals("new")) { //we check that programm new && old
            download_r.setVisibility(View.INVISIBLE);
            download_c.setVisibility(View.INVISIBLE);
        } else
        if (app_prefs.getString("version_control", "").equals("old")) {
            download_r.setVisibility(View.VISIBLE);
            download_c.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Sends the switch states and confirms success with a toast; obj holds the last parsed reply.
     */
    public  class DownloadTask_send extends AsyncTask<String, Void, String> {
        JSONObject obj = null;
        @Override

        protected String doInBackground(String... urls) {

           try {
            String result = "";
            // Reads the body one char at a time until read returns -1. A malformed URL or an IO
            // failure returns null, which onPostExecute checks for.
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

            // The switches and the button work again whatever the answer.
            kilid_a.setClickable(true);
            kilid_b.setClickable(true);
            send_internet.setClickable(true);
             // The raw reply, or null, is shown first and is replaced by the serial only on
             // success.
             show_serial.setText(result);

           // Replies of five characters or fewer are not parsed; the switches and button are still
           // unlocked above.
           if (result != null && result.length() > 5) {

               try {
                    // getString throws JSONException when app_ver, answer or key is missing, which
                    // skips version_control and both toasts.
                    obj = new JSONObject(result);

                   app_ver = obj.getString("app_ver");
                   answer = obj.getString("answer");
                   key = obj.getString("key");

                   version_control();

                   // Success needs answer "ok" and key "779" together; any other pair shows the
                   // error toast.
                   if (answer.equals("ok") & key.equals("779")) {


                   Toast.makeText(show_rele_double.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();


                       show_serial.setText(serial);


                } else {
                    Toast.makeText(show_rele_double.this, "خطا", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

          }



    }



    /**
     * Fetches the stored history of switch states and rebuilds the list from it; alldata and forr
     * hold the array and the element being parsed.
     */
    public  class DownloadTask_get extends AsyncTask<String, Void, String> {
        JSONObject obj = null;
        JSONObject forr = null;
        JSONArray alldata;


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

            acounts.setVisibility(View.VISIBLE);
            get_internet.setClickable(true);//enable again, whatever the answer
             show_serial.setText(result);

            // A reply must be longer than ten characters before it is parsed.
            if (result != null && result.length() > 10) {

                try {

                    //the data is [] and {} then we use JSONarray
                    obj = new JSONObject(result);

                        // Expects an object whose "all_data" array holds objects with kilid_a,
                        // kilid_b, time and date. The arrays are replaced with new ones of that
                        // length, so an empty array empties the list.
                        alldata = obj.getJSONArray("all_data");
                        kilid_a_name = new String[alldata.length()];
                        kilid_b_name = new String[alldata.length()];
                        datee = new String[alldata.length()];
                        timee = new String[alldata.length()];
                        aks_a = new Integer[alldata.length()];
                        aks_b = new Integer[alldata.length()];


                        for (int i = 0; i < alldata.length(); i++) {
                            forr = alldata.getJSONObject(i);
                            kilid_a_name[i] = forr.getString("kilid_a");
                            kilid_b_name[i] = forr.getString("kilid_b");
                            timee[i] = forr.getString("time");
                            datee[i] = forr.getString("date");
                            // Only the exact string "on" gives the on image; any other value shows
                            // off_up. E.g. a row with kilid_a "on" and kilid_b "off" gets on_up
                            // and then off_up.
                            if(kilid_a_name[i].equals("on"))
                            aks_a[i]=R.drawable.on_up;
                            else
                                aks_a[i]=R.drawable.off_up;

                            if(kilid_b_name[i].equals("on"))
                                aks_b[i]=R.drawable.on_up;
                            else
                                aks_b[i]=R.drawable.off_up;

                        }


                        // Re-creating the adapter is what shows the new arrays, because the old
                        // adapter still refers to the replaced ones.
                        update_listview();
                        show_serial.setText(serial);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }

    }

}
