/*
 * Fills each row of custom_my_biddings_item_layout from one RegisteredUser bid record: goods type,
 * dates, price, id, cities and owner name, plus a status label chosen from the numeric bid status.
 * getView inflates a row only when no recycled one is given and finds every view again on each
 * call. The widget fields therefore hold the views of the row bound last.
 */
package adapters;

import POJO.RegisteredUser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.dranotra.customer.R;

import java.util.List;

public class lorry_owner_my_biddings_on_market_place_adapter extends ArrayAdapter {
    private List<RegisteredUser> list ;
    String TAG = "products_adapter";
    Context c ;
    TextView consignment_name,end_date,View_details,status_curr, no_of_bids , post_by , rem , asd ;
    ImageView img ;
    /**
     * context is kept for inflating rows; data is both the adapter's backing list and the list
     * that getView indexes by position.
     */
    public lorry_owner_my_biddings_on_market_place_adapter(Context context , List data)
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
                    .inflate(R.layout.custom_my_biddings_item_layout,parent,false) ;
        }
        consignment_name = (TextView)convertView.findViewById(R.id.con_name) ;
        TextView start_date = (TextView) convertView.findViewById(R.id.pickuplocation);
        end_date = (TextView) convertView.findViewById(R.id.end_point);
        View_details = (TextView) convertView.findViewById(R.id.View_details);
        status_curr = (TextView) convertView.findViewById(R.id.status_curr);
        no_of_bids = (TextView) convertView.findViewById(R.id.no_of_bids);
        post_by = (TextView) convertView.findViewById(R.id.post_by);
        rem = (TextView) convertView.findViewById(R.id.rem);
        asd = (TextView) convertView.findViewById(R.id.asd);
        TextView pick_up_city = (TextView) convertView.findViewById(R.id.pickupCity);
        TextView drop_city = (TextView) convertView.findViewById(R.id.dropCity);


        if(list!=null){
            // String concatenation turns whatever getGoods_type returns into text before it is
            // shown.
            consignment_name.setText(""+list.get(position).getGoods_type());
            end_date.setText(list.get(position).getBooking_date());
            no_of_bids.setText(list.get(position).getLorry_owner_given_date());
            // Price and id go through String.valueOf, so setText receives text.
            rem.setText(String.valueOf(list.get(position).getLorry_owner_price()));
            asd.setText(String.valueOf(list.get(position).getId()));
            start_date.setText(list.get(position).getDrop_point());
            pick_up_city.setText(list.get(position).getStart_city());
            drop_city.setText(list.get(position).getDrop_city());

            // Only a non-null owner name is written; with null, post_by keeps the text it already
            // held.
            if(list.get(position).getLorry_owner_name()!=null){
                post_by.setText(list.get(position).getLorry_owner_name());
            }

            // Bid status codes map to labels: 0 Pending, 1 Accepted, 2 Expired, 3 Cancelled, 4
            // Completed, 25 Driver Assigned. Any other value, such as 5 or -1, shows Invalid.
            if(list.get(position).getBid_status()==1){
                status_curr.setText("Accepted");
            }
            else if(list.get(position).getBid_status()==2){
                status_curr.setText("Expired");
            }
            else if(list.get(position).getBid_status()==3){
                status_curr.setText("Cancelled");
            }
            else if(list.get(position).getBid_status()==4){
                status_curr.setText("Completed");
            }
            else  if(list.get(position).getBid_status()==0){
                status_curr.setText("Pending");
            }
            else if(list.get(position).getBid_status()==25){
                status_curr.setText("Driver Assigned");
            }
            else{
                status_curr.setText("Invalid");
            }


        }

        return convertView;
    }
}
