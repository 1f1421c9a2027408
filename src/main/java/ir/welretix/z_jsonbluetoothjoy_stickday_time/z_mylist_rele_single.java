/*
 * Adapts one image-resource array and the date and time string arrays into rows that each show a
 * single picture with a date and a time, all indexed by position. The row count follows datte, so
 * aks_a and time_ must be at least as long, or getView throws ArrayIndexOutOfBoundsException.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class z_mylist_rele_single extends ArrayAdapter<String> {



        private Activity context;
        private String[] time_;
        private String[]date_;private Integer[] aks_a;

        public z_mylist_rele_single(Activity context, Integer[] photo_a,String[] datte, String[] timme) {
            // The date array is passed as the item list, so its length sets how many rows the list
            // asks for.
            super(context, R.layout.mylist_rele_single, datte);
            this.context=context;
            aks_a=photo_a;
            time_=timme;
            date_=datte;
        }

        @Override
        public View getView(int position,View view,ViewGroup parent) {
            LayoutInflater inflater=context.getLayoutInflater();
            View rowView=inflater.inflate(R.layout.mylist_rele_single, null,true);

            ImageView photo_a = (ImageView) rowView.findViewById(R.id.photo_a);
            TextView txt_date = (TextView) rowView.findViewById(R.id.txt_date);
            TextView txt_time = (TextView) rowView.findViewById(R.id.txt_time);

            photo_a.setImageResource(aks_a[position]);

            txt_date.setText(date_[position]);
            txt_time.setText(time_[position]);

            return rowView;

        };
    }
