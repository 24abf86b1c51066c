/*
 * An activity that shows the quotes made on a single ad, identified by the "ad_id" intent extra.
 * onCreate reads that id and the user's UID, then calls show_details and wires the back arrow to
 * finish. show_details and cancel_bid follow the same pattern: open a loading dialog, enqueue a
 * request, react in the callback, then dismiss the dialog. Both methods share the mydialog, view,
 * SendData and myCall fields, so each call overwrites what the previous one stored.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.view_detail_my_quote_adapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class detail_ad_info_view extends AppCompatActivity {

    String l_owner_uid;
    String l_owner_price;
    String l_owner_remarks;
    String l_owner_given_date;

    SharedPreferences sharedPreferences;


    ListView detail_list_myquotelistview;

    AlertDialog mydialog;
    View view;

    String TAG = "Lorry owner";

    Call<ServerResponse> myCall;
    getData_From_App_Save_to_server SendData;

    String from_shared_pref_UID;

    List<RegisteredUser> list;

    String adId;

    ImageView empty_vessel;
    ImageView go_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ad_info_view);

        // This image starts out hidden and is made visible only when the server reports no data.
        empty_vessel = findViewById(R.id.show_empty);



        detail_list_myquotelistview =  findViewById(R.id.detail_list_myquotelistview);

        // Must be read before show_details, because both requests send adId.
        adId = getIntent().getStringExtra("ad_id");



        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, MODE_PRIVATE);

        // Falls back to Names_and_Codes.DEFAULT_UID when no UID is stored.
        from_shared_pref_UID = sharedPreferences.getString("UID",Names_and_Codes.DEFAULT_UID);

        show_details();


        go_back = findViewById(R.id.go_back);

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * Sends the UID and ad id with fetch_market_using_ad. On a non-zero status it binds the
     * returned users to a view_detail_my_quote_adapter; on status 0 it shows a toast and the empty
     * image.
     */
    void show_details(){

        loadDialog();

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.fetch_market_using_ad("",from_shared_pref_UID,adId);
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if(response.isSuccessful()){
                    if(response.body().getStatuscode()!=0){
                        list = response.body().getRegisteredUsers();

                        view_detail_my_quote_adapter adapter = new view_detail_my_quote_adapter(detail_ad_info_view.this,list);
                        detail_list_myquotelistview.setAdapter(adapter);
                    }
                    else{
                        Toast.makeText(detail_ad_info_view.this,"No data to show",Toast.LENGTH_SHORT).show();

                        empty_vessel.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    Log.d(TAG, "onResponse: is not success full");
                }
                // Dismissing on every path, including onFailure, matters because the dialog cannot
                // be cancelled by the user and would otherwise stay on screen.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(detail_ad_info_view.this, "Network Error Check internet!!",
                        Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }

    /**
     * Inflates the loader layout and shows it as a dialog. It assigns mydialog and view each time,
     * so callbacks dismiss the dialog from the latest call.
     */
    private void loadDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        dialogBuilder.setView(view);
        mydialog = dialogBuilder.create();

        Window window = mydialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The window parameters are set to the bottom-left corner with zero offset.
        wlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wlp.x = 0;
        wlp.y = 0;

        // Back presses and outside taps cannot close the dialog, so only the request callbacks
        // dismiss it.
        mydialog.setCancelable(false);
        mydialog.show();
    }


    /**
     * Asks the server to cancel the bid on adId, using the same dialog and dismissal pattern as
     * show_details. The outcome is reported only by a toast, and the quote list is not reloaded.
     */
    public void cancel_bid(){

        loadDialog();

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.cancel_bid("",adId);
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if(response.isSuccessful()){
                    // A non-zero status code is reported as a successful cancel, and 0 as a failed
                    // one.
                    if(response.body().getStatuscode()!=0){
                        Toast.makeText(detail_ad_info_view.this,"Cancel Success",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(detail_ad_info_view.this,"Cancel Failed",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Log.d(TAG, "onResponse: is not success full");
                }
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(detail_ad_info_view.this, "Network Error Check internet!!",
                        Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }
}
