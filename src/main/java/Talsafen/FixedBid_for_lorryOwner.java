/*
 * Fetches and lists the logged-in lorry owner's fixed bids. onCreateView inflates the layout,
 * loads the UID from the login-credentials preferences, then sends an asynchronous Retrofit
 * request to the fixed-bids endpoint behind a non-cancelable loading dialog. A nonzero status code
 * in the reply makes the returned RegisteredUser list the source for both mylist and the adapter.
 * Tapping a row opens the marketplace details screen with that row's ad id. The UID must be loaded
 * first, since the request includes it.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;
import in.dranotra.customer.lorry_owner_view_details_marketplace;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FixedBid_for_lorryOwner extends Fragment {


    //list to store Ads..
    List<RegisteredUser> mylist;
    //Listview to show all bids...
    ListView listView;

    /**
     * Same tag as the other bid fragments, so all their logs share one filter.
     */
    String TAG = "My_biddings";
    //Adapter to store bids
    lorry_owner_my_biddings_on_market_place_adapter adapter;

    //Server Call ...
    Call<ServerResponse> myCall;
    //Interface used to exchange data between app and server...
    getData_From_App_Save_to_server SendData;

    /**
     * Being static, one value is shared by every instance and readable from other classes.
     */
    public static int bid_code; // 935 -accepted | 999 fixed bids | 939 expired |
    //0 - all biddings | 936 - completed | 937 -cancelled

    View view;
    /**
     * Each loadDialog call assigns a new dialog here, which the callbacks then dismiss.
     */
    AlertDialog mydialog;
    /**
     * Holds the inflated root, used to find listView and returned to the framework.
     */
    View fragment_view;
    //UID of the logged in user, sent with each request to the server
    String from_shared_pref_UID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager places the returned view in container.
        fragment_view = inflater.inflate(R.layout.fragment_allbiddings_for_lorryowner,container,false);
        listView = fragment_view.findViewById(R.id.listview);

        // Has to precede getMy_bids, whose request takes from_shared_pref_UID; reversed, null
        // would be sent.
        getUid_fromshared();
        getMy_bids();

       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView,View view,int i,long l) {
               Intent intent = new Intent(getContext(), lorry_owner_view_details_marketplace.class);
               // Position i lines up with mylist because the adapter was created over that same
               // list when the response arrived.
               intent.putExtra("ad",mylist.get(i).getAd_id());
               Log.d(TAG,"onItemClick: uid lo sending ad :"+mylist.get(i).getAd_id());
               startActivity(intent);
           }
       });

       return fragment_view;
    }

    //get uid from shared
    void getUid_fromshared(){
        SharedPreferences sp = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials,Context.MODE_PRIVATE);
        // DEFAULT_UID from Names_and_Codes is used if no "UID" entry exists.
        from_shared_pref_UID = sp.getString("UID",Names_and_Codes.DEFAULT_UID);
    }

    /*
Retrofit Call to get fixed bids from Server....
 */
    private boolean getMy_bids() {
        // Shown before the request starts so it spans the full wait; either callback closes it.
        loadDialog();
        Log.d(TAG, "get all products inside this block");
        //Create Instance for Server Operations
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

            // The leading argument is an empty string; the UID chooses the owner whose fixed bids
            // are returned.
            myCall = SendData.fetch_fixed_bid_for_lorry_owner("", from_shared_pref_UID);


        //Async call to server to fetch bids
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // The fragment may have been detached during the wait; without a context there is
                // nothing to build or show.
                if (getContext() == null) return;

                if(response.isSuccessful()) {

                    // Status code 0 signals no fixed bids. For example, statuscode 1 populates the
                    // list, while 0 gives the "No bid found" toast.
                    if (response.body().getStatuscode()!=0){

                   mylist = response.body().getRegisteredUsers();
                   adapter = new lorry_owner_my_biddings_on_market_place_adapter(getContext(),mylist);
                   listView.setAdapter(adapter);

                    }else {
                        Toast.makeText(getContext(), "No bid found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For an HTTP error status only a log line is written, and the list keeps its
                    // contents.
                    Log.d(TAG, "onResponse: is not success full");
                }
                // Kept outside the branches so every onResponse outcome closes the loader.
                mydialog.dismiss();
            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;
                // Covers transport failures such as no connection, a timeout or an unparseable
                // body.
                ToastAnim.makeText(getContext(),"Network Stub Error Check internet!!",Toast.LENGTH_LONG, R.raw.error,R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
        return true;
    }

    //Load alert dialog
    private void loadDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        // Inflated with a null parent because the dialog brings its own container.
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        alert.setView(view);
        mydialog = alert.create();
        Window window = mydialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Places the window in the bottom-left corner with zero offsets.
        wlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wlp.x = 0;
        wlp.y = 0;
        // Blocks back presses and outside taps; only the callbacks' dismiss closes it.
        mydialog.setCancelable(false);
        mydialog.show();

    }

}
