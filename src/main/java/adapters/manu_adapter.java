/*
 * Lists manufacturer records as rows of custom_vehicle_item_layout, each showing the manufacturer
 * name beside the same fixed drawable. getView reuses a recycled row when one is passed and finds
 * its image and text views again on every call.
 */
package adapters;

import POJO.manufact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.dranotra.customer.R;

import java.util.List;

public class manu_adapter extends ArrayAdapter {
    private List<manufact> list ;
    String TAG = "products_adapter";
    Context c ;
    TextView truck_name ;
    ImageView img ;
    public manu_adapter(Context context , List data)
    {
        // getView inflates its own layout, so it does not use the 0 resource id given to super.
        super(context,0,data) ;
        this.c = context ;
        this.list = data ;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            convertView = LayoutInflater.from(c)
                    .inflate(R.layout.custom_vehicle_item_layout,parent,false) ;
        }
        img = (ImageView)convertView.findViewById(R.id.img) ;
        truck_name  = (TextView) convertView.findViewById(R.id.truck_name);

        if(list!=null) {
            truck_name.setText(list.get(position).getManufacturer());
            // Every row gets R.drawable.cont; the image does not depend on the record.
            img.setImageResource(R.drawable.cont);
        }

        return convertView;
    }
}
