/*
 * Adapts four parallel string arrays into rows showing temperature, humidity-style "wet" text,
 * date and time, all read at one position. Of the constructor arguments, only the last one (the
 * date array) sets the row count, so tempy, wety and time_ must be at least as long, or getView
 * throws ArrayIndexOutOfBoundsException.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class z_mylist_temp extends ArrayAdapter<String> {



    private Activity context;
    private String[] time_,wety;
    private String[]date_;private String[] tempy;

    public z_mylist_temp(Activity context, String[] tempp,String[] wett, String[] timme,String[] datte ) {
        // datte comes last in the parameter list but is the array given to the superclass, so it
        // sets the row count.
        super(context, R.layout.mylist_temp, datte);
        this.context=context;
        tempy=tempp;
        wety=wett;
        time_=timme;
        date_=datte;
    }

    @Override
    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.mylist_temp, null,true);
        TextView txt_temp = (TextView) rowView.findViewById(R.id.temptxt);
        TextView txt_wet = (TextView) rowView.findViewById(R.id.wettxt);
        TextView txt_date = (TextView) rowView.findViewById(R.id.datetext);
        TextView txt_time = (TextView) rowView.findViewById(R.id.timetext);

        txt_temp.setText(tempy[position]);
        txt_wet.setText(wety[position]);

        txt_date.setText(date_[position]);
        txt_time.setText(time_[position]);

        return rowView;

    };
}
