/*
 * Supplies list rows for plain strings, each shown as text beside a fixed icon in the vehicle item
 * layout; the row's views are held in fields that each getView call overwrites.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.dranotra.customer.R;

import java.util.List;

public class driver_adapter extends ArrayAdapter {

    String TAG = "products_adapter";
    Context c;
    ImageView img;
    private List<String> list;
    TextView truck_name;

    public driver_adapter(Context context, List list) {
        super(context, 0, list);
        this.c = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled rows skip inflation; new ones get the parent's layout parameters without
            // being attached to it.
            view = LayoutInflater.from(this.c).inflate(R.layout.custom_vehicle_item_layout, viewGroup, false);
        }


        this.img = (ImageView) view.findViewById(R.id.img);
        this.truck_name = (TextView) view.findViewById(R.id.truck_name);
        if (list != null) {
            // Each string is shown exactly as stored in the list.
            this.truck_name.setText(list.get(position));
            this.img.setImageResource(R.drawable.cont);
        }
        return view;
    }


}
