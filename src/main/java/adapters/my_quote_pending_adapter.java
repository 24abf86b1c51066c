/*
 * Fills each row of a list of a customer's posted quotes from RegisteredUser records: ad number,
 * booking date, bid count, goods type, drop point, a fare range derived from the estimated fare,
 * and a bid-status label with an optional ripple animation. getView reuses a recycled row when one
 * is given, looks up its child views again, rewrites the fields and reattaches click listeners for
 * the current position. The public bid_code, set by the caller, decides where the offer button
 * leads: 760 opens the accepted-bid screen, any other value opens the ad details screen.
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

import com.skyfishjy.library.RippleBackground;

import in.dranotra.customer.Details_ad_info;
import in.dranotra.customer.R;
import in.dranotra.customer.Single_Accepted_bid;
import in.dranotra.customer.detail_ad_info_view;

import java.util.List;

public class my_quote_pending_adapter extends ArrayAdapter {

    String TAG="My quote adapter";
    private List<RegisteredUser> list;
     TextView ad_id,closing_date,bidding_amount,status,no_bid,godsType,end_points;
    /**
     * Read on every getView call, so a change takes effect for rows drawn after it is set.
     */
    public  int bid_code;
    ImageView view_detail,img;
    RelativeLayout rela_new;
    Button view_offer;
    ImageView posting_sym_red,posting_sym;
    RippleBackground rippleNew;
    int min_bid_amount;
    /**
     * Shared by all rows; rewritten for each row whose estimated fare parses.
     */
    int max_bid_amount=0;
    String min_max_combo;
    Context c;
    public my_quote_pending_adapter(Context c, List data) {
        super(c,0,(data));this.c=c;
        list=data;
}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

          // A recycled row still shows another position's data, so each view below has to be reset
          // or rewritten.
          View view=convertView;
          if(view==null){

           view=LayoutInflater.from(c).inflate(R.layout.custom_my_quote_item_layout,parent,false);
       }
       ad_id=view.findViewById(R.id.ad_id);
       closing_date=view.findViewById(R.id.posting_date);
       bidding_amount=view.findViewById(R.id.bidding_amount);
       status=view.findViewById(R.id.Receiver_status);
       view_detail=view.findViewById(R.id.view_detail);
       rela_new=view.findViewById(R.id.rela_new);
       view_offer=view.findViewById(R.id.view_offer);
       no_bid=view.findViewById(R.id.no_bid);
       godsType=view.findViewById(R.id.godsType);
       end_points=view.findViewById(R.id.end_points);
       posting_sym=view.findViewById(R.id.posting_sym);
       // Both markers start hidden on each bind and the status check below shows at most one, so a
       // recycled row never keeps the previous row's marker.
       posting_sym.setVisibility(View.INVISIBLE);
       posting_sym_red=view.findViewById(R.id.posting_sym_red);
       posting_sym_red.setVisibility(View.INVISIBLE);
       rippleNew=view.findViewById(R.id.rippleNew);
       if(list!=null){
           // String.valueOf keeps an int id from reaching setText(int), which TextView treats as a
           // string resource id.
           ad_id.setText(String.valueOf(list.get(position).getId()));
           closing_date.setText(list.get(position).getBooking_date());
           no_bid.setText(list.get(position).getTotal_bids());
           godsType.setText(list.get(position).getGoods_type());
           end_points.setText(list.get(position).getDrop_point());
           Log.d(TAG, "getView: estimated fare is here biii: "+list.get(position).getEstimated_fare());

           // The amount text is cleared first, so with no estimated fare, or one that does not
           // parse, the row shows no earlier row's range.
           String fare=list.get(position).getEstimated_fare();
           bidding_amount.setText("");
           if(fare!=null){
               Log.d(TAG, "getView: estimated fare is here inside biii: "+fare);

               try{
               // Rounded to the nearest whole number, so "99.6" gives 100 and the range 100-150; a
               // fare that is not numeric throws NumberFormatException, caught below, and the text
               // stays empty.
               min_bid_amount=(int) Math.round(Double.parseDouble(fare));
                   max_bid_amount=(int) Math.round(Double.parseDouble(fare));
                   // upper end of the range is the estimate plus 50%
                   max_bid_amount=max_bid_amount+(int)(max_bid_amount*0.5);
                   // Example: fare 1000 gives max 1000 + 500 = 1500 and the text "1000-1500"; the
                   // half is truncated to an int, so a fare of 3 gives "3-4".
                   min_max_combo=String.valueOf(min_bid_amount)+"-"+String.valueOf(max_bid_amount);
                    Log.d(TAG, "getView: estimated fare is here inside try min bid amount: "+min_bid_amount);
                   Log.d(TAG, "getView: estimated fare is here after is : "+min_max_combo);

                   bidding_amount.setText(min_max_combo);
               }catch (Exception e){
                   Log.d(TAG, "getView: estimated fare is here inside catch : "+min_max_combo);
                   e.printStackTrace();
               }
           }
           // 6 is Fixed Bid, with ripple, and 0 Open Bid, no ripple. Any other status clears the
           // label and stops the ripple.
           if(list.get(position).getBid_status()==6){
               rippleNew.startRippleAnimation();
               posting_sym_red.setVisibility(View.VISIBLE);
               status.setText("Fixed Bid");

           }
           else if(list.get(position).getBid_status()==0){
             posting_sym.setVisibility(View.VISIBLE);
               status.setText("Open Bid");
               rippleNew.stopRippleAnimation();
           }
           else{
               status.setText("");
               rippleNew.stopRippleAnimation();
           }
       }
if(bid_code==760){
    // setOnClickListener replaces the listener left on a recycled row, so each tap uses this row's
    // position.
    view_offer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(getContext(), Single_Accepted_bid.class);
            intent.putExtra("ad_id",list.get(position).getAd_id());
            intent.putExtra("start_point",list.get(position).getStarting_point());
            intent.putExtra("end_point",list.get(position).getDrop_point());
            intent.putExtra("date",list.get(position).getBooking_date());
            intent.putExtra("offered_amt",list.get(position).getPayment_status());
            intent.putExtra("offered_by",list.get(position).getLorry_owner_name());
            intent.putExtra("book_amt",list.get(position).getBooking_amount());
            getContext().startActivity(intent);
        }
    });
}
else {
           view_offer.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent=new Intent(getContext(), Details_ad_info.class);
                   intent.putExtra("ad_id",list.get(position).getAd_id());
                   intent.putExtra("status",list.get(position).getBid_status());
                   // Statuses 1 to 4 add the onclick_handler extra; 0, 6 and any other status open
                   // the details screen without it.
                   if(list.get(position).getBid_status()==2||list.get(position).getBid_status()==3
                           ||list.get(position).getBid_status()==1||list.get(position).getBid_status()==4
                   ){
                       intent.putExtra("onclick_handler","stop it");
                   }
                   getContext().startActivity(intent);
               }
           });
       }

        // The row body opens the ad info view with only the ad id, whatever bid_code is.
        rela_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), detail_ad_info_view.class);
                intent.putExtra("ad_id",list.get(position).getAd_id());
                getContext().startActivity(intent);
            }
        });

        return view;
    }

}
