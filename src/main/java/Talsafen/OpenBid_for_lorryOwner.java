/*
 * Shows the lorry owner's pending market-place bids in a list. onCreateView inflates the layout
 * and reads the saved UID from shared preferences. It then starts an asynchronous Retrofit request
 * for that UID's pending bids and shows a loader dialog until the request answers. A successful
 * reply fills the ListView and keeps the list in mylist, so a tapped row can open the details
 * screen with that row's ad id. getUid_fromshared must run before getMy_bids, because the request
 * reads the UID field.
 */
package Talsafen;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.lorry_owner_my_biddings_on_market_place_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;
import in.dranotra.customer.lorry_owner_view_details_marketplace;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenBid_for_lorryOwner extends Fragment {
    View view,fragment_view;
    AlertDialog mydialog;
    public static int bid_code;



    String from_shared_pref_UID;
    /**
     * Assigned only when a reply carries a nonzero status code, and the adapter is built from this
     * same list, so row position i matches element i.
     */
    List<RegisteredUser> mylist;
    getData_From_App_Save_to_server SendData;
    ListView listView;
    String TAG = "My_biddings";
    Call<ServerResponse> myCall;
    lorry_owner_my_biddings_on_market_place_adapter adapter;
    public OpenBid_for_lorryOwner() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragment_view =inflater.inflate(R.layout.fragment_allbiddings_for_lorryowner, container, false);
        listView = fragment_view.findViewById(R.id.listview);
        // Runs first because getMy_bids sends from_shared_pref_UID, which this call fills.
        getUid_fromshared();
        getMy_bids();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), lorry_owner_view_details_marketplace.class);
                // The row position indexes mylist directly, and the ad id goes to the details
                // activity under the "ad" key.
                intent.putExtra("ad",mylist.get(i).getAd_id());
                Log.d(TAG, "onItemClick: uid lo sending ad :" + mylist.get(i).getAd_id());

                startActivity(intent);
            }

        });



        return  fragment_view;


    }

    void getUid_fromshared(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // When no "UID" entry is stored, Names_and_Codes.DEFAULT_UID is sent in its place.
        from_shared_pref_UID = sharedPreferences.getString("UID",Names_and_Codes.DEFAULT_UID);

    }








    private boolean getMy_bids() {
        // The loader shows before the request is queued, and the callbacks dismiss it once a reply
        // or failure arrives.
        loadDialog();
        Log.d(TAG, "get all products inside this block");

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);



        /*Creating a call object from the apimethod*/
        myCall = SendData.fetch_pending_bids_on_market_place_by_lorry_owner(from_shared_pref_UID);

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // The reply can arrive after the fragment has left its activity, when getContext
                // is null, so it returns before any Toast or adapter work.
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    // A status code of 0 means the server found no bids, and any other value is
                    // read as a list of entries.
                    if (!(response.body().getStatuscode() == 0)) {



                        mylist = response.body().getRegisteredUsers();

                        adapter = new lorry_owner_my_biddings_on_market_place_adapter(getContext(),mylist);
                        listView.setAdapter(adapter);


                    } else {
                        Toast.makeText(getContext(), "No bid found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }

                // Reached for both successful and unsuccessful HTTP replies, so the loader closes
                // either way.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG,R.raw.error,R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();


            }
        });

        // Always true, because the result only arrives later in the callbacks.
        return true;
    }










    //Loader dialog
    private void loadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();

        // The window attributes are read after create(), and bottom-left gravity with zero x and y
        // offsets pins the loader to that corner.
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        // Not cancelable, so the user cannot dismiss the loader with back while the request is
        // pending.
        mydialog.setCancelable(false);

        mydialog.show();


    }
}
