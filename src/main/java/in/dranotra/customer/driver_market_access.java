/*
 * Shows a driver the marketplace ads they may bid on and lets them post a quote on one. onCreate
 * reads the stored UID and name, then fetch_driver loads the driver's record. If that record's
 * marketplace access status equals 49, get_allowed_ads loads the ads for the driver's allowed ad
 * id into the list. Tapping a row opens a detail dialog filled from mylist, whose post quote
 * button opens a preview dialog that sends insert_new_bidding. The requests share the loader in
 * mydialog, and several fields (mylist, good_type, booking_date_customer) carry values from one
 * dialog to the next.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.Driver_list_container;
import POJO.RegisteredUser;
import POJO.ServerResponse;
import POJO.driver_details;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.market_place_adapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class driver_market_access extends AppCompatActivity {
    String TAG="marketplace access";
    ListView listView;
    Call<ServerResponse> myCall;
    getData_From_App_Save_to_server SendData;
    /**
     * Rows returned by get_allowed_ads; list positions from the adapter index straight into this
     * list.
     */
    List<RegisteredUser> mylist;
    /**
     * Goods type of the tapped ad, captured when post quote is pressed and later sent with the
     * bid.
     */
    String good_type;
    market_place_adapter adapter;
    SharedPreferences sharedPreferences;
    View view;
    String from_shared_pref_UID;
    /**
     * mydialog is the network loader, replaced on every loadDialog call, so callbacks dismiss
     * whichever loader was created last; detail_infomydialog is the ad detail dialog.
     */
    AlertDialog mydialog,detail_infomydialog;
    List<driver_details> Driver_details_list;
    View create_menu_preview_dialog_view,fragment_view;
    AlertDialog ad;
    /**
     * Booking date of the ad being quoted, set by create_menu_preview_dialog and sent as the last
     * date argument of insert_new_bidding.
     */
    String booking_date_customer;
    Button post_quote;
    String date_choosen;
    String final_date;
    String from_shared_name;
    String bk_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_market_access);
        listView=findViewById(R.id.listview);
        // Must run before getdriver, which sends from_shared_pref_UID in its request.
        get_from_shared();
        getdriver();
        // Row positions only exist after get_allowed_ads has set an adapter over mylist, so clicks
        // cannot arrive earlier.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                detail_info(position);
            }
        });
    }

    /**
     * Asynchronously fetches this driver's record for the stored UID. A non-HTTP-success response
     * shows an unstable connection toast, a status code of 0 shows a failure toast, and any other
     * status goes on to the access check.
     */
    private void getdriver() {
        SendData=retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.fetch_driver(from_shared_pref_UID).enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatuscode()!=0){
                        Driver_details_list=response.body().getRegisteredUsers();
                        // Only the first record of the returned list is read, both here and for
                        // the access check.
                        Log.d(TAG, "inside this driver allowedbid id "+Driver_details_list.get(0).getDriver_allowed_to_bid_on_ad_id());
                        // Ads are loaded only when the access status is exactly 49; any other
                        // value ends with a denial toast and an empty list.
                        if(response.body().getRegisteredUsers().get(0).getDriver_access_marketplace_status()==49){
                            get_allowed_ads(Driver_details_list.get(0).getDriver_allowed_to_bid_on_ad_id());
                        }
                        else{
                            Toast.makeText(driver_market_access.this,"You do not have access here",Toast.LENGTH_SHORT).show();
                        }
                    Log.d(TAG, "inside here "+response.body().getStatuscode());
                    }
                    else {
                        Log.d(TAG, "onResponse:Failed to get response in marketplace access");
                        Toast.makeText(driver_market_access.this,"Failed to get response in marketplace access",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(driver_market_access.this,"Unstable Connection",Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onResponse:we are here stat unstable connection");
                }
            }
            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                // A transport failure is only logged, so the driver sees no message and the list
                // stays empty.
                Log.d(TAG, "onFailure:we are here stat is here");
                t.printStackTrace();
            }
        });
    }
    void get_from_shared(){
        //getting UID from shared preference
        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, MODE_PRIVATE);
        // A missing UID falls back to DEFAULT_UID and a missing name to null; the name is sent
        // with every bid.
        from_shared_pref_UID=sharedPreferences.getString("UID",Names_and_Codes.DEFAULT_UID);
        from_shared_name=sharedPreferences.getString("name",null);
    }
    /**
     * Shows the loader, then requests the ads tied to allowed_ad_id with an empty first argument.
     * A non-zero status replaces mylist and sets a new adapter, while status 0 toasts that no bid
     * was found. The method always returns true and getdriver ignores the result.
     */
    private boolean get_allowed_ads(final String allowed_ad_id) {
      loadDialog();
        Log.d(TAG, "get all products inside this block");
        SendData=retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall=SendData.fetch_market_place_to_which_driver_is_allowed("",allowed_ad_id);
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatuscode() != 0) {
                        mylist=response.body().getRegisteredUsers();
                        adapter=new market_place_adapter(driver_market_access.this,mylist);
                        listView.setAdapter(adapter);
                    }
                else{
                        //no bids are in market place yet
                        Toast.makeText(driver_market_access.this,"No bid found",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
                // Runs for both HTTP outcomes so the non-cancelable loader never stays on screen
                // after a reply.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(getApplicationContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
                mydialog.dismiss();
            }
        });
        return true;
    }
    private void loadDialog() {
        // Builds a bottom-left, non-cancelable loader; it also overwrites the shared view field,
        // which detail_info reuses.
        AlertDialog.Builder mydialog_builder=new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        mydialog_builder.setView(view);
        mydialog=mydialog_builder.create();
        WindowManager.LayoutParams layoutParams=mydialog.getWindow().getAttributes();
        layoutParams.gravity=Gravity.BOTTOM|Gravity.LEFT;
        layoutParams.x=0;
        layoutParams.y=0;
        mydialog.setCancelable(false);
        mydialog.show();
    }
    /**
     * The row index points into mylist. Rows only exist once get_allowed_ads has set an adapter
     * built from that same list.
     */
    private void detail_info(final int pos) {

        // Inflates a fresh detail dialog on each tap, replacing detail_infomydialog and the view
        // field.
        AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.mydialog);
        view=getLayoutInflater().inflate(R.layout.dialog_from_driver,null);
        builder.setView(view);
        detail_infomydialog=builder.create();
        WindowManager.LayoutParams layoutParams=detail_infomydialog.getWindow().getAttributes();
        layoutParams.gravity=Gravity.BOTTOM|Gravity.LEFT;
        layoutParams.x=0;
        layoutParams.y=0;
        TextView conName=view.findViewById(R.id.con_name);
        TextView startPoint=view.findViewById(R.id.start_point);
        TextView endPoint=view.findViewById(R.id.end_point);
        TextView startBid=view.findViewById(R.id.start_bid);
        post_quote=view.findViewById(R.id.post_quote);
        TextView gtype=view.findViewById(R.id.gtype);
        TextView totalOffers=view.findViewById(R.id.total_offers);
        TextView gwte=view.findViewById(R.id.gwte);
        TextView reqVehicle=view.findViewById(R.id.req_vehicle);
        TextView insuranceStatus=view.findViewById(R.id.insurance_stat);
        TextView bidAmount=view.findViewById(R.id.bid_amount);
        TextView gdescrip=view.findViewById(R.id.gdescrip);
        ImageView back=view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail_infomydialog.dismiss();
            }
        });
        Log.d(TAG, "detail_info: er bhitr "+mylist.get(pos).getWeight());
        // Any exception while filling fields is printed, and the dialog still shows with whatever
        // was set before it.
        try {
            if (mylist!=null) {
                conName.setText(String.valueOf(mylist.get(pos).getId()));
                startPoint.setText(mylist.get(pos).getStarting_point());
                endPoint.setText(mylist.get(pos).getDrop_point());
                startBid.setText(String.valueOf(mylist.get(pos).getBooking_date()));
                gtype.setText(mylist.get(pos).getGoods_type());
                totalOffers.setText(mylist.get(pos).getTotal_bids());
                gwte.setText(mylist.get(pos).getWeight());
                reqVehicle.setText(mylist.get(pos).getVehicle_type());
                insuranceStatus.setText(mylist.get(pos).getInsurance());
                gdescrip.setText(mylist.get(pos).getGoods_descript());
               // The raw estimate is set first so it stays visible if the range below cannot be
               // parsed.
               bidAmount.setText(mylist.get(pos).getEstimated_fare());
                if (mylist.get(pos).getEstimated_fare()!=null)
                {
                    // show the fare as a range up to 1.5 times the estimate
                    try{
                        // An estimate of "1000" gives bids 1000, x 500 and upper 1500, shown as
                        // "1000-1500". With "1001", x truncates 500.5 to 500, giving "1001-1501".
                        // Text such as "1000.5" throws NumberFormatException, which is caught and
                        // leaves the raw text.
                        int bids=Integer.parseInt(mylist.get(pos).getEstimated_fare());
                        int bid_upper=Integer.parseInt(mylist.get(pos).getEstimated_fare());
                        int x=(int)(bid_upper*0.5);
                        bid_upper=bid_upper+x;
                        bidAmount.setText(bids+"-"+bid_upper);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reads mylist at tap time and sends the ad's bid status plus one, so a status of 2 goes
        // out as 3. The payment status fills the price parameter of the preview dialog.
        post_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                good_type=mylist.get(pos).getGoods_type();
               int bd_stat= mylist.get(pos).getBid_status();
               bd_stat++;
                create_menu_preview_dialog(mylist.get(pos).getAd_id(),mylist.get(pos).getBooking_date(),mylist.get(pos).getPayment_status(),bd_stat);
            }
        });
        detail_infomydialog.show();
    }
    /**
     * Prefills the preview with the price and booking date, then its own post quote button sends
     * the edited price and booking amount through update_market_place. The local post_quote here
     * hides the field of the same name.
     */
    public void create_menu_preview_dialog(final String ad_id, String booking_date, String price, final int bid_stat) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.mydialog);
        create_menu_preview_dialog_view=getLayoutInflater().inflate(R.layout.dialog_post_preview,null);
        builder.setView(create_menu_preview_dialog_view);
        ad=builder.create();
        final EditText price_tv=create_menu_preview_dialog_view.findViewById(R.id.price);
        final TextView booking_date_tv=create_menu_preview_dialog_view.findViewById(R.id.choose_pickup_date);
        TextView post_quote=create_menu_preview_dialog_view.findViewById(R.id.post_quote);
        final EditText bookings_amount=create_menu_preview_dialog_view.findViewById(R.id.booking_amount);
        ImageView go_back=create_menu_preview_dialog_view.findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
        // Both fields keep the ad's booking date. Edits to the booking date text view are never
        // read back, so the server receives this stored value instead.
        booking_date_customer=booking_date;
        price_tv.setText(price);
        booking_date_tv.setText(booking_date);
        bk_date=booking_date;

        post_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String customer_price=price_tv.getText().toString();
                String booking_amount=bookings_amount.getText().toString();
                update_market_place(ad_id,bk_date,"",customer_price,bid_stat,booking_amount);
            }
        });
        ad.show();
    }
    /**
     * Stamps today's date, shows the loader, re-reads the UID from preferences and sends
     * insert_new_bidding. The fixed argument order puts the empty booking_date second, then the
     * current date, price, bid status and booking amount, then the stored customer booking date,
     * the goods type and the driver's name.
     */
    private void update_market_place(String ad_id, String final_booking_date, String booking_date, final String customer_price, int bid_stat,String bookings_amount) {
        //current date
        String current_date;
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // Uses the default locale, so the month abbreviation depends on the device language. The
        // pattern gives a two-digit day, an abbreviated month and a four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        current_date = df.format(c);
        loadDialog();
        String UID=getSharedPreferences(Names_and_Codes.Login_credentials, MODE_PRIVATE).getString("UID",Names_and_Codes.DEFAULT_UID);
        Log.d(TAG, "get all products inside this block");
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall=SendData.insert_new_bidding(ad_id,UID,booking_date,current_date,customer_price,bid_stat,bookings_amount,booking_date_customer,good_type,from_shared_name);
      myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode()!=0){
                        Toast.makeText(driver_market_access.this,"posted successfully",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(driver_market_access.this,"failed to postF"+response.body().getStatuscode(),Toast.LENGTH_SHORT).show();
                    }
                    // For any HTTP success both the preview and the detail dialog close, whether
                    // or not the status code signals a failure. An HTTP error leaves them open so
                    // the quote can be sent again.
                    ad.dismiss();
                    detail_infomydialog.dismiss();
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // A transport failure only dismisses the loader, leaving the preview dialog open
                // with the entered values.
                ToastAnim.makeText(getApplicationContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });


    }
}
