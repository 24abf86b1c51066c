/*
 * Shows one row per quote on a booking: a running number, the booking date, the offered price, the
 * booking amount, who offered it, and the gap between the estimated fare and that offer. A flag
 * given at construction decides, for every row alike, whether the accept-and-pay view is swapped
 * for the show_this block. The row's views and the price figures are held in fields that each
 * getView call overwrites.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import in.dranotra.customer.R;

import java.util.List;

public class detail_my_quote_adapter extends ArrayAdapter {


    String TAG = "products_adapter";
    Context c;
    private List<RegisteredUser> list;
    TextView consignment_name, start_date, offer_amount, estiated_fare, closing_date, accept_and_pay, goods_desc, my_pickup_date,
            booking_amount,offered_by,status,ad_id;
    TextView suggested_amount;
    ImageView img;
    int counter;
    /**
     * Scratch values for the row being bound; each getView call replaces them.
     */
    int estimatedfare=0,offeredamount=0,total=0;
    LinearLayout show_this;
    int randomamount=100000;
    /**
     * Holds -1 only until the constructor stores the caller's value.
     */
    int BID_stat=-1;
    public detail_my_quote_adapter(Context context, List list,int BID_status) {
        super(context, 0, list);
        this.c = context;
        this.list = list;
        this.BID_stat=BID_status;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.c).inflate(R.layout.custom_detail_my_quote_item_layout, viewGroup, false);
        }
        consignment_name = (TextView) view.findViewById(R.id.con_name);
        start_date = (TextView) view.findViewById(R.id.start_point);
        offer_amount = (TextView) view.findViewById(R.id.offer_amount);
        estiated_fare = (TextView) view.findViewById(R.id.bidding_amount);
        closing_date = (TextView) view.findViewById(R.id.close_date);
        status= (TextView) view.findViewById(R.id.status);
        my_pickup_date = (TextView) view.findViewById(R.id.my_pickup_date);
        booking_amount = (TextView) view.findViewById(R.id.booking_amount);
        offered_by = (TextView) view.findViewById(R.id.offered_by);
        accept_and_pay = (TextView) view.findViewById(R.id.accept_and_pay);
        show_this=(LinearLayout)view.findViewById(R.id.show_this);
        TextView cal=(TextView) view.findViewById(R.id.calculateoff);
        if (list != null) {
            // Numbers rows from 1, so position 0 shows "1".
            consignment_name.setText((position + 1) + "");
            start_date.setText(list.get(position).getBooking_date());
            offer_amount.setText(list.get(position).getLorry_owner_price());
            my_pickup_date.setText(list.get(position).getBooking_date());
            booking_amount.setText(list.get(position).getBooking_amount());
            offered_by.setText(list.get(position).getLorry_owner_name());
            // Both figures are parsed as decimals and rounded: estimated fare "5000" and offer
            // "4200.4" give 5000 - 4200 = 800, shown as " 800 ". A null or non-numeric value
            // throws out of getView, as nothing here catches it.
            offeredamount = (int) Math.round(Double.parseDouble(list.get(position).getLorry_owner_price()));
            estimatedfare = (int) Math.round(Double.parseDouble(list.get(position).getEstimated_fare()));
            total= estimatedfare-offeredamount;
            cal.setText( " "+String.valueOf(total)+" ");

            // Only the value 1 switches the row; any other value leaves both visibilities as the
            // layout set them.
            if(BID_stat==1){
                Log.d(TAG, "bid datrfytf u: "+list.get(position).getBid_status());
                accept_and_pay.setVisibility(View.GONE);
                show_this.setVisibility(View.VISIBLE);
            }


        }
        return view;
    }

}
