/*
 * Fills marketplace rows of custom_marketplace_item_layout from RegisteredUser bookings: goods,
 * route, cities, fare, weight, bid count, distance, customer, a vehicle image fetched with
 * Picasso, and a booking timestamp split into day, month, year and time by four parsing helpers.
 * The static instruction value is shared by every instance of this class. Its value -632045
 * switches all rows to a mode that hides the bid header and shows a pending amount instead of the
 * fare. getView also derives a bid range from the fare and only logs it. Views are found again on
 * each call, so the widget fields refer to the row bound last.
 */
package adapters;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.app_init_vehicletype_list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.dranotra.customer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class market_place_adapter extends ArrayAdapter {
    /**
     * Read on every getView call. The value -632045 turns on the pending-amount mode for all rows;
     * any other value leaves the standard marketplace row.
     */
    public static int instruction;
    private List<RegisteredUser> list ;
    private List<app_init_vehicletype_list> listsx ;
    String TAG = "products_adapter";
    Context c ;
    TextView consignment_name,start_date,end_date,estiated_fare,closing_date,no_of_bids ,
            times ,day, years , customerName , weight , distance , bidding_amount_header , no_of_bids_header,pickupCity , dropCity;
    ImageView img , selective_vehicle_image;
    /**
     * Written for each row from the estimated fare. When the fare is null or fails to parse, they
     * keep the previous row's values.
     */
    int min_bid_amount; int max_bid_amount = 0;
    String min_max_combo;

    /**
     * context is used to inflate rows; data backs the adapter and is indexed by position in
     * getView.
     */
    public market_place_adapter(Context context , List data)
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
                    .inflate(R.layout.custom_marketplace_item_layout,parent,false) ;
        }
        consignment_name = (TextView)convertView.findViewById(R.id.con_name) ;
        selective_vehicle_image = (ImageView)convertView.findViewById(R.id.selective_vehicle_image);
        pickupCity = (TextView) convertView.findViewById(R.id.pickupCity);
        dropCity = (TextView) convertView.findViewById(R.id.dropCity); 
        start_date = (TextView) convertView.findViewById(R.id.start_point);
        end_date = (TextView) convertView.findViewById(R.id.end_point);
        estiated_fare= (TextView) convertView.findViewById(R.id.bidding_amount);
        closing_date = (TextView) convertView.findViewById(R.id.close_date);
        times = (TextView)convertView.findViewById(R.id.times) ;
        customerName = (TextView)convertView.findViewById(R.id.customerName);
        years  = (TextView) convertView.findViewById(R.id.years);
        day = (TextView) convertView.findViewById(R.id.day);
        weight = (TextView) convertView.findViewById(R.id.goods_wt_value); //here we have to set the weight
        no_of_bids = (TextView) convertView.findViewById(R.id.no_of_bids);
        distance = (TextView) convertView.findViewById(R.id.distance);

        if(list!=null){
            consignment_name.setText(String.valueOf(list.get(position).getGoods_type()));
            start_date.setText(list.get(position).getStarting_point());
            end_date.setText(list.get(position).getDrop_point());
            // The raw fare string is shown first. In pending-amount mode it is replaced below by
            // the pending amount, or cleared.
            estiated_fare.setText(list.get(position).getEstimated_fare());
            // The whole booking string goes here first. When the date is non-null, it is replaced
            // below by the short month name.
            closing_date.setText(list.get(position).getBooking_date());
            weight.setText(String.valueOf(list.get(position).getWeight()));
            no_of_bids.setText(list.get(position).getTotal_bids());
            distance.setText(String.valueOf(list.get(position).getDistance()));
            customerName.setText(list.get(position).getCustomer_name());
            pickupCity.setText(list.get(position).getStart_city());
            dropCity.setText(list.get(position).getDrop_city());

            // The image URL is the stored path, a slash and the record's image name. Picasso loads
            // it asynchronously into the row's image view.
            Picasso.get().load(Names_and_Codes.vehicle_type_stored_image_path+"/"+ list.get(position).getVehicle_image())
                    .into(selective_vehicle_image);

            // The helpers catch only ParseException, so a null date must not reach them. With
            // null, day, years and times are cleared so a recycled row shows no earlier date.
            if((list.get(position).getBooking_date())!=null){
                String bookingdate = list.get(position).getBooking_date();
                parseDateToDay(bookingdate);
                day.setText(parseDateToDay(bookingdate));
                closing_date.setText(parseDateToMonth(bookingdate));
                years.setText(parseDateToYear(bookingdate));
                times.setText(parseDateToTime(bookingdate));
            }else{
                day.setText("");
                years.setText("");
                times.setText("");
            }

            try{
                if(list.get(position).getEstimated_fare()!=null){

                    // A fare of "1001" gives min 1001 and max 1001 + (int)500.5 = 1501, so the
                    // combo is "1001-1501"; the cast drops the half. A non-numeric fare throws and
                    // is caught below, which leaves both fields as they were.
                    min_bid_amount = (int)Math.round(Double.parseDouble(list.get(position).getEstimated_fare()));
                    max_bid_amount = (int)Math.round(Double.parseDouble(list.get(position).getEstimated_fare()));
                    max_bid_amount =  max_bid_amount + (int)(max_bid_amount*0.5);

                    min_max_combo = String.valueOf(min_bid_amount)+"-"+String.valueOf(max_bid_amount);

                    Log.d(TAG, "getView: estimated fare is here inside try min bid amount: "+min_bid_amount);
                    Log.d(TAG, "getView: estimated fare is here after is : "+min_max_combo);


                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // Because instruction is static, this branch is taken for every row at once, not
            // chosen per record.
            if(instruction == -632045)
            {
                no_of_bids_header = (TextView) convertView.findViewById(R.id.no_of_bids_header);
                no_of_bids_header.setVisibility(View.GONE);

                bidding_amount_header = (TextView)convertView.findViewById(R.id.bidding_amount_header) ;

                bidding_amount_header.setText("Pending Amount");
                int pending_amount = 0 ;

                try {
                    // Both strings are numbers, rounded as the fare is: "5000.0" minus "2000"
                    // shows 3000. A null or non-numeric value throws, is caught, and clears the
                    // amount so the fare is not shown under the pending header.
                    pending_amount = (int)Math.round(Double.parseDouble(list.get(position).getLorry_owner_price())) -
                            (int)Math.round(Double.parseDouble(list.get(position).getPayment_status())) ;

                    estiated_fare.setText(String.valueOf(pending_amount));
                }catch (Exception e)
                {
                    estiated_fare.setText("");
                    e.printStackTrace();
                } ;
            }
        }
            return convertView;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and returns its two-digit day of month, so day 5
     * gives "05". A value with only the date part fails to parse: the trace is printed and null is
     * returned. Both formatters use the default time zone, so the parsed fields come back
     * unshifted.
     */
    public String parseDateToDay(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }

    /**
     * Returns the month of the same timestamp pattern as a short name in the default locale, such
     * as "Mar" in English, or null when parsing fails.
     */
    public String parseDateToMonth(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "MMM";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }

    /**
     * Returns the four-digit year of the timestamp, or null on a ParseException.
     */
    public String parseDateToYear(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }

    /**
     * Returns the clock time in 12-hour form with an AM/PM marker, so 14:05:00 becomes "2:05 PM"
     * in an English locale. Seconds are dropped; the result is null when parsing fails.
     */
    public String parseDateToTime(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }
}
