/*
 * Shows each of the user's posted consignment bids as a list row, filling in route, goods, fare
 * and payment figures from a RegisteredUser entry and choosing the row's click actions from its
 * bid status code. getView binds the row and wires buttons that open other screens, dial the
 * driver, ask to cancel the bid (delete_dialog, then cancel_bid), or open the advance-payment
 * dialog (enter_advance_amount). That dialog works out the amount still due. Its pay button opens
 * a wallet bottom sheet whose pay action calls advance_payment, which on server success calls
 * update_wallet_customer with the negated amount. Row widgets, the shared dialog field ad and the
 * login values from get_from_shared are held in fields that each call overwrites, so they always
 * refer to the row or dialog handled last.
 */
package adapters;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;
import POJO.payments;

import RetrofitInstance.retrofit_instance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.skyfishjy.library.RippleBackground;

import in.dranotra.customer.Customer_after_login;
import in.dranotra.customer.Details_ad_info;
import in.dranotra.customer.DriverRating;
import in.dranotra.customer.NewWallet;
import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;
import in.dranotra.customer.Live_location_locate;
import in.dranotra.customer.set_direction_onmap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Raw ArrayAdapter over RegisteredUser entries. The superclass gets layout id 0 because getView
 * always inflates its own row layout rather than relying on the default text-view binding.
 */
public class view_detail_my_quote_adapter extends ArrayAdapter {
    /**
     * The same list passed to the superclass. Click handlers read entries from it by position when
     * clicked, not when bound, so they see any change made to an entry after the row was drawn.
     */
    private List<RegisteredUser> list;
    String TAG = "products_adapter";
    Context c;

    TextView no_of_off;

    /**
     * Holds the last call started by cancel_bid or live_location_allow; each of them reassigns it
     * before enqueueing.
     */
    Call<ServerResponse> myCall;

    /**
     * These widget fields are reassigned on every getView call and so point only at the last bound
     * row; the click handlers therefore capture position and read from list instead of using these
     * fields.
     */
    TextView cancel_bid, offered_by, to_location, from_location, good_weight, my_pickup_date, status, Assigned_driver, Assigned_vehicle;
    TextView start_date, end_date, consignment_name, goods_desc, currentdate, estiated_fare, estimated_fare, closing_date;
    TextView cancel, price, confirm, booking_amount;
    ImageView img, carmoving;
    LinearLayout view_detail, live_track, trip_detail, call_pilot;
    /**
     * ad is shared by delete_dialog and enter_advance_amount. Each stores its newly created dialog
     * here, and the dismiss handlers read the field only when clicked, so they close whichever
     * dialog was created most recently.
     */
    AlertDialog mydialog, ad;
    View view;
    RippleBackground rippleNew ;
    Button invoice_customer;
    TextView paidAmount, totalAmount;
    /**
     * Filled by get_from_shared on every row bind; from_shared_pref_UID and uid_code are later
     * sent with a part payment in advance_payment.
     */
    String from_shared_name, from_shared_pref_UID, dueamt;
    int uid_code;
    SharedPreferences sharedPreferences;
    GarneLia.getData_From_App_Save_to_server SendData;
    List<payments> complete_detail_list;
    Animation fromtop, frombutton, textzoomin_outs;
    BottomSheetDialog mSimpleBottomSheetDialog;

    /**
     * Keeps the context for inflating rows and dialogs, starting activities and showing toasts;
     * the list reference is stored as is, not copied.
     */
    public view_detail_my_quote_adapter(@NonNull Context context, @NonNull List objects) {
        super(context, 0, objects);
        c = context;
        list = objects;
    }


