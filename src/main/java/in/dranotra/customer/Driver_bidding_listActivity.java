package in.dranotra.customer;

import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.lorry_owner_my_biddings_on_market_place_adapter;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the bids of the driver whose UID arrives in the "driverUID" intent extra.
 */
public class Driver_bidding_listActivity extends AppCompatActivity {
    String TAG = "Driver_bidding_list";
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_bidding_list);
        listView = findViewById(R.id.listview);
        // A driver bids under its own UID as lorry_owner_uid, so the owner's bid list fetch serves.
        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class)
                .fetch_bids_on_market_place_by_lorry_owner(getIntent().getStringExtra("driverUID"))
                .enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        listView.setAdapter(new lorry_owner_my_biddings_on_market_place_adapter(Driver_bidding_listActivity.this, response.body().getRegisteredUsers()));
                    } else {
                        Toast.makeText(Driver_bidding_listActivity.this, "No bid found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(getApplicationContext(), "Network Stub Error Check internet!!",
                        Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }
}
