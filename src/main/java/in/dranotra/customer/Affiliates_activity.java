/*
 * Runs the signed-in user's affiliate screen. It shows who referred them, the referral name and
 * number the server returns, a total amount that can be sent as a payment request, three affiliate
 * list dialogs, and a web page loaded for the user's UID. onCreate binds the views, reads UID,
 * name and account code from the login preferences, then starts asynchronous Retrofit requests
 * whose callbacks write straight into the bound views. No request waits on another, so views fill
 * in whatever order responses arrive. Each request builds a fresh service and stores its Call in
 * the shared myCall or myCall1 field, which therefore only ever holds the latest request.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.Example;
import POJO.RegisteredUser;
import POJO.ServerResponse;
import POJO.ServerResponse_mlm_level1;
import POJO.init_app_Response;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.level_1_adapter;
import adapters.level_2_adapter;
import adapters.level_3_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Affiliates_activity extends AppCompatActivity {
    WebView webView;
    WebSettings settings;


    /**
     * Length of the number field as last seen by the text watcher; it is overwritten on every edit
     * and only compared against 10.
     */
    int validno=0;
    /**
     * Holds the users of the most recently loaded list dialog. All three level dialogs write to
     * this one field, so it only reflects the last response.
     */
    List<RegisteredUser> mylist;
    List<Example> mylist_example;
    level_1_adapter adapter;
    level_2_adapter adapter1;
    level_3_adapter adapter3;
    /**
     * Clickable areas: the first three open the level 1, 2 and 3 dialogs. fetch_amount is bound
     * but gets no listener here.
     */
    RelativeLayout showDialog_list,showDialog_list2,showDialog_list23,fetch_amount;

    /**
     * Go_to_pay submits the typed referral number. newLay is shown or hidden by ref_by_details
     * depending on whether a referrer already exists.
     */
    LinearLayout Go_to_pay,newLay;
    EditText add_number;
    ListView listView,vehicle_list_view;
    View view;
    Button transfer;

    /**
     * addnumber is reused by both the text watcher and the submit button, so it holds whichever of
     * them wrote last.
     */
    String addnumber,from_shared_pref_UID,from_shared_name;
    int from_shared_AcCode;

    /**
     * ad is replaced each time a level dialog is opened; mydialog is declared but never assigned
     * in this class.
     */
    AlertDialog ad,mydialog;
    getData_From_App_Save_to_server SendData;

    TextView txt,main_amt,level_1,level_2,level_3,main_amts,name_aff,amounts,ref_by_uid,ref_by_phone,ref_by_name;
    ImageView bck;

    /**
     * myCall serves every request that returns ServerResponse except show_amount and
     * transfer_amount, which enqueue their calls directly without keeping them; myCall1 serves the
     * affiliate list requests.
     */
    Call<ServerResponse> myCall;
    Call<ServerResponse_mlm_level1> myCall1;

    String TAG="Aff_activ";
    /**
     * Base address ending in "UID=". onCreate appends the stored UID once per activity instance,
     * so a new instance starts again from the bare base.
     */
    String URL = Names_and_Codes.server_url()+"admin/core_components/mlm_index.html?UID=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliates_activity);

        main_amts=findViewById(R.id.main_amts);
        main_amt=findViewById(R.id.main_amt);
        add_number=findViewById(R.id.add_number);
        bck=findViewById(R.id.bck);
        Go_to_pay=findViewById(R.id.Go_to_pay);
        newLay=findViewById(R.id.newLay);

        name_aff=findViewById(R.id.name_aff);

        ref_by_name=findViewById(R.id.ref_by_name);
        ref_by_phone=findViewById(R.id.ref_by_phone);
        ref_by_uid=findViewById(R.id.ref_by_uid);

        level_1=findViewById(R.id.lavel1);
        level_2=findViewById(R.id.lavel2);
        level_3=findViewById(R.id.lavel3);

        amounts=findViewById(R.id.amounts);

        transfer=findViewById(R.id.transfer);

        showDialog_list23=findViewById(R.id.showDialog_list23);
        showDialog_list2=findViewById(R.id.showDialog_list2);
        showDialog_list=findViewById(R.id.showDialog_list);
        fetch_amount=findViewById(R.id.fetch_amount);

        txt=findViewById(R.id.txt);


        // Login data saved elsewhere under Names_and_Codes.Login_credentials. A missing UID falls
        // back to DEFAULT_UID, a missing name to an empty string, and a missing account code to
        // -1.
        SharedPreferences sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        from_shared_name = sharedPreferences.getString("name", "");
        from_shared_AcCode = sharedPreferences.getInt("Account_code", -1);

        // Runs before the UID check below, so this request goes out even when no real user is
        // stored.
        load_referral();

        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer home screen on top of this one; this activity is not
                // finished, so it stays on the back stack.
                startActivity(new Intent(Affiliates_activity.this,Customer_after_login.class));
            }
        });

        Go_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever is in the field is sent, with no length check here, unlike the watcher
                // that only looks up exactly 10 characters.
                addnumber = add_number.getText().toString();

                // The request is asynchronous, so the next lines start a fresh copy of this screen
                // before the response arrives. The response then updates this instance's views,
                // while the new instance reloads its own data in onCreate.
                update_referral(addnumber);

                Intent intent=new Intent(Affiliates_activity.this,Affiliates_activity.class);
                Affiliates_activity.this.startActivity(intent);
            }
        });

        // Remote loading, the greeting and the web view only happen when the stored UID differs
        // from the literal "default uid". Otherwise those views keep their layout defaults and the
        // web view is never loaded.
        if(!"default uid".equals(from_shared_pref_UID)){
            Log.d(TAG, "onCreate: good to go");

            // These three requests are independent and fill different views. ref_by_details
            // decides whether the referral entry form (newLay) is visible.
            ref_by_details();
            level_1_2_3();
            show_amount();

            txt.setText(from_shared_name);

            webView = findViewById(R.id.web_view);
            settings = webView.getSettings();
            // JavaScript, DOM storage, database storage and script-opened windows are enabled for
            // the page, while file and content access are turned off. Wide viewport with overview
            // mode fits the page to the screen width, and pinch zoom works without the on-screen
            // buttons.
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setDomStorageEnabled(true);
            settings.setSupportMultipleWindows(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // For example, a stored UID of "42" turns the base ending in "mlm_index.html?UID="
            // into one ending in "mlm_index.html?UID=42".
            URL =URL + from_shared_pref_UID;
            webView.loadUrl(URL);
        }


        // The three list areas open the same kind of full-screen dialog and differ only in the
        // adapter used for the rows.
        showDialog_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_level_list_1();
            }
        });

        showDialog_list2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_level_list_2();
                Toast.makeText(Affiliates_activity.this, "hiiiiiii", Toast.LENGTH_LONG).show();
            }
        });

        showDialog_list23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_level_list_3();
            }
        });

        // Look up the referrer's name once a full 10-digit number has been entered
        add_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                try {
                    validno = add_number.getText().length();
                    // The lookup fires only when the length equals exactly 10. Typing an eleventh
                    // digit does nothing, and deleting back to ten digits fires a fresh lookup, so
                    // one number can be looked up several times.
                    if (validno == 10) {
                        addnumber = add_number.getText().toString();

                        lookup_referrer(addnumber);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Calls the same endpoint as update_referral and lookup_referrer, but with blank arguments.
     * Its result is shown only when statuscode is exactly 1, a stricter test than the non-zero
     * check the other two use.
     */
    private void load_referral() {
        Toast.makeText(Affiliates_activity.this, "", Toast.LENGTH_LONG).show();
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall=SendData.mlm_update_referral("","");


        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if(response.isSuccessful()) {
                    Log.d(TAG, "onResponse:res ref_name" + new Gson().toJson(response.body()));

                    if (response.body().getStatuscode() == 1) {
                        Log.d(TAG, "onResponse: ref_name"+ response.body().getRef_name());
                        // main_amt receives the referrer's name and main_amts the referral number,
                        // the same two views update_referral writes to.
                        main_amt.setText(response.body().getRef_name());
                        main_amts.setText(response.body().getReferral_number());
                    }
                }

            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "No data to load!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the typed number together with the current UID, the only variant of
     * mlm_update_referral that passes both. The num parameter is what gets sent, while the toast
     * shows the addnumber field.
     */
    private void update_referral(String num) {

        Toast.makeText(Affiliates_activity.this, "triggered"+addnumber, Toast.LENGTH_SHORT).show();

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall=SendData.mlm_update_referral(num,from_shared_pref_UID);

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                Log.d(TAG, "onResponse: aff_act gsdsg "+new Gson().toJson(response.body()));

                if(response.isSuccessful()){

                    // Any non-zero statuscode counts as success here. A zero leaves the previous
                    // name and number on screen without telling the user.
                    if(response.body().getStatuscode()!=0){
                            main_amt.setText(response.body().getRef_name());
                            main_amts.setText(response.body().getReferral_number());

                    }
                }
            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "Failed to load!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });

    }

    /**
     * Called from the text watcher with a 10-character number. It sends the number without a UID
     * and only fills name_aff, so nothing else on screen changes.
     */
    private void lookup_referrer(String num) {

        Toast.makeText(Affiliates_activity.this, "triggered"+num, Toast.LENGTH_SHORT).show();

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall=SendData.mlm_update_referral(num,"");

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                Log.d(TAG, "onResponse: aff_act gsdsg "+new Gson().toJson(response.body()));

                if(response.isSuccessful()){

                    // A zero status replaces the name with a "Doesn't exist!" notice; any other
                    // status shows the returned name. Each lookup overwrites the previous text, so
                    // the label always reflects the latest response to arrive.
                    if(response.body().getStatuscode()!=0){

                        name_aff.setText(response.body().getRef_name());
                        Log.d(TAG, "addnumber "+response.body().getRef_name());

                    }
                    else{
                        name_aff.setText("Doesn't exist!");
                    }
                }
            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "Failed to load!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });

    }

    /**
     * Fetches the current user's record to find out who referred them. Its result decides whether
     * the referral entry form is offered.
     */
    private void ref_by_details() {
        Toast.makeText(Affiliates_activity.this, "", Toast.LENGTH_LONG).show();
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall=SendData.mlm_fetch_referred_by(from_shared_pref_UID);


        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if(response.isSuccessful()) {
                    Log.d(TAG, "onResponse:res referred" + new Gson().toJson(response.body()));
                    Log.d(TAG, "SuccessSuccess");

                    if (response.body().getStatuscode() != 0) {

                                // Reads only the first entry of the returned list, so a non-zero
                                // status must come with at least one user. When referred_by is
                                // set, the referrer's phone, name and UID are shown and the entry
                                // form is hidden, because a referral is already recorded.
                                if (response.body().getRegisteredUsers().get(0).getReferred_by() != null) {
                                    Log.d(TAG, "referred by: " + response.body().getRegisteredUsers().get(0).getReferred_by());

                                    ref_by_phone.setText(response.body().getRegisteredUsers().get(0).getPhone());
                                    ref_by_name.setText(response.body().getRegisteredUsers().get(0).getName());
                                    ref_by_uid.setText(response.body().getRegisteredUsers().get(0).getReferred_by());

                                    newLay.setVisibility(View.GONE);

                                }
                                else{
                                    // With no referrer, referred_by is null here, so this passes
                                    // null to the UID view; the entry form is then shown so the
                                    // user can submit a number.
                                    ref_by_uid.setText(response.body().getRegisteredUsers().get(0).getReferred_by());
                                    newLay.setVisibility(View.VISIBLE);
                                }

                    }
                }

            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "No data to load!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
    }

    /**
     * Requests the same affiliate list the dialogs use, but only reports the outcome with a toast.
     * Nothing from the response is bound to a view.
     */
    private void level_1_2_3() {
        Toast.makeText(Affiliates_activity.this, "xxxx", Toast.LENGTH_LONG).show();
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall1=SendData.mlm_fetch_total_affiliates(from_shared_pref_UID);


        myCall1.enqueue(new Callback<ServerResponse_mlm_level1>() {
            @Override
            public void onResponse(Call<ServerResponse_mlm_level1> call, Response<ServerResponse_mlm_level1> response) {

                if(response.isSuccessful()) {
                    Log.d(TAG, "onResponse:res referred" + new Gson().toJson(response.body()));
                    Log.d(TAG, "SuccessSuccess");

                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(Affiliates_activity.this, "Im,Alex", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(Affiliates_activity.this, "): galo", Toast.LENGTH_LONG).show();

                    }
                }

            }
            @Override
            public void onFailure(Call<ServerResponse_mlm_level1> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "No data to load!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
    }

    /**
     * Builds a full-screen dialog from the dialog_vehicle layout and loads the level 1 rows into
     * its list. Shown first, the dialog stays empty until the response arrives.
     */
    private void show_level_list_1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Affiliates_activity.this);
        // The view, listView and ad fields are overwritten on each open. If another level dialog
        // is opened before this response returns, the rows are bound to the newer dialog's list.
        view = getLayoutInflater().inflate(R.layout.dialog_vehicle, null);
        builder.setView(view);
        ad = builder.create();
        listView = view.findViewById(R.id.vehicle_list);

        // The window is sized to match the parent in both directions, and the dim-behind flag is
        // cleared, so the screen behind is not darkened while the dialog is open.
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(width, height);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        ad.show();

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall1 = SendData.mlm_fetch_total_affiliates(from_shared_pref_UID);

        myCall1.enqueue(new Callback<ServerResponse_mlm_level1>() {
            @Override
            public void onResponse(Call<ServerResponse_mlm_level1> call, Response<ServerResponse_mlm_level1> response) {

                Log.d(TAG, "onResponse: aff_act gsdsg "+new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        // All three level dialogs request mlm_fetch_total_affiliates with the same
                        // UID, so they receive the same user list and differ only in the adapter
                        // that renders each row.
                        mylist = response.body().getRegisteredUsers();
                        adapter = new level_1_adapter(Affiliates_activity.this, mylist);
                        Log.d(TAG, "MyList " + new Gson().toJson(response.body()));

                        // Set on the response thread that Retrofit uses for callbacks on Android,
                        // so the list can be updated directly. A zero status leaves the dialog
                        // open with an empty list.
                        listView.setAdapter(adapter);
                    }

                }
            }

            @Override

            public void onFailure(Call<ServerResponse_mlm_level1> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "Failed to load!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
        ad.show();
    }

    /**
     * Same flow as show_level_list_1, but the rows are rendered with level_2_adapter.
     */
    private void show_level_list_2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Affiliates_activity.this);
        view = getLayoutInflater().inflate(R.layout.dialog_vehicle, null);
        builder.setView(view);
        ad = builder.create();
        listView = view.findViewById(R.id.vehicle_list);

        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(width, height);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        ad.show();

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall1 = SendData.mlm_fetch_total_affiliates(from_shared_pref_UID);

        myCall1.enqueue(new Callback<ServerResponse_mlm_level1>() {
            @Override
            public void onResponse(Call<ServerResponse_mlm_level1> call, Response<ServerResponse_mlm_level1> response) {

                Log.d(TAG, "onResponse: aff_act gsdsg "+new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        // Overwrites the shared mylist, so whichever dialog's response arrives
                        // last decides its contents.
                        mylist = response.body().getRegisteredUsers();
                        adapter1 = new level_2_adapter(Affiliates_activity.this, mylist);
                        Log.d(TAG, "MyList " + new Gson().toJson(response.body()));

                        listView.setAdapter(adapter1);
                    }

                }
            }

            @Override

            public void onFailure(Call<ServerResponse_mlm_level1> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "Failed to load!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
        ad.show();
    }

    /**
     * Fetches the user's total amount, shows it, and only then wires the transfer button. Until a
     * non-zero response arrives, tapping transfer does nothing, because it has no listener.
     */
    private void show_amount() {
        Toast.makeText(Affiliates_activity.this, "xyz", Toast.LENGTH_LONG).show();
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        SendData.mlm_total_amt(from_shared_pref_UID).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if(response.isSuccessful()) {
                    Toast.makeText(Affiliates_activity.this, "jfhsdf", Toast.LENGTH_LONG).show();

                    Log.d(TAG, "test part"+ new Gson().toJson(response.body()));
                    Log.d(TAG, "SuccessSuccess");

                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(Affiliates_activity.this, "TEST 1", Toast.LENGTH_LONG).show();

                        // The amount is read from the first returned user, as a string, and is
                        // passed on unchanged.
                        String total_amount= response.body().getRegisteredUsers().get(0).getTotal_amount();
                        Toast.makeText(Affiliates_activity.this, "TEST 1"+total_amount, Toast.LENGTH_LONG).show();
                        Log.d(TAG, "TEST 1 "+total_amount);

                        // For example, a total_amount of "250" is shown as "₹ 250 /-".
                        amounts.setText("₹ "+total_amount+" /-");

                        // The listener captures this response's amount, so transfer sends the
                        // value shown at that moment. A later show_amount call would replace the
                        // listener with one holding the new value.
                        transfer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                transfer_amount(from_shared_pref_UID, total_amount);
                            }
                        });

                    } else {
                        Toast.makeText(Affiliates_activity.this, "): galo", Toast.LENGTH_LONG).show();

                    }
                }

            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "No data to load!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
    }

    /**
     * Sends a payment request for the given UID and amount string. The outcome is only reported by
     * toast and does not refresh the displayed amount.
     */
    private void transfer_amount(String id,String amt) {
        Toast.makeText(Affiliates_activity.this, "xyz", Toast.LENGTH_LONG).show();
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        // Each tap on transfer sends a new request, with nothing here to prevent repeats, so
        // several taps create several requests.
        SendData.mlm_insert_payment_request(id,amt).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if(response.isSuccessful()) {
                    Toast.makeText(Affiliates_activity.this, "jfhsdf", Toast.LENGTH_LONG).show();

                    Log.d(TAG, "test part0"+ new Gson().toJson(response.body()));
                    Log.d(TAG, "SuccessSuccess");

                    // Non-zero status means accepted, zero means refused. Both are reported only
                    // by toast.
                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(Affiliates_activity.this, "Hiiiiiii,Alex", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(Affiliates_activity.this, "): galo", Toast.LENGTH_LONG).show();

                    }
                }

            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "No data to load!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
    }

    /**
     * Same flow as show_level_list_1, but the rows are rendered with level_3_adapter.
     */
    private void show_level_list_3() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Affiliates_activity.this);
        view = getLayoutInflater().inflate(R.layout.dialog_vehicle, null);
        builder.setView(view);
        ad = builder.create();
        listView = view.findViewById(R.id.vehicle_list);

        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(width, height);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        ad.show();

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall1 = SendData.mlm_fetch_total_affiliates(from_shared_pref_UID);

        myCall1.enqueue(new Callback<ServerResponse_mlm_level1>() {
            @Override
            public void onResponse(Call<ServerResponse_mlm_level1> call, Response<ServerResponse_mlm_level1> response) {

                Log.d(TAG, "onResponse: aff_act gsdsg "+new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        // As with the other levels, this writes to the shared mylist and listView
                        // fields, so a quicker second dialog can take these rows.
                        mylist = response.body().getRegisteredUsers();
                        adapter3 = new level_3_adapter(Affiliates_activity.this, mylist);
                        Log.d(TAG, "MyList " + new Gson().toJson(response.body()));

                        listView.setAdapter(adapter3);
                    }

                }
            }

            @Override

            public void onFailure(Call<ServerResponse_mlm_level1> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "Failed to load!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
        ad.show();
    }

    /**
     * Builds a URL from the server base, a path ending in ".html.php" and the stored UID, and
     * sends it through send_notification. The number_1 argument is only logged; it does not reach
     * the request.
     */
    private void mlm_web_view(String number_1) {
        Log.d(TAG, "notifiload app initials: uid:: "+number_1);

        retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class).send_notification(Names_and_Codes.server_url()+"admin/core_components/mlm_index.html.php?UID="+from_shared_pref_UID).enqueue(new Callback<init_app_Response>() {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response) {

                // Logs the URL that was finally requested, which shows the address the service
                // built from the argument.
                Log.d(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    // A successful response is only logged. An unsuccessful one shows a short
                    // toast, and a network failure shows the animated error toast.
                    Log.d(TAG, new Gson().toJson(response));
                } else {
                    Toast.makeText(Affiliates_activity.this, "Failed to check expire bids", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t) {
                ToastAnim.makeText(Affiliates_activity.this, "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
            }
        });
    }

}
