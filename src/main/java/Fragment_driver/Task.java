/*
 * Shows the tasks assigned to the signed-in driver in a list and opens a detail screen when one is
 * tapped. On view creation the stored UID is read from shared preferences, then a Retrofit call
 * fetches that UID's tasks while a blocking loader dialog is shown. The response fills mylist and
 * binds it to a driver_task_adapter. A tap copies the chosen RegisteredUser's fields into Intent
 * extras for Detail_task_driver.
 */
package Fragment_driver;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;
import POJO.payments;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.driver_task_adapter;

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
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.dranotra.customer.Detail_task_driver;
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
    /**
     * Overwritten on every item tap with the tapped row's payment status parsed as a double.
     */
    double total_amt_of_this_bid = 0;
    String payment_amount,int_ad,AD,int_start,int_end,lorry_owner_uid,customer_uid,int_lorry_uid,int_cust_id;
    String TAG ="Lorry owner";

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fragment_view = inflater.inflate(R.layout.fragment_task, container, false);
        listView = fragment_view.findViewById(R.id.listview) ;
        // Must run before get_tasks, because the fetch sends from_shared_pref_UID and would
        // otherwise send null.
        getUid_fromshared();
        get_tasks();
        // Rows exist only after the adapter is bound from mylist in onResponse, so mylist is
        // always set by the time a tap arrives.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l)
            {
                Toast.makeText(getContext(), "This is my list", Toast.LENGTH_SHORT).show();


                // Double.parseDouble throws NumberFormatException on a non-numeric status and
                // NullPointerException on null, before the Intent is built.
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

                // Carries the raw payment status string, not the parsed double.
                intent.putExtra("total_amt_of_this_bid",mylist.get(i).getPayment_status());
                Log.d(TAG, "onItemClick: total amt:"+ total_amt_of_this_bid);

                // A static field is assigned before startActivity so the new activity can read it
                // when it starts.
                Detail_task_driver.instruction_set= 0x0C05;
                startActivity(intent);
                Log.d(TAG, "ba notifiload app initials: uid lorry owner reached:: " + lorry_owner_uid);


            }
        });
        return fragment_view;

    }

    /**
     * Always returns true, whatever the outcome, because the request finishes later on its
     * callback.
     */
    private boolean get_tasks(){
        // Shows the non-cancelable loader that only the onResponse or onFailure callback
        // dismisses.
        loadDialog();
        Log.d(TAG, "get all products inside this block");
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall  = SendData.fetch_driver_task(from_shared_pref_UID);
        myCall.enqueue(new Callback<ServerResponse>()
        {
            @Override
            public void onResponse( Call<ServerResponse> call, Response<ServerResponse> response) {
                // The reply may arrive after the fragment is detached; returning here avoids using
                // a null Context for the adapter or a Toast.
                if (getContext() == null) return;
                if (response.isSuccessful())
                {

                    // A nonzero status code means the body holds tasks; zero shows the "No task is
                    // assigned yet" toast and leaves any existing adapter in place.
                    if(response.body().getStatuscode()!=0) {
                        // Set on the adapter class before the adapter is constructed, so the new
                        // instance sees it.
                        driver_task_adapter.instruction = -632045 ;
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
                // Reached for both successful and unsuccessful HTTP responses, so the loader
                // closes in either case.
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t)
            {
                // The same detachment guard as in onResponse, applied before the error toast.
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!",Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });
        return true;
    }



    /**
     * Builds a new dialog on each call and replaces mydialog, anchored to the bottom-left corner
     * with zero offsets.
     */
    private void loadDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        mydialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.LEFT;
        mydialog.getWindow().getAttributes().x = 0;
        mydialog.getWindow().getAttributes().y = 0;
        // Back presses cannot close the loader, so it stays until a callback dismisses it.
        mydialog.setCancelable(false);
        mydialog.show();

    }


    /**
     * Reads the saved login values; when nothing is stored the UID falls back to
     * Names_and_Codes.DEFAULT_UID and the name to an empty string.
     */
    void getUid_fromshared(){

        SharedPreferences prefs = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = prefs.getString("UID", Names_and_Codes.DEFAULT_UID);
        from_shared_name = prefs.getString("name", "");


    }

}
