/*
 * Binds each completed booking to a history row: goods type, start and drop points, completion
 * date, weight and a bid range from the estimated fare. It keeps its own static instruction value,
 * separate from the task adapter's, which switches rows into pending-payment mode showing the
 * owner price minus the payment status. Amounts here are parsed as whole numbers only, and the
 * row's views and bid figures are fields that each getView call overwrites.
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

public class driver_task_history_adapter extends ArrayAdapter {


    String TAG = "products_adapter";
    Context c;
    private List<RegisteredUser> list;
    TextView consignment_name, start_date, end_date, weight, estiated_fare, closing_date , no_of_bids_header;
    TextView goods, bidding_amount_header, close_date;
    ImageView img;
    /**
     * Shared by every instance of this class; only -632045 changes how rows are bound.
     */
    public static int instruction;
    int min_bid_amount;
    int max_bid_amount = 0;
    String min_max_combo;


    public driver_task_history_adapter(Context context, List list) {
        super(context, 0, list);
        this.c = context;
        this.list = list;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.c).inflate(R.layout.custom_driver_task_history_item_layout, viewGroup, false);
        }

        consignment_name = (TextView) view.findViewById(R.id.con_name);
        start_date = (TextView) view.findViewById(R.id.start_point);
        end_date = (TextView) view.findViewById(R.id.end_point);
        estiated_fare = (TextView) view.findViewById(R.id.bidding_amount);
        closing_date = (TextView) view.findViewById(R.id.close_date);
        weight = (TextView) view.findViewById(R.id.goods_wt_value);

        if (list != null) {
            consignment_name.setText(list.get(position).getGoods_type() + "");
            start_date.setText(list.get(position).getStarting_point());
            end_date.setText(list.get(position).getDrop_point());
            // The close-date view shows the completion date here.
            closing_date.setText(list.get(position).getCompleted_on());
            weight.setText(list.get(position).getWeight());
            if (list.get(position).getEstimated_fare() != null){
                try {
                    // parseInt takes whole numbers only: "1001" shows "1001-1501", as 500.5 is cut
                    // to 500, while "1001.5" throws, is caught and printed. The fare view is not
                    // cleared first, so in that case and for a null estimate it keeps the text it
                    // already held.
                    min_bid_amount = Integer.parseInt(list.get(position).getEstimated_fare());
                    max_bid_amount = Integer.parseInt(list.get(position).getEstimated_fare());
                    max_bid_amount = max_bid_amount+ (int)(max_bid_amount*0.5);
                    min_max_combo = String.valueOf(min_bid_amount) + "-" + String.valueOf(max_bid_amount);
                    estiated_fare.setText(min_max_combo);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


            // pending-payment mode
            if (instruction == -632045) {
                no_of_bids_header = (TextView) view.findViewById(R.id.no_of_bids_header);
                no_of_bids_header.setVisibility(View.GONE);
                bidding_amount_header = (TextView) view.findViewById(R.id.bidding_amount_header);
                bidding_amount_header.setText("Pending Amount");
                // Whole numbers only again: owner price "5000" and payment status "2000" show
                // 3000; a decimal or null value throws out of getView, as nothing here catches it.
                int total_bal_left = Integer.parseInt(list.get(position).getLorry_owner_price()) - Integer.parseInt(list.get(position).getPayment_status());
                estiated_fare.setText(String.valueOf(total_bal_left));


            }


        }


        return view;
    }

}
