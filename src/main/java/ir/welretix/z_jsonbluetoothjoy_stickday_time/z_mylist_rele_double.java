/*
 * Adapts two image-resource arrays and the date and time string arrays into rows that each show
 * two pictures with a date and a time, all read at the same position. The row count comes from
 * datte. firstPhotos, secondPhotos and time_ must each be at least that long, or getView throws
 * ArrayIndexOutOfBoundsException.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class z_mylist_rele_double extends ArrayAdapter<String> {

    private Activity context;
    private String[] time_;
    private String[]date_;private Integer[] firstPhotos,secondPhotos;

    public z_mylist_rele_double(Activity context, Integer[] photo_a,Integer[] photo_b,String[] datte, String[] timme) {
        // The date array serves as the superclass item list, so its length sets the row count.
        super(context, R.layout.mylist_rele_double, datte);
        this.context=context;
        firstPhotos=photo_a;
        secondPhotos=photo_b;
        time_=timme;
        date_=datte;
    }
    @Override
    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.mylist_rele_double, null,true);
        ImageView photo_a = (ImageView) rowView.findViewById(R.id.photo_a);
        ImageView photo_b = (ImageView) rowView.findViewById(R.id.photo_b);

        TextView txt_date = (TextView) rowView.findViewById(R.id.txt_date);
        TextView txt_time = (TextView) rowView.findViewById(R.id.txt_time);

        photo_a.setImageResource(firstPhotos[position]);
        photo_b.setImageResource(secondPhotos[position]);

        txt_date.setText(date_[position]);
        txt_time.setText(time_[position]);

        return rowView;

    };
}
