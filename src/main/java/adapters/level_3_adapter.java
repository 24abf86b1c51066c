/*
 * Binds RegisteredUser records to rows that show each record's level-three name and phone in the
 * list_level_one layout. Each getView call inflates a row only when none is recycled, then looks
 * up the row's views and writes this position's values. With a non-null list, a reused row
 * therefore carries nothing over from its earlier record.
 */
package adapters;

import POJO.RegisteredUser;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.dranotra.customer.R;

import java.util.List;

public class level_3_adapter extends ArrayAdapter {
    private List<RegisteredUser> list ;
    String TAG = "products_adapter";
    Context c ;
    TextView name , phone ;
    ImageView img ;
    /**
     * data is expected to hold RegisteredUser items, since getView reads them through the typed
     * list field.
     */
    public level_3_adapter(Context context , List data)
    {
        super(context,0,data) ;
        this.c = context ;
        this.list = data ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            convertView = LayoutInflater.from(c)
                    .inflate(R.layout.list_level_one,parent,false) ;
        }
        img = (ImageView)convertView.findViewById(R.id.img) ;
        name = (TextView)convertView.findViewById(R.id.name) ;
        phone = (TextView)convertView.findViewById(R.id.phone) ;

        if(list!=null){
            name.setText(list.get(position).getName_l3());
            phone.setText(list.get(position).getPhone_l3());
            Log.d(TAG, "lvl1 " + list.get(position).getName());
        }

        return convertView;
    }
}
