/*
 * Shows one marketplace ad's quote details to a lorry owner and lets them cancel, track, route or
 * assign a driver for it. onCreate reads the ad id from the intent and the UID from shared
 * preferences, then get_ad_quote fetches the record asynchronously while a loader dialog is shown.
 * On a good reply the result is stored in mylist and detail_info builds a bottom dialog from its
 * first element. That dialog's buttons read mylist again, and cancel goes through delete_dialog to
 * cancel_bid, so mylist must be filled before any of them is pressed. The shared view field is
 * overwritten each time a dialog is inflated.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class lorry_owner_view_details_marketplace extends AppCompatActivity {
    getData_From_App_Save_to_server SendData;
    /**
     * Filled only by the get_ad_quote response; every handler reads element 0, so the first user
     * record is the one shown and acted on.
     */
    List<RegisteredUser> mylist;
    Call<ServerResponse> myCall;
    AlertDialog mydialog;
    String TAG = "lorry_owner_view_details_marketplace";
    /**
     * Reused for each dialog layout; each inflate replaces the previous reference, so it points at
     * whichever dialog was built last.
     */
    View view;
    SharedPreferences sharedPreferences;
    String UID;
    String from_shared_pref_UID;
    String ad_id;
    /**
     * Kept as a field so the confirm and cancel handlers inside delete_dialog can dismiss the
     * dialog they belong to.
     */
    AlertDialog ad;
    Button assign_driver;
    AlertDialog detail_infomydialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorry_owner_view_details_marketplace);
        // The extra "ad" is required by get_ad_quote; when it is absent only a toast is shown and
        // the request still goes out with a null ad id.
        ad_id = getIntent().getStringExtra("ad");
        if (ad_id == null) {
            Toast.makeText(this, "Ad id is null in lorry_owner_view_details_marketplace", Toast.LENGTH_SHORT).show();
        }
        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        // The fetch runs only when the stored UID differs from the literal "default uid";
        // otherwise no request is made and the screen stays empty.
        if (!"default uid".equals(from_shared_pref_UID)) {
            UID = from_shared_pref_UID;
            Log.d(TAG, "before UID: " + UID);
            get_ad_quote();
        } else {
            Toast.makeText(this, "Empty uid on shared pref lorry_owner_view_details_marketplace.java" + from_shared_pref_UID, Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Shows the loader, then queues the quote request for this UID and ad id; the true result is
     * returned before any reply arrives.
     */
    private boolean get_ad_quote() {
        // The loader must exist before enqueue because both callbacks dismiss mydialog.
        loadDialog();
        Log.d(TAG, "UID lorry ownr: " + UID);
        Log.d(TAG, "UID lorry ad id: " + ad_id);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.fetch_single_user_quote_from_market_place_for_lorry_owner_with_ad("", UID, ad_id);
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    // A nonzero status code counts as success here; only then is mylist replaced
                    // and the detail dialog built.
                    if (response.body().getStatuscode() != 0) {
                        mylist = response.body().getRegisteredUsers();
                        detail_info();


                    } else {
                        Toast.makeText(lorry_owner_view_details_marketplace.this, "No response received from customer", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
                // Dismissed after detail_info so the loader stays up until the details dialog has
                // been created, and it is dismissed on every reply path, good or not.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(lorry_owner_view_details_marketplace.this, "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
        return true;
    }

    /**
     * Builds a non-cancelable loader so the user cannot dismiss it; only the network callbacks
     * close it.
     */
    private void loadDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        build.setView(view);
        mydialog = build.create();
        WindowManager.LayoutParams layoutParams = mydialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        mydialog.setCancelable(false);
        mydialog.show();

    }

    /**
     * Inflates the detail layout, wires every button to mylist.get(0), fills the text fields, then
     * shows the dialog.
     */
    private void detail_info() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.mydialog);

        view = getLayoutInflater().inflate(R.layout.dialog_detail_marketplace_item_layout_lorry, null);
        builder.setView(view);
        detail_infomydialog = builder.create();
        WindowManager.LayoutParams layoutParams = detail_infomydialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        TextView con_name = view.findViewById(R.id.con_name);
        TextView start_point = view.findViewById(R.id.start_point);
        TextView end_point = view.findViewById(R.id.end_point);
        TextView start_bid = view.findViewById(R.id.start_bid);
        TextView total_distance = view.findViewById(R.id.total_distance);
        TextView gtype = view.findViewById(R.id.gtype);
        TextView gtotal_offers = view.findViewById(R.id.total_offers);
        TextView gwte = view.findViewById(R.id.gwte);
        TextView req_vehicle = view.findViewById(R.id.req_vehicle);
        TextView insurance_stat = view.findViewById(R.id.insurance_stat);
        TextView bid_amount = view.findViewById(R.id.bid_amount);
        TextView gdescrip = view.findViewById(R.id.gdescrip);
        Button cancel_booking = view.findViewById(R.id.cancel_booking);
        Button live_tracking = view.findViewById(R.id.live_tracking);
        TextView customer_name = view.findViewById(R.id.customerName);
        TextView pickup_city = view.findViewById(R.id.pickupCity);
        TextView drop_city = view.findViewById(R.id.dropCity);
        TextView vehicle_no = view.findViewById(R.id.vehicleno);
        Button map_route = view.findViewById(R.id.view_map_route);
        assign_driver = view.findViewById(R.id.assign_driver);
        TextView remain_amt = view.findViewById(R.id.remain_amt);
        TextView adv_amt = view.findViewById(R.id.adv_amt);

        ImageView back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 matches the single record every other handler reads.
                delete_dialog(0);
            }
        });

        live_tracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or null driver uid means no driver has the job yet, so tracking is
                // refused with a toast.
                String uid = mylist.get(0).getDriver_uid();
                if (uid != null && !uid.isEmpty()) {
                    Intent intent = new Intent(lorry_owner_view_details_marketplace.this, Live_location_locate.class);
                    intent.putExtra("Driver_ID", uid);
                    startActivity(intent);
                } else {
                    Toast.makeText(lorry_owner_view_details_marketplace.this, "Work is yet to be assigned to driver", Toast.LENGTH_SHORT).show();
                }

            }
        });

        map_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "my list starts here: " + mylist.get(0).getStart_lat_long() + " ends here: " + mylist.get(0).getEnd_lat_long());
                Intent intent = new Intent(lorry_owner_view_details_marketplace.this, set_direction_onmap.class);
                intent.putExtra("start", mylist.get(0).getStart_lat_long());
                intent.putExtra("end", mylist.get(0).getEnd_lat_long());
                startActivity(intent);
            }
        });

        assign_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(lorry_owner_view_details_marketplace.this, Lorry_owner_after_login.class);
                intent.putExtra("Ad_to_assign", mylist.get(0).getAd_id());
                // The static code is set before startActivity so it is already in place when the
                // target activity is created.
                Lorry_owner_after_login.go_code = 32450;
                startActivity(intent);
            }
        });

        // Nothing is filled when the list is null, but the dialog is still shown below with its
        // layout defaults.
        if (mylist != null) {
            // Bid status 3 or 4 only disables cancelling. The fields below are filled in every case.
            if (mylist.get(0).getBid_status() == 3 || mylist.get(0).getBid_status() == 4)
                cancel_booking.setClickable(false);
            {

                // One outer catch covers all fields, so an exception on any line stops filling the
                // fields after it while the dialog is still shown.
                try {
                    con_name.setText(String.valueOf(mylist.get(0).getId()));
                    start_point.setText(mylist.get(0).getStarting_point());
                    end_point.setText(mylist.get(0).getDrop_point());
                    total_distance.setText(mylist.get(0).getDistance() + " Km");
                    gtype.setText(mylist.get(0).getGoods_type());
                    gtotal_offers.setText(mylist.get(0).getTotal_bids());
                    gwte.setText(mylist.get(0).getWeight());
                    req_vehicle.setText(mylist.get(0).getDriver_name());
                    insurance_stat.setText(mylist.get(0).getInsurance());
                    vehicle_no.setText(mylist.get(0).getVehicle_number());
                    gdescrip.setText(mylist.get(0).getGoods_descript());
                    customer_name.setText(mylist.get(0).getName());
                    pickup_city.setText(mylist.get(0).getStart_city());
                    drop_city.setText(mylist.get(0).getDrop_city());

                    // A null booking date leaves start_bid unset; otherwise the text is
                    // reformatted by parseDateToddMMyyyy.
                    if (mylist.get(0).getBooking_date() != null) {
                        String str_date = mylist.get(0).getBooking_date();
                        String format1 = parseDateToddMMyyyy(str_date);
                        start_bid.setText(parseDateToddMMyyyy(str_date));
                    }

                    // Only a non-null estimated fare lets the amount section be filled, though the
                    // values shown come from payment status and lorry owner price.
                    if (mylist.get(0).getEstimated_fare() != null) {

                        try {
                            // Set before parsing, so the amount text appears even when the integer
                            // parse below fails.
                            bid_amount.setText("Rs. " + mylist.get(0).getPayment_status() + "/-");

                            int payment = Integer.parseInt(mylist.get(0).getPayment_status());
                            int advance = Integer.parseInt(mylist.get(0).getLorry_owner_price());
                            // Remaining is total minus advance, for example payment "5000" and
                            // lorry owner price "2000" give 3000; a non-integer in either throws
                            // NumberFormatException, which the inner catch absorbs and leaves both
                            // amount fields unset.
                            int remaining = payment - advance;

                            remain_amt.setText(String.valueOf(remaining));
                            adv_amt.setText(mylist.get(0).getLorry_owner_price());
                            remain_amt.setText(String.valueOf(remaining));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            Toast.makeText(this, "List is null lorry owner", Toast.LENGTH_SHORT).show();
        }

        // Shown before the cancel listener is attached; the listener is in place before any user
        // cancel can happen.
        detail_infomydialog.show();
        detail_infomydialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the details dialog by back press or outside touch closes the whole
                // activity, since the dialog is its only content.
                lorry_owner_view_details_marketplace.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a confirmation dialog at the bottom of the screen; confirming passes id on to
     * cancel_bid.
     */
    private void delete_dialog(final int id) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_delete, null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView delete_confirm = view.findViewById(R.id.delete_confirm);

        builder.setView(view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();

            }
        });

        delete_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is only queued here, so the dialog closes before the server
                // replies.
                cancel_bid(id);
                ad.dismiss();
            }
        });

        // Assigned before show, so by the time either button can be clicked the handlers above
        // find ad set.
        ad = builder.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND keeps the details dialog behind it undimmed, and setAttributes
        // applies the change.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();
    }

    /**
     * Sends a cancel for the ad of mylist at index and reports the result by toast only; mylist
     * and the shown dialog are not refreshed.
     */
    public void cancel_bid(int index) {
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.cancel_open_bid_for_owner_and_driver("", mylist.get(index).getAd_id());
        Log.d(TAG, "cancel ad id: " + mylist.get(index).getAd_id());
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    // As with the fetch, a nonzero status code means the cancel succeeded.
                    if (response.body().getStatuscode() != 0) {
                        ToastAnim.makeText(lorry_owner_view_details_marketplace.this, "CANCEL SUCCESS!!", Toast.LENGTH_LONG, R.raw.smile, R.drawable.success_shape).show();
                    } else {
                        ToastAnim.makeText(lorry_owner_view_details_marketplace.this, "FAILED!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                    }
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(lorry_owner_view_details_marketplace.this, "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Converts text like "yyyy-MM-dd HH:mm:ss" into day, short month name, year and a 12-hour time
     * with AM or PM marker, using the default locale.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM yyyy, h:mm a";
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
        // Returns null when the input does not match the pattern, because str stays null after the
        // caught ParseException.
        return str;
    }
}
