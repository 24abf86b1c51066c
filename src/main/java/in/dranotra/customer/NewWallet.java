/*
 * Shows a user's wallet entries and balance and lets them top up through Razorpay Checkout.
 * onCreate reads the UID, name and account code saved at login, then queues a request whose
 * callback fills the list, the balance label and a running total. Tapping add_wallet reveals the
 * amount field, and Go_to_pay opens Checkout with that amount. The activity is its own
 * PaymentResultListener, so a successful payment adds the amount to the shown total and records it
 * on the server through update_wallet.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.ServerResponse;
import POJO.wallet_Response;
import POJO.wallet_reponse_items;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.wallet_new_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewWallet extends AppCompatActivity implements PaymentResultListener {
    String TAG = "Wallet activity";

    ListView wallet_listView;
    wallet_new_adapter adapter;

    TextView main_amt;
    LinearLayout newLay;
    EditText add_money;
    LinearLayout Go_to_pay;

    /**
     * Running sum of the amt fields of the loaded entries, raised again by each successful
     * payment. Nothing here resets it, so it starts from zero only once per activity instance.
     */
    int wallet_total = 0;
    /**
     * Rupee amount of the current top-up. startPayment sets it and onPaymentSuccess reads it back,
     * so it has to keep its value while Checkout is open.
     */
    int payment;

    View fragment_view;
    AlertDialog ad;
    View create_menu_preview_dialog_view;
    AlertDialog mydialog;
    AlertDialog detail_infomydialog;

    ImageView add_wallet;
    ImageView bck;
    TextView name;

    String from_shared_pref_UID;
    String from_shared_name;
    int from_shared_AcCode;
    List<wallet_reponse_items> mylist;
    getData_From_App_Save_to_server SendData;
    Call<wallet_Response> myCall;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wallet);
        wallet_listView = findViewById(R.id.wallet_listView);
        getUid_fromshared();
        // load_wallet only queues the request. Its callback runs on the main thread after onCreate
        // returns, and by then main_amt and the other views below are assigned.
        load_wallet();
        main_amt = findViewById(R.id.main_amt);
        name = findViewById(R.id.txt);
        add_wallet = findViewById(R.id.add_wallet);
        name.setText(from_shared_name);

        add_money=findViewById(R.id.add_money);
        newLay=findViewById(R.id.newLay);
        // The amount entry stays hidden until add_wallet is tapped, and onPaymentSuccess hides it
        // again.
        newLay.setVisibility(View.GONE);

        Go_to_pay=findViewById(R.id.Go_to_pay);
        bck = (ImageView) findViewById(R.id.bck);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Go back to the home screen that matches the stored account code
                if (from_shared_AcCode == 90) {
                    Intent i = new Intent(NewWallet.this, Customer_after_login.class);
                    startActivity(i);
                } else if (from_shared_AcCode == 180) {
                    Intent i = new Intent(NewWallet.this, Lorry_driver_login_after.class);
                    startActivity(i);
                } else if (from_shared_AcCode == 270) {
                    Intent i = new Intent(NewWallet.this, Lorry_owner_after_login.class);
                    startActivity(i);
                }
                else {
                    Toast.makeText(NewWallet.this, "Not show"+from_shared_AcCode, Toast.LENGTH_LONG).show();
                }
            }
        });
        Go_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });
        add_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newLay.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Reads the values saved at login. A missing UID falls back to Names_and_Codes.DEFAULT_UID, a
     * missing name to an empty string, and a missing account code to -1, which the back button
     * sends to its toast branch.
     */
    void getUid_fromshared() {
        SharedPreferences pre =
                this.getSharedPreferences(
                        Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);

        from_shared_pref_UID = pre.getString("UID",
                Names_and_Codes.DEFAULT_UID);
        from_shared_name = pre.getString("name", "");
        from_shared_AcCode = pre.getInt("Account_code", -1);
    }

    /**
     * Fetches the wallet entries for the stored UID asynchronously. The list and labels change
     * only inside the callback, never at the time of the call.
     */
    private boolean load_wallet() {
        Log.d(TAG, "get all products inside this block");
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);


        myCall = SendData.load_wallet_money(
                from_shared_pref_UID
        );

        myCall.enqueue(new Callback<wallet_Response>() {
            @Override
            public void onResponse(Call<wallet_Response> call,
                                   Response<wallet_Response> response) {

                if (response.isSuccessful()) {
                    int statuscode = response.body().getStatuscode();
                    // The list is shown only when the server status is non-zero and the entry list
                    // is non-empty. Every other case with an HTTP success gets the empty-wallet
                    // toast.
                    if (statuscode != 0 && response.body().getWallet_money() != null && !response.body().getWallet_money().isEmpty()) {
                        mylist = response.body().getWallet_money();
                        adapter = new wallet_new_adapter(NewWallet.this, mylist);
                        wallet_listView.setAdapter(adapter);

                        // The balance label shows the first entry's wallet_bal. Round-tripping it
                        // through Integer.parseInt means a non-numeric value throws here.
                        main_amt.setText(String.valueOf(Integer.parseInt(mylist.get(0).getWallet_bal())));

                        if (mylist != null) {
                            for (int i = 0; i < mylist.size(); i++) {
                                // Adds each entry's amt string as an int, so entries of "100" and
                                // "250" give wallet_total 350 when it starts at zero.
                                wallet_total = wallet_total + Integer.parseInt(mylist.get(i).getAmt());
                            }
                            Log.d(TAG, "onCreate: total wallet" + wallet_total);
                        }
                    } else {
                        Toast.makeText(NewWallet.this, "Your wallet is empty", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }

            }

            @Override
            public void onFailure(Call<wallet_Response> call,
                                  Throwable t) {
                ToastAnim.makeText(getApplicationContext(), "Network Stub Error Check internet!!",
                        Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();


            }

        });

        // Always returns true, and onCreate ignores the result.
        return true;
    }
    private void startPayment() {
        // add_money must hold a whole number of rupees, since Integer.parseInt throws on empty or
        // non-numeric text before Checkout opens.
        payment = Integer.parseInt(add_money.getText().toString());

        final Checkout co = new Checkout();
        co.setImage(R.drawable.tassengerlogonew);


        try {
            JSONObject options = new JSONObject();
            options.put("description", "Order #12345");
            options.put("currency", "INR");
            // Razorpay expects the amount in paise
            options.put("amount",payment*100);

            // Checkout reports the outcome back to this activity through onPaymentSuccess or
            // onPaymentError.
            co.open(this, options);
        } catch (JSONException e) {

        }

    }

    @Override
    public void onPaymentSuccess(String s) {
        Toast.makeText(this, "Payment success full", Toast.LENGTH_LONG).show();
        // Shows wallet_total plus the payment rather than the wallet_bal shown at load. With
        // entries summing to 350 and a payment of 100, the label becomes 450.
        main_amt.setText(String.valueOf(wallet_total+=payment));
        newLay.setVisibility(View.GONE);

        // The top-up is tied to no ad, so an empty ad_id is sent, and the amount goes as its
        // decimal string.
        update_wallet(from_shared_pref_UID, "", payment+"");

    }

    /**
     * Razorpay passes an error code and message, neither of which reaches the user.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment Failed!!", Toast.LENGTH_LONG).show();
        startService(new Intent(NewWallet.this, NewWallet.class));

    }
    /**
     * Builds a full-screen dialog from dialog_post_preview_new. The go_back image dismisses it.
     */
    private void show_dialog() {
        LayoutInflater inflater = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
        inflater = getLayoutInflater();
        create_menu_preview_dialog_view = inflater.inflate(R.layout.dialog_post_preview_new, null);
        builder.setView(create_menu_preview_dialog_view);
        ad = builder.create();

        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Clears only the dim-behind bit, leaving the window's other flags as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;


        window.setAttributes(wlp);
        EditText price = (EditText) create_menu_preview_dialog_view.findViewById(R.id.price);
        TextView choose_pickup_date = (TextView) create_menu_preview_dialog_view.findViewById(R.id.choose_pickup_date);
        TextView post_quote = (TextView) create_menu_preview_dialog_view.findViewById(R.id.post_quote);
        TextView total_distance = (TextView) create_menu_preview_dialog_view.findViewById(R.id.total_distance);
        EditText booking_amount = (EditText) create_menu_preview_dialog_view.findViewById(R.id.booking_amount);
        ImageView go_back = (ImageView) create_menu_preview_dialog_view.findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }

        });
        post_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }

        });
        ad.show();

    }
    /**
     * Records a wallet credit on the server. The HTTP call runs asynchronously and only reports
     * its result by toast.
     */
    private void update_wallet (String uid, String ad_id, String amount) {

        Log.d(TAG, "complete payment for ad:" + ad_id + "amount: " + amount);

        getData_From_App_Save_to_server sendData = retrofit_instance.getRetrofit().
                create(getData_From_App_Save_to_server.class);


        // Arguments go in the order uid, amount, ad_id, which differs from this method's own
        // parameter order.
        Call<ServerResponse> call = sendData.insert_into_wallet(
                uid, amount, ad_id);

        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call,
                                   Response<ServerResponse> response) {

                if (response.isSuccessful()) {
                    int code = response.body().getStatuscode();

                    // A non-zero status counts as success. An unsuccessful HTTP response shows no
                    // message at all.
                    if (code != 0) {
                        Log.d(TAG, "success wallet update");

                        Toast.makeText(NewWallet.this, "wallet updated successfully", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(NewWallet.this, "Failed to update wallet", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {


                ToastAnim.makeText(NewWallet.this, "Network Error Check internet!!",
                        Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();



                t.printStackTrace();


            }
        });

    }
}
