/*
 * Loads one list of the signed-in customer's bids or quotes into a ListView. onCreateView inflates
 * the layout, reads the UID from the login preferences and, unless it equals the literal "default
 * uid", calls getAll_products. That method shows a blocking loader dialog, picks a Retrofit call
 * and heading by the static bid_code, and enqueues the call. The callback fills the list through a
 * new my_quote_adapter and closes the loader. Because bid_code is static, the value set on the
 * class before the view is built decides which list is fetched.
 */
package Fragment_customer;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.my_quote_adapter;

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

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_quote extends Fragment {
    String TAG = "Lorry owner";
    /**
     * Shared by every instance. The values 760, 761, 762, 763 and 767 each select a fetch and a
     * heading below; any other value falls back to the marketplace quotes.
     */
    public static int  bid_code;
    View view;
    AlertDialog mydialog;

    TextView consignment_name,start_date,end_date,estiated_fare,status,closing_date,goods,weight,pay,no_of_bids,ad_id,list_name;

    ListView listView;
    my_quote_adapter adapter;
    List<RegisteredUser> mylist;
    List<RegisteredUser> list;
    int counter;
    View convertView;
    View fragment_view;
    SharedPreferences sharedPreferences;
    String from_shared_pref_UID,UID;
    Call<ServerResponse> myCall;
    getData_From_App_Save_to_server SendData;
    public My_quote() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_my_quote, container, false);
        listView =  fragment_view.findViewById(R.id.my_quote_list);
        list_name = fragment_view.findViewById(R.id.list_name);
        sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials,Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID",Names_and_Codes.DEFAULT_UID);
        // Only a stored value other than the literal "default uid" triggers a request; otherwise a
        // toast is shown and the list stays empty.
        if (!"default uid".equals(from_shared_pref_UID)){
            UID = from_shared_pref_UID;
            Log.d(TAG, "before UID: "+UID);
            getAll_products(UID);
        }else
            Toast.makeText(getContext(), "Empty uid on shared pref my quote.java"+from_shared_pref_UID, Toast.LENGTH_SHORT).show();

        return fragment_view;
    }

    private boolean getAll_products(String UID){
        // The loader is shown before the request so it covers the whole call; the callbacks below
        // are what close it.
        loadDialog();
        Log.d(TAG, "UID: "+this.UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Log.d(TAG, "getAll_products: is ed: "+bid_code);
        // Each branch sets the heading and the call together, while the fallback leaves list_name
        // with its layout text. Example: bid_code 762 shows "Expired Bids" and uses
        // fetch_expire_bids.
        if (bid_code != 0 && bid_code == 761){
            list_name.setText("Cancelled Bids");
            myCall = SendData.fetch_cancel_bids("", UID);

            Log.d(TAG, "getAll_products: canceled bids");
        }else if (bid_code != 0 && bid_code == 762){
            list_name.setText("Expired Bids");
            myCall = SendData.fetch_expire_bids("", UID);
            Log.d(TAG, "getAll_products: expired bids");
        }else if (bid_code != 0 && bid_code == 763){
            list_name.setText("Completed Bids");
            myCall = SendData.fetch_completed_bids("", UID);
            Log.d(TAG, "getAll_products: completed bids");

        }else if (bid_code != 0  && bid_code == 760){
            list_name.setText("Accepted Bids");
            myCall = SendData.fetch_accepted_bids("", UID);
            Log.d(TAG, "getAll_products: 760 is called");

        }else if (bid_code != 0  && bid_code == 767){
            list_name.setText("Fixed Bids");
            myCall = SendData.fetch_fixed_bids("", UID);
            Log.d(TAG, "getAll_products: 760 is called");

        }else {
            myCall = SendData.fetch_single_user_quote_from_market_place("", UID);
            Log.d(TAG, "getAll_products: is nono init ed");
        }
        // enqueue delivers the callbacks later, so getAll_products returns true right away, before
        // any data arrives.
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // The fragment may be detached by the time the reply comes, and without a context
                // no toast or adapter can be built, so the callback stops here.
                if (getContext() == null) return;
                if (response.isSuccessful()){
                    // A status code of 0 in the body means there is nothing to show. Any other
                    // value takes the user list as it comes and swaps in a fresh adapter,
                    // replacing any earlier one.
                    if (response.body().getStatuscode() != 0){
                        mylist = response.body().getRegisteredUsers();
                        adapter = new my_quote_adapter(getContext(),mylist);
                        // Only the accepted-bids list passes its code on to the adapter; other
                        // lists leave the adapter's bid_code untouched.
                        if (bid_code == 760){
                            adapter.bid_code = 760;
                        }
                        listView.setAdapter(adapter);
                    }else {
                        Toast.makeText(getContext(), "No data to show", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Log.d(TAG, "onResponse: is not success full");
                }
                // Reached for both successful and unsuccessful HTTP replies, so the loader closes
                // either way.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // Network or conversion failures land here; after the animated error toast the
                // loader is closed just as it is after a response.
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
     * Builds and shows a non-cancelable loader anchored bottom-left with zero offsets, so back
     * presses and outside taps do not close it; mydialog keeps the reference that the callbacks
     * dismiss.
     */
    private void loadDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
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
