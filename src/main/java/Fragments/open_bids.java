/*
 * Lists the open market place bids, opens one ad in a detail dialog with a live countdown to its
 * booking date, and lets the lorry owner post a quote through a preview dialog. onCreateView
 * starts getAll_products, whose Retrofit callback fills mylist and the list adapter. Item clicks
 * pass the adapter position to detail_info, which reads that entry of mylist, so it depends on the
 * fetch having finished. The post button leads to create_menu_preview_dialog and then
 * update_market_place, and an accepted insert chains into send_notification_customer and
 * save_notification_for_admin. Fields such as mydialog, detail_infomydialog, ad, customer_uid,
 * good_type and booking_date_customer carry state between these steps, and the dialog opened last
 * overwrites them.
 */
package Fragments;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;
import POJO.init_app_Response;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.market_place_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import in.dranotra.customer.Lorry_owner_after_login;
import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class open_bids extends Fragment implements OnMapReadyCallback, LocationListener {
String TAG="Lorry owner";
View fragment_view;
GoogleMap map;
EditText price;
ImageView selective_vehicle_image,go_back;
TextView choose_pickup_date;
/**
 * Null until a successful getAll_products response assigns it; detail_info and its click handlers
 * index it by the adapter position, which matches because the adapter is built from this same
 * list.
 */
List<RegisteredUser> mylist;
    /**
     * Epoch milliseconds captured when the fragment object is constructed, not when an ad is
     * opened; detail_info subtracts it from the parsed booking time, and each timer tick lowers it
     * by one.
     */
    long startTime = System.currentTimeMillis();
ListView listView;
    getData_From_App_Save_to_server SendData;
    Call<ServerResponse> myCall;
    /**
     * mydialog is the loader from loadDialog, which every network callback dismisses; each
     * loadDialog call replaces it, so a callback dismisses the most recently created loader.
     * detail_infomydialog and ad are the detail and preview dialogs, replaced each time one is
     * opened.
     */
    AlertDialog mydialog,detail_infomydialog,ad;
    View view,create_menu_preview_dialog_view;
    market_place_adapter adapter;
    Button post_quote;

    TextView txtDay;
    TextView txtHour;
    TextView txtMinute;
    String good_type;
    /**
     * customer_uid is set in detail_info from the opened ad and read when the bid response
     * arrives, to address the customer notification; booking_date_customer is set in
     * create_menu_preview_dialog and sent with the insert.
     */
    String customer_uid,booking_date_customer,lorry_owner_name;
    /**
     * oldLong holds the booking time in milliseconds parsed in detail_info; if parsing fails it
     * keeps its previous value, which starts at 0.
     */
    long Newlong,diff,mInitialTime=205422000,oldLong;
EditText booking_amount;
    TextView txtSecond;
    TextView tv,tvEventStart,mTextView;
    CalendarView users_view_calender;
    SupportMapFragment MapFragment;
    Double total_distance;
/**
 * bk_date is copied from the booking date when the preview dialog opens and passed to
 * update_market_place.
 */
String final_date,date_choosen,bk_date;
    CountDownTimer mCountDownTimer;
    /**
     * Replaced every time detail_info runs with a booking date; the dismiss listener there
     * captures local copies so it stops that dialog's own handler.
     */
    Runnable runnable ;
    Handler handler ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_open_bids, container, false);
        //link layout component here
        listView=fragment_view.findViewById(R.id.listview);
        // Starts the request now; the list stays empty until the callback sets the adapter.
        getAll_products();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                detail_info(position);
            }
        });
        return fragment_view;
    }
    /**
     * Shows the loader, then enqueues fetch_market_place with an empty string argument. It returns
     * true at once, so the return value says nothing about the outcome, which arrives later in the
     * callbacks.
     */
    private boolean getAll_products() {
        //call loader here
        loadDialog();
        Log.d(TAG,"get all products inside this block");
        SendData=retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);myCall=
                SendData.fetch_market_place("");
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // The fragment can be detached before the response arrives; with no context there
                // is nothing to update, and on this path the loader is not dismissed.
                if (getContext() == null) return;
                if (response.isSuccessful()){
                    //response is coming as success
                    if(response.body().getStatuscode()!=0)
                    {
                        // Replaces the list and adapter wholesale, so a refetch never merges with
                        // earlier rows.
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
                    //the server answered with an unsuccessful response
                    Log.d(TAG,"onResponse: is not success full");
                }
                // Reached for the data, empty and HTTP-error outcomes alike, so the loader closes
                // on all three.
                mydialog.dismiss();
            }


            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // Same detach guard as onResponse; the stack trace is printed after the toast.
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });

        return true;
    }

    /**
     * Builds the non-cancelable loader and shows it at once. Because setCancelable(false) blocks
     * back-press and outside taps, only the dismiss calls in the network callbacks close it. It
     * also overwrites the shared view field.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        Window window = mydialog.getWindow();
        android.view.WindowManager.LayoutParams windowAttribute = window.getAttributes();
        // Gravity combined with x and y of 0 pins the dialog flush to the bottom-left corner.
        windowAttribute.gravity = Gravity.BOTTOM | Gravity.LEFT;// this shows the dialog effect to bottom left corner
        windowAttribute.x = 0;
        windowAttribute.y = 0;
        mydialog.setCancelable(false);
        mydialog.show();
    }

    /**
     * Builds and shows the detail dialog for mylist entry pos. It binds the ad's fields, starts a
     * CountDownTimer and a Handler-driven countdown to the booking date, and wires the back,
     * allow-driver and post-quote buttons. It reassigns the shared view, post_quote and countdown
     * text fields, so after it runs they point at this dialog's views.
     */
    private void detail_info(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.mydialog);
        view = getLayoutInflater().inflate(R.layout.dialog_detail_marketplace_item_layout, null);
        builder.setView(view);
        detail_infomydialog = builder.create();
        Window window = detail_infomydialog.getWindow();
        android.view.WindowManager.LayoutParams windowAttribute = window.getAttributes();
        windowAttribute.gravity = Gravity.BOTTOM | Gravity.LEFT;// this shows the dialog effect to bottom left corner
        windowAttribute.x = 0;
        windowAttribute.y = 0;
        //link all layout here
        TextView con_name,start_point,end_point,start_bid,gtype,gwte,req_vehicle,insurance_stat,gdescrip,bid_amount,total_offers,
        distance,pickupCity,customername,totaldistance,closing_date,dropcity;
    con_name = view.findViewById(R.id.con_name);
    start_point = view.findViewById(R.id.start_point);
    end_point = view.findViewById(R.id.end_point);
    dropcity = view.findViewById(R.id.dropCity);
    start_bid = view.findViewById(R.id.start_bid);
    post_quote = view.findViewById(R.id.post_quote);
    gtype = view.findViewById(R.id.gtype);
        total_offers = view.findViewById(R.id.total_offers);
    gwte = view.findViewById(R.id.gwte);
    req_vehicle = view.findViewById(R.id.req_vehicle);
    insurance_stat = view.findViewById(R.id.insurance_stat);
    bid_amount = view.findViewById(R.id.bid_amount);
    gdescrip = view.findViewById(R.id.gdescrip);
    ImageView back = view.findViewById(R.id.back);
        distance = view.findViewById(R.id.distance);
        pickupCity = view.findViewById(R.id.pickupCity);
        selective_vehicle_image = view.findViewById(R.id.selective_vehicle_image);
        choose_pickup_date = view.findViewById(R.id.choose_pickup_date);
        customername = view.findViewById(R.id.customer_name);
        totaldistance = view.findViewById(R.id.total_distance);
        booking_amount = view.findViewById(R.id.booking_amount);
        go_back = view.findViewById(R.id.go_back);
        closing_date = view.findViewById(R.id.closing_date);


        // These four views are fields, so whichever detail dialog was opened last is the one the
        // countdown code writes to.
        txtDay = view.findViewById(R.id.dayleft);
        txtHour = view.findViewById(R.id.hourleft);
        txtMinute = view.findViewById(R.id.minuteleft);
        txtSecond = view.findViewById(R.id.secondleft);

        if(mylist!=null) {
            Calendar cal = Calendar.getInstance();
            String date = DateFormat.getDateInstance().format(cal.getTime());
            String booking_date = mylist.get(pos).getBooking_date();
            // Strict parsing: a booking date that does not match this pattern throws, the catch
            // prints it, and oldLong keeps its earlier value.
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
            format.setLenient(false);

            try {
                Date newDate = format.parse(booking_date);
                oldLong=newDate.getTime();

            } catch (Exception e) {
                e.printStackTrace();
            }
             // Example: oldLong 1,000,000 and startTime 400,000 give diff 600,000 ms.
             diff = oldLong - startTime;

            // The timer runs for oldLong milliseconds and ticks every 1000 ms; the reference is
            // kept in mCountDownTimer so the dismiss listener below can cancel it.
            mCountDownTimer = new CountDownTimer(oldLong, 1000) {
                public void onTick(long millisUntilFinished) {

                    startTime = startTime - 1;
                    Long serverUptimeSeconds =
                            (millisUntilFinished - startTime) / 1000;

                    // Splits whole seconds into parts; for example 90,061 seconds gives 90,061 /
                    // 86,400 = 1 day, remainder 3,661 gives 1 hour, then 61 seconds give 1 minute.
                    String daysLeft = String.format("%d",
                            serverUptimeSeconds / 86400);
                    String hoursLeft = String.format("%d",
                            (serverUptimeSeconds % 86400) / 3600);
                    String minutesLeft = String.format("%d",
                            ((serverUptimeSeconds % 86400) % 3600) / 60);
                    String secondsLeft = String.format("%d",
                            ((serverUptimeSeconds % 86400) % 3600) / 60);

                    this.start();

                }

                public void onFinish() {


                }

            }.start();

        }


        // Closing the dialog also fires the dismiss listener, which stops both timers when a
        // booking date was present.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail_infomydialog.dismiss();
            }
        });
        Button allow_driver_for_quotation = view.findViewById(R.id.allow_driver_for_quotation);
        allow_driver_for_quotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static go_code is assigned before startActivity, so the value is already set
                // when the new activity is created; AD_ID carries the chosen ad id.
                Intent intent=new Intent(getContext(), Lorry_owner_after_login.class);
                intent.putExtra("AD_ID",mylist.get(pos).getAd_id());
                Lorry_owner_after_login.go_code=96327;
                startActivity(intent);
            }
        });

        Log.d(TAG, "detail_info: er bhitr "+mylist.get(pos).getWeight());
        if (mylist!=null){
            // All bindings share one try, so an exception from any getter or setText skips every
            // later step in the block, including the closing date, the countdown, the dismiss
            // listener and the fare text.
            try {
                con_name.setText(String.valueOf(mylist.get(pos).getId()));
                start_point.setText(mylist.get(pos).getStarting_point());
                end_point.setText(mylist.get(pos).getDrop_point());
                start_bid.setText(String.valueOf(mylist.get(pos).getBooking_date()));
                gtype.setText(mylist.get(pos).getGoods_type());
                total_offers.setText(mylist.get(pos).getTotal_bids());
                gwte.setText(mylist.get(pos).getWeight());
                req_vehicle.setText(mylist.get(pos).getVehicle_type());
                insurance_stat.setText(mylist.get(pos).getInsurance());
                // The distance appears twice: once with a " Km" suffix and once as the bare
                // number.
                totaldistance.setText(mylist.get(pos).getDistance()+" Km");
                gdescrip.setText(mylist.get(pos).getGoods_descript());
                distance.setText(String.valueOf(mylist.get(pos).getDistance()));
                pickupCity.setText(mylist.get(pos).getStart_city());
                dropcity.setText(mylist.get(pos).getDrop_city());
                customername.setText(mylist.get(pos).getCustomer_name());
                // Kept in the field because the notification is sent later, from the bid response
                // callback.
                customer_uid=mylist.get(pos).getCustomer_uid();

                // The image URL is the stored base path, a slash, then the ad's image file name.
                Picasso.get().load(Names_and_Codes.vehicle_type_stored_image_path+"/"+mylist.get(pos).getVehicle_image())
                        .into(selective_vehicle_image);

                // Only ads with a booking date get the closing-date text, the per-second countdown
                // and the dismiss listener that stops the timers.
                if(mylist.get(pos).getBooking_date()!=null) {
                    String newDate=mylist.get(pos).getBooking_date();
                    // parseDateToddMMyyyy expects yyyy-MM-dd HH:mm:ss and returns null when
                    // parsing fails.
                    String parsed_date= parseDateToddMMyyyy(newDate);
                    closing_date.setText(parseDateToddMMyyyy(newDate));

                    // Created on the UI thread, so the runnable's view updates run on that
                    // thread's looper.
                    handler = new Handler();

                    // refreshes the remaining time until the booking date every second
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Rescheduling before the work keeps the one-second loop alive even
                            // when parsing below throws.
                            handler.postDelayed(this, 1000);
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date event_date = sdf.parse(newDate);
                                Date current_date = new Date();

                                // Once the booking time has passed, the views are left showing
                                // their last values.
                                if (!current_date.after(event_date)) {
                                    long diffInMillisec = event_date.getTime() - current_date.getTime();

                                    // Example: 90,061,000 ms remaining gives dd = 1, hh = 25 - 24
                                    // = 1, mm = 1501 - 1440 - 60 = 1 and ss = 90,061 - 86,400 -
                                    // 3,600 - 60 = 1.
                                    long dd = diffInMillisec / (24 * 60 * 60 * 1000);
                                    long hh = diffInMillisec / (60 * 60 * 1000) - dd * 24;
                                    long mm = diffInMillisec / (60 * 1000) - dd * 24 * 60 - hh * 60;
                                    long ss = diffInMillisec / 1000 - dd * 24 * 60 * 60 - hh * 60 * 60 - mm * 60;



                                    // %02d pads each part to two digits, and the colon prefixes
                                    // make the four views read as dd:hh:mm:ss.
                                    txtDay.setText("" +String.format("%02d", dd));
                                    txtHour.setText(":" +String.format("%02d", hh));
                                    txtMinute.setText(":" +String.format("%02d", mm));
                                    txtSecond.setText(":" +String.format("%02d", ss));
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // The first update appears one second after the dialog is built.
                    handler.postDelayed(runnable, 1000);
                    // this dialog's own handler and timer: the fields are replaced when another item is opened
                    Handler countdown_handler = handler;
                    CountDownTimer countdown_timer = mCountDownTimer;
                    // removeCallbacksAndMessages(null) clears every pending post on that handler,
                    // so the self-rescheduling runnable stops for good.
                    detail_infomydialog.setOnDismissListener(dialog -> { countdown_handler.removeCallbacksAndMessages(null); countdown_timer.cancel(); });
                                }

                Log.d(TAG, "detail_info: in estimated fare: "+mylist.get(pos).getEstimated_fare());
                bid_amount.setText("System generated fare is Rs. "+mylist.get(pos).getEstimated_fare()+
                        ", Submit your best offer for customer consideration");

                if(mylist.get(pos).getEstimated_fare()!=null) {
                    try {
                        // Example: an estimated fare of "1234.6" rounds to 1235 for both min and
                        // est_fare, and the maximum is 1235 + (int) 617.5 = 1852. A non-numeric
                        // fare throws NumberFormatException, which the catch absorbs.
                        int min_bid_amount=(int) Math.round(Double.parseDouble(mylist.get(pos).getEstimated_fare()));
                        long est_fare= Math.round(Double.parseDouble(mylist.get(pos).getEstimated_fare()));
                        int max_bid_amount= (int) est_fare+(int)(est_fare*0.50);
                        try {
                            // The min-max range is only written to the log.
                            String range=String.valueOf(min_bid_amount)+"-"+String.valueOf(max_bid_amount);
                            Log.d(TAG, "getView: estimated fare is here inside try min bid amount: "+min_bid_amount);
                            Log.d(TAG, "getView: estimated fare is here after is : "+range);
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
catch (Exception e){
                e.printStackTrace();
            }
        }
        // Saves the goods type to good_type for the later insert and passes the ad's bid status
        // plus one; for example a status of 2 is sent as 3.
        post_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                good_type=mylist.get(pos).getGoods_type();
                int new_bid_status;
                new_bid_status=mylist.get(pos).getBid_status();
                new_bid_status++;
                create_menu_preview_dialog(mylist.get(pos).getAd_id(),
                        mylist.get(pos).getBooking_date(),
                        mylist.get(pos).getDistance(),
                        mylist.get(pos).getPayment_status(),new_bid_status);
            }
        });

        // Shown only after all views are bound and listeners wired.
        detail_infomydialog.show();

    }

    /**
     * Opens a full-screen preview where the lorry owner enters a price; total_offer shows that
     * price plus 10% as it is typed. Post requires both the total and the booking amount to be
     * non-empty before update_market_place runs. It also stores the booking date in
     * booking_date_customer and bk_date for the insert.
     */
    public void create_menu_preview_dialog(String ad_id, String booking_date_customer,
                                           Double distance, String payment_status, int newbid_stat)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        create_menu_preview_dialog_view = getLayoutInflater().inflate(R.layout.dialog_post_preview, null);
        builder.setView(create_menu_preview_dialog_view);
        ad = builder.create();

        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Set the height and width here
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Clearing FLAG_DIM_BEHIND keeps the detail dialog behind this one undimmed; setAttributes
        // applies the change.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // These locals shadow the fields of the same names, and the listeners below use the
        // locals, not the fields.
        EditText price = create_menu_preview_dialog_view.findViewById(R.id.price);
       final TextView booking_dates = create_menu_preview_dialog_view.findViewById(R.id.choose_pickup_date);
        final TextView post_quote = create_menu_preview_dialog_view.findViewById(R.id.post_quote);
        final TextView total_offer = create_menu_preview_dialog_view.findViewById(R.id.total_distance);
        final EditText booking_amount = create_menu_preview_dialog_view.findViewById(R.id.booking_amount);
        ImageView go_back = create_menu_preview_dialog_view.findViewById(R.id.go_back);

            go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                }
            });

            // The field, not the parameter, is what update_market_place later sends as the
            // customer's booking date.
            this.booking_date_customer=booking_date_customer;
        booking_dates.setText(booking_date_customer);
        bk_date=booking_date_customer;
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // both branches add 10% to the entered price
                if(distance>70){
                    try{
                        total_offer.setText(String.valueOf(Integer.parseInt(s.toString()) + (Integer.parseInt(s.toString()) * 10 / 100)));
                        Log.d(TAG, "onTextChanged: inside 70");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else{
                    try{
                        total_offer.setText(String.valueOf(Integer.parseInt(s.toString()) + (Integer.parseInt(s.toString()) * 10 / 100)));
                        Log.d(TAG, "onTextChanged: outside 70");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // The offer sent is the total_offer text, not the raw price, so a typed 1000 is posted as
        // "1100".
        post_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String final_offer=
                        total_offer.getText().toString().trim();
                String bookin_ammount=booking_amount.getText().toString().trim();
                //check for empty value
                if(final_offer!=null && !final_offer.isEmpty())
                {
                  //check for empty value
                    if(bookin_ammount!=null && !bookin_ammount.isEmpty())
                    {
                        // The bid note goes out as an empty string, and newbid_stat is the
                        // incremented status from the detail dialog.
                        Log.d(TAG, "onClick: post quote items checking before: "+final_offer+"and book amt: "+bookin_ammount);

                        //add to database
                        update_market_place(ad_id, bk_date,"",
                                  final_offer , newbid_stat,bookin_ammount);
                    }else

                    {
                        Toast.makeText(getContext(), "Enter values to continue", Toast.LENGTH_SHORT).show();
                    }
                }else
                {
                    Toast.makeText(getContext(), "Enter values to continue", Toast.LENGTH_SHORT).show();
                }




            }
        });
        ad.show();
    }

    /**
     * Stamps the bid with today's date, shows the loader, reads UID and name from the login
     * preferences and enqueues insert_new_bidding. The booking date sent is the
     * booking_date_customer field, and good_type comes from the last post click in detail_info.
     */
    private void update_market_place(String  ad_id, String  bk_date,
                                     String Bid_note, String Your_offer ,int status
            ,String booking_fare) {
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        System.out.println("Current time => " + now);

        // MMM prints the month as an abbreviated name from the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String bid_date = df.format(now);

        //call loader here
         loadDialog();
        SharedPreferences preferences;
        preferences=getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // Falls back to DEFAULT_UID when no UID has been saved.
        String UID = preferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        lorry_owner_name = preferences.getString("name", null);

        Log.d(TAG,"get all products inside this block");

        SendData=retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);myCall=
                SendData.insert_new_bidding(ad_id,  UID, Bid_note, bid_date, Your_offer,status
                        ,booking_fare,booking_date_customer,good_type,lorry_owner_name);
        myCall.enqueue(new Callback<ServerResponse>() {

            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (getContext() == null) return;
                if (response.isSuccessful()){
                    //response is coming as success
                    if(response.body().getStatuscode()!=0)
                    {
                        Toast.makeText(getContext(), "posted successfully with cust:"+customer_uid, Toast.LENGTH_SHORT).show();

                        //send notification to customer
                        send_notification_customer(customer_uid,Your_offer);
                    }
                    else
                    {
                        Toast.makeText(getContext(), "failed to postB"+response.body().getStatuscode(), Toast.LENGTH_SHORT).show();

                    }
                    // Both dialogs close on any 2xx reply, accepted or rejected; after an HTTP
                    // error they stay open so the owner can post again.
                    ad.dismiss();
                    detail_infomydialog.dismiss();
                }
                else
                {
                    //the server answered with an unsuccessful response
                    Log.d(TAG,"onResponse: is not success full");
                }
                // Closes the loader on both the 2xx and HTTP-error paths, but not when the
                // fragment has already detached.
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

    }

    /**
     * Starts three independent asynchronous steps: subscribing this device to a messaging topic
     * named after the lorry owner's UID, saving an admin notification, and asking the server to
     * notify the customer. No step waits for another, so they can finish in any order.
     */
    private void send_notification_customer(String consumerid,String fare) {
        //send notification
        Log.d(TAG, "notifiload app initials: uid in open bids:: "+consumerid);
        String lorry_owner_uid = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE).getString("UID", Names_and_Codes.DEFAULT_UID);
        // The subscription result is only logged; a failure does not stop the other two steps.
        FirebaseMessaging.getInstance().subscribeToTopic(lorry_owner_uid)
                .addOnCompleteListener(task -> {

                    if (task.isSuccessful()) {
                        Log.d(TAG, "onResponse: the notification respo: is success subscribed: "+lorry_owner_uid);
                    }
                    else{
                        Log.d(TAG, "onResponse: the notification respo: has failed damn");
                    }
                });

        save_notification_for_admin("New Bid received","New bid is received on your recent ad price of:"+fare);

        // Uri.encode escapes the consumer id and fare so characters such as spaces or ampersands
        // keep the query string intact.
        Call<init_app_Response> notification_call=
                retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class)
                        .send_notification(Names_and_Codes.server_url()+"admin_panel/core_components/drive/send_notification.php?consumerId="+Uri.encode(consumerid)+"&nTitle=New Bid received&nBody=New bid is received on your recent ad price of:"+Uri.encode(fare));
        notification_call.enqueue(new Callback<init_app_Response>() {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response) {
                if (getContext() == null) return;
                // Logs the full request URL, including the encoded query.
                Log.d(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    Toast.makeText(getContext(), "Success new bid post notification from lorry owner",
                            Toast.LENGTH_SHORT).
                            show();
                }
              else{
              Toast.makeText(getContext(), "Failed to send noti on new bid post from lorry owner",
                      Toast.LENGTH_SHORT).
                      show();
            }
            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t) {
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the title and description to save_notification_for_admin and reports the result in a
     * toast, skipping all UI work once the fragment is detached.
     */
    private void save_notification_for_admin(String Title , String desc) {
        Call<init_app_Response> notification_call=
                retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class)
                        .save_notification_for_admin(Title,desc);
        notification_call.enqueue(new Callback<init_app_Response>() {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response) {
                if (getContext() == null) return;
                Log.d(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    Toast.makeText(getContext(), "Successfully added", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getContext(), "Failed to save notification", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t) {
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the same insert as update_market_place. On a 2xx reply it closes only the detail
     * dialog and the loader, leaving the preview dialog open, and it sends whatever
     * lorry_owner_name already holds instead of rereading it from preferences.
     */
    private void update_market_places(String  ad_id, String  bk_date,
                                     String Bid_note, String Your_offer ,int status
            ,String booking_fare) {
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        System.out.println("Current time => " + now);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String bid_date = df.format(now);

        //call loader here
        loadDialog();
        SharedPreferences preferences;
        preferences=getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        String UID = preferences.getString("UID", Names_and_Codes.DEFAULT_UID);

        Log.d(TAG,"get all products inside this block");

        SendData=retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);myCall=
                SendData.insert_new_bidding(ad_id,  UID, Bid_note, bid_date, Your_offer,status
                        ,booking_fare,booking_date_customer,good_type,lorry_owner_name);
        myCall.enqueue(new Callback<ServerResponse>() {

            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()){
                    //response is coming as success
                    if(response.body().getStatuscode()!=0)
                    {
                        Toast.makeText(getContext(), "posted successfully with cust:"+customer_uid, Toast.LENGTH_SHORT).show();

                        //send notification to customer
                        send_notification_customer(customer_uid,Your_offer);
                    }
                    else
                    {
                        Toast.makeText(getContext(), "failed to postB"+response.body().getStatuscode(), Toast.LENGTH_SHORT).show();

                    }

                    detail_infomydialog.dismiss();
                }
                else
                {
                    //the server answered with an unsuccessful response
                    Log.d(TAG,"onResponse: is not success full");
                }
                mydialog.dismiss();
            }


            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });

    }

    /**
     * The location and map callbacks have empty bodies, so updates delivered to them change
     * nothing.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }





    /**
     * Converts yyyy-MM-dd HH:mm:ss into a day, short month name and year, four spaces, then a
     * 12-hour time; for example a time part of 14:05:00 comes out as 2:05 PM. It returns null when
     * the input does not parse.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy    h:mm a";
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
     * Runs the same per-second countdown as detail_info's runnable, against a fixed date string
     * parsed as yyyy-MM-dd. It writes to the four countdown fields assigned in detail_info, and it
     * replaces the shared handler and runnable fields.
     */
    public void countDownStart() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Rescheduling comes first, so a parse or view error inside the try does not stop
                // the loop.
                handler.postDelayed(this, 1000);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date event_date = sdf.parse("2020-12-30");
                    Date current_date = new Date();
                    if (!current_date.after(event_date)) {
                        long diffInMillisec = event_date.getTime() - current_date.getTime();

                        long dd = diffInMillisec / (24 * 60 * 60 * 1000);
                        long hh = diffInMillisec / (60 * 60 * 1000) - dd * 24;
                        long mm = diffInMillisec / (60 * 1000) - dd * 24 * 60 - hh * 60;
                        long ss = diffInMillisec / 1000 - dd * 24 * 60 * 60 - hh * 60 * 60 - mm * 60;


                        // Unlike detail_info's version, the day text here gets a colon on both
                        // sides.
                        txtDay.setText( ":"+String.format("%02d", dd)+":");
                        txtHour.setText( ":"+String.format("%02d", hh));
                        txtMinute.setText( ":"+String.format("%02d", mm));
                        txtSecond.setText( ":"+String.format("%02d", ss));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        handler.postDelayed(runnable, 1000);
    }






}
