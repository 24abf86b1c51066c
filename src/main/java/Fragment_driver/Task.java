package Fragment_driver;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;
import POJO.init_app_Response;
import POJO.payments;
import POJO.payments_Response;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.driver_task_adapter;
import adapters.market_place_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import in.dranotra.customer.Detail_task_driver;
import in.dranotra.customer.Live_location_update;
import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Task extends Fragment
{

    View fragment_view ;
    String from_shared_pref_UID , from_shared_name;
    Call<ServerResponse> myCall;
    List<RegisteredUser> mylist ;
    List<payments> complete_detail_list  ;
    getData_From_App_Save_to_server SendData ;
    ListView listView ;
    driver_task_adapter adapter ;
    AlertDialog mydialog ;
    View view ;
    double total_amt_of_this_bid = 0;
    String payment_amount,int_ad,AD,int_start,int_end,lorry_owner_uid,customer_uid,int_lorry_uid,int_cust_id;
    String TAG ="Lorry owner";

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fragment_view = inflater.inflate(R.layout.fragment_task, container, false);
        listView = fragment_view.findViewById(R.id.listview) ;
        getUid_fromshared();
        getAll_products();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l)
            {
                Toast.makeText(getContext(), "This is my list", Toast.LENGTH_SHORT).show();


                total_amt_of_this_bid = Double.parseDouble(mylist.get(i).getPayment_status());
                lorry_owner_uid = mylist.get(i).getLorry_owner_uid();
                Toast.makeText(getContext(), "task clicked this is receiver", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "task clicked this is receiver"+mylist.get(i).getPaidBy());
                Intent intent = new Intent(getActivity(), Detail_task_driver.class);

                intent.putExtra("ad_id", mylist.get(i).getAd_id());
                intent.putExtra("start",mylist.get(i).getStart_lat_long());
                intent.putExtra("end",mylist.get(i).getEnd_lat_long());

                intent.putExtra("con_name",mylist.get(i).getGoods_type());

                intent.putExtra("name",mylist.get(i).getName());
                intent.putExtra("phone",mylist.get(i).getPhone());
                intent.putExtra("weight",mylist.get(i).getWeight());
                intent.putExtra("starting_point",mylist.get(i).getStarting_point());
                intent.putExtra("drop_point",mylist.get(i).getDrop_point());
                intent.putExtra("booking_date",mylist.get(i).getBooking_date());
                intent.putExtra("lorry_owner_uid",mylist.get(i).getLorry_owner_uid());
                intent.putExtra("customer_uid",mylist.get(i).getCustomer_uid());
                intent.putExtra("paid_by",mylist.get(i).getPaidBy());
                intent.putExtra("payment_status",mylist.get(i).getPayment_status());




                intent.putExtra("receiver_phone_number",mylist.get(i).getReceiver_phone_number());
                intent.putExtra("receiver_name",mylist.get(i).getReceiver_name());
                intent.putExtra("receiver_landmark",mylist.get(i).getReceiver_landmark());

                intent.putExtra("total_amt_of_this_bid",mylist.get(i).getPayment_status());
                Log.d(TAG, "onItemClick: total amt:"+ total_amt_of_this_bid);

                Detail_task_driver.instruction_set= 0x0C05;
                startActivity(intent);
                Log.d(TAG, "ba notifiload app initials: uid lorry owner reached:: " + lorry_owner_uid);


            }
        });
        return fragment_view;

    }

    private boolean getAll_products(){
        loadDialog();
        Log.d(TAG, "get all products inside this block");
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall  = SendData.fetch_driver_task(from_shared_pref_UID);
        myCall.enqueue(new Callback<ServerResponse>()
        {
            @Override
            public void onResponse( Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful())
                {

                    if(response.body().getStatuscode()!=0) {
                        market_place_adapter.instruction = -632045 ;
                        mylist =  response.body().getRegisteredUsers();

                        adapter =new driver_task_adapter (getContext(),mylist);

                        listView.setAdapter(adapter);
                    }
                    else
                    {

                        Toast.makeText(getContext(), "No task is assigned yet", Toast.LENGTH_SHORT).show();

                    }




                }else
                    Log.d(TAG, "onResponse: is not success full");
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t)
            {
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!",1,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });
        return true;
    }



    private void loadDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        mydialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.LEFT;
        mydialog.getWindow().getAttributes().x = 0;
        mydialog.getWindow().getAttributes().y = 0;
        mydialog.setCancelable(false);
        mydialog.show();

    }


    void getUid_fromshared(){

        SharedPreferences prefs = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = prefs.getString("UID", Names_and_Codes.DEFAULT_UID);
        from_shared_name = prefs.getString("name", "");


    }

    private   boolean get_Current_ad_details(String ad_id)
    {
        loadDialog();
        Log.d(TAG, "get all products inside this block");
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<payments_Response> myCall2  = SendData.fetch_driver_task_specific_ad(ad_id);
        myCall2.enqueue(new Callback<payments_Response>()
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

                        Toast.makeText(getContext(), "Payment already done for this job", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), Live_location_update.class);
                        intent.putExtra("ad_id", int_ad);
                        intent.putExtra("start",int_start);
                        intent.putExtra("end",int_end);
                        intent.putExtra("lorry_owner_uid",int_lorry_uid);
                        intent.putExtra("customer_uid",int_cust_id);

                        intent.putExtra("total_amt_of_this_bid", total_amt_of_this_bid);
                        Live_location_update.instruction_set = 0x0C05;
                        startActivity(intent);

                    }



                }else
                    Log.d(TAG, "onResponse: is not success full");
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call< payments_Response> call, Throwable t)
            {
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!",1,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });
        return true;
    }

    private void show_details_of_this_bid(){
        AlertDialog.Builder detail_complete = new AlertDialog.Builder(getContext(),R.style.mydialog);
        View view  = getLayoutInflater().inflate(R.layout.dialog_complete_order, null);
        detail_complete.setView(view);
        AlertDialog dialog = detail_complete.create();
        TextView post_quote = view.findViewById(R.id.post_quote);
        TextView price = view.findViewById(R.id.price);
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

                double differ = Double.valueOf(total_amt_of_this_bid)-Double.valueOf(Integer.parseInt(payment_amount));
                if(differ==0)
                {
                    // split the total into its base part and the 8% added on top
                    double commission = (total_amt_of_this_bid*100)/108;
                    double amt = total_amt_of_this_bid - commission;
                    Log.d(TAG, "before wallet update: commision:"+commission+"Collected: "+payment_amount+"amt: "+amt);

                    update_wallet_lorry(lorry_owner_uid,AD,String.valueOf((differ-amt)));

                }

                complete_running_order(AD, payment_amount, from_shared_pref_UID);


            }
        });
        dialog.show();


    }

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

                        send_notification_customer(customer_uid);
                        send_notification_lorry_owner_reached_desti(lorry_owner_uid);
                        send_notification_lorry_owner_total_due(lorry_owner_uid);

                        send_notification_lorry_owner(lorry_owner_uid);
                        Toast.makeText(getContext(), "Approved successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), Live_location_update.class);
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
                        Toast.makeText(getContext(), "Failed to approve payment", Toast.LENGTH_SHORT).show();

                    }


                }
                else {
                    Toast.makeText(getContext(), "Response is not successful", Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t)
            {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!",1,R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });


    }

    private void send_notification_customer(String customer_uid){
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
        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification("http://notify.example/admin/core_components/drive/send_notification.php?consumerId="+customer_uid+"&nTitle=Task Completed&nBody=The task is completed successfully").enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(response.isSuccessful())
                {
                    Log.d(TAG, new Gson().toJson(response));
                }
                else
                {
                    Toast.makeText(getContext(), "Failed to check expire bids", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!",1,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });
    }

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
        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification("http://notify.example/admin/core_components/drive/send_notification.php?consumerId="+lorry_owner_uid+"&nTitle=Driver Completed&nBody=The task is completed successfully amount received:Rs."+ payment_amount).enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(response.isSuccessful())
                {
                    Log.d(TAG, new Gson().toJson(response));
                }
                else
                {
                    Toast.makeText(getContext(), "Failed to check expire bids", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!",1,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });
    }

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
        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification("http://notify.example/admin/core_components/drive/send_notification.php?consumerId="+lorry_owner_uid+"&nTitle=Complete your dues&nBody=Total amount :Rs."+ payment_amount).enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(response.isSuccessful())
                {
                    Log.d(TAG, new Gson().toJson(response));
                }
                else
                {
                    Toast.makeText(getContext(), "Failed to check expire bids", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!",1,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });
    }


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
        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification("http://notify.example/admin/core_components/drive/send_notification.php?consumerId="+lorry_owner_uid+"&nTitle=Task Completed&nBody=The task is completed successfully amount received:Rs."+ payment_amount).enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(response.isSuccessful())
                {
                    Log.d(TAG, new Gson().toJson(response));
                }
                else
                {
                    Toast.makeText(getContext(), "Failed to check expire bids", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!",1,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });
    }




    private void send_notification_lorry_owner_for_pickup(String lorry_owner_uid)
    {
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

        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification("http://notify.example/admin/core_components/drive/send_notification.php?consumerId="+lorry_owner_uid+"&nTitle=Driver Reached&nBody=Your driver"+from_shared_name +" has reached pickup location for consignment id:"+AD).enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(!response.isSuccessful())
                {
                    Toast.makeText(getContext(), "Failed to check expire bids", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!",1,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });
    }

    private  void save_notification_for_admin(String title, String body){
        getData_From_App_Save_to_server    new_post = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        new_post.save_notification_for_admin(title,body).enqueue(new Callback<init_app_Response>()
        {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response)
            {
                Log.d(TAG, call.request().url().toString());
                if(response.isSuccessful()) {

                        Toast.makeText(getContext(), "Admin notified", Toast.LENGTH_SHORT).show();

                }
                else {

                    Toast.makeText(getContext(), "Failed to save notification", Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t)
            {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!",1,R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });


    }
    private  void update_wallet_lorry(String lorry_owner_uid, String ad_id, String amount){
        Log.d(TAG, "complete payment for ad:"+ad_id+"amount: "+amount);
        getData_From_App_Save_to_server    new_post = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        new_post.insert_into_wallet(lorry_owner_uid,amount,ad_id).enqueue(new Callback<ServerResponse>()
        {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
            {
                if(response.isSuccessful()) {

                    if (response.body().getStatuscode() != 0) {
                        Log.d(TAG, "success wallet update");

                        Toast.makeText(getContext(), "wallet updated successfully", Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(getContext(), "Failed to update wallet", Toast.LENGTH_SHORT).show();

                    }

                }
                else {
                    Toast.makeText(getContext(), "Response is not successful for wallet", Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t)
            {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!",1,R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });


    }



}
