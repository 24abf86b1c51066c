/*
 * Shows the marketplace to a driver, but only after a server check grants access. On creation it
 * reads the UID and name from the login preferences, fetches the driver record for that UID, and
 * loads the ads only if the first record's marketplace access status equals 49. Tapping a row
 * opens a detail dialog for that ad. Its post-quote button opens a quote form prefilled from the
 * ad, and submitting the form posts a bid and closes both dialogs. The fields mylist, good_type,
 * booking_date_customer and from_shared_name carry data between these steps, so the steps must run
 * in that order.
 */
package Fragment_driver;

import Names_and_codes.Names_and_Codes;

import POJO.Driver_list_container;
import POJO.RegisteredUser;
import POJO.ServerResponse;
import POJO.driver_details;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.market_place_adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import believe.cht.fadeintextview.TextViewListener;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class marketplace_access extends Fragment {
    View fragment_view;
    String TAG = "marketplace access";
    ListView listView;
    getData_From_App_Save_to_server SendData;
    Call<ServerResponse> myCall;
    market_place_adapter adapter;
    /**
     * Set only when the marketplace response has a non-zero status code. Row taps and the
     * post-quote click read ads from it by list position.
     */
    List<RegisteredUser> mylist;
    AlertDialog detail_infomydialog;
    /**
     * Holds the non-cancelable loader. Each loadDialog call overwrites it, so the callbacks
     * dismiss whichever loader was built most recently.
     */
    AlertDialog mydialog;
    View view, create_menu_preview_dialog_view;
    Button post_quote;
    AlertDialog quote_dialog;
    /**
     * Set by create_menu_preview_dialog. update_market_place sends this field, not its date
     * argument, as the customer's booking date in the bid.
     */
    String booking_date_customer;
    String bk_date, date_choosen, final_date;
    String from_shared_pref_UID;
    /**
     * good_type is set by the post-quote click just before the quote form opens. from_shared_name
     * comes from preferences. Both are sent with every bid.
     */
    String good_type,from_shared_name;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_marketplace_access, container, false);
        listView = fragment_view.findViewById(R.id.listview);

        // This must run before getdriver(), which sends from_shared_pref_UID. The bid sent later
        // also needs from_shared_name from here.
        get_from_shared();
        getdriver();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes mylist. It matches the tapped row because the adapter was
                // built from that same list.
                detail_info(position);
            }
        });


        return fragment_view;


    }

    /**
     * Gates the marketplace on the driver record. Only one outcome, a non-zero status with access
     * status 49, loads ads. Every other outcome shows a toast, or only logs on network failure,
     * and the list stays empty.
     */
    private void getdriver() {
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        SendData.fetch_driver(from_shared_pref_UID).enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                // A response can arrive after the fragment is detached. getContext() is then null,
                // the toasts could not be shown, and the response is ignored.
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0)
                    {
                        // Only the first registered user is checked.
                        driver_details driverDetails=response.body().getRegisteredUsers().get(0);
                        // Access needs this value to equal exactly 49; any other value gives the
                        // no-access toast. The log in that branch prints the response status code,
                        // not this access value.
                        if (driverDetails.getDriver_access_marketplace_status()==49)
                        {
                            get_market_place_ads();
                        }
                        else
                        {
                            Log.d(TAG, "inside here " + response.body().getStatuscode());
                            Toast.makeText(getContext(),"You do not have access here",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Log.d(TAG, "onResponse:Failed to get response in marketplace access");
                        Toast.makeText(getContext(),"Failed to get response in marketplace access",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getContext(),"Unstable Connection", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onResponse:we are here stat unstable connection");
                }
            }

            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                Log.d(TAG, "onFailure:we are here stat is here");
                t.printStackTrace();
            }
        });
    }

    /**
     * Same preferences file and keys as the login data. The UID falls back to DEFAULT_UID when
     * "UID" is absent; the name, sent with each bid, to none.
     */
    void get_from_shared() {
        sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        from_shared_name = sharedPreferences.getString("name", null);
    }


    /**
     * Shows the loader and fetches all ads with an empty argument. A non-zero status code replaces
     * mylist and binds a new adapter. It returns true as soon as the call is queued, before any
     * result arrives.
     */
    private boolean get_market_place_ads() {
        /*show loading dialog*/
        loadDialog();
        Log.d(TAG, "get all products inside this block");
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.fetch_market_place("");

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (getContext() == null) return;
                // Once the screen is known to be attached, every branch below falls through to
                // dismiss the loader. The loader is not cancelable, so skipping the dismiss would
                // leave the screen blocked.
                if (response.isSuccessful())
                {
                    if (response.body().getStatuscode() != 0)
                    {
                        // Replacing mylist also changes what later taps read. A detail dialog that
                        // is already open reads mylist again when its post-quote button is
                        // clicked.
                        mylist = response.body().getRegisteredUsers();
                        adapter = new market_place_adapter(getContext(), mylist);
                        listView.setAdapter(adapter);


                    }
                    else
                    {
                        Toast.makeText(getContext(), "No bid found", Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    Log.d(TAG, "onResponse: is not success full");
                }

                /*dismiss loading dialog*/
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;

                /*show anim fail shape*/
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                /*dismiss loading dialog*/
                mydialog.dismiss();
            }
        });
        return true;
    }


    /**
     * Modal loader. setCancelable(false) keeps the user from closing it while a call is in flight,
     * so each callback path to an attached screen must dismiss it.
     */
    private void loadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);


        builder.setView(view);
        // A new dialog is built on every call. The previous reference in mydialog is lost, so only
        // the latest loader can be dismissed through it.
        mydialog = builder.create();


        WindowManager.LayoutParams layoutParams = mydialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.x = 0;   //x position
        layoutParams.y = 0;   //y position

        mydialog.setCancelable(false);
        mydialog.show();
    }

    /**
     * Builds a bottom-left dialog for the ad at pos and wires its back and post-quote buttons. The
     * fields are filled inside a try block. If any getter or setter throws, the remaining fields
     * keep their layout text, but the button is still wired and the dialog still shows.
     */
    private void detail_info(final int pos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.mydialog);
        view = getLayoutInflater().inflate(R.layout.dialog_from_driver, null);

        builder.setView(view);
        detail_infomydialog = builder.create();


        WindowManager.LayoutParams layoutParams = detail_infomydialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.x = 0;   //x position
        layoutParams.y = 0;   //y position


        TextView con_name = view.findViewById(R.id.con_name);
        TextView start_point = view.findViewById(R.id.start_point);
        TextView end_point = view.findViewById(R.id.end_point);
        TextView start_bid = view.findViewById(R.id.start_bid);
        post_quote = view.findViewById(R.id.post_quote);
        TextView gtype = view.findViewById(R.id.gtype);

        TextView total_offers = view.findViewById(R.id.total_offers);
        TextView gwte = view.findViewById(R.id.gwte);
        TextView req_vehicle = view.findViewById(R.id.req_vehicle);
        TextView insurance_stat = view.findViewById(R.id.insurance_stat);
        TextView bid_amount = view.findViewById(R.id.bid_amount);
        TextView gdescrip = view.findViewById(R.id.gdescrip);

        ImageView back = view.findViewById(R.id.back);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_infomydialog.dismiss();
            }
        });

        Log.d(TAG, "detail_info: er bhitr "+mylist.get(pos).getWeight());
        if(mylist != null) {
            try {
                // The con_name view gets the row's id, converted to text.
                con_name.setText(String.valueOf(mylist.get(pos).getId()));
                start_point.setText(mylist.get(pos).getStarting_point());
                end_point.setText(mylist.get(pos).getDrop_point());
                start_bid.setText(String.valueOf(mylist.get(pos).getBooking_date()));
                gtype.setText(mylist.get(pos).getGoods_type());
                total_offers.setText(mylist.get(pos).getTotal_bids());
                gwte.setText(mylist.get(pos).getWeight());
                req_vehicle.setText(mylist.get(pos).getVehicle_type());
                insurance_stat.setText(mylist.get(pos).getInsurance());
                gdescrip.setText(mylist.get(pos).getGoods_descript());

                try{
                    // A null fare skips the range, so bid_amount keeps its layout text. A fare
                    // that is not a number throws NumberFormatException in parseInt; the inner
                    // catch handles it and the same happens.
                    if (mylist.get(pos).getEstimated_fare() != null)
                    {
                        int amount_min = Integer.parseInt(mylist.get(pos).getEstimated_fare());
                        int integer_value = Integer.parseInt(mylist.get(pos).getEstimated_fare());
                        double plus_because_max = integer_value * (0.5);           //50 percent more amount has been allowed
                        // The upper bound is the fare plus half, truncated toward zero. For
                        // example, "1000" gives 1000 + 500.0 = 1500, shown as "1000-1500". "999"
                        // gives 999 + 499.5 = 1498.5, which truncates to 1498.
                        int amount_max = (int) (integer_value + plus_because_max);
                        bid_amount.setText(String.valueOf(amount_min) + "-" + String.valueOf(amount_max));

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // The click handler reads mylist.get(pos) at click time, not when the dialog was built.
        post_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                good_type=mylist.get(pos).getGoods_type();
                // The bid's status is one more than the ad's current bid status; for example, 2
                // becomes 3.
                int new_bid_status = mylist.get(pos).getBid_status() + 1;
                // The ad's payment status is passed as prefill_price and ends up prefilled in the
                // price field.
                create_menu_preview_dialog(mylist.get(pos).getAd_id(), mylist.get(pos).getBooking_date(), mylist.get(pos).getPayment_status(), new_bid_status);
            }
        });
        detail_infomydialog.show();


    }

    /**
     * Shows the quote form for one ad. The price field is prefilled with prefill_price, and the
     * pickup date label shows booking_date_customer. That date is also stored in two fields for
     * the bid call. ad_id and bid_status are final because the submit handler captures them.
     */
    public void create_menu_preview_dialog(final String ad_id, String booking_date_customer, String prefill_price, final int bid_status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.mydialog);
        create_menu_preview_dialog_view = getLayoutInflater().inflate(R.layout.dialog_post_preview, null);
        builder.setView(create_menu_preview_dialog_view);
        quote_dialog = builder.create();


        /** Setup TextView **/
        final believe.cht.fadeintextview.TextView textview = create_menu_preview_dialog_view.findViewById(R.id.textView);


        /** Set TextViewListener **/
        textview.setListener(new TextViewListener() {
            @Override
            public void onTextStart() {
                Toast.makeText(getContext(), "onTextStart() fired!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTextFinish() {
                Toast.makeText(getContext(), "onTextFinish() fired!", Toast.LENGTH_SHORT).show();
            }
        });
        textview.setLetterDuration(250);
        textview.setText("Hi Sam");

        textview.isAnimating();


        final EditText price = create_menu_preview_dialog_view.findViewById(R.id.price);
        TextView choose_pickup_date = create_menu_preview_dialog_view.findViewById(R.id.choose_pickup_date);
        // This local post_quote shadows the field of the same name. It is the submit button of
        // this form, not the one in the detail dialog.
        TextView post_quote = create_menu_preview_dialog_view.findViewById(R.id.post_quote);
        final EditText booking_amount = create_menu_preview_dialog_view.findViewById(R.id.booking_amount);

        ImageView go_back = create_menu_preview_dialog_view.findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quote_dialog.dismiss();
            }
        });

        // Stored in the field because update_market_place reads this.booking_date_customer when it
        // builds the request.
        this.booking_date_customer = booking_date_customer;

        /* set data */
        price.setText(prefill_price);
        choose_pickup_date.setText(booking_date_customer);
        bk_date = booking_date_customer;


        post_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String price_value = price.getText().toString();
                String amount_value = booking_amount.getText().toString();
                String note = "";
                // The price and booking amount are sent exactly as typed, empty strings included.
                // The note is always empty.
                update_market_place(ad_id, bk_date, note, price_value, bid_status, amount_value);
            }
        });
        quote_dialog.show();
    }

    /**
     * Posts one bid. It sends today's date, the UID re-read from preferences, and good_type and
     * from_shared_name from the fields. After any successful HTTP response, whatever the status
     * code, both the quote dialog and the detail dialog are closed. After an HTTP error both stay
     * open and only a log line is written.
     */
    private void update_market_place(final String id, String date, String note, String price, int bid_status, String booking_amount) {
        /** Current date **/
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

//        same format of booking date
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c);

        /*show loading dialog*/
        loadDialog();


        //get uid from shared preferences
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // Uses the same preferences file, key and DEFAULT_UID fallback as get_from_shared, but
        // reads them again at send time.
        String from_shared_pref_UID_get_details = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);


        Log.d(TAG, "get all products inside this block");
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.insert_new_bidding(id, from_shared_pref_UID_get_details, note, formattedDate, price, bid_status, booking_amount,this.booking_date_customer,good_type,from_shared_name);

        //note is not taken right now

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (getContext() == null) return;
                if (response.isSuccessful())
                {
                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(getContext(), "posted successfully", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(getContext(), "failed to postE" + response.body().getStatuscode(), Toast.LENGTH_SHORT).show();
                    }
                    // detail_infomydialog exists here because the quote form can only be opened
                    // from the detail dialog's post-quote button.
                    quote_dialog.dismiss();
                    detail_infomydialog.dismiss();
                }
                else
                {
                    Log.d(TAG, "onResponse: is not success full");
                }

                /*dismiss loading dialog*/
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;
                /*show anim fail shape*/
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                /*dismiss loading dialog*/
                mydialog.dismiss();
            }
        });

    }
}
