/*
 * Shows the logged-in user's bids, fetched from the server, and lets a tap on a row ask the server
 * to assign that row's ad to that row's driver. onCreateView reads the user's UID from the login
 * preferences, then starts the fetch, and a list click listener drives the assignment request.
 * Each request opens a loading dialog through loadDialog and closes it in its Retrofit callbacks.
 * The fields SendData, myCall and mydialog are replaced by every new request, and mylist by each
 * non-zero bid response.
 */
package Fragment_driver;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.lorry_owner_my_biddings_on_market_place_adapter;

import android.content.Context;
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_biddings_driver extends Fragment {

    String TAG="My_biddings";

    public static int bid_code;

    View view;
    View fragment_view;

    ListView listView;

    getData_From_App_Save_to_server SendData;
    Call<ServerResponse> myCall;

    lorry_owner_my_biddings_on_market_place_adapter adapter;

    List<RegisteredUser> mylist;
    AlertDialog mydialog;

    /**
     * Holds the stored UID, or Names_and_Codes.DEFAULT_UID when none is saved; both requests send
     * it.
     */
    String from_shared_pref_UID;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment_view=inflater.inflate(R.layout.fragment_my_biddings, container, false);

        listView=fragment_view.findViewById(R.id.listview);

        // Must run before getMy_bids, because the fetch reads from_shared_pref_UID when it builds
        // the call.
        getUid_fromshared();
        getMy_bids();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mylist directly because the adapter is built from that same
                // list, so rows exist only after a successful fetch.
                assign_this_ad_to_driver(mylist.get(i).getAd_id(),mylist.get(i).getDriver_uid());
            }
        });

        return fragment_view;
    }


    /**
     * Reads the "UID" key from the private preferences file named by
     * Names_and_Codes.Login_credentials; it needs an attached activity.
     */
    void getUid_fromshared()
    {
        SharedPreferences myprefs;

        myprefs=getActivity().getSharedPreferences(Names_and_Codes.Login_credentials,Context.MODE_PRIVATE);
        from_shared_pref_UID=myprefs.getString("UID",Names_and_Codes.DEFAULT_UID);
    }


    /**
     * Returns true once the call is queued, before any result arrives; onCreateView ignores the
     * value.
     */
    private boolean getMy_bids() {

        loadDialog();

        Log.d(TAG, "get all products inside this block");

        SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        Toast.makeText(getContext(), "okay i am here in else now C", Toast.LENGTH_SHORT).show();

        // Passes an empty string as the first argument and the user's UID as the second.
        myCall = SendData.fetch_accepted_bid_for_lorry_owner("",from_shared_pref_UID);

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // The response can arrive after the fragment has left its activity, when
                // getContext is null and no toast or view work is possible.
                if (getContext() == null) return;

                if (response.isSuccessful())
                {
                    // A non-zero status code is read as bids present; zero only shows a toast, so
                    // the list keeps whatever adapter it had.
                    if (response.body().getStatuscode() != 0) {
                        mylist= response.body().getRegisteredUsers();

                        adapter = new lorry_owner_my_biddings_on_market_place_adapter(getContext(),mylist);
                        listView.setAdapter(adapter);

                    } else
                    {
                        Toast.makeText(getContext(), "No bid found", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Log.d(TAG, "onResponse: is not success full");
                }
                // Dismissed on every response path to an attached screen because the dialog
                // cannot be cancelled by the user.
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

        return true;
    }

    /**
     * Builds a new dialog on every call and overwrites mydialog, so only the latest dialog is
     * reachable for dismissal.
     */
    private void loadDialog() {

        AlertDialog.Builder mybuilder=new AlertDialog.Builder(getContext());
        view=getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        mybuilder.setView(view);
        mydialog=mybuilder.create();
        WindowManager.LayoutParams lp= mydialog.getWindow().getAttributes();

        // Anchors the dialog to the bottom-left corner with no offset from it.
        lp.gravity= Gravity.BOTTOM|Gravity.LEFT;
        lp.x=0;
        lp.y=0;
        mydialog.setCancelable(false);
        mydialog.show();

    }

    /**
     * Sends the driver UID, the ad id and the user's UID, and reports the outcome only by toast;
     * the list is not reloaded afterwards.
     */
    private void assign_this_ad_to_driver(String ad_id, String driver_uid) {
        loadDialog();

        Log.d(TAG, "assign_this_ad_to_driver inside this block");

        SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        myCall = SendData.assign_ad_to_driver_self(driver_uid,ad_id,from_shared_pref_UID);

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (getContext() == null) return;

                if (response.isSuccessful()) {
                    // Uses the same rule as the fetch: non-zero means the assignment succeeded,
                    // zero means it failed.
                    if (response.body().getStatuscode() != 0)
                    {
                        Toast.makeText(getContext(), "Assigning ad to driver success(My_biddings_driver)", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        Toast.makeText(getContext(), "Assigning ad to driver failed(My_biddings_driver)", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Log.d(TAG, "onResponse: is not success full");
                }
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;

                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!",Toast.LENGTH_LONG,R.raw.error,R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }
}
