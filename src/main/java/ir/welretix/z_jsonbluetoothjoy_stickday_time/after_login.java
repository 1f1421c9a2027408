/*
 * Decides where the app goes after a login attempt, using flags that an earlier screen left in a
 * per-account preference file. onCreate looks up that file's name under key name_ in the shared
 * number_of_database_and_sql preferences, then opens both a preference file and a SQLite database
 * of that name. It records whether the received and installed version strings match, then branches
 * on login_ok. A true login whose stored day, month and year equal today's date picks an image by
 * serial range, saves the robot to the robots table and opens day_left. Every other outcome sets
 * the ostad flag and opens an error or account screen.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Calendar;

public class after_login extends AppCompatActivity {
    public SQLiteDatabase mydata  ;
    public SharedPreferences app_prefs ;
    public  SharedPreferences database_name_prefs;
    /**
     * Drawable resource id chosen by find_imageid from the serial; both add_to_sql and the imageid
     * preference read it, so find_imageid has to run first.
     */
    Integer imageid;

    String serial;
    String address;
    String first_install;

    /**
     * Paired with serial as the lookup key for rows of the robots table.
     */
    String ramz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_login);

        database_name_prefs = getSharedPreferences("number_of_database_and_sql", MODE_PRIVATE);
        String name_ = database_name_prefs.getString("name_", "");
        app_prefs = getSharedPreferences(name_, MODE_PRIVATE);
        // The account preference file and the database share this one name, so both follow
        // whichever account name_ currently points to.
        mydata = openOrCreateDatabase(name_, MODE_PRIVATE, null);

        final String login_ok=app_prefs.getString("login_ok","");
        serial=app_prefs.getString("serial","");
        ramz=app_prefs.getString("ramz","");
         address=app_prefs.getString("address","");
        first_install=app_prefs.getString("first_install","");
        final String nowday=app_prefs.getString("now_day","");
        final String nowmonth=app_prefs.getString("now_month","");
        final String nowyear=app_prefs.getString("now_year","");


        String version_recived=app_prefs.getString("version_recived","");
        String version_app=app_prefs.getString("version_app","");
        // day_left reads the flag written here: it hides its two download buttons for new and
        // shows them for old.
        if(version_recived.equals(version_app))
        {
            app_prefs.edit() .putString("version_control","new").apply();
        }
        else
        {
            app_prefs.edit() .putString("version_control","old").apply();
        }


        // login_ok has three cases: true, false, and anything else including a missing value. Each
        // writes a different ostad value, which day_left reads later.
        if(login_ok.equals("true"))
        {
            Calendar c = Calendar.getInstance();
            int n_day= c.get(Calendar.DATE);
            int n_month= c.get(Calendar.MONTH);
            int n_year= c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so March reads 2 and becomes 3 here; the comparison
            // below is on unpadded decimal strings, so a stored 03 would not equal 3.
            n_month=n_month+1;
            // the stored date must match today's date
            if (nowday.equals(Integer.toString(n_day))&&nowmonth.equals(Integer.toString(n_month))&&nowyear.equals(Integer.toString(n_year)))
            {
                // ostad_shode tells day_left that login and the date check passed; day_left then
                // routes by serial or shows the robot details.
                app_prefs.edit() .putString("ostad","ostad_shode").apply();
                // find_imageid must come before add_to_sql and the imageid put below, because both
                // use the imageid field.
                find_imageid();
                add_to_sql();
                app_prefs.edit() .putString("imageid",String.valueOf(imageid)).apply();


                // Mirrors the account's serial and ramz into the shared number_of_database_and_sql
                // file; day_left repeats this copy when ostad is ostad_shode.
                database_name_prefs.edit() .putString("serial",app_prefs.getString("serial","")).apply();
                database_name_prefs.edit() .putString("ramz",app_prefs.getString("ramz","")).apply();

                Intent newpage =new Intent(this,day_left.class);
                startActivity(newpage);
            }
            else
            {
                // A date mismatch sets ostad to chevashe, the same value as the unknown-login case
                // below, and opens time_not_sync.
                app_prefs.edit() .putString("ostad","chevashe").apply();
                Intent newpage =new Intent(this,time_not_sync.class);
                startActivity(newpage);
            }

        }
        else
            if(login_ok.equals("false"))
            {
                // A wrong password stores ostad as false, which day_left also routes to
                // list_acount.
                app_prefs.edit() .putString("ostad","false").apply();
                Intent newpage =new Intent(this,Wrong_password.class);
                startActivity(newpage);
            }
            else
            {
                app_prefs.edit() .putString("ostad","chevashe").apply();
                Intent newpage =new Intent(this,list_acount.class);
                startActivity(newpage);
            }
    }

    /**
     * Updates the row for this serial and password if exactly one exists, otherwise inserts a new
     * row. With two or more matching rows, a further duplicate is inserted. Any SQL error is only
     * printed.
     */
    public void add_to_sql()
    {
        try
        {

            // Creating the table on demand lets the SELECT below run against a fresh database.
            mydata.execSQL("CREATE TABLE IF NOT EXISTS robots (serial VARCHAR , ramz VARCHAR , address VARCHAR , imageid VARCHAR , first_install VARCHAR)");
            String BASECHECK = "SELECT * FROM robots WHERE serial=? AND ramz=?";
            Cursor c = mydata.rawQuery(BASECHECK,new String[]{serial,ramz});
            c.moveToFirst();
            if(c.getCount()==1)
            {
                mydata.execSQL("UPDATE robots SET   imageid = ? ,   address = ? ,  first_install = ? WHERE serial=? AND ramz=?",
                        new Object[]{String.valueOf(imageid),address,first_install,serial,ramz});
            }
            else
            {
                mydata.execSQL("INSERT INTO robots (serial ,ramz ,address,imageid,first_install) VALUES (?,?,?,?,?)",
                        new Object[]{serial,ramz,address,String.valueOf(imageid),first_install});

            }
            c.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Insert-only counterpart of add_to_sql: it adds a row only when none matches serial and ramz,
     * leaves existing rows unchanged, and prints any SQL error.
     */
    public void add_to_data()
    {
        try
        {

            mydata.execSQL("CREATE TABLE IF NOT EXISTS robots (serial VARCHAR , ramz VARCHAR , address VARCHAR , imageid VARCHAR , first_install VARCHAR)");
            String BASECHECK = "SELECT * FROM robots WHERE serial=? AND ramz=?";
            Cursor c = mydata.rawQuery(BASECHECK,new String[]{serial,ramz});
            c.moveToFirst();
            if(c.getCount()<1)
            {
                mydata.execSQL("INSERT INTO robots (serial ,ramz ,address,imageid,first_install) VALUES (?,?,?,?,?)",
                        new Object[]{serial,ramz,address,String.valueOf(imageid),first_install});

            }
            c.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps serial ranges to drawable ids. Each range includes its lower bound and excludes its
     * upper bound, and serial must parse as a decimal int. The ranges don't overlap, so the order
     * of the tests does not matter. For example, 104500 lies in 104000 to 104999 and gets a104000,
     * while 107500 matches no range and falls through to aks.
     */
    void find_imageid()
    {

        if((Integer.parseInt(serial)>=100100)& ( Integer.parseInt(serial)< 100400))
        {
            imageid=R.drawable.a100400;
        }
        else

        if((Integer.parseInt(serial)>=100400)& ( Integer.parseInt(serial)< 101000))
        {
            imageid=R.drawable.a100400;
        }

        else
        if((Integer.parseInt(serial)>=101000)& ( Integer.parseInt(serial)< 102000))
        {
            imageid=R.drawable.aks;
        }

        else
        if((Integer.parseInt(serial)>=102000)& ( Integer.parseInt(serial)< 103000))
        {
            imageid=R.drawable.aks;
        }

        else
        if((Integer.parseInt(serial)>=103000)& ( Integer.parseInt(serial)< 104000))
        {
            imageid=R.drawable.aks;
        }
        else

        if((Integer.parseInt(serial)>=104000)& ( Integer.parseInt(serial)< 105000))
        {
            imageid=R.drawable.a104000;
        }
        else
        if((Integer.parseInt(serial)>=105000)& ( Integer.parseInt(serial)< 106000))
        {
            imageid=R.drawable.aks;
        }
        else
        if((Integer.parseInt(serial)>=106000)& ( Integer.parseInt(serial)< 107000))
        {
            imageid=R.drawable.sama;
        }
        else
        if((Integer.parseInt(serial)>=300000)& ( Integer.parseInt(serial)< 310000))
        {
            imageid=R.drawable.termometer;
        }
        else
        if((Integer.parseInt(serial)>=400000)& ( Integer.parseInt(serial)< 410000))
        {
            imageid=R.drawable.a400000;
        }

        else
        if((Integer.parseInt(serial)>=410000)& ( Integer.parseInt(serial)< 420000))
        {
            imageid=R.drawable.a410000;
        }
        else
        if((Integer.parseInt(serial)>=108000)& ( Integer.parseInt(serial)< 109000))
        {
            imageid=R.drawable.sama;
        }
        else
        if((Integer.parseInt(serial)>=109000)& ( Integer.parseInt(serial)< 110000))
        {
            imageid=R.drawable.sama;
        }
        else
        {
            imageid= R.drawable.aks;

        }

    }
}
