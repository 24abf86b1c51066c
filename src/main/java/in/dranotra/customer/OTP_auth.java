/*
 * Verifies a phone number with Firebase phone authentication, then registers the user on the app
 * server and stores the returned login values. onCreate starts verification with the number from
 * the intent. The Firebase callback either keeps the verification id when the SMS is sent or signs
 * in directly when verification completes on its own. Tapping save with a six-digit code builds a
 * credential from that id. After sign-in succeeds, GarneLia sends the sign-up fields, saves UID,
 * token and account code to shared preferences, and three seconds later opens the screen for that
 * account code.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.After_data_save_response_from_server;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTP_auth extends AppCompatActivity {


    FirebaseAuth mAuth;
    PinEntryEditText txt_pin_entry;
    FloatingActionButton save;
    /**
     * Null until onCodeSent runs, and verefyCode refuses to build a credential before then.
     */
    String verificationid;
    String phonenumber;
    String UserNames, UserPhones, UserEmails, UserPasswords, registered_ass;
    FirebaseUser firebaseUser;
    String token_generated = null;

    getData_From_App_Save_to_server SendData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_auth);

        mAuth = FirebaseAuth.getInstance();

        txt_pin_entry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        save = (FloatingActionButton) findViewById(R.id.save);


        // Verification starts as soon as the number is read. The other extras are only used after
        // sign-in, so reading them afterwards is fine.
        phonenumber = getIntent().getStringExtra("phonenumber");
        sendVereficationCode(phonenumber);
        UserPasswords = getIntent().getStringExtra("UserPassword");
        UserNames = getIntent().getStringExtra("UserNames");
        UserPhones = getIntent().getStringExtra("UserPhone");
        registered_ass = getIntent().getStringExtra("registered_as");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = txt_pin_entry.getText().toString().trim();
                // Any input shorter than six characters is rejected with an error on the field.
                // Longer input is passed on unchanged.
                if ((code.isEmpty() || code.length() < 6)) {
                    txt_pin_entry.setError("Enter code...");
                    txt_pin_entry.requestFocus();
                    return;
                }
                verefyCode(code);

            }
        });

    }

    private void verefyCode(String code) {
        if (verificationid == null) {
            Toast.makeText(OTP_auth.this, "Wait for the code to be sent", Toast.LENGTH_SHORT).show();
            return;
        }
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationid, code);
        Log.d("Credentials", credential.toString());
        signinwithCredential(credential);
    }

    private void signinwithCredential(PhoneAuthCredential credential) {

        // The listener fires for both outcomes. Only a successful sign-in goes on to server
        // registration.
        mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                Log.d("Task", "Successfull");
                if (task.isSuccessful()) {
                    GarneLia(UserPasswords, UserPhones, registered_ass, UserEmails, UserNames);

                } else {
                    Toast.makeText(OTP_auth.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();

                }


            }
        });

    }

    /**
     * Built as a field initializer, so it already exists when onCreate passes it to
     * verifyPhoneNumber.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            verificationid = s;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // The SMS code may be read automatically, or the number verified at once without one;
            // either way sign in without user input
            String code = phoneAuthCredential.getSmsCode();

            // With an SMS code, the credential is rebuilt from verificationid, so it depends on
            // onCodeSent having already run. Without one, the supplied credential is used
            // directly.
            if (code != null) {

                verefyCode(code);
            } else {
                signinwithCredential(phoneAuthCredential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {

            Toast.makeText(OTP_auth.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };


    private void sendVereficationCode(String number) {
        // Verification times out after 60 seconds, and the callbacks run on the main thread.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number, 60, TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD, mCallBack);
    }

    /**
     * Writes to the same preference file and keys NewWallet reads at start-up. The pass argument
     * is never stored, and any saved "password" entry is removed. commit writes synchronously
     * before returning.
     */
    public void save_login_credentials(String phone, String pass, String uid, String token, int accountCode) {

        SharedPreferences pre =
                getSharedPreferences(
                        Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt("Account_code", accountCode);
        editor.putString("phone", phone);
        editor.remove("password");
        editor.putString("UID", uid);
        editor.putString("token", token);
        editor.commit();
    }

    private void GarneLia(String password, String phone, String registered_as, String email, String name) {

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<After_data_save_response_from_server> myCall = SendData.CreateUser(password, phone, registered_as, email, name);
        myCall.enqueue(new Callback<After_data_save_response_from_server>() {
            @Override
            public void onResponse(Call<After_data_save_response_from_server> call, Response<After_data_save_response_from_server> response) {
                if (response.isSuccessful()) {
                    // The account code from the server decides both what is stored and which
                    // screen opens next.
                    final int account_code = response.body().getAc_code();
                    save_login_credentials(phone, password, response.body().getId(),
                            response.body().generated_token, account_code);
                    // Handler() binds to the current thread's looper, the main thread here, so the
                    // screen switch happens there three seconds later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Account code 90 is a customer
                            if (account_code == 90) {
                                Intent i = new Intent(OTP_auth.this, Approve_Customer.class);
                                startActivity(i);
                            } else if (account_code == 270) {
                                startActivity(new Intent(OTP_auth.this, Approve_driver.class));
                            } else {
                                Toast.makeText(OTP_auth.this, "Confused in Signup  " + account_code, Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(OTP_auth.this, Login.class);
                                startActivity(i);
                            }
                        }
                    }, 3000);

                }
            }

            @Override
            public void onFailure(Call<After_data_save_response_from_server> call, Throwable t) {
                // Network or conversion failures only produce a toast, and nothing is saved to
                // preferences.
                Toast.makeText(OTP_auth.this, "From server Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }


}
