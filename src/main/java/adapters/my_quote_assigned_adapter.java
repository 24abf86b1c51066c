/*
 * Shows each RegisteredUser in a list as a row with an ad's id, booking date, bid count, goods
 * type, drop point, a bid range from the estimated fare, and "Assigned" when the bid status is 25,
 * blank otherwise. getView inflates custom_my_quote_item_layout only when no recycled view is
 * supplied, keeps its widgets in shared fields and binds them for one position. The offer button
 * opens Single_Accepted_bid with trip details when the public bid_code is 760, and Details_ad_info
 * otherwise. Tapping the row layout opens detail_ad_info_view.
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

public class my_quote_assigned_adapter extends ArrayAdapter {
    /**
     * Same list object as the one given to super, so positions line up with the adapter's items.
     */
    private List<RegisteredUser> list;
    Context c;
    TextView ad_id;
    TextView closing_date;
    TextView bidding_amount;
    TextView status,end_points,godsType,no_bid;
    ImageView view_detail;
    ImageView img;
    RelativeLayout rela_new;
    /**
     * Read on each getView call; 760 sends the offer button to Single_Accepted_bid, any other
     * value, 0 by default, to Details_ad_info.
     */
    public int bid_code;
    Button view_offer;
    String TAG="My quote adapter";
    int min_bid_amount,max_bid_amount=0;
    String min_max_combo;

    /**
     * Resource 0 goes to super because getView inflates the row itself and ArrayAdapter's own
     * inflation is not used.
     */
    public my_quote_assigned_adapter(Context c, List object) {
        super(c, 0, object);
        this.c=c;
        list=object;
    }

    /**
     * position is final so the listeners can capture it; they read the record when tapped.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(c).inflate(R.layout.custom_my_quote_item_layout,parent,false);
        }
        // Looked up on every call, so these fields always refer to the widgets of the most
        // recently bound row.
        ad_id=(TextView)convertView.findViewById(R.id.ad_id);
        closing_date=(TextView)convertView.findViewById(R.id.posting_date);
        bidding_amount=(TextView)convertView.findViewById(R.id.bidding_amount);
        status=(TextView)convertView.findViewById(R.id.Receiver_status);
        view_detail=(ImageView)convertView.findViewById(R.id.view_detail);
        rela_new=(RelativeLayout) convertView.findViewById(R.id.rela_new);
        view_offer=(Button)convertView.findViewById(R.id.view_offer);
        no_bid=(TextView)convertView.findViewById(R.id.no_bid);
        godsType=(TextView)convertView.findViewById(R.id.godsType);
        end_points=(TextView)convertView.findViewById(R.id.end_points);
        if(list!=null){
            ad_id.setText(String.valueOf(list.get(position).getId()));
            closing_date.setText(list.get(position).getBooking_date());
            no_bid.setText(list.get(position).getTotal_bids());
            godsType.setText(list.get(position).getGoods_type());

            end_points.setText(list.get(position).getDrop_point());
            Log.d(TAG, "getView: estimated fare is here biii: "+list.get(position).getEstimated_fare());
            // bidding_amount is cleared first, so a null fare, which skips the range block, shows
            // no range from an earlier row.
            bidding_amount.setText("");
            if(list.get(position).getEstimated_fare()!=null) {
                String estimated_fare = list.get(position).getEstimated_fare();
                Log.d(TAG, "getView: estimated fare is here inside biii: "+estimated_fare);
                try {
                    //bid max limit =  estimated_fare + (0.5*estimated_fare)
                    //bid min limit =  estimated_fare


                    min_bid_amount = (int) Math.round(Double.parseDouble(estimated_fare));
                    max_bid_amount = (int)Math.round(Double.parseDouble(estimated_fare));
                    // The added half is truncated after rounding. For "2400.4": both amounts round
                    // to 2400, half is 1200, so the range reads "2400-3600"; for "15" half is 7.5,
                    // cut to 7, giving "15-22".
                    max_bid_amount+=(int)(max_bid_amount*0.5);
                    min_max_combo = String.valueOf(min_bid_amount)+"-"+String.valueOf(max_bid_amount);
                    Log.d(TAG, "getView: estimated fare is here inside try min bid amount: "+min_bid_amount);
                    Log.d(TAG, "getView: estimated fare is here after is : "+min_max_combo);
                    bidding_amount.setText(min_max_combo);

                }catch (Exception e){
                    // A fare that is not a number is caught here, and bidding_amount stays clear.
                    Log.d(TAG, "getView: estimated fare is here inside catch : "+min_max_combo);
                    e.printStackTrace();
                }
            }

            // Both branches write the text, so a recycled row that had "Assigned" is blanked when
            // the new record's status is not 25.
            if(list.get(position).getBid_status()==25){
                status.setText("Assigned");
            }else{
                status.setText("");
            }
        }
        // Either branch installs a fresh listener, so a reused button never fires the previous
        // row's action.
        if(bid_code==760){
            view_offer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), Single_Accepted_bid.class);
                    // Each extra comes from the record at tap time.
                    i.putExtra("ad_id", list.get(position).getAd_id());
                    i.putExtra("start_point", list.get(position).getStarting_point());
                    i.putExtra("end_point", list.get(position).getDrop_point());
                    i.putExtra("date", list.get(position).getBooking_date());
                    i.putExtra("offered_amt", list.get(position).getPayment_status());
                    i.putExtra("offered_by", list.get(position).getLorry_owner_name());
                    i.putExtra("book_amt", list.get(position).getBooking_amount());
                    getContext().startActivity(i);
                }
            });
        }else{

            view_offer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), Details_ad_info.class);
                    i.putExtra("ad_id", list.get(position).getAd_id());
                    i.putExtra("status", list.get(position).getBid_status());
                    // Status 25 is not among 1 to 4, so an assigned row opens Details_ad_info with
                    // ad_id and status but without onclick_handler.
                    if(list.get(position).getBid_status()==2||list.get(position).getBid_status()==3||
                            list.get(position).getBid_status()==1||list.get(position).getBid_status()==4){
                        i.putExtra("onclick_handler","stop it");
                    }
                    getContext().startActivity(i);
                }
            });
        }
        // Independent of bid_code, a tap on the row layout opens detail_ad_info_view carrying only
        // the ad id.
        rela_new.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), detail_ad_info_view.class);
                i.putExtra("ad_id",list.get(position).getAd_id());
                getContext().startActivity(i);
            }
        });

        // The bound view goes back to the list, which can hand it in again as convertView for a
        // different position.
        return convertView;
    }
}
