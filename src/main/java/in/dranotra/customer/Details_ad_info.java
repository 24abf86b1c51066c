/*
 * Lists the offers made on one quote and lets the customer accept one of them. onCreate loads the
 * offers for the "ad_id" extra into offer_list through detail_my_quote_adapter, passing the
 * "status" extra (default -1). A tap asks for confirmation in a Yes/No dialog, and accept posts
 * the chosen offer back through update_market, closing the screen on success. When the
 * "onclick_handler" extra is present, acceptance is blocked.
 */
package in.dranotra.customer;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.detail_my_quote_adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The offers on the quote "ad_id". Tapping an offer accepts it, unless "onclick_handler" is set.
 */
public class Details_ad_info extends AppCompatActivity {

    ListView offer_list;
    /**
     * Filled only by a successful fetch. Taps index into it by list position, so it must stay in
     * the same order as the rows the adapter shows.
     */
    List<RegisteredUser> list;
    String adId;
    getData_From_App_Save_to_server SendData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_ad_info);
        offer_list = findViewById(R.id.offer_list);
        adId = getIntent().getStringExtra("ad_id");
        final int status = getIntent().getIntExtra("status", -1);

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // Only a successful response with a non-zero statuscode counts as data. Anything else
        // shows "No data to show" and leaves the list without an adapter.
        SendData.fetch_single_quote_onclickItem("", adId).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful() && response.body().getStatuscode() != 0) {
                    list = response.body().getRegisteredUsers();
                    offer_list.setAdapter(new detail_my_quote_adapter(Details_ad_info.this, list, status));
                } else {
                    Toast.makeText(Details_ad_info.this, "No data to show", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(Details_ad_info.this, "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });

        offer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the presence of the extra matters: any non-null value, even an empty
                // string, blocks acceptance.
                if (getIntent().getStringExtra("onclick_handler") != null) {
                    Toast.makeText(Details_ad_info.this, "This quote can no longer be accepted", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(Details_ad_info.this);
                builder.setMessage("Accept the offer of " + list.get(position).getLorry_owner_name() + "?");
                builder.setNegativeButton("No", null);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accept(list.get(position));
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Sends the offer's owner UID, remarks, date, price and booking amount for adId, with the flag
     * 1. Only a non-zero statuscode counts as accepted and finishes the activity; on failure the
     * screen stays open for another try.
     */
    void accept(RegisteredUser offer) {
        SendData.update_market("", adId, offer.getLorry_owner_uid(), offer.getLorry_owner_remarks(),
                offer.getLorry_owner_given_date(), offer.getLorry_owner_price(), 1, offer.getBooking_amount())
                .enqueue(new Callback<ServerResponse>() {
                    @Override
                    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                        if (response.isSuccessful() && response.body().getStatuscode() != 0) {
                            Toast.makeText(Details_ad_info.this, "Offer Accepted", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(Details_ad_info.this, "Failed to accept offer", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse> call, Throwable t) {
                        ToastAnim.makeText(Details_ad_info.this, "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                        t.printStackTrace();
                    }
                });
    }
}
