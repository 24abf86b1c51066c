/*
 * Registers a new lorry driver under the logged-in lorry owner. The owner UID is read from shared
 * preferences when the view is created. Tapping Save reads every field, requires non-empty
 * password, email and phone and a well-formed email, then asks the server whether that phone/email
 * pair exists. Status 6200 stops with a message; 6210 goes on to GarneLia, which posts the
 * driver's details plus the owner UID. Each network step opens its own non-cancellable loader in
 * the shared mydialog field, so a step must close the current loader before the next opens one.
 */
package Talsafen;

import Names_and_codes.Names_and_Codes;

import POJO.After_data_save_response_from_server;
import POJO.LoginUserResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;

import in.dranotra.customer.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Add_new_driver_from_lorry_owner extends Fragment {
    private String TAG = "Signup class";
    private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    RelativeLayout loginAct;
    FirebaseAuth mAuth;
    String UserPassword;
    String UserPhone;
    String UserEmail;
    EditText OTP;
    EditText phone;
    TextInputEditText password;
    TextInputEditText address;
    TextInputEditText name;
    TextInputEditText cnic;
    TextInputEditText licence;
    EditText email;
    String otp_generated;
    String val_otp;
    String codeSent;
    String token_generated = null;
    getData_From_App_Save_to_server SendData;
    Button Save;
    Button save;
    String user_type;
    private static List<String> list_user_type;
    String contactNo;
    View view;
    View fragment_view;
    /**
     * Static, so it is shared by every instance of this fragment. If the stored value is rejected
     * it keeps whatever an earlier instance set, or null.
     */
    private static String UID;
    AlertDialog mydialog;

    /**
     * The field values from addr through lic are filled on each Save tap and read only later, when
     * GarneLia builds its request, so they hold the values from the latest tap.
     */
    String addr;
    String nam;
    String cni;
    String lic;
    String id1;
    public Add_new_driver_from_lorry_owner() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_add_new_driver_from_lorry_owner, container, false);


        SharedPreferences sharedPref_user = getActivity().getSharedPreferences(
                Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);


        String lo_uid = sharedPref_user.getString("UID", Names_and_Codes.DEFAULT_UID);
        // Only a stored value other than the literal "default uid" is taken as the owner UID;
        // otherwise a toast appears and UID is left as it was.
        if (!"default uid".equals(lo_uid)) {

            UID = lo_uid;


            Log.d(TAG, "before UID: " + UID);


        } else {

            Toast.makeText(getContext(), "Empty uid", Toast.LENGTH_SHORT).show();

        }


        password = (TextInputEditText) fragment_view.findViewById(R.id.password);

        phone = (EditText) fragment_view.findViewById(R.id.phone);
        Save = (Button) fragment_view.findViewById(R.id.save);

        name = (TextInputEditText) fragment_view.findViewById(R.id.name);
        address = (TextInputEditText) fragment_view.findViewById(R.id.address);
        cnic = (TextInputEditText) fragment_view.findViewById(R.id.cnic);
        licence = (TextInputEditText) fragment_view.findViewById(R.id.lice);
        email = fragment_view.findViewById(R.id.email);

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserPassword = password.getText().toString().trim();
                UserPhone = phone.getText().toString().trim();
                // Fixed to "Lorry Driver" on every tap, so the registered_as emptiness test below
                // always passes.
                registered_as = "Lorry Driver";
                // Unlike password and phone, the email is not trimmed, so leading or trailing
                // spaces make the pattern check fail.
                UserEmail = email.getText().toString();


                // Name, address, CNIC and licence are not checked at all; empty strings are sent
                // as they are.
                nam = name.getText().toString();
                addr = address.getText().toString();

                cni = cnic.getText().toString();
                lic = licence.getText().toString();

                if ((!UserPassword.isEmpty()) && (!UserEmail.isEmpty()) && (!UserPhone.isEmpty()) && (!registered_as.isEmpty())) {

                    if (isValidMail(UserEmail)) {
                        // Starts the two-step server chain; the insert happens only if the
                        // existence check answers 6210.
                        checkIfUserExists();

                    } else {

                        Toast.makeText(getContext(), "Please enter valid email or phone", Toast.LENGTH_SHORT).show();

                    }

                } else {

                    Toast.makeText(getContext(), "Cannot Enter blank fields", Toast.LENGTH_SHORT).show();
                }

            }
        });


        return fragment_view;
    }

    /**
     * Assigned in the Save handler and passed on to GarneLia as the role argument.
     */
    String registered_as;


    private boolean isValidMail(String s) {

        return (Patterns.EMAIL_ADDRESS.matcher(s)).matches();

    }

    /**
     * The four parameters come from the caller. Address, name, CNIC, licence and owner UID come
     * from fields, so those fields must be set before this runs.
     */
    private void GarneLia(String pas, String contactNo1, String registered_as_1,String email1) {
        loadDialog();

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        Call<After_data_save_response_from_server> add_new_driver = SendData.insert_new_driver_from_lorry_owner(pas, contactNo1, registered_as_1, email1,addr,nam,cni,lic,UID);

        add_new_driver.enqueue(new Callback<After_data_save_response_from_server>() {
            @Override
            public void onResponse(Call<After_data_save_response_from_server> call, Response<After_data_save_response_from_server> response) {
                if (getContext() == null) return;

                if (response.isSuccessful()) {
                    // Any HTTP-successful reply shows "Success" with the body's status code
                    // appended directly. The code itself is not inspected.
                    Toast.makeText(getContext(), "Success" + response.body().getStatusCode(), Toast.LENGTH_SHORT).show();
                }


                // A non-successful HTTP reply reaches this line without any message, so the only
                // visible result is the loader closing.
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<After_data_save_response_from_server> call, Throwable t) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "From server Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                mydialog.dismiss();

            }
        });

    }

    /**
     * Inflates through the activity's inflater and replaces the mydialog reference. A loader that
     * was not dismissed first stays on screen with nothing left to close it.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view=getActivity().getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);


        mydialog = builder.create();

        //positioning Dialog
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        mydialog.setCancelable(false);
        mydialog.show();
    }


    private void checkIfUserExists() {

        loadDialog();


        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        // The server checks phone and email together; the trimmed phone and untrimmed email from
        // the last Save tap are sent.
        Call<LoginUserResponse> check=SendData.CheckIfUserExists( UserPhone,UserEmail);

        check.enqueue(new Callback<LoginUserResponse>() {
            @Override
            public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                if (getContext() == null) return;

                if(response.isSuccessful()){


                    int code=response.body().getStatuscode();

                    Log.d("Server Response", "onResponse: "+response.body().getProgress());

                    // 6200 is treated as an existing account: the loader closes and the user is
                    // told to reset the password.
                    if(code==6200){

                        Log.d(TAG, "onResponse: user already exists");


                        mydialog.dismiss();
                        Toast.makeText(getContext(), "User already exists if you forgot password please reset it", Toast.LENGTH_SHORT).show();

                    }
                    else if(code==6210){

                        Log.d(TAG, "onResponse: good to sign up");

                        // The loader must be dismissed before GarneLia(), which opens its
                        // own loader and overwrites mydialog. Dismissing afterwards would close
                        // the new loader and leave this one on screen.
                        mydialog.dismiss();


                        // Uses the field values captured by the Save tap that started this check.
                        GarneLia(UserPassword,UserPhone,registered_as,UserEmail);
                    }
                    else{

                        // Any status code other than 6200 or 6210 ends here, and no driver is
                        // inserted.
                        Log.d(TAG, "onResponse: some error happened while checking user exists in db r not");

                        Toast.makeText(getContext(), "some error happened while checking user exists in db r not", Toast.LENGTH_SHORT).show();
                        mydialog.dismiss();

                    }


                }
                else{

                    // HTTP error statuses land here rather than in onFailure, which handles
                    // transport failures.
                    Toast.makeText(getContext(), "Check your internet", Toast.LENGTH_SHORT).show();
                    mydialog.dismiss();

                }

            }

            @Override
            public void onFailure(Call<LoginUserResponse> call, Throwable t) {
                if (getContext() == null) return;


                Toast.makeText(getContext(), "Unknown error please check your internet connection", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });

    }

}
