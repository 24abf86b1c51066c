/*
 * Lists fixed-price transport bids for a lorry owner and lets the owner accept one. onCreateView
 * reads the logged-in UID from shared preferences, then enqueues a Retrofit fetch whose callback
 * stores the results in mylist and binds them to the ListView. Tapping a row opens a detail sheet
 * built from mylist at that index, with a per-second countdown to the booking date and an
 * estimated fare range. Its quote button posts the acceptance with the stored UID. Both network
 * calls show a non-cancelable loader held in mydialog, and their callbacks dismiss it.
 */
package Fragments;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.market_place_adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fixed_bids extends Fragment {

    /**
     * dialogView is shared, because detail_info and loadDialog both assign it, so it always refers
     * to the layout inflated most recently.
     */
    View dialogView, fragment_view;
    ListView listView;
    /**
     * mylist is filled only by a successful fetch. detail_info indexes it by the clicked row, and
     * a row can only be clicked once the adapter built from this same list is set.
     */
    List<RegisteredUser> mylist;
    Call<ServerResponse> myCall;
    getData_From_App_Save_to_server SendData;
    market_place_adapter adapter;
    /**
     * mydialog is the loading spinner and detail_infomydialog is the bid detail sheet. Each open
     * replaces the previous reference.
     */
    AlertDialog mydialog, detail_infomydialog;
    Button post_quote;
    /**
     * These drive the countdown in the detail sheet. They are reassigned every time a sheet opens,
     * so each sheet captures its own handler for cleanup.
     */
    Handler handler;
    Runnable runnable;

    Double total_distance;
    String bk_date;
    String from_shared_pref_UID;
    String TAG = "Lorry owner";
    public static int instruction_set = -1;
    public static String driver_uid;
    String final_date;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_fixed_bids, container, false);
        listView = fragment_view.findViewById(R.id.listview);

        // The UID is read before any request, so accept_fixed_bid already has it by the time a row
        // can be tapped.
        getUid_fromshared();

        getAll_products();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the index in mylist because the adapter was built from that
                // list.
                detail_info(position);
            }
        });


        return fragment_view;


    }


    private void detail_info(int pos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.mydialog);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_detail_marketplace_for_lorryowner_fixedbid, null);

        builder.setView(dialogView);

        detail_infomydialog = builder.create();

        WindowManager.LayoutParams wmlp = detail_infomydialog.getWindow().getAttributes();


        // Anchors the sheet to the bottom-left corner with no offset.
        wmlp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position


        TextView con_name = dialogView.findViewById(R.id.con_name);
        TextView start_point = dialogView.findViewById(R.id.start_point);
        TextView end_point = dialogView.findViewById(R.id.end_point);
        TextView start_bid = dialogView.findViewById(R.id.start_bid);
        TextView total_distance = dialogView.findViewById(R.id.total_distance);
        post_quote = dialogView.findViewById(R.id.post_quote);
        TextView gtype = dialogView.findViewById(R.id.gtype);
        TextView total_offers = dialogView.findViewById(R.id.total_offers);
        TextView gwte = dialogView.findViewById(R.id.gwte);
        TextView req_vehicle = dialogView.findViewById(R.id.req_vehicle);
        TextView insurance_stat = dialogView.findViewById(R.id.insurance_stat);
        TextView bid_amount = dialogView.findViewById(R.id.bid_amount);
        TextView gdescrip = dialogView.findViewById(R.id.gdescrip);
        ImageView back = dialogView.findViewById(R.id.back);

        ImageView vehicle_image = dialogView.findViewById(R.id.selective_vehicle_image);

        TextView dropCity = dialogView.findViewById(R.id.dropCity);

        TextView pickupCity = dialogView.findViewById(R.id.pickupCity);
        TextView distance = dialogView.findViewById(R.id.distance);


        TextView closing_date = dialogView.findViewById(R.id.closing_date);

        TextView txtDay = dialogView.findViewById(R.id.dayleft);
        TextView txtHour = dialogView.findViewById(R.id.hourleft);
        TextView txtMinute = dialogView.findViewById(R.id.minuteleft);
        TextView txtSecond = dialogView.findViewById(R.id.secondleft);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail_infomydialog.dismiss();

            }
        });


        Button allow_driver_for_quotation = dialogView.findViewById(R.id.allow_driver_for_quotation);
        // INVISIBLE rather than GONE, so the button stays in the layout and keeps its space.
        allow_driver_for_quotation.setVisibility(View.INVISIBLE);


        Log.d(TAG, "detail_info: er bhitr " + mylist.get(pos).getWeight());
        //calculate total time left for closing

        if (mylist.get(pos).getBooking_date() != null) {

            // Without a booking date no countdown runs, and the closing date label keeps its
            // layout text.
            final String newDate = (mylist.get(pos).getBooking_date());


            final String my_booking_formatted_date = parseDateToddMMyyyy(newDate);
            // parseDateToddMMyyyy returns null when the string does not match yyyy-MM-dd HH:mm:ss,
            // and a null leaves this label empty.
            closing_date.setText(parseDateToddMMyyyy(newDate));
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The tick reposts itself first, so it keeps running every second whatever
                    // follows, including the early return once the date has passed. Only the
                    // dismiss listener removes it.
                    handler.postDelayed(this, 1000);

                    // The format is rebuilt and the date reparsed on every tick. A parse failure
                    // is caught below and leaves the previous digits on screen.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date event_date = null;
                    try {
                        event_date = sdf.parse(newDate);


                        Date current_date = new Date();


                        // An event at exactly the current time still counts down to zero. Once the
                        // event is in the past, the digits stop changing.
                        if (!current_date.after(event_date)) {
                            long diff = event_date.getTime() - current_date.getTime();

                            // Whole units are peeled off in turn. A diff of 90,061,000 ms gives 1
                            // day and leaves 3,661,000, then 1 hour leaving 61,000, then 1 minute
                            // leaving 1,000, then 1 second. The labels show 01 :01 :01 :01.
                            long Days = diff / (24 * 60 * 60 * 1000);
                            diff = diff - (Days * 24 * 60 * 60 * 1000);
                            long Hours = diff / (60 * 60 * 1000) % 24;
                            diff = diff - (Hours * 60 * 60 * 1000);
                            long Minutes = diff / (60 * 1000) % 60;
                            diff = diff - (Minutes * 60 * 1000);
                            long Seconds = diff / 1000 % 60;
                            txtDay.setText("" + String.format("%02d", Days));
                            txtHour.setText(":" + String.format("%02d", Hours));
                            txtMinute.setText(":" + String.format("%02d", Minutes));
                            txtSecond.setText(":" + String.format("%02d", Seconds));

                        } else {
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            };

            // The first tick fires after one second, so the digits keep their layout values until
            // then.
            handler.postDelayed(runnable, 1000);
            // this dialog's own handler: the field is replaced when another bid is opened
            Handler countdown_handler = handler;
            // Dismissing the sheet in any way removes every pending tick, which ends the
            // self-rescheduling loop.
            detail_infomydialog.setOnDismissListener(dialog -> countdown_handler.removeCallbacksAndMessages(null));
        }


        // Any exception while filling the fields is caught, so the quote listener is still
        // attached and the sheet still opens with whatever was set so far.
        if (mylist != null) {
            try {

                distance.setText(String.valueOf(mylist.get(pos).getDistance()));
                pickupCity.setText(mylist.get(pos).getStart_city());
                dropCity.setText(mylist.get(pos).getDrop_city());
                final String customer_uid = mylist.get(pos).getCustomer_uid();
                // The image URL is the shared vehicle-type path, a slash, then the file name from
                // the row.
                Picasso.get().load(Names_and_Codes.vehicle_type_stored_image_path + "/" + mylist.get(pos).getVehicle_image()).into(vehicle_image);

                con_name.setText(String.valueOf(mylist.get(pos).getId()));
                start_point.setText(mylist.get(pos).getStarting_point());
                end_point.setText(mylist.get(pos).getDrop_point());
                // start_bid shows the raw booking date string, while closing_date shows the
                // reformatted one.
                start_bid.setText(String.valueOf(mylist.get(pos).getBooking_date()));

                gtype.setText(mylist.get(pos).getGoods_type());
                total_offers.setText(mylist.get(pos).getTotal_bids());
                gwte.setText(mylist.get(pos).getWeight());
                req_vehicle.setText(mylist.get(pos).getVehicle_type());

                insurance_stat.setText(mylist.get(pos).getInsurance());
                total_distance.setText(mylist.get(pos).getDistance() + " Km");
                gdescrip.setText(mylist.get(pos).getGoods_descript());
                // The raw fare is set first, so a non-numeric value still shows as-is when the
                // range below fails to parse.
                bid_amount.setText(mylist.get(pos).getEstimated_fare());


                if (mylist.get(pos).getEstimated_fare() != null) {
                    try {

                        // The range runs from the fare up to the fare plus half of it, truncated.
                        // A fare of 1000 gives 1000-1500, and 999 gives 999-1498 because 499.5 is
                        // cut to 499.
                        int min_fare = Integer.parseInt(mylist.get(pos).getEstimated_fare());
                        int max_fare = Integer.parseInt(mylist.get(pos).getEstimated_fare());
                        max_fare = max_fare + (int) (max_fare * .50);
                        bid_amount.setText(String.valueOf(min_fare) + "-" + String.valueOf(max_fare));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        post_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row's ad id with the single estimated fare as the bid amount, not the
                // range shown in the sheet.
                accept_fixed_bid(mylist.get(pos).getAd_id(), mylist.get(pos).getEstimated_fare());

            }
        });


        detail_infomydialog.show();


    }


    /**
     * Shows the loader first so the callback has a dialog to dismiss. It always returns true,
     * because the outcome only arrives later in the callback.
     */
    private boolean getAll_products() {
        loadDialog();
        Log.d(TAG, "get all products inside this block");
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.fetch_fixed_bids("");
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // The fragment may be detached by the time the response arrives. Returning early
                // skips all UI work, including dismissing the loader.
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    // A non-zero status code binds the returned rows. Zero is reported to the user
                    // as no bids found.
                    if (response.body().getStatuscode() != 0) {

                        mylist = response.body().getRegisteredUsers();

                        adapter = new market_place_adapter(getContext(), mylist);

                        listView.setAdapter(adapter);


                    } else {
                        Toast.makeText(getContext(), "No Closed bids found", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }


                // Runs for every response that passed the context check, whether it succeeded or
                // not.
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;

                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();

                mydialog.dismiss();

            }
        });

        return true;
    }

    /**
     * Shows a non-cancelable loader pinned to the bottom-left corner. Back cannot close it, so
     * every caller needs a callback that dismisses it.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        dialogView = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(dialogView);

        mydialog = builder.create();

        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();


        wmlp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        mydialog.setCancelable(false);

        mydialog.show();

    }

    void getUid_fromshared() {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // Falls back to Names_and_Codes.DEFAULT_UID when no login has been saved. Whatever value
        // ends up here is what accept_fixed_bid sends as the owner id.
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);

    }

    /**
     * Replaces myCall and mydialog. The detail sheet is not dismissed here, so it stays open while
     * the loader is shown.
     */
    private boolean accept_fixed_bid(String ad_id, String bid_amount) {
        loadDialog();
        Log.d(TAG, "get all products inside this block");
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.accept_fixed_bid("", from_shared_pref_UID, ad_id, bid_amount);
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    // Follows the same status convention as the fetch: a non-zero code is reported
                    // as accepted.
                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(getContext(), "Successfully Accepted ", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getContext(), "Failed to accept fixed bid", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }


                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();

                mydialog.dismiss();

            }
        });

        return true;
    }

    /**
     * Converts the server's date string to display form, or returns null instead of throwing when
     * parsing fails. Both formats use the device's default locale and time zone.
     */
    public String parseDateToddMMyyyy(String time) {


        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy    h:mm a");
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
