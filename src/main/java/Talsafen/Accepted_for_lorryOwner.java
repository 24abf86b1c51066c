/*
 * Loads the bids accepted for the logged-in lorry owner and lists them, opening a details screen
 * for a tapped row. onCreateView reads the owner's UID from shared preferences and then sends one
 * asynchronous request with it. A non-zero status code in the reply fills the ListView through the
 * adapter. A blocking loader dialog stays up until either callback dismisses it. The click handler
 * looks rows up in the same list that was handed to the adapter.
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

public class Accepted_for_lorryOwner extends Fragment {

    View view;
    String TAG="My_biddings";
    ListView listView;
    /**
     * Assigned only when the server reports a non-zero status code; the same list goes to the
     * adapter, so a row position indexes it directly.
     */
    List<RegisteredUser> mylist;
    lorry_owner_my_biddings_on_market_place_adapter adapter;
    getData_From_App_Save_to_server SendData;
    Call<ServerResponse> myCall;
    String from_shared_pref_UID;
    View fragment_view;
    public static int bid_code;
    AlertDialog mydialog;

    public Accepted_for_lorryOwner() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view=inflater.inflate(R.layout.fragment_allbiddings_for_lorryowner,container,false);

        listView=fragment_view.findViewById(R.id.listview);

        // Must come before getMy_bids(), because the request sends from_shared_pref_UID and would
        // otherwise send null.
        getUid_fromshared();
        getMy_bids();

        //When listview item is clicked this event occurs
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), lorry_owner_view_details_marketplace.class);
                // The tapped row's ad id travels to the details activity under the extra key "ad".
                intent.putExtra("ad",mylist.get(position).getAd_id());

                Log.d(TAG, "onItemClick: uid lo sending ad :"+mylist.get(position).getAd_id());

                startActivity(intent);
            }

        });

        return fragment_view;
    }


    void getUid_fromshared(){
        SharedPreferences prefs = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // With no stored UID this falls back to Names_and_Codes.DEFAULT_UID, and that value is
        // sent to the server unchanged.
        from_shared_pref_UID=prefs.getString("UID", Names_and_Codes.DEFAULT_UID);
    }


    private boolean getMy_bids() {

        loadDialog();

        Log.d(TAG, "get all products inside this block");

        SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        // The first argument is always the empty string; only the owner UID identifies whose
        // accepted bids are wanted.
        myCall=SendData.fetch_accepted_bid_for_lorry_owner("",from_shared_pref_UID);

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // The reply can arrive after the fragment has left its activity; a null context
                // then stops any toast or adapter work.
                if (getContext() == null) return;


                if(response.isSuccessful()){

                    // Zero means nothing was found: a toast is shown and the list keeps whatever
                    // adapter it already had.
                    if(response.body().getStatuscode()!=0){     //means  bids exists

                        mylist=response.body().getRegisteredUsers();

                        adapter=new lorry_owner_my_biddings_on_market_place_adapter(getContext(),mylist);
                        listView.setAdapter(adapter);


                    }
                    else{

                        Toast.makeText(getContext(),"No bid found",Toast.LENGTH_SHORT).show();

                    }

                }

                else{

                    Log.d(TAG, "onResponse: is not success full");

                }


                // This runs after the success, empty and HTTP-error branches alike, so each
                // completed response closes the loader.
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!",
                        Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();


            }
        });

        return  true;

    }


    /**
     * Each call builds a fresh dialog and overwrites mydialog, so the callbacks close only the
     * latest one. It cannot be cancelled by the user, and bottom-left gravity with zero offsets
     * pins it to that corner.
     */
    private void loadDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view=getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog = builder.create();
        //Positioning Dialog
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        mydialog.setCancelable(false);
        mydialog.show();
    }

}
