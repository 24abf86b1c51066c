/*
 * Shows one driver task from the launching Intent's extras and drives its two actions over
 * Retrofit and Firebase Messaging. "Reached pickup" notifies the lorry owner and writes an admin
 * log entry right away. "Complete task" first fetches the ad's payment record. A statuscode of 0
 * sends the driver straight to Live_location_update; otherwise a dialog shows the amount and, on
 * confirm, may credit the lorry owner's wallet, then marks the payment complete and, once the
 * server confirms it, fires four notifications and opens Live_location_update. The field
 * payment_amount is set by that dialog and read by the completion notification texts, so the
 * dialog must run before them.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.ServerResponse;
import POJO.init_app_Response;
import POJO.payments;
import POJO.payments_Response;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One task of the driver (extras from Task): its details, "reached pickup" notice and completion.
 */
public class Detail_task_driver extends AppCompatActivity {
    public static int instruction_set;
    String from_shared_pref_UID, from_shared_name;
    /**
     * Payment records returned by fetch_driver_task_specific_ad; only element 0 is ever read, by
     * show_details_of_this_bid.
     */
    List<payments> complete_detail_list;
    getData_From_App_Save_to_server SendData;
    AlertDialog mydialog;
    View view;
    /**
     * Bid total from the "total_amt_of_this_bid" extra. The confirm handler compares it with the
     * paid amount and splits it, and the already-paid path forwards it as a double extra.
     */
    double total_amt_of_this_bid = 0;
    /**
     * payment_amount stays null until show_details_of_this_bid reads the first payment record, and
     * the notification texts concatenate it, so they depend on that dialog having run. The int_*
     * fields hold the same extras as AD, lorry_owner_uid and customer_uid, and they are the values
     * forwarded to Live_location_update.
     */
    String payment_amount,int_ad,AD,int_start,int_end,lorry_owner_uid,customer_uid,int_lorry_uid,int_cust_id;
    String TAG = "Detail_task_driver";
    TextView con_name, name, phone, weight, starting_point, drop_point, booking_date, paid_by, payment_status, receiver_name, receiver_phone_number, receiver_landmark;
    Button reached_pickup, complete_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_task_driver);
        // Signed-in user's UID and name. The UID falls back to Names_and_Codes.DEFAULT_UID and the
        // name to an empty string, which is then embedded as-is in the pickup notification text.
        SharedPreferences prefs = getSharedPreferences(Names_and_Codes.Login_credentials, MODE_PRIVATE);
        from_shared_pref_UID = prefs.getString("UID", Names_and_Codes.DEFAULT_UID);
        from_shared_name = prefs.getString("name", "");
        Intent in = getIntent();
        int_ad = AD = in.getStringExtra("ad_id");
        int_start = in.getStringExtra("start");
        int_end = in.getStringExtra("end");
        int_lorry_uid = lorry_owner_uid = in.getStringExtra("lorry_owner_uid");
        int_cust_id = customer_uid = in.getStringExtra("customer_uid");
        // The extra must be present and numeric. A missing value, or text such as "abc", makes
        // Double.parseDouble throw, so onCreate fails before any view is bound.
        total_amt_of_this_bid = Double.parseDouble(in.getStringExtra("total_amt_of_this_bid"));

        con_name = findViewById(R.id.con_name);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        weight = findViewById(R.id.weight);
        starting_point = findViewById(R.id.starting_point);
        drop_point = findViewById(R.id.drop_point);
        booking_date = findViewById(R.id.booking_date);
        paid_by = findViewById(R.id.paid_by);
        payment_status = findViewById(R.id.payment_status);
        receiver_name = findViewById(R.id.receiver_name);
        receiver_phone_number = findViewById(R.id.receiver_phone_number);
        receiver_landmark = findViewById(R.id.receiver_landmark);
        reached_pickup = findViewById(R.id.reached_pickup);
        complete_task = findViewById(R.id.complete_task);

        // Display-only values copied straight from the extras; nothing on screen is refreshed from
        // the server later.
        con_name.setText(in.getStringExtra("con_name"));
        name.setText(in.getStringExtra("name"));
        phone.setText(in.getStringExtra("phone"));
        weight.setText(in.getStringExtra("weight"));
        starting_point.setText(in.getStringExtra("starting_point"));
        drop_point.setText(in.getStringExtra("drop_point"));
        booking_date.setText(in.getStringExtra("booking_date"));
        paid_by.setText(in.getStringExtra("paid_by"));
        payment_status.setText(in.getStringExtra("payment_status"));
        receiver_name.setText(in.getStringExtra("receiver_name"));
        receiver_phone_number.setText(in.getStringExtra("receiver_phone_number"));
        receiver_landmark.setText(in.getStringExtra("receiver_landmark"));

        // The pickup notice reads no server state, so every tap sends it again and adds another
        // admin log entry.
        reached_pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_notification_lorry_owner_for_pickup(lorry_owner_uid);
            }
        });
        // Completion always starts with a fresh fetch of the payment record, not with the
        // payment_status extra shown on screen.
        complete_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_Current_ad_details(AD);
            }
        });
    }

    /**
     * Shows a non-cancelable loader anchored at the bottom-left with x and y offsets of 0. The
     * caller must dismiss mydialog itself, and each call replaces the mydialog and view fields
     * with a new dialog.
     */
    private void loadDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        mydialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.LEFT;
        mydialog.getWindow().getAttributes().x = 0;
        mydialog.getWindow().getAttributes().y = 0;
        mydialog.setCancelable(false);
        mydialog.show();

    }

    /**
     * Returns true at once, before the request finishes; the outcome is handled only in the
     * callbacks. Statuscode 0 means the payment is already done and routes to
     * Live_location_update. Any other code stores the list and opens the confirm dialog.
     */
    private   boolean get_Current_ad_details(String ad_id)
    {
        loadDialog();
        Log.d(TAG, "get all products inside this block");
        // Stores the service in SendData; the other methods create their own instance instead of
        // reusing it.
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.fetch_driver_task_specific_ad(ad_id).enqueue(new Callback<payments_Response>()
        {
            @Override
            public void onResponse( Call<payments_Response> call, Response<payments_Response> response) {
                if (response.isSuccessful())
                {

                    if(response.body().getStatuscode()!=0) {

                        complete_detail_list = response.body().getPaymentsList();

                        show_details_of_this_bid();

                    }
                    else {

                        // Already-paid path: forwards the task extras plus the bid total as a
                        // double, and skips both the confirm dialog and the wallet update.
                        Toast.makeText(Detail_task_driver.this, "Payment already done for this job", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Detail_task_driver.this, Live_location_update.class);
                        intent.putExtra("ad_id", int_ad);
                        intent.putExtra("start",int_start);
                        intent.putExtra("end",int_end);
                        intent.putExtra("lorry_owner_uid",int_lorry_uid);
                        intent.putExtra("customer_uid",int_cust_id);

                        intent.putExtra("total_amt_of_this_bid", total_amt_of_this_bid);
                        // The static is set before startActivity, so it is already in place when
                        // the next activity is created.
                        Live_location_update.instruction_set = 0x0C05;
                        startActivity(intent);

                    }



                }else
                    Log.d(TAG, "onResponse: is not success full");
                // Runs after both the handled branch and the unsuccessful-response branch, and
                // onFailure dismisses too, so the loader is closed however the request ends.
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call< payments_Response> call, Throwable t)
            {
                ToastAnim.makeText(Detail_task_driver.this, "Network Stub Error Check internet!!",Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });
        return true;
    }

    /**
     * Builds the confirm dialog from the first payment record's amount. payment_amount is set here
     * and later used by complete_running_order and by the notification texts.
     */
    private void show_details_of_this_bid(){
        AlertDialog.Builder detail_complete = new AlertDialog.Builder(Detail_task_driver.this,R.style.mydialog);
        View view  = getLayoutInflater().inflate(R.layout.dialog_complete_order, null);
        detail_complete.setView(view);
        AlertDialog dialog = detail_complete.create();
        TextView post_quote = view.findViewById(R.id.post_quote);
        TextView price = view.findViewById(R.id.price);
        // If the list is null, or empty (get(0) throws and the exception is caught), the price
        // stays blank and payment_amount keeps its previous value.
        if(complete_detail_list!=null)
        {
            try {
                payment_amount = complete_detail_list.get(0).getAmount();
                price.setText(String.valueOf(complete_detail_list.get(0).getAmount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageView imageView =  view.findViewById(R.id.go_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        post_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // payment_amount must be a whole-number string; a value such as "1080.5", or null,
                // makes Integer.parseInt throw. A difference of 0 means the collected amount
                // equals the bid total.
                double differ = total_amt_of_this_bid-Integer.parseInt(payment_amount);
                if(differ==0)
                {
                    // split the total into its base part and the 8% added on top
                    double commission = (total_amt_of_this_bid*100)/108;
                    // Worked example: a total of 1080 gives commission = 108000 / 108 = 1000.0, so
                    // amt = 80.0.
                    double amt = total_amt_of_this_bid - commission;
                    Log.d(TAG, "before wallet update: commision:"+commission+"Collected: "+payment_amount+"amt: "+amt);

                    // With differ at 0, the amount sent is differ - amt, which is -amt; for a 1080
                    // total that is the string "-80.0". Only this equal-amount case reaches the
                    // wallet, and any mismatch goes straight to completion.
                    update_wallet_lorry(lorry_owner_uid,AD,String.valueOf((differ-amt)));

                }

                // Runs on every confirm tap, whether or not the amounts matched, and the dialog
                // stays open afterwards.
                complete_running_order(AD, payment_amount, from_shared_pref_UID);


            }
        });
        dialog.show();


    }

    /**
     * Posts the completion for ad_id with the collected amount and the signed-in UID. Only a
     * successful response with a non-zero statuscode triggers the notifications and the move to
     * Live_location_update.
     */
    private  void complete_running_order(String ad_id, String payment_amount, String uid_from_shared_pref){
        Log.d(TAG, "complete payment for ad:"+ad_id+"amount: "+payment_amount);
        getData_From_App_Save_to_server    new_post = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        new_post.complete_this_bids_payment(ad_id,payment_amount,uid_from_shared_pref).enqueue(new Callback<ServerResponse>()
        {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
            {
                if(response.isSuccessful()) {

                    if(response.body().getStatuscode()!=0) {
                        Log.d(TAG, "checking success expired bids");

                        // Each of these four calls starts its own asynchronous requests, so the
                        // order in which they arrive is not fixed. Three messages go to the lorry
                        // owner and one to the customer.
                        send_notification_customer(customer_uid);
                        send_notification_lorry_owner_reached_desti(lorry_owner_uid);
                        send_notification_lorry_owner_total_due(lorry_owner_uid);

                        send_notification_lorry_owner(lorry_owner_uid);
                        Toast.makeText(Detail_task_driver.this, "Approved successfully", Toast.LENGTH_SHORT).show();
                        // Unlike the already-paid path, this Intent carries no
                        // "total_amt_of_this_bid" extra.
                        Intent intent = new Intent(Detail_task_driver.this, Live_location_update.class);
                        intent.putExtra("ad_id", int_ad);
                        intent.putExtra("start",int_start);
                        intent.putExtra("end",int_end);
                        intent.putExtra("lorry_owner_uid",int_lorry_uid);
                        intent.putExtra("customer_uid",int_cust_id);

                        Live_location_update.instruction_set = 0x0C05;
                        startActivity(intent);

                    }
                    else
                    {
                        Toast.makeText(Detail_task_driver.this, "Failed to approve payment", Toast.LENGTH_SHORT).show();

                    }


                }
                else {
                    Toast.makeText(Detail_task_driver.this, "Response is not successful", Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t)
            {
                ToastAnim.makeText(Detail_task_driver.this, "Network Error Check internet!!",Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });


    }

    /**
     * Same pattern as the other senders. It subscribes this device to the target UID's topic and
     * writes an admin log entry. It then asks the server's send_notification.php endpoint to push
     * the title and body, which are passed as query parameters built by string concatenation.
     */
    private void send_notification_customer(String customer_uid){
        // The subscription result is only logged; the push request below is sent whether or not
        // the subscription succeeded.
        FirebaseMessaging.getInstance().subscribeToTopic(customer_uid).addOnCompleteListener(task -> {

            if(task.isSuccessful())
            {

                Log.d(TAG, "onResponse: the notification driver respo: is success: "+customer_uid);

            }
            else
            {

                Log.d(TAG, "onResponse: the notification driver respo: has failed damn");

            }

        });
        save_notification_for_admin("Task Completed","The task is completed successfully");
        Log.d(TAG, "notifiload app initials: uid customer:: " + customer_uid);
        // Title and body match the admin log entry written above, so both records carry the same
        // text.
        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification(Names_and_Codes.server_url()+"admin/core_components/drive/send_notification.php?consumerId="+customer_uid+"&nTitle=Task Completed&nBody=The task is completed successfully").enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(response.isSuccessful())
                {
                    Log.d(TAG, new Gson().toJson(response.body()));
                }
                else
                {
                    // Any unsuccessful HTTP response shows this toast; a successful one only logs
                    // the body as JSON.
                    Toast.makeText(Detail_task_driver.this, "Failed to check expire bids", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(Detail_task_driver.this, "Network Error Check internet!!",Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });
    }

    /**
     * The body ends with payment_amount as set by the confirm dialog; an amount of "1080" gives
     * "...amount received:Rs.1080".
     */
    private void send_notification_lorry_owner_reached_desti(String lorry_owner_uid){
        save_notification_for_admin("Driver Completed","The task is completed successfully amount received:Rs."+ payment_amount);
        FirebaseMessaging.getInstance().subscribeToTopic(lorry_owner_uid).addOnCompleteListener(task -> {

            if(task.isSuccessful())
            {

                Log.d(TAG, "onResponse: the notification driver respo: is success: "+lorry_owner_uid);

            }
            else
            {

                Log.d(TAG, "onResponse: the notification driver respo: has failed damn");
            }

        });
        Log.d(TAG, "notifiload app initials: uid lorry owner reached:: " + lorry_owner_uid);
        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification(Names_and_Codes.server_url()+"admin/core_components/drive/send_notification.php?consumerId="+lorry_owner_uid+"&nTitle=Driver Completed&nBody=The task is completed successfully amount received:Rs."+ payment_amount).enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(response.isSuccessful())
                {
                    Log.d(TAG, new Gson().toJson(response.body()));
                }
                else
                {
                    Toast.makeText(Detail_task_driver.this, "Failed to check expire bids", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(Detail_task_driver.this, "Network Error Check internet!!",Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });
    }

    /**
     * Tells the lorry owner the total due, again taken from payment_amount, for example "Total
     * amount :Rs.1080".
     */
    private void send_notification_lorry_owner_total_due(String lorry_owner_uid){
        save_notification_for_admin("Complete your dues","Total amount :Rs."+ payment_amount);
        FirebaseMessaging.getInstance().subscribeToTopic(lorry_owner_uid).addOnCompleteListener(task -> {

            if(task.isSuccessful())
            {

                Log.d(TAG, "onResponse: the notification driver respo: is success: "+lorry_owner_uid);

            }
            else
            {

                Log.d(TAG, "onResponse: the notification driver respo: has failed damn");
            }

        });
        Log.d(TAG, "notifiload app initials: uid: lorry owner due: " + lorry_owner_uid);
        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification(Names_and_Codes.server_url()+"admin/core_components/drive/send_notification.php?consumerId="+lorry_owner_uid+"&nTitle=Complete your dues&nBody=Total amount :Rs."+ payment_amount).enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(response.isSuccessful())
                {
                    Log.d(TAG, new Gson().toJson(response.body()));
                }
                else
                {
                    Toast.makeText(Detail_task_driver.this, "Failed to check expire bids", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(Detail_task_driver.this, "Network Error Check internet!!",Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });
    }


    /**
     * Third message to the lorry owner, with the "Task Completed" title. The customer's message
     * uses the same title, but its body has no amount.
     */
    private void send_notification_lorry_owner(String lorry_owner_uid){
        save_notification_for_admin("Task Completed","The task is completed successfully amount received:Rs."+ payment_amount);
        FirebaseMessaging.getInstance().subscribeToTopic(lorry_owner_uid).addOnCompleteListener(task -> {

            if(task.isSuccessful())
            {

                Log.d(TAG, "onResponse: the notification driver respo: is success: "+lorry_owner_uid);

            }
            else
            {

                Log.d(TAG, "onResponse: the notification driver respo: has failed damn");
            }

        });
        Log.d(TAG, "notifiload app initials: uid lorry owner completed task noti:: " + lorry_owner_uid);
        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification(Names_and_Codes.server_url()+"admin/core_components/drive/send_notification.php?consumerId="+lorry_owner_uid+"&nTitle=Task Completed&nBody=The task is completed successfully amount received:Rs."+ payment_amount).enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(response.isSuccessful())
                {
                    Log.d(TAG, new Gson().toJson(response.body()));
                }
                else
                {
                    Toast.makeText(Detail_task_driver.this, "Failed to check expire bids", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(Detail_task_driver.this, "Network Error Check internet!!",Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });
    }




    private void send_notification_lorry_owner_for_pickup(String lorry_owner_uid)
    {
        // The body embeds the stored driver name and the ad id AD. Unlike the completion senders,
        // this one does not log a successful push response.
        save_notification_for_admin("Driver Reached","Your driver"+from_shared_name +" has reached pickup location for consignment id:"+AD);
        FirebaseMessaging.getInstance().subscribeToTopic(lorry_owner_uid).addOnCompleteListener(task -> {

            if(task.isSuccessful())
            {

                Log.d(TAG, "onResponse: the notification driver respo: is success: "+lorry_owner_uid);

            }
            else
            {

                Log.d(TAG, "onResponse: the notification driver respo: has failed damn");

            }

        });
        Log.d(TAG, "notifiload app initials: uid lorry owner for pickup:: " + lorry_owner_uid);

        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification(Names_and_Codes.server_url()+"admin/core_components/drive/send_notification.php?consumerId="+lorry_owner_uid+"&nTitle=Driver Reached&nBody=Your driver"+from_shared_name +" has reached pickup location for consignment id:"+AD).enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(!response.isSuccessful())
                {
                    Toast.makeText(Detail_task_driver.this, "Failed to check expire bids", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(Detail_task_driver.this, "Network Error Check internet!!",Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });
    }

    /**
     * Writes a title and body pair to the admin notification store. Every sender calls it once, so
     * a completion produces four entries and, on success, four "Admin notified" toasts.
     */
    private  void save_notification_for_admin(String title, String body){
        getData_From_App_Save_to_server    new_post = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        new_post.save_notification_for_admin(title,body).enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(response.isSuccessful()) {

                        Toast.makeText(Detail_task_driver.this, "Admin notified", Toast.LENGTH_SHORT).show();

                }
                else {

                    Toast.makeText(Detail_task_driver.this, "Failed to save notification", Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(Detail_task_driver.this, "Network Error Check internet!!",Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });


    }
    /**
     * Sends the lorry owner's UID, the amount string and the ad id to insert_into_wallet. The
     * result only drives toasts; complete_running_order does not wait for it and is called
     * straight after, so the two requests run side by side.
     */
    private  void update_wallet_lorry(String lorry_owner_uid, String ad_id, String amount){
        Log.d(TAG, "complete payment for ad:"+ad_id+"amount: "+amount);
        getData_From_App_Save_to_server    new_post = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        new_post.insert_into_wallet(lorry_owner_uid,amount,ad_id).enqueue(new Callback<ServerResponse>()
        {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
            {
                if(response.isSuccessful()) {

                    // A non-zero statuscode counts as success, the same convention the other
                    // ServerResponse calls use.
                    if (response.body().getStatuscode() != 0) {
                        Log.d(TAG, "success wallet update");

                        Toast.makeText(Detail_task_driver.this, "wallet updated successfully", Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(Detail_task_driver.this, "Failed to update wallet", Toast.LENGTH_SHORT).show();

                    }

                }
                else {
                    Toast.makeText(Detail_task_driver.this, "Response is not successful for wallet", Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t)
            {
                ToastAnim.makeText(Detail_task_driver.this, "Network Error Check internet!!",Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });


    }
}
