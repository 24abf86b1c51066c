/*
 * Opens a loading dialog, fetches the bids of the driver named in the intent through the server's
 * lorry-owner bid call, and fills the ListView with
 * lorry_owner_my_biddings_on_market_place_adapter. onCreate has to read the UID before getAll_bids
 * runs. The asynchronous Retrofit callback later fills mylist and adapter. Both the answer path
 * and the failure path dismiss the dialog that loadDialog stored in mydialog.
 */
package in.dranotra.customer;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.lorry_owner_my_biddings_on_market_place_adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the bids of the driver whose UID arrives in the "driverUID" intent extra.
 */
public class Driver_bidding_listActivity extends AppCompatActivity {

    ListView listView;

    Call<ServerResponse> myCall;

    getData_From_App_Save_to_server SendData;
    String driver_uid;

    lorry_owner_my_biddings_on_market_place_adapter adapter;

    List<RegisteredUser> mylist;

    String TAG = "Driver_bidding_list";

    View view;

    AlertDialog mydialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driver_bidding_list);

        listView = findViewById(R.id.listview);

        // The UID has to be read first, because getAll_bids sends it with the request.
        getUid_fromIntent();
        getAll_bids();
    }

    void getUid_fromIntent() {
        // getStringExtra gives null when the caller set no "driverUID" extra, and driver_uid then
        // stays null.
        driver_uid = getIntent().getStringExtra("driverUID");
    }

    private void loadDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        // Gravity BOTTOM|LEFT with x and y offsets of 0 pins the loader to the lower-left corner
        // of the window.
        mydialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.LEFT;
        mydialog.getWindow().getAttributes().x = 0;
        mydialog.getWindow().getAttributes().y = 0;
        // Because the dialog cannot be cancelled, back presses do not close it; only the response
        // or failure callback in getAll_bids dismisses it.
        mydialog.setCancelable(false);
        mydialog.show();
    }

    private void getAll_bids() {

        // The dialog is shown before the request is queued, so mydialog is already set when either
        // callback calls dismiss.
        loadDialog();
        Log.d(TAG, "get all bids of driver: " + driver_uid);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        // A driver bids under its own UID as lorry_owner_uid, so the owner's bid list fetch serves.
        myCall = SendData.fetch_bids_on_market_place_by_lorry_owner(driver_uid);

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if (response.isSuccessful()) {

                    // A statuscode of 0 means no bids. Any other value, positive or negative, is
                    // taken to mean getRegisteredUsers holds the list.
                    if (response.body().getStatuscode() != 0) {
                        mylist = response.body().getRegisteredUsers();
                        // A new adapter is built for each answer rather than updating an old one;
                        // this screen requests only once, from onCreate.
                        adapter = new lorry_owner_my_biddings_on_market_place_adapter(Driver_bidding_listActivity.this, mylist);
                        listView.setAdapter(adapter);
                    }
                    else {
                        Toast.makeText(Driver_bidding_listActivity.this, "No bid found", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // An HTTP error status shows nothing to the user; only the log records it, and
                    // the dialog below still closes.
                    Log.d(TAG, "onResponse: is not success full");
                }

                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // Retrofit calls onFailure when no HTTP answer arrives or the body cannot be
                // converted, which is a different case from the error status handled above.
                ToastAnim.makeText(getApplicationContext(), "Network Stub Error Check internet!!",
                        Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }
}
