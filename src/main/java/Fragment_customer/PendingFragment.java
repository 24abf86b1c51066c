/*
 * Shows the signed-in customer's pending bids in a ListView and lets a swipe gesture reload them.
 * onCreateView reads the UID from the login preferences and registers the refresh listener. When
 * the UID is not the literal "default uid", it runs the first load through getAll_products. Both
 * paths fetch with fetch_pending_bids and show the loader dialog first; in their callbacks they
 * replace the adapter with a new my_quote_pending_adapter and dismiss the loader. The fields UID,
 * mydialog, myCall and adapter are shared by the two paths, so each new load overwrites what the
 * previous one left.
 */
package Fragment_customer;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.my_quote_pending_adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class PendingFragment extends Fragment {
    String TAG = "Lorry owner";
    /**
     * Static and only logged here; unlike in My_quote, it does not pick the request or the
     * heading.
     */
    public static int  bid_code;
    View view;
    AlertDialog mydialog;


    TextView consignment_name,start_date,end_date,estiated_fare,status,closing_date,goods,weight,pay,no_of_bids,ad_id,list_name;
    TabLayout tab_layout;
    ViewPager view_pager;
    ListView listView;
    my_quote_pending_adapter adapter;
    List<RegisteredUser> mylist;
    List<RegisteredUser> list;
    int counter;
    View convertView;
    View fragment_view;
    SharedPreferences sharedPreferences;
    String from_shared_pref_UID,UID;
    Call<ServerResponse> myCall;
    getData_From_App_Save_to_server SendData;
    String kid;
    SwipeRefreshLayout swipeRefrishPen;

    public PendingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_pending, container, false);
        listView =  fragment_view.findViewById(R.id.my_quote_list);
        list_name = fragment_view.findViewById(R.id.list_name);
        swipeRefrishPen = fragment_view.findViewById(R.id.swipeRefrishPen);
        sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials,Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID",Names_and_Codes.DEFAULT_UID);

        // The listener repeats the body of getAll_products but uses the UID field instead of a
        // parameter. That field is only set by the check further down, which runs during
        // onCreateView, before any swipe can happen.
        swipeRefrishPen.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadDialog closes any loader still open from an earlier load, so quick repeated
                // swipes leave at most one dialog on screen.
                loadDialog();
                Log.d(TAG, "UID: "+UID);
                SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
                Log.d(TAG, "getAll_products: is ed: "+bid_code);
                myCall = SendData.fetch_pending_bids("", UID);
                myCall.enqueue(new Callback<ServerResponse>() {
                    @Override
                    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                        // Skips all UI work once the fragment is no longer attached, since
                        // getContext then returns null.
                        if (getContext() == null) return;
                        if (response.isSuccessful()){
                            // Status code 0 gives a toast and keeps the current list; any other
                            // value replaces the adapter with one built over the new user list.
                            if (response.body().getStatuscode() != 0){
                                mylist = response.body().getRegisteredUsers();
                                adapter = new my_quote_pending_adapter(getContext(),mylist);
                                listView.setAdapter(adapter);
                            }else {
                                Toast.makeText(getContext(), "No data to show", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Log.d(TAG, "onResponse: is not success full");
                        }
                        mydialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ServerResponse> call, Throwable t) {
                        if (getContext() == null) return;
                        ToastAnim.makeText(getContext(), "Network Error Check internet!!",
                                Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                        t.printStackTrace();
                        mydialog.dismiss();
                    }

                });
                // Runs right after enqueue rather than in the callbacks, so the swipe spinner
                // stops at once and the loader dialog stands for the request until it ends.
                swipeRefrishPen.setRefreshing(false);

            }
        });

        // The first load happens only for a stored UID other than "default uid"; on a match a
        // toast is shown and the list stays empty.
        if (!"default uid".equals(from_shared_pref_UID)){
            UID = from_shared_pref_UID;
            Log.d(TAG, "before UID: "+UID);
            getAll_products(UID);
        }else
            Toast.makeText(getContext(), "Empty uid on shared pref my quote.java"+from_shared_pref_UID, Toast.LENGTH_SHORT).show();

        return fragment_view;
    }

    /**
     * Initial load: the UID argument is what gets sent, while the log prints the field, which the
     * caller has just set to the same value. Returns true as soon as the call is queued, whatever
     * its outcome.
     */
    private boolean getAll_products(String UID){
        loadDialog();
        Log.d(TAG, "UID: "+this.UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Log.d(TAG, "getAll_products: is ed: "+bid_code);
         myCall = SendData.fetch_pending_bids("", UID);
        // Response and failure handling match the refresh listener; both end by dismissing
        // mydialog unless the fragment has detached first.
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (getContext() == null) return;
                if (response.isSuccessful()){
                    if (response.body().getStatuscode() != 0){
                        mylist = response.body().getRegisteredUsers();
                        adapter = new my_quote_pending_adapter(getContext(),mylist);
                        listView.setAdapter(adapter);
                    }else {
                        Toast.makeText(getContext(), "No data to show", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Log.d(TAG, "onResponse: is not success full");
                }
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Error Check internet!!",
                        Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }

        });
        return true;
    }

    /**
     * Pins the loader to the bottom left with zero offsets and builds a new one on each call,
     * closing the one still up.
     */
    private void loadDialog() {
        // Without this, a refresh during a load would leave the older dialog on screen, since
        // mydialog then points at the new one and the callbacks can no longer reach the old one.
        if (mydialog != null) mydialog.dismiss();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog = builder.create();

        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        // Non-cancelable, so back presses and outside taps leave it up; the callbacks are what
        // dismiss it.
        mydialog.setCancelable(false);
        mydialog.show();
    }
}
