/*
 * An ArrayAdapter that shows each app_init_goods_list entry's material name in a row. It reuses a
 * recycled row when the AdapterView passes one and inflates custom_goods_item_layout otherwise.
 */
package adapters;

import POJO.app_init_goods_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.dranotra.customer.R;

import java.util.List;

public class goods_adapter extends ArrayAdapter {


    String TAG = "products_adapter";
    Context context;
    ImageView img;
    TextView truck_name;
    private List<app_init_goods_list> list;

    public goods_adapter(Context context, List list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View listItem = convertView;
        if (listItem == null) {
            listItem = LayoutInflater.from(context).inflate(R.layout.custom_goods_item_layout, parent, false);
        }


        // img and truck_name are fields overwritten on every getView call, so they only point at
        // the row bound most recently.
        img = listItem.findViewById(R.id.img);
        truck_name = listItem.findViewById(R.id.truck_name);

        if (list != null) {

            truck_name.setText(list.get(position).getMaterial());


        }

        return listItem;

    }
}
