/*
 * Loads the signed-in customer's cancelled bids into a ListView. onCreateView inflates the layout
 * and reads "UID" from the login SharedPreferences. For any value other than the literal "default
 * uid", it calls getAll_products, which shows a blocking loader and queues fetch_cancel_bids. The
 * asynchronous callback sets a my_quote_canciled_adapter on the list, or shows a toast when the
 * server reports no data, and then closes the loader kept in mydialog.
 */
package Fragment_customer;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.my_quote_canciled_adapter;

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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CanciledFragment extends Fragment {
    ListView listView;
    TextView consignment_name;
    TextView status;
    TextView ad_id;
    TextView weight;
    TextView goods;
    TextView pay;
    TextView estiated_fare;
    TextView no_of_bids;
    TextView end_date;
    TextView start_date;
    TextView closing_date;
    String TAG = "Lorry owner";
    TabLayout tab_layout;
    ViewPager view_pager;
    /**
     * Static field shared across all instances; this class only reads it, for a debug log.
     */
    public static int bid_code;
    my_quote_canciled_adapter adapter;
    List<RegisteredUser> list;
    int counter;
    View view;
    View convertView;
    AlertDialog mydialog;
    View fragment_view;
    String from_shared_pref_UID;
    getData_From_App_Save_to_server SendData;
    Call<ServerResponse> myCall;
    List<RegisteredUser> mylist;
    SharedPreferences sharedPreferences;
    String UID;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The container is passed so layout params resolve, but with attachToRoot false the
        // fragment manager adds the view.
        fragment_view = inflater.inflate(R.layout.fragment_canciled, container, false);
        listView = fragment_view.findViewById(R.id.my_quote_list);

        sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // Falls back to Names_and_Codes.DEFAULT_UID when the key is missing; the next line
        // compares against the literal "default uid".
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        if (!"default uid".equals(from_shared_pref_UID)) {

            UID = from_shared_pref_UID;
            Log.d(TAG, "before UID: " + UID);
            // Only this path opens the loader and queues the request; its boolean result is
            // discarded.
            getAll_products(UID);

        } else {
            // Without a UID nothing is fetched, and the list keeps its empty state.
            Toast.makeText(getContext(), "Empty uid on shared pref my quote.java" + from_shared_pref_UID, Toast.LENGTH_SHORT).show();
        }

        return fragment_view;
    }


    /**
     * Queues the request and returns true straight away; the list is filled later on the main
     * thread by the callback.
     */
    private boolean getAll_products(final String UID) {

        // Has to come before enqueue, because both callbacks dismiss the dialog stored in
        // mydialog.
        loadDialog();

        Log.d(TAG, "UID: " + UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        Log.d(TAG, "getAll_products: is ed: " + bid_code);

        // The empty first argument leaves UID as the only selector for the cancelled records.
        myCall = SendData.fetch_cancel_bids("", UID);

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // Guards against replies that arrive after the fragment has been detached, when
                // getContext() is null.
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    // Status code 0 is treated as "no rows": a toast is shown and any earlier
                    // adapter stays on the list.
                    if (response.body().getStatuscode() != 0) {


                        mylist = response.body().getRegisteredUsers();
                        adapter = new my_quote_canciled_adapter(getContext(), mylist);
                        listView.setAdapter(adapter);


                    } else {
                        Toast.makeText(getContext(), "No data to show", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
                // Shared by the success and the HTTP-error branches, so the loader never stays
                // open after a reply.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;
                // A failed connection gets a longer animated toast; the stack trace goes to the
                // log.
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });
        return true;
    }

    /**
     * Replaces mydialog with a fresh dialog each time it runs; only the newest instance can be
     * closed by the callbacks.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();

        // Pins the loader to the bottom-left corner; x and y of 0 mean no offset from that
        // gravity.
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        // Non-cancelable, so the user waits until a callback dismisses it.
        mydialog.setCancelable(false);
        mydialog.show();
    }

}
