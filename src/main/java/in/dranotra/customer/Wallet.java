/*
 * An activity that shows the logged-in user's wallet entries and their total. It reads the UID and
 * name from the login-credentials SharedPreferences, then requests load_wallet_money for that UID.
 * When the response arrives, the callback binds the entries to a wallet_adapter, adds their
 * amounts into wallet_total and writes the sum into main_amt. The name is shown in a separate
 * TextView.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.wallet_Response;
import POJO.wallet_reponse_items;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.wallet_adapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Wallet extends AppCompatActivity {

    ListView wallet_listView;
    EditText rc_amt;
    TextView main_amt;

    Call<wallet_Response> myCall;

    getData_From_App_Save_to_server SendData;
    String from_shared_pref_UID;
    String from_shared_name;

    wallet_adapter adapter;

    List<wallet_reponse_items> mylist;

    String TAG = "Wallet activity";

    /**
     * Running sum that only load_wallet adds to and nothing resets. A second load in the same
     * instance would add on top of the first total.
     */
    int wallet_total = 0;

    TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet);

        wallet_listView =  findViewById(R.id.wallet_listView);

        rc_amt = findViewById(R.id.rc_amt);

        getUid_fromshared();
        load_wallet();

         // main_amt is looked up only after load_wallet has started the request. This works
         // because Retrofit on Android delivers the callback on the main thread after onCreate has
         // returned, so the field is set by then.
         main_amt = findViewById(R.id.main_amt);

        name = (TextView) findViewById(R.id.txt);

        name.setText(from_shared_name);


    }


    void getUid_fromshared() {
        // Missing keys fall back to Names_and_Codes.DEFAULT_UID for the UID and to an empty string
        // for the name.
        SharedPreferences prefs = getSharedPreferences(Names_and_Codes.Login_credentials, MODE_PRIVATE);
        from_shared_pref_UID = prefs.getString("UID", Names_and_Codes.DEFAULT_UID);
        from_shared_name = prefs.getString("name","");
    }


    private boolean load_wallet() {

        Log.d(TAG, "get all products inside this block" );
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        myCall = SendData.load_wallet_money(from_shared_pref_UID);


        myCall.enqueue(new Callback<wallet_Response>() {
            @Override
            public void onResponse(Call<wallet_Response> call, Response<wallet_Response> response) {

                if(response.isSuccessful()) {

                    if(response.body().getStatuscode()!=0){

                        mylist = response.body().getWallet_money();
                        // The adapter is built even when mylist is null. The total below is
                        // computed only for a non-null list.
                        adapter = new wallet_adapter(Wallet.this,mylist);
                        wallet_listView.setAdapter(adapter);

                        if(mylist!=null) {
                            // Sum up the amounts of all wallet entries
                            for(int i = 0;i<mylist.size();i++){
                                // Each getAmt string is parsed as an int, so entries "100" and
                                // "250" give 350. A decimal or non-numeric amount throws
                                // NumberFormatException here.
                                wallet_total+=Integer.parseInt(mylist.get(i).getAmt());
                            }

                            Log.d(TAG, "onCreate: total wallet" + wallet_total);

                            // The int is turned into a String because setText with a bare int
                            // would be read as a string resource id.
                            main_amt.setText(String.valueOf(wallet_total));



                        }
                    }
                    else{
                        // A status code of 0 means no entries, and main_amt keeps its layout text.
                        Toast.makeText(Wallet.this,"Your wallet is empty",Toast.LENGTH_SHORT).show();


                    }
                }
                else
                    {
                    Log.d(TAG, "onResponse: is not success full");
                }

            }

            @Override
            public void onFailure(Call<wallet_Response> call, Throwable t) {
                ToastAnim.makeText(getApplicationContext(), "Network Stub Error Check internet!!",
                        Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();

            }
        });
        return true;
    }

}
