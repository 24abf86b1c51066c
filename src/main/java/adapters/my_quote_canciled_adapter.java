/*
 * Binds each RegisteredUser record to a quote row and labels the row "Cancelled" when its bid
 * status is 3. getView fills the row's text views, turns the estimated fare into a "min-max"
 * range, and sets click handlers that start other screens with the record's ad id and details.
 * View references and fare numbers live in instance fields that every getView call overwrites, so
 * they describe only the row bound last. The public bid_code field is read on each bind to choose
 * where the offer button leads.
 */
package adapters;

import POJO.RegisteredUser;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.dranotra.customer.Details_ad_info;
import in.dranotra.customer.R;
import in.dranotra.customer.Single_Accepted_bid;
import in.dranotra.customer.detail_ad_info_view;

import java.util.List;

public class my_quote_canciled_adapter extends ArrayAdapter {
    TextView ad_id;
    /**
     * Callers set this. The value 760 sends the offer button to the accepted-bid screen, and any
     * other value, including the default 0, sends it to the ad details screen. It is read during
     * getView, so a change reaches only rows bound afterwards.
     */
    public int bid_code;
    TextView bidding_amount;
    TextView closing_date;
    TextView end_points;
    TextView godsType;
    ImageView img;
    int min_bid_amount;
    /**
     * Holds the last range built on any row; the catch branch logs it, so that text may come from
     * another row.
     */
    String min_max_combo;
    TextView no_bid;
    RelativeLayout rela_new;
    TextView status;
    String TAG = "My quote adapter";
    ImageView view_detail;
    Button view_offer;
    int max_bid_amount = 0;
    Context c;
    private List<RegisteredUser> list;




    /**
     * The resource id 0 passed to super is not used by this getView, which inflates its own row
     * layout.
     */
    public my_quote_canciled_adapter(Context context, List list) {
        super(context,0,list);
        this.c = context;
        this.list = list;



    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            // Inflated only when the list offers no recycled row; attachToRoot is false because
            // the list adds the row to parent itself.
            convertView = LayoutInflater.from(c).inflate(R.layout.custom_my_quote_item_layout,parent,false);

        }

        // Lookups run on every call, since a recycled row may have shown another position before.
        ad_id = (TextView)convertView. findViewById(R.id.ad_id);
        closing_date = (TextView)convertView. findViewById(R.id.posting_date);
        bidding_amount = (TextView)convertView.findViewById(R.id.bidding_amount);
        status = (TextView) convertView. findViewById(R.id.Receiver_status);
        view_detail = (ImageView) convertView.findViewById(R.id.view_detail);
        rela_new = (RelativeLayout) convertView.findViewById(R.id.rela_new);
        view_offer = (Button) convertView.findViewById(R.id.view_offer);
        no_bid = (TextView) convertView.findViewById(R.id.no_bid);
        godsType = (TextView) convertView.findViewById(R.id.godsType);
        end_points = (TextView) convertView.findViewById(R.id.end_points);








        if(list != null){
            ad_id.setText(String.valueOf(list.get(position).getId()));
            closing_date.setText(list.get(position).getBooking_date());
            no_bid.setText(list.get(position).getTotal_bids());
            godsType.setText(list.get(position).getGoods_type());
            end_points.setText(list.get(position).getDrop_point());


            Log.d(TAG, "getView: estimated fare is here biii: " + list.get(position).getEstimated_fare());
            String fare = list.get(position).getEstimated_fare();
            // Cleared first, so a null fare or one that does not parse shows no earlier row's range.
            bidding_amount.setText("");
            if(fare != null){

                Log.d(TAG, "getView: estimated fare is here inside biii: " + fare );
                try{
                    // The fare is parsed as a double and rounded, so "1000.6" gives 1001; text
                    // that does not parse throws into the catch.
                    min_bid_amount = (int) Math.round(Double.parseDouble(fare));
                    max_bid_amount = (int) Math.round(Double.parseDouble(fare));
                    // Upper end of the range is the fare plus half of it
                    max_bid_amount = max_bid_amount + (int)(0.5*max_bid_amount);
                    // Example: fare "999" gives min 999 and max 999 + (int)499.5 = 999 + 499 =
                    // 1498, so the row shows "999-1498".
                    min_max_combo = String.valueOf(min_bid_amount ) + "-" + String.valueOf(max_bid_amount);
                    Log.d(TAG, "getView: estimated fare is here inside try min bid amount: " + min_bid_amount);
                    Log.d(TAG, "getView: estimated fare is here after is : " + min_max_combo);
                    bidding_amount.setText(min_max_combo);
                }catch(Exception e){
                    // A fare that does not parse leaves bidding_amount clear; min_max_combo
                    // still holds the range of the last row that parsed, or null.
                    Log.d(TAG, "getView: estimated fare is here inside catch : " + min_max_combo);
                    e.printStackTrace();
                }
            }


            // Condition to get status as per bid_status:-
            if(list.get(position).getBid_status() == 3){
                // Any status but 3 sets an empty label, so a recycled row never keeps the text of
                // the record it showed before.
                status.setText("Cancelled");

            }else{
                status.setText("");
            }






        }


//        // TO REDIRECT TO PERTICULAR BID:-
        if(bid_code == 760){

            // Redirect:-
            view_offer.setOnClickListener(new View.OnClickListener() {
                // Each bind sets a new listener, replacing the one a recycled row carried from its
                // earlier position.
                @Override
                public void onClick(View v) {



                    // The listener captures position and reads the list only when clicked, so the
                    // extras come from whichever record sits at that index at click time.
                    Intent i = new Intent(getContext(), Single_Accepted_bid.class);
                    i.putExtra("ad_id", list.get(position).getAd_id());
                    i.putExtra("start_point",list.get(position).getStarting_point());
                    i.putExtra("end_point",list.get(position).getDrop_point());
                    i.putExtra("date",list.get(position).getBooking_date());
                    i.putExtra("offered_amt",list.get(position).getPayment_status());
                    i.putExtra("offered_by",list.get(position).getLorry_owner_name());
                    i.putExtra("book_amt",list.get(position).getBooking_amount());
                    getContext().startActivity(i);

                }
            });


        }
        else {

            // Intent for detail_status
            view_offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent detail_status = new Intent(getContext(), Details_ad_info.class);
                    detail_status.putExtra("ad_id", list.get(position).getAd_id());

                    // To get bid status:--
                    detail_status.putExtra("status", list.get(position).getBid_status());



                    // Statuses 1 to 4 add the onclick_handler extra "stop it"; any other value,
                    // such as 0, starts the details screen without it.
                    if(list.get(position).getBid_status() == 2 || list.get(position).getBid_status() == 3 || list.get(position).getBid_status() == 1 || list.get(position).getBid_status() == 4){
                        detail_status.putExtra("onclick_handler","stop it");



                    }

                    getContext().startActivity(detail_status);
                }
            });


        }



        // Intent to view_details
        rela_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the row body opens the ad view screen with only the ad id, whatever
                // bid_code holds.
                Intent view_detail = new Intent(getContext(),detail_ad_info_view.class);
                view_detail.putExtra("ad_id",list.get(position).getAd_id());
                getContext().startActivity(view_detail);
            }
        });











        return  convertView;


    }
}
