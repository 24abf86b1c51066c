/*
 * An activity that reads a driver UID from the intent that launched it, asks the server for that
 * driver's tasks, and shows them in a list. onCreate loads the layout and finds the ListView
 * before starting the request. The request runs asynchronously, so onCreate returns before any
 * result arrives. The callback either binds the returned users to a driver_task_adapter or shows a
 * toast.
 */
package in.dranotra.customer;

import POJO.RegisteredUser;
import POJO.ServerResponse;
import POJO.payments;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.driver_task_adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class View_taskList extends AppCompatActivity {

    ListView listView;

    Call<ServerResponse> myCall;

    getData_From_App_Save_to_server SendData;
    String driver_uid;
    String from_shared_name;

    driver_task_adapter adapter;

    List<RegisteredUser> mylist;

    List<payments> complete_detail_list;

    String TAG = "Lorry owner";

    View view;

    String customer_uid;

    AlertDialog mydialog;

    View fragment_view;

    String AD;
    String int_ad;
    String int_cust_id;
    String int_end;
    String int_lorry_uid;
    String int_start;
    String lorry_owner_uid;
    String payment_amount;

    double total_amt_of_this_bid = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_task_list);

        listView =  findViewById(R.id.listview);

       // The UID has to be read first, because get_tasks sends it with the request.
       getUid_fromIntent();
       get_tasks();

    }



    void getUid_fromIntent() {
        // getStringExtra gives null when the "driverUID" extra is absent, and get_tasks then sends
        // that null.
        driver_uid = getIntent().getStringExtra("driverUID");
    }


    /**
     * Creates the service from the shared Retrofit instance and enqueues fetch_driver_task. It
     * returns true as soon as the call is queued, so the return value says nothing about whether
     * the request succeeded.
     */
    private boolean get_tasks() {

        Log.d(TAG, "get all products inside this block" );
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        myCall = SendData.fetch_driver_task(driver_uid);


        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                // Only 2xx HTTP codes pass here. Any other code is just logged, and the list keeps
                // whatever adapter it already had.
                if(response.isSuccessful()) {

                    // A status code of 0 in the body means no tasks. Any other value is treated as
                    // data, and a new adapter replaces the old one.
                    if(response.body().getStatuscode()!=0){
                        mylist = response.body().getRegisteredUsers();
                        adapter = new driver_task_adapter(View_taskList.this,mylist);
                        listView.setAdapter(adapter);


                    }
                    else{
                        Toast.makeText(View_taskList.this,"No task is assigned yet",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Log.d(TAG, "onResponse: is not success full");
                }

            }

            // Reached when the call fails outright, for example with no network, rather than on an
            // HTTP error code.
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(getApplicationContext(), "Network Stub Error Check internet!!",
                        Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();

            }
        });
        return true;
    }

}
