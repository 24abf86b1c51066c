/*
 * Shows the bids the server reports as assigned to the signed-in lorry owner and opens a
 * marketplace details screen for a tapped bid. onCreateView reads the stored UID and queues
 * fetch_assigned_bid_for_lorry_owner behind a blocking loader, and the callback fills mylist and
 * sets a new adapter on it. Row taps read mylist by position, so the rows and mylist must come
 * from the same response.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;
import in.dranotra.customer.lorry_owner_view_details_marketplace;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Assigned_for_lorryOwner extends Fragment {
    String from_shared_pref_UID;
    View fragment_view, view;
    getData_From_App_Save_to_server SendData;
    Call<ServerResponse> myCall;
    /**
     * mylist is the same list the adapter shows, which keeps tap positions aligned with it.
     */
    List<RegisteredUser> mylist;
    lorry_owner_my_biddings_on_market_place_adapter adapter;
    ListView listView;
    String TAG = "My_biddings";
    AlertDialog mydialog;
    public static int bid_code;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_allbiddings_for_lorryowner, container, false);

        listView = fragment_view.findViewById(R.id.listview);
        getUid_fromshared();
        getMy_bids();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent intent = new Intent(getContext(), lorry_owner_view_details_marketplace.class);

                // The tapped entry's ad id is passed under the "ad" extra for the details
                // activity.
                intent.putExtra("ad", mylist.get(position).getAd_id());
                Log.d(TAG, "onItemClick: uid lo sending ad :" + mylist.get(position).getAd_id());

                startActivity(intent);

            }
        });

        return fragment_view;
    }

    void getUid_fromshared()
    {

        // getActivity() is non-null here because this runs from onCreateView.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);

        // Falls back to DEFAULT_UID when nothing is stored, and the value is sent as it is, with
        // no check for the default.
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);

    }

    /**wiritng code to get my biddings **/


    private boolean getMy_bids() {

        // Shows a non-cancelable loader that only the response or failure callback dismisses. The
        // method returns true as soon as the call is queued.
        loadDialog();


        Log.d(TAG, "get all products inside this block");





        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        // The first argument is an empty string and the second is the UID read above, so
        // getUid_fromshared must run first.
        myCall = SendData.fetch_assigned_bid_for_lorry_owner("",from_shared_pref_UID);

        myCall.enqueue(new retrofit2.Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // A detached fragment makes the callback return early, before any view update and
                // before the loader is dismissed.
                if (getContext() == null) return;
                if (response.isSuccessful()) {

                    // A statuscode of 0 means no bids and only shows a toast, leaving any earlier
                    // list in place. Any other value replaces mylist and the adapter.
                    if (response.body().getStatuscode() != 0)
                    {


                        mylist =  response.body().getRegisteredUsers();



                        adapter = new lorry_owner_my_biddings_on_market_place_adapter(getContext(),mylist);

                        listView.setAdapter(adapter);



                    } else {

                        Toast.makeText(getContext(), "No bid found", Toast.LENGTH_SHORT).show();

                    }


                } else {

                    Log.d(TAG, "onResponse: is not success full");
                }
                // Dismisses the loader on both the success and HTTP-error paths. An HTTP error
                // changes nothing but the log.
                mydialog.dismiss();


            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;

                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
        return true;
    }
    /**
     * Builds the loader anchored at the bottom-left, stores it in mydialog for the callbacks to
     * dismiss, and shows it.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        mydialog.setCancelable(false);
        mydialog.show();
    }
}
