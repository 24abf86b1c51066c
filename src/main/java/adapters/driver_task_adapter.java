/*
 * Binds each booking in the list to a task row showing goods type, start and drop points, booking
 * date, weight and a bid range worked out from the estimated fare. A static instruction value,
 * shared by every instance and read on each bind, switches rows into pending-payment mode. In that
 * mode the bid-count header is hidden, the amount header is relabelled and the range is replaced
 * by the balance still owed. The row's views and the bid figures live in fields that every getView
 * call overwrites.
 */
package adapters;

import POJO.RegisteredUser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.dranotra.customer.R;

import java.util.List;

public class driver_task_adapter extends ArrayAdapter {


    String TAG = "products_adapter";
    Context c;
    private List<RegisteredUser> list;
    TextView consignment_name, start_date, end_date, weight, estiated_fare, closing_date, no_of_bids, goods, bidding_amount_header, no_of_bids_header;
    LinearLayout maps;
    View map;
    ImageView img;
    /**
     * Set from outside the adapter; one value serves all instances and all rows, and only -632045
     * has an effect here.
     */
    public static int instruction;
    /**
     * Scratch values for the row being bound, replaced on each call.
     */
    int min_bid_amount;
    int max_bid_amount = 0;
    String min_max_combo;


    public driver_task_adapter(Context context, List list) {
        super(context, 0, list);
        this.c = context;
        this.list = list;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.c).inflate(R.layout.custom_driver_task_item_layout, viewGroup, false);
        }

        map = view.findViewById(R.id.map);
        consignment_name = (TextView) view.findViewById(R.id.con_name);
        start_date = (TextView) view.findViewById(R.id.start_point);
        end_date = (TextView) view.findViewById(R.id.end_point);
        estiated_fare = (TextView) view.findViewById(R.id.bidding_amount);
        closing_date = (TextView) view.findViewById(R.id.close_date);
        weight = (TextView) view.findViewById(R.id.goods_wt_value);

        if (list != null) {
            // Concatenating "" turns a null goods type into the text "null" instead of passing
            // null to setText.
            consignment_name.setText(list.get(position).getGoods_type() + "");
            start_date.setText(list.get(position).getStarting_point());
            end_date.setText(list.get(position).getDrop_point());
            // The close-date view shows the booking date.
            closing_date.setText(list.get(position).getBooking_date());
            weight.setText(list.get(position).getWeight());
            // The range runs from the rounded estimate to 1.5 times it, with the fraction dropped:
            // "1001" shows "1001-1501" and "1500.5" shows "1501-2251". The fare view is cleared
            // first, so a null or non-numeric estimate shows no range from an earlier row.
            estiated_fare.setText("");
            if (list.get(position).getEstimated_fare() != null) {
                try {
                    // Parsing goes through double and rounding, so decimal estimates are accepted;
                    // the catch only prints the error.
                    min_bid_amount = (int) Math.round(Double.parseDouble(list.get(position).getEstimated_fare()));
                    max_bid_amount = (int) Math.round(Double.parseDouble(list.get(position).getEstimated_fare()));
                    max_bid_amount = max_bid_amount+ (int)(max_bid_amount*0.5);
                    min_max_combo = String.valueOf(min_bid_amount) + "-" + String.valueOf(max_bid_amount);
                    estiated_fare.setText(min_max_combo);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // pending-payment mode
            if (instruction == -632045) {
                // The two headers are looked up only when this mode is on.
                no_of_bids_header = (TextView) view.findViewById(R.id.no_of_bids_header);
                no_of_bids_header.setVisibility(View.GONE);
                bidding_amount_header = (TextView) view.findViewById(R.id.bidding_amount_header);
                bidding_amount_header.setText("Pending Amount");
                // Owner price minus payment status, each rounded: 5000 and 2000 show 3000, and
                // 276.66 and 277 show 0. This overwrites the range set above. A parse failure here
                // is not caught and leaves getView.
                int total_bal_left = (int) Math.round(Double.parseDouble(list.get(position).getLorry_owner_price())) - (int) Math.round(Double.parseDouble(list.get(position).getPayment_status()));
                estiated_fare.setText(String.valueOf(total_bal_left));


            }


        }


        return view;
    }

}
