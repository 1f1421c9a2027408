/*
 * Adapts four parallel arrays (title, subtitle, address and image resource ID) into list rows,
 * reading every array at the row's position. The row count comes from maintitle alone. If any
 * other array is shorter than maintitle, getView throws ArrayIndexOutOfBoundsException for the
 * rows past its end.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class z_mylist extends ArrayAdapter<String> {
    private Activity context;
    private String[] maintitle,subtitle;  private String[] addresss;
    private Integer[] imgid;

    public z_mylist(Activity context, String[] maintitle, String[] subtitle, String[] address ,Integer[] imgid) {
        // Passing maintitle to the superclass makes its length the number of rows.
        super(context, R.layout.mylist, maintitle);
        this.context=context;
        this.maintitle=maintitle;

        this.subtitle=subtitle;
        addresss=address;
        this.imgid=imgid;
    }

    @Override
    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.mylist, null,true);
        TextView titletext = (TextView) rowView.findViewById(R.id.maintitle);
        TextView subtitletext = (TextView) rowView.findViewById(R.id.subtitle);
        TextView addresstext = (TextView) rowView.findViewById(R.id.address);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon_list);

        titletext.setText(maintitle[position]);
        imageView.setImageResource(imgid[position]);

        subtitletext.setText(subtitle[position]);
        addresstext.setText(addresss[position]);

        return rowView;

    };
}