    /**
     * Reuses convertView when one is supplied, otherwise inflates the row layout, then looks up
     * every widget, fills the texts from list.get(position) and attaches listeners. The status
     * text and handlers come from the bid status code: 6 is Fixed Bid, 0 OpenBid, 1 and 25
     * Accepted, 2 Expired, 3 Cancelled, 4 Completed.
     */
    @SuppressLint("ResourceType")
    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItemView = convertView;
        // A recycled row already holds the layout, so it is inflated only when the list view has
        // no spare row to hand back.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(c).inflate(
                    R.layout.custom_detail_my_quote_view_item_layout, parent, false);
        }
        consignment_name = listItemView.findViewById(R.id.con_name);
        currentdate = listItemView.findViewById(R.id.currentdate);
        start_date = listItemView.findViewById(R.id.start_point);
        end_date = listItemView.findViewById(R.id.end_point);
        estiated_fare = listItemView.findViewById(R.id.bidding_amount);
        closing_date = listItemView.findViewById(R.id.close_date);
        status = listItemView.findViewById(R.id.status);
        my_pickup_date = listItemView.findViewById(R.id.my_pickup_date);
        booking_amount = listItemView.findViewById(R.id.booking_amount);
        offered_by = listItemView.findViewById(R.id.offered_by);
        good_weight = listItemView.findViewById(R.id.good_weight);
        from_location = listItemView.findViewById(R.id.from_location);
        to_location = listItemView.findViewById(R.id.to_location);
        call_pilot = listItemView.findViewById(R.id.call_pilot);
        Assigned_driver = listItemView.findViewById(R.id.Assigned_driver);
        cancel_bid = listItemView.findViewById(R.id.cancel_bid);
        no_of_off = listItemView.findViewById(R.id.no_of_off);
        Assigned_vehicle = listItemView.findViewById(R.id.Assigned_vehicle);
        estimated_fare = listItemView.findViewById(R.id.est_fre_);
        view_detail = listItemView.findViewById(R.id.view_offer);
        rippleNew = listItemView.findViewById(R.id.rippleNew);
        invoice_customer = listItemView.findViewById(R.id.invoice_customer);
        paidAmount = listItemView.findViewById(R.id.paidAmount);
        totalAmount = listItemView.findViewById(R.id.totalAmount);
        price = listItemView.findViewById(R.id.price);
        goods_desc = listItemView.findViewById(R.id.goods_desc);
        carmoving = listItemView.findViewById(R.id.carmoving);

         // The animation is reloaded and live_location_allow starts a new trip-status request on
         // every bind, so scrolling through the list sends one network call per row shown.
         fromtop = AnimationUtils.loadAnimation(getContext(), R.anim.fromimage);
        live_location_allow();
        carmoving.startAnimation(fromtop);
        //current date code//
        final String currntDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        currentdate.setText(currntDate);
        // Re-reads the login values on every bind, so the fields used later by the payment flow
        // match the stored login.
        get_from_shared();

        if (list != null) {
            String total_amt, pd_amt;
            // The value from getPayment_status is used as the total amount here and in the payment
            // dialog; getPaid_amount is the amount already paid, possibly null.
            total_amt = list.get(position).getPayment_status();
            pd_amt = list.get(position).getPaid_amount();
            //get our goods and item from here//
            goods_desc.setText(list.get(position).getGoods_descript());
            // Shows a 1-based row number rather than any field of the entry, e.g. position 0 shows
            // "1".
            consignment_name.setText(String.valueOf(position + 1));
            estimated_fare.setText(list.get(position).getEstimated_fare());
            end_date.setText(list.get(position).getPayment_status());
            estiated_fare.setText(list.get(position).getGoods_type());
            my_pickup_date.setText(list.get(position).getBooking_date());
            no_of_off.setText(list.get(position).getTotal_bids());
            totalAmount.setText(list.get(position).getPayment_status() + "/-");
            // A null paid amount shows as "0/-"; any other string is shown unchanged with the "/-"
            // suffix.
            if (list.get(position).getPaid_amount() != null) {
                paidAmount.setText(list.get(position).getPaid_amount() + "/-");
            } else {
                paidAmount.setText("0/-");
            }
            // Due amount is total minus paid, e.g. total "5000" and paid "1500" give "3500/-". If
            // either string is not a whole number, parseInt throws and is caught, and price keeps
            // whatever text it already had.
            try {
                if (list.get(position).getPaid_amount() != null) {
                    int old_price, pd_amount, new_due_amt;
                    old_price = Integer.parseInt(total_amt);
                    pd_amount = Integer.parseInt(pd_amt);
                    new_due_amt = old_price - pd_amount;
                    price.setText(String.valueOf(new_due_amt) + "/-");
                } else {
                    price.setText(list.get(position).getPayment_status() + "/-");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bid count is parsed outside any try block, so any count of zero or more starts
            // the ripple. A null or non-numeric count throws out of getView.
            if (Integer.parseInt(list.get(position).getTotal_bids()) >= 0) {
                rippleNew.startRippleAnimation();
            }
            try {
                // booking_amount shows the lorry owner price minus the total, e.g. 6000 − 5000 =
                // 1000. If either value fails to parse, the catch also skips setting the start
                // date below.
                int invoice_amt = Integer.parseInt(list.get(position).getLorry_owner_price()) - Integer.parseInt(list.get(position).getPayment_status());
                booking_amount.setText(String.valueOf(invoice_amt));
                // The start date is filled only for completed bids (status 4), and only when the
                // subtraction above succeeded.
                if (list.get(position).getBid_status() == 4) {
                    start_date.setText(list.get(position).getBooking_date());

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            offered_by.setText(list.get(position).getLorry_owner_price());
            Assigned_vehicle.setText(list.get(position).getVehicle_number_assigned());
            Log.d(TAG, "getView: pucke date is: " + list.get(position).getBooking_date());
            good_weight.setText(list.get(position).getWeight());
            from_location.setText(list.get(position).getStarting_point());
            to_location.setText(list.get(position).getDrop_point());
            Assigned_driver.setText(list.get(position).getDriver_name());
            // ACTION_DIAL opens the dialer with the driver's number filled in and leaves the user
            // to place the call.
            call_pilot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String number = list.get(position).getDriver_phone();
                    Log.d(TAG, "onClick: phone num is ");
                    Uri call = Uri.parse("tel:" + number);
                    Intent dial = new Intent(Intent.ACTION_DIAL, call);
                    getContext().startActivity(dial);
                }
            });
            // Completed bids (status 4) cannot be cancelled and only get a toast; every other
            // status goes through the confirmation dialog.
            cancel_bid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position).getBid_status() != 4) {
                        delete_dialog(position);
                    } else {
                        Toast.makeText(c, "This bid is already completed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        // From here on, list is read without the null check used above, so this part runs for
        // every row.
        live_track = listItemView.findViewById(R.id.live_track);
        if (list.get(position).getBid_status() == 6) {
            status.setText("Fixed Bid");
            invoice_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enter_advance_amount(position);
                }
            });
            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), Details_ad_info.class);
                    intent.putExtra("ad_id", list.get(position).getAd_id());
                    intent.putExtra("status", list.get(position).getBid_status());
                    // Within this status-6 branch the entry was 6 at bind time. Because the check
                    // runs at click time, the "stop it" extra is added only if the entry's status
                    // has since become 1, 2, 3 or 4.
                    if (list.get(position).getBid_status() == 2 || list.get(position).getBid_status() == 3 || list.get(position).getBid_status() == 1 || list.get(position).getBid_status() == 4) {
                        intent.putExtra("onclick_handler", "stop it");
                    }

                    getContext().startActivity(intent);

                }
            });
        } else if (list.get(position).getBid_status() == 0) {
            status.setText("OpenBid");
            invoice_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enter_advance_amount(position);
                }
            });

            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getContext(), Details_ad_info.class);
                    intent.putExtra("ad_id", list.get(position).getAd_id());
                    intent.putExtra("status", list.get(position).getBid_status());
                    if (list.get(position).getBid_status() == 2 || list.get(position).getBid_status() == 3 || list.get(position).getBid_status() == 1 || list.get(position).getBid_status() == 4) {
                        intent.putExtra("onclick_handler", "stop it");
                    }
                    getContext().startActivity(intent);
                }
            });

        } else if (list.get(position).getBid_status() == 1) {
            status.setText("Accepted");
            invoice_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enter_advance_amount(position);
                }
            });
            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "Not Accessable", Toast.LENGTH_LONG).show();
                }
            });
            live_track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position).getDriver_uid() != null){
                    // Live tracking opens only when a driver uid is set and the booking date
                    // string begins with the date captured at bind time. A booking dated on any
                    // other day gets a failure toast showing that date.
                    if (list.get(position).getBooking_date().startsWith(currntDate)) {
                        Intent intent = new Intent(getContext(), Live_location_locate.class);
                        intent.putExtra("Driver_ID", list.get(position).getDriver_uid());
                        getContext().startActivity(intent);
                    } else {
                        Toast.makeText(c, "failed" + currntDate, Toast.LENGTH_SHORT).show();
                    }
                    }else{
                        Toast.makeText(c, "Driver is not live yet", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else if (list.get(position).getBid_status() == 25) {
            status.setText("Accepted");
            invoice_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enter_advance_amount(position);
                }
            });
            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "Not Accessable", Toast.LENGTH_LONG).show();
                }
            });
            live_track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position).getDriver_uid() != null){
                    if (list.get(position).getBooking_date().startsWith(currntDate)) {
                        Intent intent = new Intent(getContext(), Live_location_locate.class);
                        intent.putExtra("Driver_ID", list.get(position).getDriver_uid());
                        getContext().startActivity(intent);
                    } else {
                        Toast.makeText(c, "failed" + currntDate, Toast.LENGTH_SHORT).show();
                    }
                    }else{
                        Toast.makeText(c, "Driver is not live yet", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else if (list.get(position).getBid_status() == 2) {
            status.setText("Expired");
            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "Not Accessable", Toast.LENGTH_LONG).show();
                }
            });
            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "Not Accessable", Toast.LENGTH_LONG).show();
                }
            });
        } else if (list.get(position).getBid_status() == 3) {
            status.setText("Cancelled");
            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "Not Accessable", Toast.LENGTH_LONG).show();
                }
            });
            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "Not Accessable", Toast.LENGTH_LONG).show();
                }
            });
        } else if (list.get(position).getBid_status() == 4) {
            status.setText("Completed");
            // For completed bids the tap shows the toast and then opens DriverRating without any
            // extras.
            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast.makeText(getContext(), "Not Accessable", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getContext(), DriverRating.class);
                    getContext().startActivity(intent);
                }
            });


            view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "Not Accessable", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getContext(), DriverRating.class);
                    getContext().startActivity(intent);
                }
            });
        }


        // Sends the entry's start and end lat-long strings unchanged to the map screen; this
        // handler is set for every status.
        trip_detail = listItemView.findViewById(R.id.trip_detail);
        trip_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), set_direction_onmap.class);
                intent.putExtra("start", list.get(position).getStart_lat_long());
                intent.putExtra("end", list.get(position).getEnd_lat_long());
                getContext().startActivity(intent);
            }
        });
        return listItemView;
    }


    /**
     * Reads the login preferences. If nothing is stored, the fallbacks are
     * Names_and_Codes.DEFAULT_UID for the UID, -1 for the account code and an empty name.
     */
    void get_from_shared() {
        sharedPreferences = getContext().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        uid_code = sharedPreferences.getInt("Account_code", -1);
        from_shared_name = sharedPreferences.getString("name", "");
    }

    /**
     * Builds a confirmation dialog pinned to the bottom of the screen. Confirm calls cancel_bid
     * for the row and then dismisses, while cancel only dismisses; both read the ad field, which
     * is assigned before the dialog is shown.
     */
    private void delete_dialog(int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(c);
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the AlertDialog supplies its own container once
        // setView attaches the view.
        view = inflater.inflate(R.layout.dialog_delete, null);
        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.delete_confirm);
        alert.setView(view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel_bid(position);

                ad.dismiss();
            }
        });
        ad = alert.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clearing only the FLAG_DIM_BEHIND bit keeps the other window flags and leaves the list
        // behind the dialog undimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();

    }

    /**
     * Asks the server to cancel the bid with an empty first argument and the entry's ad id. A
     * non-zero status code counts as success. Only a toast follows: the list entry is not changed
     * here, so the row keeps its old status until the list is reloaded.
     */
    public void cancel_bid(final int position) {

        SendData = retrofit_instance.getRetrofit().create(GarneLia.getData_From_App_Save_to_server.class);
        myCall = SendData.cancel_bid("", list.get(position).getAd_id());
        Log.d(TAG, "cancel ad id: " + list.get(position).getAd_id());
        myCall.enqueue(new Callback<ServerResponse>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(c, "Cancel Success", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(c, "Cancel Failed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
    }

    /**
     * Requests the trip status with an empty argument on every row bind. A non-zero status code
     * shows a greeting toast, an unsuccessful HTTP response is only logged, and a network failure
     * shows the animated error toast.
     */
    private void live_location_allow() {

        SendData = retrofit_instance.getRetrofit().create(GarneLia.getData_From_App_Save_to_server.class);
        myCall = SendData.fetch_trip_status("");
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(getContext(), "(: Hello", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();

            }
        });
    }

    private void currentDate() {
    }

    /**
     * Inflates the advance-payment dialog, shows the total and the amount due, and attaches a
     * watcher that shows what would remain after paying the typed amount. The post button then
     * moves on to the wallet bottom sheet.
     */
    private void enter_advance_amount(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.mydialog);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.advance_payment, null);
        builder.setView(view);
        ad = builder.create();
        TextView post_quote = view.findViewById(R.id.post_quote);
        TextView price = view.findViewById(R.id.price);
        EditText price_enter = view.findViewById(R.id.price_enter);
        TextView paidAmount = view.findViewById(R.id.paidAmount);
        TextView totalAmount = view.findViewById(R.id.totalAmount);
        TextView youWillPay = view.findViewById(R.id.youWillPay);
        LinearLayout advance_payment_amount = view.findViewById(R.id.paidlayout);
        LinearLayout duelnr = view.findViewById(R.id.duelnr);
        if (list != null) {
            // Due is total minus paid, and each edit shows due minus the typed value, e.g. due
            // 3500 with 1000 typed shows "2500/-". These two parses are outside any try block, so
            // a non-numeric total or paid amount throws before the dialog is shown.
            if (list.get(position).getPaid_amount() != null) {
                int old_price, pd_amount, new_due_amt;
                old_price = Integer.parseInt(list.get(position).getPayment_status());
                pd_amount = Integer.parseInt(list.get(position).getPaid_amount());
                new_due_amt = old_price - pd_amount;
                String newprice = String.valueOf(new_due_amt);


                price_enter.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                        try {
                            // An empty or non-numeric entry makes parseInt throw; the catch leaves
                            // youWillPay showing the last valid result.
                            int due = Integer.parseInt(newprice) - Integer.parseInt(s.toString());
                            youWillPay.setText((String.valueOf(due)) + "/-");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void afterTextChanged(final Editable s) {

                    }
                });
            } else {
                // With nothing paid yet, the remaining amount is the total minus the typed value,
                // e.g. 5000 − 2000 shows "3000/-".
                final int totalAmt = Integer.parseInt(list.get(position).getPayment_status());
                price_enter.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                        try {

                            int due = totalAmt - Integer.parseInt(s.toString());
                            youWillPay.setText((String.valueOf(due)) + "/-");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(final Editable s) {

                    }
                });
            }
        }


        if (list != null) {
            totalAmount.setText(list.get(position).getPayment_status() + "/-");
            try {

                if (list.get(position).getPaid_amount() != null) {
                    paidAmount.setText("000/-");
                    // price shows the due amount, e.g. 5000 − 1500 gives "3500/-"; if either value
                    // fails to parse, the catch leaves price as the layout set it.
                    price.setText(String.valueOf(Integer.parseInt(list.get(position).getPayment_status()) - Integer.parseInt(list.get(position).getPaid_amount())) + "/-");
                } else {
                    price.setText(list.get(position).getPayment_status() + "/-");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                price.setText(complete_detail_list.get(0).getAmount() + "/-");
                String paid_amt = complete_detail_list.get(0).getPaid_amount();
                if (paid_amt != null) {
                    paidAmount.setText(paid_amt + "/-");

                } else {
                    paidAmount.setText("000.00/-");
                }
                totalAmount.setText(list.get(position).getPayment_status() + "/-");

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // go_back dismisses through the ad field, which this method has just set to the
        // advance-payment dialog.
        ImageView go_back = view.findViewById(R.id.go_back);

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        // Each tap builds a fresh bottom sheet. The cast needs the adapter's context to be an
        // Activity, and the sheet is shown before the amounts are checked, so an invalid entry
        // dismisses it again right away.
        post_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSimpleBottomSheetDialog = new BottomSheetDialog(getContext());
                View sheetView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.wallet_adapter, null);
                TextView editamt = (TextView) sheetView.findViewById(R.id.editamt);
                Button paynow = (Button) sheetView.findViewById(R.id.paynow);
                TextView availableballance = (TextView) sheetView.findViewById(R.id.availableballance);
                ImageView addMoney = (ImageView) sheetView.findViewById(R.id.addMoney);
                LinearLayout alartLnr = (LinearLayout) sheetView.findViewById(R.id.alartLnr);
                // The rippleNew field is repointed at the sheet's ripple, so the
                // insufficient-balance handler below animates the sheet rather than the last list
                // row.
                rippleNew = (RippleBackground) sheetView.findViewById(R.id.rippleNew);
                alartLnr.setVisibility(View.GONE);
                addMoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), NewWallet.class);
                        getContext().startActivity(intent);
                    }
                });
                mSimpleBottomSheetDialog.setContentView(sheetView);
                mSimpleBottomSheetDialog.show();
                String walletamt = list.get(position).getWallet_bal();
                // The wallet balance is parsed outside any try block, so a null or non-numeric
                // balance throws from the click handler.
                int walletamtval = Integer.parseInt(list.get(position).getWallet_bal());

                if (list != null) {
                    availableballance.setText(list.get(position).getWallet_bal());
                }
                String editprc = price_enter.getText().toString();
                int editprcval;
                try {
                    editprcval = Integer.parseInt(price_enter.getText().toString());
                } catch (NumberFormatException e) {
                    mSimpleBottomSheetDialog.dismiss();
                    Toast.makeText(c, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                editamt.setText("₹ " + editprc);
                // The amount is negated for the wallet entry, e.g. "1000" becomes "-1000", so
                // update_wallet_customer records a deduction.
                int negative = -Integer.parseInt(editprc);
                String walletupdateBal = String.valueOf(negative);
                // Payment goes ahead only when the balance covers the amount, e.g. a balance of
                // 800 with 1000 typed turns the amount red, and pay then only shows the alert row
                // and starts the ripple.
                if (walletamtval >= editprcval) {
                    editamt.setTextColor(Color.GREEN);

                    paynow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // editprc and walletupdateBal are captured now, so later edits to the
                            // amount field do not change what this button sends.
                            advance_payment(list.get(position).getAd_id(), editprc, from_shared_pref_UID, String.valueOf(uid_code), walletupdateBal);
                        }
                    });

                } else {
                    editamt.setTextColor(Color.RED);
                    paynow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rippleNew.startRippleAnimation();
                            alartLnr.setVisibility(View.VISIBLE);
                        }
                    });
                }
                ad.show();
            }
        });
        ad.show();
    }

    /**
     * Records a part payment for the ad with the amount, UID and account code. On a non-zero
     * status code it enqueues the wallet deduction, starts Customer_after_login and dismisses ad;
     * the wallet call finishes on its own afterwards and shows its own toast. A zero code or an
     * unsuccessful response only shows a failure toast.
     */
    private void advance_payment(String ad_id, String price, String UID, String Account_code, String reduce_amt) {
        Call<ServerResponse> myCall = retrofit_instance.getRetrofit().create(GarneLia.getData_From_App_Save_to_server.class)
                .collect_part_payment(ad_id, price, UID, Account_code);
        myCall.enqueue(new Callback<ServerResponse>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        Log.d(TAG, "checking success expired bids");
                        update_wallet_customer(UID, "", reduce_amt);
                        Intent intent = new Intent(getContext(), Customer_after_login.class);
                        getContext().startActivity(intent);
                        ad.dismiss();
                        Toast.makeText(getContext(), "Payment Receved", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Order Completion Failed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Failed to on response", Toast.LENGTH_SHORT).show();
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {

                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG,R.raw.error,R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the uid, the signed amount and the ad id to the wallet endpoint; advance_payment
     * always passes an empty ad id. A non-zero status code means success, and each outcome shows
     * its own toast.
     */
    private void update_wallet_customer(String uid, String ad_id, String reduce_amt) {
        Log.d(TAG, "complete payment for ad:" + ad_id + "amount: " + reduce_amt);
        Call<ServerResponse> myCall = retrofit_instance.getRetrofit().create(GarneLia.getData_From_App_Save_to_server.class)
                .insert_into_wallet(uid, reduce_amt, ad_id);
        myCall.enqueue(new Callback<ServerResponse>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        Log.d(TAG, "success wallet update");
                        Toast.makeText(getContext(), "wallet updated successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Failed to update wallet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Response is not successful for wallet", Toast.LENGTH_SHORT).show();
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {

                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG,R.raw.error,R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }

}
