/*
 * Shows the booking-detail screen for a chosen truck and route. It reads route, truck and rate
 * data from the launching Intent, computes a tiered fare, and collects goods type, date and time,
 * load, receiver and payer. It then submits the booking either as a fixed bid or as an open quote
 * request. onCreate queues several independent Retrofit calls: goods list, app initial data,
 * vehicle types, bid-button flags and a lorry-owner lookup. Their callbacks fill fields that the
 * dialogs read later, so a dialog opened before a response arrives still sees the old value. The
 * save button checks the form and opens show_fixed_bid_dialog, whose confirmations call
 * fixed_bid_save_user_quote or save_user_quote, and those move to secondNew_TabActivity when the
 * server answers with a non-zero statuscode.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.LorryOwnerRegisteredUser;
import POJO.LorryOwnerServerResponse;
import POJO.ServerResponse;
import POJO.app_init_goods_list;
import POJO.app_init_list;
import POJO.app_init_vehicletype_list;
import POJO.init_app_Response;
import POJO.init_app_goods;
import POJO.init_app_vehicle;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.goods_adapter;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import updated_pojo.Comm_server;

public class Custom_map_other_booking_details extends AppCompatActivity {

    TextView delivery_date,fare_view,start_city_c,select_goods_type,truck_name,select_recever_number,km_dist,drop_city_c,delevety_time;
    EditText goods_description,load;
    Button save_user_quotesa;
    String start_location;
    EditText landmark;
    String UID,from_shared_pref_UID,from_shared_pref_name,payment_status;
    String booking_date,vehicle_type,val_goods_type,
            estimated_fare,starting_points,drop_points,distance,Receiver_name,Receiver_number,Landmarks,start_city_cx,GOOD_DESC,drop_city_cx,kmDistance,booking_time;
    /**
     * Route coordinates and rates taken from the Intent. perKMrate is later overwritten by the
     * init_app_details callback. fare_value only seeds estimated_fare until a save method replaces
     * it with the tier result.
     */
    double start_latlng,startlat,end_latlng,end_lat,end_long,fare_value,start_long,perKMrate;
    String end_location,start_point_lat,end_point_lat;
    SharedPreferences sharedPreferences;
    /**
     * Retrofit service proxies. SendData is recreated by each network method, while
     * SendDataLorryOwner is created only in get_lorry_owner_id.
     */
    getData_From_App_Save_to_server SendData, SendDataLorryOwner;
    Call<Comm_server> myCall;
    Call<init_app_Response> init_Call;
    Call<ServerResponse> myCalls;
    List<app_init_list> App_initialize_List;
    List<app_init_goods_list> GoodsApp_initialize_List;
    List<app_init_vehicletype_list> VehiclesApp_initialize_List;
    List<String> vehicle_complete_list = new ArrayList<>(), goods_type = new ArrayList<>();
    /**
     * ad holds the most recently created full-screen dialog: the goods list, the bid choice or a
     * confirmation. mydialog holds the latest loader from loadDialog, and each network callback
     * dismisses whatever it refers to when that callback runs.
     */
    AlertDialog ad, mydialog;
    View view;
    TextView type_recever_name;
    /**
     * rate_1 is the flat fare for the first 5 km, and rate_2 to rate_4 are the per-km rates of the
     * later tiers. fixed_button and request_button start at 0 and are set by init_buttons to 1
     * (show the option) or -2 (hide it). show_fixed_bid_dialog treats every value other than 1 as
     * hidden.
     */
    int rate_1, rate_2, rate_3, rate_4, new_distance, fixed_button = 0, request_button = 0, distances;
    TextView fare_value_new, truck_capacity_value;
    ImageView truck_image;
    TextView truck_description;
    /**
     * final_time is the yy-MM-dd HH:mm text produced by showDateTimeformat. The save button
     * refuses to continue while it is null or empty.
     */
    String getimg, gettrackname, final_time;
    Spinner load_spinner;
    /**
     * unit_value is the spinner's Kg or Tons text, appended directly to weight when a booking is
     * sent. will_be_paid_by is the checked radio button's label.
     */
    String unit_value,weight,will_be_paid_by;
    ListView vehicle_list_view;
    Call<LorryOwnerServerResponse> myCall_lorryUID;
    String final_date;
    /**
     * Epoch milliseconds sent as a decimal string with each booking. showDateTimeformat sets it
     * from the chosen day, and openDate sets it to a time ahead of now.
     */
    long current_mills;
    Context mContext = this;

    /**
     * Lorry owners returned by get_lorry_owner_id. It stays null until that call succeeds with
     * statuscode 1.
     */
    List<LorryOwnerRegisteredUser> mylist_lorryOwner;
    List list_unit_type;

    /**
     * Builds the screen from the Intent extras. It starts the background loads, computes and shows
     * the fare, and wires the payer radio group, the time and date pickers, the goods chooser and
     * the save button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_map_other_booking_detail);

        landmark = findViewById(R.id.landmark);
        type_recever_name = findViewById(R.id.type_recever_name);
        select_recever_number = findViewById(R.id.select_recever_number);
        fare_value_new = findViewById(R.id.fare_value_new);
        truck_name = findViewById(R.id.truck_name);
        truck_image = findViewById(R.id.truck_image);
        km_dist = findViewById(R.id.km_dist);
        truck_description = findViewById(R.id.truck_description);
        select_goods_type = findViewById(R.id.select_goods_type);


        // These calls only queue requests. Their callbacks run later on the main thread, after
        // onCreate has returned, so nothing below can rely on their results. init_app_details also
        // shows the loader that its own callbacks dismiss.
        init_goods();
        init_app_details();
        init_vehicles();
        init_buttons();

        delivery_date = findViewById(R.id.delivery);
        save_user_quotesa = findViewById(R.id.save_user_quotesa);
        delevety_time = findViewById(R.id.delevety_time);
        fare_view = findViewById(R.id.estimated_fare);
        goods_description = findViewById(R.id.goods_description);
        load = findViewById(R.id.load);
        start_city_c = findViewById(R.id.start_city_c);
        drop_city_c = findViewById(R.id.drop_city_c);
        truck_capacity_value = findViewById(R.id.truck_capacity_value);
        // TYPE_NULL keeps the soft keyboard from opening on this field, so the date can only be
        // set through the pickers started by its click listener.
        delivery_date.setInputType(InputType.TYPE_NULL);


        // If neither location permission is granted, onCreate stops here. The requests above are
        // already queued, but no extras are read, no fare is shown and no listener is attached.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.payment_radio_group);
        // clearCheck runs before the change listener below is attached, so it triggers no toast.
        // will_be_paid_by therefore stays null until the user picks a payer.
        radioGroup.clearCheck();

        // A missing double extra reads as 0.0.
        fare_value = getIntent().getExtras().getDouble("truck_fare");
        perKMrate = getIntent().getExtras().getDouble("perKMrate");
        end_location = getIntent().getExtras().getString("end_location");
        start_location = getIntent().getExtras().getString("start_location");
        // Distance arrives as an int extra and is kept as text. Every fare branch parses it back
        // with Integer.parseInt. A missing extra gives 0, which falls into the first tier.
        distance = String.valueOf(getIntent().getExtras().getInt("Distances"));
        start_latlng = getIntent().getExtras().getDouble("start_latlng");
        end_latlng = getIntent().getExtras().getDouble("end_latlng");
        gettrackname = getIntent().getExtras().getString("truck_name");
        getimg = getIntent().getExtras().getString("getImg");
        // These two values are replaced by start_location and end_location when the save button is
        // pressed, and those are what the save methods send.
        starting_points = getIntent().getExtras().getString("start_point");
        drop_points = getIntent().getExtras().getString("drop_point");
        start_point_lat = getIntent().getExtras().getString("start_point_lat");
        end_point_lat = getIntent().getExtras().getString("end_point_lat");

        rate_1 = getIntent().getExtras().getInt("Rate_1");
        rate_2 = getIntent().getExtras().getInt("Rate_2");
        rate_3 = getIntent().getExtras().getInt("Rate_3");
        rate_4 = getIntent().getExtras().getInt("Rate_4");
        new_distance = getIntent().getExtras().getInt("new_distance");

        // Capacity and model are only displayed, as the capacity label and the truck description.
        String capacity = getIntent().getExtras().getString("capac");
        String model = getIntent().getExtras().getString("mdl");
        // The four coordinates read here feed start_ciry and drop_ciry, so both lookups must run
        // after this block.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startlat = extras.getDouble("startlat");
            start_long = extras.getDouble("start_long");
            end_lat = extras.getDouble("end_lat");
            end_long = extras.getDouble("end_long");
        }

        // The Intent's UID is a fallback. The stored login UID below replaces it when one exists.
        UID = getIntent().getExtras().getString("UID");
        // These fresh lists replace the field initialisers. The init_app_details callback runs
        // after onCreate, so it adds to these lists.
        goods_type = new ArrayList<>();
        vehicle_complete_list = new ArrayList<>();


        // Reads the saved login. A missing UID falls back to the current static
        // Names_and_Codes.DEFAULT_UID, and a missing name falls back to an empty string.
        sharedPreferences = this.getSharedPreferences(Names_and_Codes.Login_credentials, MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        from_shared_pref_name = sharedPreferences.getString("name", "");

        // A stored UID other than the literal text "default uid" wins over the Intent's UID. It is
        // also written into the static Names_and_Codes.DEFAULT_UID.
        if (!"default uid".equals(from_shared_pref_UID)) {
            UID = from_shared_pref_UID;
            Names_and_Codes.DEFAULT_UID = from_shared_pref_UID;
        }

        // Sends from_shared_pref_UID, so this call must come after the preferences are read above.
        get_lorry_owner_id();

        // Both reverse-geocoding lookups run synchronously on the main thread before the fare is
        // shown. When a lookup fails, its city label stays blank.
        start_ciry();
        drop_ciry();


        // Tiered fare: base rate up to 5 km, then per-km rates for 5-20 km, 20-50 km and beyond 50 km
        if (Integer.parseInt(distance) <= 5) {
            // The same four-tier formula is repeated in show_fixed_bid_dialog and in both save
            // methods, so a change to the rates or tier limits must be made in all four places.
            // Here the result is shown with a rupee sign in fare_value_new.
            String data = "₹ " + String.valueOf(rate_1);
            fare_value_new.setText(data);
        } else if (Integer.parseInt(distance) > 5 && Integer.parseInt(distance) <= 20) {
            // Example: distance 12, rate_1 100 and rate_2 10 give 100 + 10 * 7 = 170.
            int total_rate = rate_1 + (rate_2 * (Integer.parseInt(distance) - 5));
            String data = "₹ " + String.valueOf(total_rate);
            fare_value_new.setText(data);
        } else if (Integer.parseInt(distance) > 20 && Integer.parseInt(distance) <= 50) {
            // The 15 is the full 5–20 km tier. Example: distance 30 with rates 100, 10 and 8 gives
            // 100 + 150 + 8 * 10 = 330.
            int total_rate = rate_1 + (rate_2 * 15) + (rate_3 * (Integer.parseInt(distance) - 20));
            String data = "₹ " + String.valueOf(total_rate);
            fare_value_new.setText(data);
        } else if (Integer.parseInt(distance) > 50) {
            // The 30 is the full 20–50 km tier. Example: distance 60 with rates 100, 10, 8 and 6
            // gives 100 + 150 + 240 + 6 * 10 = 550.
            int total_rate = rate_1 + (rate_2 * 15) + (rate_3 * 30) + ((Integer.parseInt(distance) - 50) * rate_4);
            String data = "₹ " + String.valueOf(total_rate);
            fare_value_new.setText(data);
        } else {
            Toast.makeText(this, "XXXX", Toast.LENGTH_LONG).show();
        }


        truck_name.setText(gettrackname);


        // The image URL is the stored vehicle-type path, a slash and the getImg extra. Picasso
        // loads it asynchronously into truck_image.
        Picasso.get().load(Names_and_Codes.vehicle_type_stored_image_path + "/" + getimg).into(truck_image);

        // Unit labels are joined to the values with no space, e.g. 12km and 10Ton.
        km_dist.setText(distance + "km");
        truck_capacity_value.setText(capacity + "Ton");
        truck_description.setText(model);
        load_spinner = (Spinner) findViewById(R.id.load_value);
        // Unit choices for the load. The selected text is appended to the typed weight in both
        // save methods, giving e.g. 500Kg.
        list_unit_type = new ArrayList();
        list_unit_type.add("Kg");
        list_unit_type.add("Tons");
        ArrayAdapter unit_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list_unit_type);
        unit_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        load_spinner.setAdapter(unit_adapter);
        load_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selection from the spinner rather than from position. The stored text
                // is exactly the list entry, Kg or Tons.
                unit_value = (String) load_spinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio button whose check state has changed
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                // When the group is cleared, checkedId is -1 and no button is found, which takes
                // the else branch.
                if (checkedRadioButton != null && checkedId > -1) {
                    // The trimmed label of the checked button is itself sent as will_be_paid_by,
                    // so renaming a radio button changes the value the server receives.
                    will_be_paid_by = checkedRadioButton.getText().toString().trim();
                    Toast.makeText(Custom_map_other_booking_details.this, checkedRadioButton.getText(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Custom_map_other_booking_details.this, "null radio", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // mHour and mMinute are captured once here. The time picker therefore always opens at the
        // time this screen was created, not at the time it is tapped.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        delevety_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker2;
                mTimePicker2 = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        // Hour and minute are joined without zero padding, e.g. 9:5. This label
                        // text is what both save methods send as the time.
                        delevety_time.setText(hourOfDay + ":" + minuteOfHour);
                    }
                }, mHour, mMinute, DateFormat.is24HourFormat(mContext));
                mTimePicker2.show();
            }
        });


        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int year = c.get(Calendar.YEAR);

        save_user_quotesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // booking_date takes final_time, which stays null until both pickers in
                // showDateTimeformat have completed. The check below therefore blocks saving until
                // a date and time are picked.
                booking_date = final_time;
                // Kept as an int copy of the distance text. The save methods parse distance again
                // instead of using this field.
                distances = Integer.parseInt(distance);
                booking_time = delevety_time.getText().toString();
                if (booking_time == null) {
                    Calendar c = Calendar.getInstance();
                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    int mMinute = c.get(Calendar.MINUTE);
                    booking_time = String.valueOf(mHour + mMinute);
                }


                // This fare_value string is only a starting value. Whichever save method runs
                // overwrites estimated_fare with the tier-computed fare.
                estimated_fare = String.valueOf(fare_value);
                // Replaces the start_point and drop_point extras with the location names. The save
                // methods send these location names as the start and drop points.
                starting_points = start_location;
                drop_points = end_location;
                payment_status = "00";
                // The vehicle type sent is the displayed truck name, which came from the
                // truck_name extra.
                vehicle_type = truck_name.getText().toString().trim();
                // The goods label set by Show_goods_type. Its placeholder text Select goods is
                // rejected by the check below.
                val_goods_type = select_goods_type.getText().toString().trim();
                weight = load.getText().toString();
                GOOD_DESC = goods_description.getText().toString();


                Receiver_name = type_recever_name.getText().toString();
                Receiver_number = select_recever_number.getText().toString();
                Landmarks = landmark.getText().toString();
                drop_city_cx = drop_city_c.getText().toString();
                start_city_cx = start_city_c.getText().toString();

                // Weight, receiver name, receiver number, booking date and goods type must be
                // non-empty. Goods description, landmark, payer and delivery time are not checked,
                // so they may be sent empty, or null in the payer's case.
                if (!weight.isEmpty() && !Receiver_name.isEmpty()
                        && !Receiver_number.isEmpty() && booking_date != null &&
                        !booking_date.isEmpty() && val_goods_type != null && !val_goods_type.isEmpty() && !val_goods_type.equals("Select goods")) {

                    show_fixed_bid_dialog();

                } else {
                    Toast.makeText(Custom_map_other_booking_details.this, "Please enter values to continue", Toast.LENGTH_SHORT).show();
                }
            }
        });


        delivery_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Custom_map_other_booking_details.this, "Getting date", Toast.LENGTH_SHORT).show();
                // Starts the chained date and time pickers. Their final step writes the result
                // into delivery_date and final_time.
                showDateTimeformat(delivery_date);
            }
        });

        select_goods_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the goods list, which depends on init_goods having already filled
                // GoodsApp_initialize_List.
                Show_goods_type();
            }
        });
    }


    /**
     * Opens a full-screen, undimmed dialog listing GoodsApp_initialize_List. Picking a row writes
     * its material into select_goods_type and closes the dialog. If init_goods has not filled the
     * list yet, no adapter is set and the list shows no rows.
     */
    private void Show_goods_type() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(Custom_map_other_booking_details.this);
        view = getLayoutInflater().inflate(R.layout.dialog_vehicle, null);
        mBuilder.setView(view);

        ad = mBuilder.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed. The setAttributes
        // call that follows applies the changed flags to the window.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();
        // Looked up on the inflated view rather than the activity, because the list lives in the
        // dialog's layout.
        vehicle_list_view = (ListView) view.findViewById(R.id.vehicle_list);

        goods_adapter mAdapter = new goods_adapter(Custom_map_other_booking_details.this, GoodsApp_initialize_List);
        if (GoodsApp_initialize_List != null) {
            vehicle_list_view.setAdapter(mAdapter);
        }

        vehicle_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the same list that was handed to the adapter, so the adapter
                // and this lookup must use the same list in the same order.
                select_goods_type.setText(GoodsApp_initialize_List.get(position).getMaterial());
                ad.dismiss();
            }
        });


    }

    /**
     * Fetches the goods catalogue into GoodsApp_initialize_List, which Show_goods_type reads. A
     * zero statuscode, an HTTP error or a network failure leaves the list unchanged, null at
     * first, and only shows a message. No loader is shown for this call.
     */
    private void init_goods() {
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<init_app_goods> init_Call = SendData.fetch_all_goods("");

        init_Call.enqueue(new Callback<init_app_goods>() {
            @Override
            public void onResponse(Call<init_app_goods> call, Response<init_app_goods> response) {
                if (response.isSuccessful()) {
                    // As in the other loading callbacks here, a non-zero statuscode marks success.
                    // On success the whole list is replaced by the response's list.
                    if (response.body().getStatuscode() != 0) {
                        GoodsApp_initialize_List = response.body().getapp_init_goods_list();
                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Fetch app initials Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Custom_map_other_booking_details.this, "Failed to load app initial", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<init_app_goods> call, Throwable t) {
                ToastAnim.makeText(Custom_map_other_booking_details.this,"Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();

            }
        });

    }


    /**
     * Shows a date picker whose minimum is one second before now. On Set it writes the date as
     * year-month-day into final_date and delivery_date and sets current_mills.
     */
    public String openDate() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        picker.setMinDate(System.currentTimeMillis() - 1000);

        alert.setView(picker);
        alert.setNegativeButton("Cancel", null);
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // DatePicker months are zero-based, hence the +1. Months 1 to 9 get a leading
                // zero, so index 2 gives -03- and index 10 gives -11-. The day is written without
                // padding.
                if (picker.getMonth() + 1 > -1 && picker.getMonth() + 1 <= 9)
                    final_date = String.valueOf(picker.getYear()) + "-0" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth());
                else
                    final_date = String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth());

                delivery_date.setText(final_date);
                // three days from now
                long futureTimestamp = System.currentTimeMillis() + 259200000;
                // current_mills does not depend on the picked date here. It is always the moment
                // Set was tapped plus the fixed offset.
                current_mills = futureTimestamp;
            }
        });
        alert.show();


        return final_date;
    }

    /**
     * Opens the bid choice dialog. It updates the fare in fare_view, shows tap-target hints on both
     * options, and wires only the buttons the server enabled.
     */
    private void show_fixed_bid_dialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(Custom_map_other_booking_details.this);
        view = getLayoutInflater().inflate(R.layout.dialog_fixed_bid, null);
        mBuilder.setView(view);

        // The bid dialog is stored in ad. The confirmation dialogs created below overwrite ad,
        // after which this dialog is no longer reachable through the field.
        ad = mBuilder.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();

        // Same tier formula as in onCreate. fare_view must be updated before its text is copied into the
        // dialog at the end of this method.
        if (Integer.parseInt(distance) <= 5) {
            String data = "₹ " + String.valueOf(rate_1);
            fare_view.setText(data);
        } else if (Integer.parseInt(distance) > 5 && Integer.parseInt(distance) <= 20) {
            int total_rate = rate_1 + (rate_2 * (Integer.parseInt(distance) - 5));
            String data = "₹ " + String.valueOf(total_rate);
            fare_view.setText(data);
        } else if (Integer.parseInt(distance) > 20 && Integer.parseInt(distance) <= 50) {
            int total_rate = rate_1 + (rate_2 * 15) + (rate_3 * (Integer.parseInt(distance) - 20));
            String data = "₹ " + String.valueOf(total_rate);
            fare_view.setText(data);
        } else if (Integer.parseInt(distance) > 50) {
            int total_rate = rate_1 + (rate_2 * 15) + (rate_3 * 30) + ((Integer.parseInt(distance) - 50) * rate_4);
            String data = "₹ " + String.valueOf(total_rate);
            fare_view.setText(data);
        } else {
            Toast.makeText(this, "XXXX", Toast.LENGTH_LONG).show();
        }


        TextView delete_confirm = (TextView) view.findViewById(R.id.delete_confirm);
        TextView open_bid_try = (TextView) view.findViewById(R.id.open_bid_try);

        // Both hint prompts are built and shown every time this dialog opens. Their state
        // listeners do nothing.
        MaterialTapTargetPrompt.Builder open_bid_prompt = new MaterialTapTargetPrompt.Builder(Custom_map_other_booking_details.this)
                .setTarget(R.id.open_bid_try)
                .setPrimaryText("Note:")
                .setBackgroundColour(R.color.colorPrimary)
                .setSecondaryText("General Instruction:Open bids will be available for biddings on the marketplace")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                    }
                });
        open_bid_prompt.show();


        MaterialTapTargetPrompt.Builder fixed_bid_prompt = new MaterialTapTargetPrompt.Builder(Custom_map_other_booking_details.this)
                .setTarget(R.id.delete_confirm)
                .setPrimaryText("Note:")
                .setSecondaryText("Fixed bids will not be available for biddings on the marketplace")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                    }
                });
        fixed_bid_prompt.show();


        // fixed_button is 1 only after init_buttons succeeded and the server enabled fixed bids.
        // If that response has not arrived yet, the value is still 0 and the option is hidden for
        // this opening of the dialog.
        if (fixed_button == 1) {
            delete_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation uses dialog_confirm_bid. Its delete_confirm id is looked up
                    // on confirm_view, so it names the confirmation's own button, not the option
                    // in the bid dialog.
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(Custom_map_other_booking_details.this);
                    View confirm_view = getLayoutInflater().inflate(R.layout.dialog_confirm_bid, null);
                    mBuilder.setView(confirm_view);

                    ad = mBuilder.create();
                    Window window = ad.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(wlp);
                    ad.show();


                    TextView confirm_button = (TextView) confirm_view.findViewById(R.id.delete_confirm);
                    TextView cancel_prompt = (TextView) confirm_view.findViewById(R.id.cancel);
                    TextView confirm_message = (TextView) confirm_view.findViewById(R.id.qw);

                    // The message set here is the only text that differs from the layout's
                    // defaults for the fixed-bid confirmation.
                    confirm_message.setText("Fixed bids will not be available for biddings on marketplace");


                    confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Submits the fixed bid. The request is asynchronous, so the check
                            // below runs right after it is queued, without waiting for the
                            // server's answer.
                            fixed_bid_save_user_quote();

                            // mylist_lorryOwner is assigned only when get_lorry_owner_id gets
                            // statuscode 1; until then it is null.
                            if (mylist_lorryOwner != null && mylist_lorryOwner.size() > 0) {

                                // One SUCCESS toast is shown for each lorry owner with a non-empty
                                // id, so several owners give several toasts.
                                for (LorryOwnerRegisteredUser lorryOwnerRegisteredUser : mylist_lorryOwner) {
                                    if (!lorryOwnerRegisteredUser.getId().equals("")) {

                                        ToastAnim.makeText(Custom_map_other_booking_details.this, "SUCCESS!!", Toast.LENGTH_LONG, R.raw.smile, R.drawable.success_shape).show();

                                    }
                                }

                            }

                        }
                    });

                    // Holds the same view as confirm_message and is not read afterwards.
                    TextView qw = (TextView) confirm_view.findViewById(R.id.qw);

                    cancel_prompt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ad now refers to this confirmation dialog, so Cancel closes only the
                            // confirmation and leaves the bid dialog open.
                            ad.dismiss();
                        }
                    });
                }
            });
        } else {
            delete_confirm.setVisibility(View.GONE);
        }


        // The same rule applies to the open request option: it is shown only when request_button
        // is 1, meaning init_buttons received an enabled flag before this dialog opened.
        if (request_button == 1) {
            open_bid_try.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(Custom_map_other_booking_details.this);
                    View confirm_view = getLayoutInflater().inflate(R.layout.dialog_confirm_bid, null);
                    mBuilder.setView(confirm_view);

                    ad = mBuilder.create();
                    Window window = ad.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(wlp);
                    ad.show();
                    TextView confirm_button = (TextView) confirm_view.findViewById(R.id.delete_confirm);
                    TextView cancel_prompt = (TextView) confirm_view.findViewById(R.id.cancel);
                    TextView confirm_message = (TextView) confirm_view.findViewById(R.id.qw);

                    // The open request reuses the fixed-bid confirmation layout. Only its message,
                    // header and title texts are changed.
                    confirm_message.setText("You will receive multiple offers from multiple drivers");

                    TextView delete_this_header = (TextView) confirm_view.findViewById(R.id.delete_this_header);
                    delete_this_header.setText("Request Quotation");


                    TextView del_actual = (TextView) confirm_view.findViewById(R.id.del_actual);
                    del_actual.setText("Request Confirmation?");

                    confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the open quote through insert_user_details. The toast loop
                            // below runs at once, as in the fixed-bid branch.
                            save_user_quote();

                            if (mylist_lorryOwner != null && mylist_lorryOwner.size() > 0) {

                                for (LorryOwnerRegisteredUser lorryOwnerRegisteredUser : mylist_lorryOwner) {
                                    if (!lorryOwnerRegisteredUser.getId().equals("")) {

                                        ToastAnim.makeText(Custom_map_other_booking_details.this, "SUCCESS!!", Toast.LENGTH_LONG, R.raw.smile, R.drawable.success_shape).show();

                                    }
                                }

                            }
                        }
                    });

                    TextView qw = (TextView) confirm_view.findViewById(R.id.qw);

                    cancel_prompt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ad.dismiss();
                        }
                    });
                }
            });
        } else {
            open_bid_try.setVisibility(View.GONE);
        }

        // This is the dialog's own estimated_fare view, found on the inflated layout. The
        // activity's view with the same id is held in fare_view.
        TextView estimated_fare = (TextView) view.findViewById(R.id.estimated_fare);

        // Copies the fare already written into fare_view at the top of this method into the dialog's own
        // estimated_fare view.
        estimated_fare.setText(fare_view.getText().toString());
    }

    /**
     * Shows the loader and recomputes the fare for the distance tier. It stores the fare without
     * the rupee sign in estimated_fare and posts the booking through fixed_insert_user_details.
     * The four branches differ only in the fare arithmetic. The long argument list must keep the
     * service method's order, so any change must be copied into all four branches and into
     * save_user_quote.
     */
    private void fixed_bid_save_user_quote() {
        loadDialog();
        // Up to 5 km the fare is rate_1 alone, e.g. 100 for a 3 km trip.
        if (Integer.parseInt(distance) <= 5) {
            String data = String.valueOf(rate_1);
            estimated_fare = data;

            SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
            // Sends final_time, then the raw time label. Distance is sent as a double, so 12
            // becomes 12.0. The load is weight plus unit, e.g. 500Kg, and current_mills is sent as
            // a decimal string.
            myCall = SendData.fixed_insert_user_details(
                    final_time,
                    delevety_time.getText().toString(),
                    Double.parseDouble(distance),
                    vehicle_type,
                    val_goods_type,
                    weight + unit_value,
                    payment_status,
                    starting_points,
                    drop_points,
                    estimated_fare,
                    UID,
                    GOOD_DESC,
                    "",
                    String.valueOf(current_mills),
                    start_point_lat,
                    end_point_lat,
                    will_be_paid_by,
                    Receiver_name,
                    Receiver_number,
                    Landmarks,
                    start_city_cx,
                    drop_city_cx);

            myCall.enqueue(new Callback<Comm_server>() {
                @Override
                public void onResponse(Call<Comm_server> call, Response<Comm_server> response) {
                    if (response.isSuccessful()) {
                        // A non-zero statuscode means the booking was stored, and the user is
                        // moved to secondNew_TabActivity. This screen is not finished.
                        if (response.body().getStatuscode() != 0) {
                            Toast.makeText(Custom_map_other_booking_details.this, "fixed_bid_save_user_quote", Toast.LENGTH_SHORT).show();
                            Intent quote_manage_intent = new Intent(Custom_map_other_booking_details.this, secondNew_TabActivity.class);
                            startActivity(quote_manage_intent);
                        } else {
                            Toast.makeText(Custom_map_other_booking_details.this, "Server Response: " + response.body().getCause() + "Progress: " + response.body().getProgress(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Failed to execute", Toast.LENGTH_SHORT).show();
                    }
                    // The loader from loadDialog is dismissed after every response, whatever its
                    // outcome, and also in onFailure.
                    mydialog.dismiss();

                }

                @Override
                public void onFailure(Call<Comm_server> call, Throwable t) {
                    Toast.makeText(Custom_map_other_booking_details.this, "Network Error in generating bill", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    mydialog.dismiss();

                }
            });


        } else if (Integer.parseInt(distance) > 5 && Integer.parseInt(distance) <= 20) {
            // 5–20 km tier: rate_1 plus rate_2 for each km beyond 5. The request and callback that
            // follow are identical to the first branch.
            int total_rate = rate_1 + (rate_2 * (Integer.parseInt(distance) - 5));
            String data =  String.valueOf(total_rate);
            estimated_fare = data;

            SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
            myCall = SendData.fixed_insert_user_details(
                    final_time,
                    delevety_time.getText().toString(),
                    Double.parseDouble(distance),
                    vehicle_type,
                    val_goods_type,
                    weight + unit_value,
                    payment_status,
                    starting_points,
                    drop_points,
                    estimated_fare,
                    UID,
                    GOOD_DESC,
                    "",
                    String.valueOf(current_mills),
                    start_point_lat,
                    end_point_lat,
                    will_be_paid_by,
                    Receiver_name,
                    Receiver_number,
                    Landmarks,
                    start_city_cx,
                    drop_city_cx);

            myCall.enqueue(new Callback<Comm_server>() {
                @Override
                public void onResponse(Call<Comm_server> call, Response<Comm_server> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatuscode() != 0) {
                            Toast.makeText(Custom_map_other_booking_details.this, "fixed_bid_save_user_quote", Toast.LENGTH_SHORT).show();
                            Intent quote_manage_intent = new Intent(Custom_map_other_booking_details.this, secondNew_TabActivity.class);
                            startActivity(quote_manage_intent);
                        } else {
                            Toast.makeText(Custom_map_other_booking_details.this, "Server Response: " + response.body().getCause() + "Progress: " + response.body().getProgress(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Failed to execute", Toast.LENGTH_SHORT).show();
                    }
                    mydialog.dismiss();

                }

                @Override
                public void onFailure(Call<Comm_server> call, Throwable t) {
                    Toast.makeText(Custom_map_other_booking_details.this, "Network Error in generating bill", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    mydialog.dismiss();

                }
            });



        } else if (Integer.parseInt(distance) > 20 && Integer.parseInt(distance) <= 50) {
            // 20–50 km tier: rate_1, fifteen km at rate_2, then rate_3 for each km beyond 20.
            int total_rate = rate_1 + (rate_2 * 15) + (rate_3 * (Integer.parseInt(distance) - 20));
            String data =  String.valueOf(total_rate);
            estimated_fare = data;

            SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
            myCall = SendData.fixed_insert_user_details(
                    final_time,
                    delevety_time.getText().toString(),
                    Double.parseDouble(distance),
                    vehicle_type,
                    val_goods_type,
                    weight + unit_value,
                    payment_status,
                    starting_points,
                    drop_points,
                    estimated_fare,
                    UID,
                    GOOD_DESC,
                    "",
                    String.valueOf(current_mills),
                    start_point_lat,
                    end_point_lat,
                    will_be_paid_by,
                    Receiver_name,
                    Receiver_number,
                    Landmarks,
                    start_city_cx,
                    drop_city_cx);

            myCall.enqueue(new Callback<Comm_server>() {
                @Override
                public void onResponse(Call<Comm_server> call, Response<Comm_server> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatuscode() != 0) {
                            Toast.makeText(Custom_map_other_booking_details.this, "fixed_bid_save_user_quote", Toast.LENGTH_SHORT).show();
                            Intent quote_manage_intent = new Intent(Custom_map_other_booking_details.this, secondNew_TabActivity.class);
                            startActivity(quote_manage_intent);
                        } else {
                            Toast.makeText(Custom_map_other_booking_details.this, "Server Response: " + response.body().getCause() + "Progress: " + response.body().getProgress(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Failed to execute", Toast.LENGTH_SHORT).show();
                    }
                    mydialog.dismiss();

                }

                @Override
                public void onFailure(Call<Comm_server> call, Throwable t) {
                    Toast.makeText(Custom_map_other_booking_details.this, "Network Error in generating bill", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    mydialog.dismiss();

                }
            });



        } else if (Integer.parseInt(distance) > 50) {
            // Beyond 50 km: the first three tiers in full, then rate_4 for each km beyond 50, e.g.
            // 550 for 60 km with rates 100, 10, 8 and 6.
            int total_rate = rate_1 + (rate_2 * 15) + (rate_3 * 30) + ((Integer.parseInt(distance) - 50) * rate_4);
            String data =  String.valueOf(total_rate);
            estimated_fare = data;

            SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
            myCall = SendData.fixed_insert_user_details(
                    final_time,
                    delevety_time.getText().toString(),
                    Double.parseDouble(distance),
                    vehicle_type,
                    val_goods_type,
                    weight + unit_value,
                    payment_status,
                    starting_points,
                    drop_points,
                    estimated_fare,
                    UID,
                    GOOD_DESC,
                    "",
                    String.valueOf(current_mills),
                    start_point_lat,
                    end_point_lat,
                    will_be_paid_by,
                    Receiver_name,
                    Receiver_number,
                    Landmarks,
                    start_city_cx,
                    drop_city_cx);

            myCall.enqueue(new Callback<Comm_server>() {
                @Override
                public void onResponse(Call<Comm_server> call, Response<Comm_server> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatuscode() != 0) {
                            Toast.makeText(Custom_map_other_booking_details.this, "fixed_bid_save_user_quote", Toast.LENGTH_SHORT).show();
                            Intent quote_manage_intent = new Intent(Custom_map_other_booking_details.this, secondNew_TabActivity.class);
                            startActivity(quote_manage_intent);
                        } else {
                            Toast.makeText(Custom_map_other_booking_details.this, "Server Response: " + response.body().getCause() + "Progress: " + response.body().getProgress(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Failed to execute", Toast.LENGTH_SHORT).show();
                    }
                    mydialog.dismiss();

                }

                @Override
                public void onFailure(Call<Comm_server> call, Throwable t) {
                    Toast.makeText(Custom_map_other_booking_details.this, "Network Error in generating bill", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    mydialog.dismiss();

                }
            });

        } else {
            Toast.makeText(this, "XXXX", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Follows the same flow as fixed_bid_save_user_quote, including the loader and the four tier
     * branches. It posts through insert_user_details instead and sends booking_date, which the
     * save button copied from final_time, as the first argument.
     */
    private void save_user_quote() {
        loadDialog();
        if (Integer.parseInt(distance) <= 5) {
            String data = String.valueOf(rate_1);
            estimated_fare = data;

            SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
            // Argument order matches the fixed-bid call, so the two requests differ only in the
            // service method used.
            myCall = SendData.insert_user_details(
                    booking_date,
                    delevety_time.getText().toString(),
                    Double.parseDouble(distance),
                    vehicle_type,
                    val_goods_type,
                    weight + unit_value,
                    payment_status,
                    starting_points,
                    drop_points,
                    estimated_fare,
                    UID,
                    GOOD_DESC,
                    "",
                    String.valueOf(current_mills),
                    start_point_lat,
                    end_point_lat,
                    will_be_paid_by,
                    Receiver_name,
                    Receiver_number,
                    Landmarks,
                    start_city_cx,
                    drop_city_cx);

            myCall.enqueue(new Callback<Comm_server>() {
                @Override
                public void onResponse(Call<Comm_server> call, Response<Comm_server> response) {
                    if (response.isSuccessful()) {
                        // A non-zero statuscode opens secondNew_TabActivity on top of this screen.
                        // Zero shows the server's cause and progress instead.
                        if (response.body().getStatuscode() != 0) {
                            Toast.makeText(Custom_map_other_booking_details.this, "save_user_quote", Toast.LENGTH_SHORT).show();
                            Intent quote_manage_intent = new Intent(Custom_map_other_booking_details.this, secondNew_TabActivity.class);

                            startActivity(quote_manage_intent);
                        } else {
                            Toast.makeText(Custom_map_other_booking_details.this, "Server Response: " + response.body().getCause() + "Progress: " + response.body().getProgress(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Failed to execute", Toast.LENGTH_SHORT).show();
                    }
                    // Closes the loader shown at the start of this method, or any later one stored
                    // in mydialog.
                    mydialog.dismiss();

                }

                @Override
                public void onFailure(Call<Comm_server> call, Throwable t) {
                    Toast.makeText(Custom_map_other_booking_details.this, "Network Error in generating bill", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    mydialog.dismiss();

                }
            });






        } else if (Integer.parseInt(distance) > 5 && Integer.parseInt(distance) <= 20) {
            // 5–20 km tier, the same arithmetic as in onCreate, e.g. 170 for 12 km with rates 100
            // and 10.
            int total_rate = rate_1 + (rate_2 * (Integer.parseInt(distance) - 5));
            String data =  String.valueOf(total_rate);
            estimated_fare = data;

            SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
            myCall = SendData.insert_user_details(
                    booking_date,
                    delevety_time.getText().toString(),
                    Double.parseDouble(distance),
                    vehicle_type,
                    val_goods_type,
                    weight + unit_value,
                    payment_status,
                    starting_points,
                    drop_points,
                    estimated_fare,
                    UID,
                    GOOD_DESC,
                    "",
                    String.valueOf(current_mills),
                    start_point_lat,
                    end_point_lat,
                    will_be_paid_by,
                    Receiver_name,
                    Receiver_number,
                    Landmarks,
                    start_city_cx,
                    drop_city_cx);

            myCall.enqueue(new Callback<Comm_server>() {
                @Override
                public void onResponse(Call<Comm_server> call, Response<Comm_server> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatuscode() != 0) {
                            Toast.makeText(Custom_map_other_booking_details.this, "save_user_quote", Toast.LENGTH_SHORT).show();
                            Intent quote_manage_intent = new Intent(Custom_map_other_booking_details.this, secondNew_TabActivity.class);

                            startActivity(quote_manage_intent);
                        } else {
                            Toast.makeText(Custom_map_other_booking_details.this, "Server Response: " + response.body().getCause() + "Progress: " + response.body().getProgress(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Failed to execute", Toast.LENGTH_SHORT).show();
                    }
                    mydialog.dismiss();

                }

                @Override
                public void onFailure(Call<Comm_server> call, Throwable t) {
                    Toast.makeText(Custom_map_other_booking_details.this, "Network Error in generating bill", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    mydialog.dismiss();

                }
            });



        } else if (Integer.parseInt(distance) > 20 && Integer.parseInt(distance) <= 50) {
            // 20–50 km tier, e.g. 330 for 30 km with rates 100, 10 and 8.
            int total_rate = rate_1 + (rate_2 * 15) + (rate_3 * (Integer.parseInt(distance) - 20));
            String data =  String.valueOf(total_rate);
            estimated_fare = data;

            SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
            myCall = SendData.insert_user_details(
                    booking_date,
                    delevety_time.getText().toString(),
                    Double.parseDouble(distance),
                    vehicle_type,
                    val_goods_type,
                    weight + unit_value,
                    payment_status,
                    starting_points,
                    drop_points,
                    estimated_fare,
                    UID,
                    GOOD_DESC,
                    "",
                    String.valueOf(current_mills),
                    start_point_lat,
                    end_point_lat,
                    will_be_paid_by,
                    Receiver_name,
                    Receiver_number,
                    Landmarks,
                    start_city_cx,
                    drop_city_cx);

            myCall.enqueue(new Callback<Comm_server>() {
                @Override
                public void onResponse(Call<Comm_server> call, Response<Comm_server> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatuscode() != 0) {
                            Toast.makeText(Custom_map_other_booking_details.this, "save_user_quote", Toast.LENGTH_SHORT).show();
                            Intent quote_manage_intent = new Intent(Custom_map_other_booking_details.this, secondNew_TabActivity.class);

                            startActivity(quote_manage_intent);
                        } else {
                            Toast.makeText(Custom_map_other_booking_details.this, "Server Response: " + response.body().getCause() + "Progress: " + response.body().getProgress(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Failed to execute", Toast.LENGTH_SHORT).show();
                    }
                    mydialog.dismiss();

                }

                @Override
                public void onFailure(Call<Comm_server> call, Throwable t) {
                    Toast.makeText(Custom_map_other_booking_details.this, "Network Error in generating bill", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    mydialog.dismiss();

                }
            });



        } else if (Integer.parseInt(distance) > 50) {
            // Beyond 50 km, the first three tiers in full plus rate_4 for each further km.
            int total_rate = rate_1 + (rate_2 * 15) + (rate_3 * 30) + ((Integer.parseInt(distance) - 50) * rate_4);
            String data =  String.valueOf(total_rate);
            estimated_fare = data;

            SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
            myCall = SendData.insert_user_details(
                    booking_date,
                    delevety_time.getText().toString(),
                    Double.parseDouble(distance),
                    vehicle_type,
                    val_goods_type,
                    weight + unit_value,
                    payment_status,
                    starting_points,
                    drop_points,
                    estimated_fare,
                    UID,
                    GOOD_DESC,
                    "",
                    String.valueOf(current_mills),
                    start_point_lat,
                    end_point_lat,
                    will_be_paid_by,
                    Receiver_name,
                    Receiver_number,
                    Landmarks,
                    start_city_cx,
                    drop_city_cx);

            myCall.enqueue(new Callback<Comm_server>() {
                @Override
                public void onResponse(Call<Comm_server> call, Response<Comm_server> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatuscode() != 0) {
                            Toast.makeText(Custom_map_other_booking_details.this, "save_user_quote", Toast.LENGTH_SHORT).show();
                            Intent quote_manage_intent = new Intent(Custom_map_other_booking_details.this, secondNew_TabActivity.class);

                            startActivity(quote_manage_intent);
                        } else {
                            Toast.makeText(Custom_map_other_booking_details.this, "Server Response: " + response.body().getCause() + "Progress: " + response.body().getProgress(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Failed to execute", Toast.LENGTH_SHORT).show();
                    }
                    mydialog.dismiss();

                }

                @Override
                public void onFailure(Call<Comm_server> call, Throwable t) {
                    Toast.makeText(Custom_map_other_booking_details.this, "Network Error in generating bill", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    mydialog.dismiss();

                }
            });

        } else {
            Toast.makeText(this, "XXXX", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Creates and shows a loader dialog and stores it in mydialog, replacing any earlier
     * reference. Each network callback dismisses whichever loader mydialog holds at the time it
     * runs.
     */
    private void loadDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(Custom_map_other_booking_details.this);
        view = this.getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        mBuilder.setView(view);
        mydialog = mBuilder.create();

        WindowManager.LayoutParams layoutParams = mydialog.getWindow().getAttributes();
        // Anchors the loader to the bottom-left corner with no offset by writing into the window's
        // attribute object.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // The loader is not cancelable, so Back cannot hide it. It closes only when a network
        // callback dismisses it.
        mydialog.setCancelable(false);
        mydialog.show();
    }

    /**
     * Loads app-wide initial data and fills the vehicle and goods-count lists. The lists exist from
     * construction, so they are there even when onCreate returned early.
     */
    private void init_app_details() {
        // The loader shown here is dismissed by whichever of the two callbacks below runs.
        loadDialog();
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        init_Call = SendData.fetch_app_initial("");

        init_Call.enqueue(new Callback<init_app_Response>() {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        App_initialize_List = response.body().getApp_init_list();

                        // For each entry, the vehicle name goes to vehicle_complete_list and its
                        // element count, as text, goes to goods_type, so both lists keep the same
                        // order.
                        for (int i = 0; i < App_initialize_List.size(); i++)
                        {
                            vehicle_complete_list.add(String.valueOf(App_initialize_List.get(i).getVehicle()));
                            goods_type.add(String.valueOf(App_initialize_List.get(i).getNo_of_elements()));

                            // perKMrate is overwritten on every pass, so it ends as the last
                            // entry's current price and replaces the perKMrate extra. A
                            // non-numeric price makes Double.parseDouble throw inside this
                            // callback.
                            perKMrate = Double.parseDouble(App_initialize_List.get(i).getCurrent_price());
                        }

                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Fetch app initials Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Custom_map_other_booking_details.this, "Failed to load app initial", Toast.LENGTH_SHORT).show();
                }
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t) {
                Toast.makeText(Custom_map_other_booking_details.this, "Network Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });

    }

    /**
     * Fetches vehicle types into VehiclesApp_initialize_List. No loader is shown, and every
     * failure only shows a message.
     */
    private void init_vehicles() {
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<init_app_vehicle> init_Call = SendData.fetch_all_type("");

        init_Call.enqueue(new Callback<init_app_vehicle>() {
            @Override
            public void onResponse(Call<init_app_vehicle> call, Response<init_app_vehicle> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        VehiclesApp_initialize_List = response.body().getapp_init_vehicletype_list();
                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Fetch app initials Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Custom_map_other_booking_details.this, "Failed to load app initial", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<init_app_vehicle> call, Throwable t) {
                Toast.makeText(Custom_map_other_booking_details.this, "Network Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();

            }
        });

    }

    /**
     * Asks the server which bid options to offer. It sets fixed_button and request_button from the
     * first registered-user record, 1 when that record's flag equals 1 and -2 otherwise. On
     * statuscode 0, an HTTP error or a network failure both flags keep their value, 0 at first,
     * and show_fixed_bid_dialog then hides both options.
     */
    private void init_buttons() {

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<ServerResponse> button_call = SendData.bid_button_control("");

        button_call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {

                        // Only element 0 of the returned list is read, and an empty list throws
                        // IndexOutOfBoundsException here.
                        if (response.body().getRegisteredUsers().get(0).getFixed_bid_button() == 1) {
                            fixed_button = 1;
                        } else {
                            fixed_button = -2;
                        }

                        if (response.body().getRegisteredUsers().get(0).getRequest_bid_button() == 1) {
                            request_button = 1;
                        } else {
                            request_button = -2;
                        }

                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this, "Fetch button stats code 0 ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Custom_map_other_booking_details.this, "Failed to load button stats", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Toast.makeText(Custom_map_other_booking_details.this, "Network Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });

    }

    /**
     * Queries noti_owner_uid with the stored UID. On a statuscode of exactly 1 it keeps the
     * returned users in mylist_lorryOwner for the SUCCESS toasts after a submission. Any other
     * statuscode shows No bid found. An unsuccessful HTTP response is ignored and the list stays
     * as it was.
     */
    private void get_lorry_owner_id() {
        SendDataLorryOwner = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall_lorryUID = SendDataLorryOwner.noti_owner_uid("", from_shared_pref_UID);

        myCall_lorryUID.enqueue(new Callback<LorryOwnerServerResponse>() {
            @Override
            public void onResponse(Call<LorryOwnerServerResponse> call, Response<LorryOwnerServerResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() == 1) {

                        mylist_lorryOwner = response.body().getRegisteredUsers();

                        // Prints the response body to standard output through its toString.
                        System.out.println("Custom_map_activity.onResponse" + String.valueOf(response.body()));


                    } else {
                        Toast.makeText(Custom_map_other_booking_details.this.getApplicationContext(), "No bid found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LorryOwnerServerResponse> call, Throwable t) {
                // Uses the application context, so the message does not depend on the activity's
                // window.
                ToastAnim.makeText(Custom_map_other_booking_details.this.getApplicationContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });

    }

    /**
     * Reverse geocodes the start coordinates and shows the first result's locality. When the
     * geocoder fails or finds no address, the city stays empty.
     */
    private void start_ciry() {
        Geocoder geocoder = new Geocoder(this);

        try {
            // Asks for at most one address. getFromLocation blocks the calling thread, here the
            // main thread during onCreate, until the lookup returns.
            List<Address> list_add = geocoder.getFromLocation(startlat, start_long, 1);
            String city;
            Address start_add = list_add.get(0);
            // The locality can be null, and setText with null shows an empty label.
            city = start_add.getLocality();
            start_city_c.setText(city);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Performs the same lookup for the end coordinates and shows the result in drop_city_c. It
     * also toasts the city, and a null locality is toasted as the text null because of the string
     * concatenation. An empty result or a failed lookup is caught and only printed.
     */
    private void drop_ciry() {
        Geocoder geocoder = new Geocoder(this);
        List<Address> listAdress = null;
        try {
            listAdress = geocoder.getFromLocation(end_lat, end_long, 1);
            String city;
            Address address = listAdress.get(0);
            city = address.getLocality();
            Toast.makeText(this, city + "", Toast.LENGTH_SHORT).show();
            drop_city_c.setText(city);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Converts a yyyy-MM-dd HH:mm:ss string into dd-MMM-yyyy h:mm a, so 14:05:00 becomes 2:05 PM
     * and the month becomes its abbreviated name. Both formats use the device's default locale. A
     * string that does not parse returns null, and a null argument makes SimpleDateFormat.parse
     * throw NullPointerException, which this catch does not handle.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy h:mm a";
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
     * Chains a date picker and then a time picker, both starting at the present moment. The date
     * callback stores the chosen day in current_mills. The time callback applies hour and minute
     * and writes final_time into delivery_date. Cancelling the time picker leaves current_mills
     * set to the chosen day while final_time keeps its earlier value.
     */
    private void showDateTimeformat(TextView textView){
        final Calendar calendar= Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date  = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH,month);
                calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);


                // Taken before hour and minute are applied, so it still carries the time of day at
                // which the date picker was opened.
                current_mills=calendar.getTimeInMillis();

                final TimePickerDialog.OnTimeSetListener timeSetListener =  new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // Two-digit year and 24-hour clock with zero padding, so 9 PM is written
                        // as 21:00 and five past nine in the morning as 09:05.
                        String myFormat = "yy-MM-dd HH:mm";

                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        final_time = sdf.format(calendar.getTime());
                        delivery_date.setText(final_time);
                    }
                };
                // The false argument asks for a 12-hour picker, while the stored text stays in
                // 24-hour form.
                new TimePickerDialog(Custom_map_other_booking_details.this,timeSetListener,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),false).show();


            }
        };
        // Month and day come from the same Calendar that the callbacks later modify, so the dialog
        // opens on today.
        new DatePickerDialog(Custom_map_other_booking_details.this,date,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();

    }
}
