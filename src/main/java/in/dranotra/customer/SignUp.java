/*
 * Runs the sign-up screen: a chooser first fixes the account type, then Save reads the password,
 * phone and name and checks the phone length. It then asks the server whether the phone is taken
 * before handing the values to OTP_auth in intent extras. The Retrofit calls share one loader
 * dialog in mydialog, which loadDialog creates and each callback dismisses. Other paths verify a
 * phone code through Firebase and create the account on the server. The returned UID, token and
 * account code go into shared preferences, and three seconds later Approve_Customer or Login opens
 * according to that code.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.After_data_save_response_from_server;
import POJO.CountryDeta;
import POJO.LoginUserResponse;
import POJO.OTP_Response;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form values and dialogs live in fields because the click handlers, Retrofit callbacks and
 * Firebase listeners read them later; on Android, Retrofit's enqueue and activity-bound Firebase
 * listeners call back on the main thread.
 */
public class SignUp extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
   String id1;
   TextInputEditText password;
   EditText phone;
   TextInputEditText names;
   Button Save;
   /**
    * UserPassword, UserPhone, UserNames and registered_as are filled by the Save handler and read
    * later by checkIfUserExists and the account-creation call.
    */
   String UserPassword,UserPhone,registered_as,UserNames,UserEmail;
   FirebaseAuth mAuth;
   getData_From_App_Save_to_server SendData;
   RelativeLayout loginAct;
   View view;
   private FirebaseUser firebaseUser;
    Button save;
    private String TAG = "Signup class";
    /**
     * Loader shared by all server calls; loadDialog replaces it each time and callbacks dismiss
     * whichever instance it holds when they run, so two requests must not overlap.
     */
    AlertDialog mydialog;
    /**
     * codeSent holds the Firebase verification id delivered to onCodeSent; verifySignUpCode needs
     * it to build a credential.
     */
    String contactNo,codeSent;
    PinEntryEditText txt_pin_entry;
    private String verificationid;
    PhoneAuthCredential phoneAuthCredential;
    EditText OTP;
    Spinner spinner;
    private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static String UID;
    /**
     * OTP_generated is set once in onCreate and sent to the server by send_new_otp_and_verify.
     */
    String OTP_generated,user_type,val_otp,otp_generated;
    private static List<String> list_user_type;
    String token_generated = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        password=findViewById(R.id.password);
        phone=findViewById(R.id.phone);
        names=findViewById(R.id.names);
        Save=findViewById(R.id.save);
        spinner = findViewById(R.id.spinnerCountry);
        // The spinner shows CountryDeta.countryNames while the Save handler indexes
        // CountryDeta.countryAreaCodes with the selected position, so both arrays must list
        // countries in the same order.
        ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,CountryDeta.countryNames);
        spinner.setAdapter(ad);
        loginAct = (RelativeLayout)findViewById(R.id.login_act);
        // The account-type chooser opens before any form input is used.
        show_chooser_Dialog();
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read fresh on every tap, so edits made after a rejected check are
                // picked up on the next Save.
                UserPassword=password.getText().toString().trim();
                UserPhone=phone.getText().toString().trim();
                UserNames=names.getText().toString().trim();
                // user_type comes from the chooser dialog shown in onCreate.
                registered_as = user_type;
                String code = CountryDeta.countryAreaCodes[spinner.getSelectedItemPosition()];
                String number = phone.getText().toString().trim();
                // Short numbers are rejected before any network call: '98765' (5 characters) sets
                // an error on the field and returns, while '9876543210' (10) passes; longer
                // numbers are not capped.
                if (number.isEmpty() || number.length() < 10){
                    phone.setError("Valid number is required");
                    phone.requestFocus();
                    return;
                }
                // The spinner's code is prefixed with '+', so code '91' and number '9876543210'
                // give '+919876543210'; UserPhone in the extras stays the bare number.
                String fullNumber = "+" + code + number;
                Intent intent = new Intent(SignUp.this,OTP_auth.class);
                intent.putExtra("phonenumber",fullNumber);
                intent.putExtra("UserPassword",UserPassword);
                intent.putExtra("UserPhone",UserPhone);
                intent.putExtra("UserNames",UserNames);
                intent.putExtra("registered_as",registered_as);
                // The intent is not started here; checkIfUserExists starts it only when the server
                // reports the phone as unregistered.
                checkIfUserExists(intent);
            }
        });
        // Tapping the login link just closes this screen and returns to the previous one on the
        // back stack.
        loginAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // mAuth must be set before signInWithPhoneAuthCredential runs; it is fetched once per
        // activity here.
        mAuth = FirebaseAuth.getInstance();
        SecureRandom random = new SecureRandom();
        // nextInt(10000) yields 0 to 9999 and %04d pads to four digits, so 42 becomes '0042';
        // send_new_otp_and_verify parses it back to the int 42 before sending.
        OTP_generated = String.format("%04d", random.nextInt(10000));
        Log.d(TAG, "onCreate: OTP GENERATED");

    }
    /**
     * Creates the account on the server from the given fields and, on a successful reply, stores
     * the returned id, token and account code, then routes by that code after a delay; the loader
     * stays up for the call's lifetime.
     */
    private void GarneLia(String password, String phone, String user_types, String email, String otp)
    {
        loadDialog();
        // A service proxy is built from the shared retrofit_instance on each call and kept in
        // SendData.
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<After_data_save_response_from_server> call = SendData.CreateUser( password,  phone,  user_types,  email,  otp);

        call.enqueue(new Callback<After_data_save_response_from_server>() {
            @Override
            public void onResponse(Call<After_data_save_response_from_server> call, Response<After_data_save_response_from_server> response) {
                if(response.isSuccessful())
                {
                    // The account code is read before the delay so the runnable branches on the
                    // value from this very response.
                    final int accountcode =  response.body().getAc_code();
                    Log.d(TAG, "writing shared pref now");
                   // phone and password here are the method's parameters, which shadow the
                   // EditText fields of the same names.
                   save_login_credentials(phone, password, response.body().getId(),response.body().generated_token, accountcode);

                    // The Handler is created on the callback's thread, the main thread, and runs
                    // the redirect 3000 ms later; this activity is not finished, so it stays on
                    // the back stack under the next screen.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // 90: account is waiting for customer approval
                            if(accountcode==90) {
                                Log.d(TAG, "run: starting apprve customer");
                                Intent intent = new Intent(SignUp.this, Approve_Customer.class);

                                startActivity(intent);
                            }
                            else
                            {
                                ToastAnim.makeText(SignUp.this, "CONFUSED IN SIGNUP!!", Toast.LENGTH_LONG, R.raw.cry, R.drawable.fail_shape).show();
                                startActivity(new Intent(SignUp.this,Login.class));
                            }
                        }
                    }, 3000);
                }
                // Dismissal happens for every received response, successful or not; an
                // unsuccessful one shows no message.
                mydialog.dismiss();
            }
            @Override
            public void onFailure(Call<After_data_save_response_from_server> call, Throwable t) {
                // Retrofit calls this for network or conversion errors, not for HTTP error codes,
                // which arrive in onResponse.
                ToastAnim.makeText(SignUp.this, "From server Error!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }
    /**
     * Writes the session into the Names_and_Codes.Login_credentials preferences file, overwriting
     * earlier values under the same keys and dropping any stored 'password' entry; commit() writes
     * synchronously before returning.
     */
    public void save_login_credentials(String phone, String password, String UID, final String token,int account_code)
    {
        Log.d(TAG, "save_login_credentials: is called");
        SharedPreferences pref = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("Account_code",account_code);
        editor.putString("phone",phone);
        editor.remove("password");
        editor.putString("UID",UID);
        editor.putString("token",token);
        // Save user login credentials
        editor.commit();
        Log.d(TAG, "save_login_credentials: " + UID + "Account code: "+ account_code + "phone: "+ this.phone + "pass:"+ this.password + "tokn: " + token_generated );
    }

    /**
     * Builds and shows a non-cancelable loader pinned to the bottom-left corner, with x and y of 0
     * meaning no offset; since back presses cannot close it, every path of the request that opened
     * it must call dismiss.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new  AlertDialog.Builder(SignUp.this);
        view  = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog = builder.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        mydialog.setCancelable(false);
        mydialog.show();
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Asks for the account type; the chosen label ('Customer', 'Lorry Driver' or 'Lorry Owner')
     * becomes registered_as on Save and is sent to the server as the user type.
     */
    private void show_chooser_Dialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SignUp.this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_chooser,null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        Button customer = view.findViewById(R.id.custo);
        Button lorry_driver = view.findViewById(R.id.drive);
        Button lorry_owner = view.findViewById(R.id.ownr);
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_type = "Customer";
                alertDialog.dismiss();
            }
        });
        lorry_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                user_type = "Lorry Driver";
                alertDialog.dismiss();
            }
        });
        lorry_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                user_type = "Lorry Owner";
                alertDialog.dismiss();
            }
        });
        // Back presses and outside touches do nothing, so the dialog closes only through one of
        // the three buttons, each of which sets user_type first.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Asks the server to send OTP_generated to contactNo; it shows no loader itself but dismisses
     * mydialog in every callback, so loadDialog must have run before it.
     */
    void send_new_otp_and_verify(String contactNo)
    {
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // Integer.parseInt cannot throw here because OTP_generated always holds exactly four
        // digits.
        Call<LoginUserResponse> call = SendData.sotp( contactNo, Integer.parseInt(OTP_generated));

        call.enqueue(new Callback<LoginUserResponse>() {
            @Override
            public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                if(response.isSuccessful())
                {
                    ToastAnim.makeText(SignUp.this, "OTP SENT!!", Toast.LENGTH_LONG, R.raw.smile, R.drawable.success_shape).show();
                    mydialog.dismiss();
                }
                else {
                    ToastAnim.makeText(SignUp.this, "OTP FAILED!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                    mydialog.dismiss();

                }
            }
            @Override
            public void onFailure(Call<LoginUserResponse> call, Throwable t) {
                ToastAnim.makeText(SignUp.this, "Unknown error please check your internet connection!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }


    /**
     * Shows the loader, sends UserPhone and UserEmail to the server and acts on the returned
     * status code; the caller must set UserPhone first, as the Save handler does.
     */
    private void checkIfUserExists(Intent next)
    {
        loadDialog();
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<LoginUserResponse> call = SendData.CheckIfUserExists(UserPhone,UserEmail);

        call.enqueue(new Callback<LoginUserResponse>() {
            @Override
            public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {

                if(response.isSuccessful())
                {
                    final int response_code =  response.body().getStatuscode();
                    Log.d("Server Response", "onResponse: " + response.body().getProgress());
                    // 6200: user already registered, 6210: user not registered yet
                    if(response_code==6200)
                    {
                        Log.d(TAG, "onResponse: user already exists");
                        mydialog.dismiss();
                        ToastAnim.makeText(SignUp.this, "User already exists !!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                    }
                    else if(response_code==6210)
                    {
                        Log.d(TAG, "onResponse: good to sign up");
                        mydialog.dismiss();
                        // Only this branch moves the flow on: the prepared intent opens OTP_auth
                        // carrying the form values.
                        startActivity(next);
                    }else
                    {
                        // Any other status code shows a generic failure and leaves the form as it
                        // is for another try.
                        Log.d(TAG, "onResponse: some error happened while checking user exists in db r not");
                        ToastAnim.makeText(SignUp.this, "FAILED!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                        mydialog.dismiss();
                    }
                }

                else

                {
                    // A reply outside the 200 to 299 range lands here and gets the same connection
                    // message as a transport failure.
                    ToastAnim.makeText(SignUp.this, "Check your internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                    mydialog.dismiss();

                }
            }
            @Override
            public void onFailure(Call<LoginUserResponse> call, Throwable t) {
                ToastAnim.makeText(SignUp.this, "Unknown error please check your internet connection!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }


    private boolean isValidMail(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Whole-string match against Patterns.PHONE, which accepts digits mixed with separators such
     * as a leading '+', spaces, dashes, dots and parentheses.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }


    /**
     * Back always ends this screen, with finish() following the default handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Starts Firebase phone verification for number with '+91' prefixed, so number must come
     * without a country code; '9876543210' is sent as '+919876543210'; results arrive through the
     * callbacks below.
     */
    private void getOTP(String number)
    {
        if (number.isEmpty() && number.length() < 13){
            ToastAnim.makeText(SignUp.this, "Invalid Phone!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
            return;
        }

        String phone = "+91" + number;

        // The 60-second timeout bounds how long Firebase waits to detect the SMS automatically;
        // passing the activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phone,
                60,
                TimeUnit.SECONDS,
                SignUp.this,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                        ToastAnim.makeText(SignUp.this, "This number is already verified!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                        Log.d("SignIn", "onVerificationCompleted block Already verified signInWithCredential:success");

                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        Log.d("SignIn", "Failed :success");
                        e.printStackTrace();
                    }

                    @Override
                    public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                        super.onCodeSent(s, forceResendingToken);

                        //storing the verification id that is sent to the user
                        codeSent = s;
                        Toast.makeText(SignUp.this, "Code Sent: " + codeSent, Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * Builds a credential from the verification id saved by onCodeSent and the typed code, so
     * getOTP must have reached onCodeSent first; an empty code shows both a plain and an animated
     * toast and stops.
     */
    private void verifySignUpCode(String Signup_code) {
        if (!Signup_code.isEmpty()) {
            //creating the credential
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(codeSent, Signup_code);
            //signing the user
            signInWithPhoneAuthCredential(credential);
        } else {
            Toast.makeText(SignUp.this, "Empty Code Field", Toast.LENGTH_SHORT).show();
            ToastAnim.makeText(SignUp.this, "Empty Code Field!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
        }
    }

    /**
     * Signs in to Firebase with the credential; only on success does it create the server account
     * through GarneLia, passing an empty OTP string and the values the Save handler stored.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(SignUp.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            Log.d("SignIn", "signInWithCredential:success");
                            Toast.makeText(SignUp.this, "Authentication Success", Toast.LENGTH_SHORT).show();
                            ToastAnim.makeText(SignUp.this, "Authentication Success!!", Toast.LENGTH_LONG, R.raw.smile, R.drawable.success_shape).show();
                            GarneLia(UserPassword, UserPhone, registered_as, UserEmail, "");
                        } else {
                            // Sign in failed, display a message and update the UI
                            Log.w("SIGNIN", "signInWithCredential:failure", task.getException());
                            ToastAnim.makeText(SignUp.this, "Authentication failed!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                            }
                        }
                    }
                });
    }
    /**
     * Asks the server to send an OTP to UserPhone and reports the outcome; a status of 1 counts as
     * sent and any other value as a sending error.
     */
    private void send_OTP_SNS()
    {
        loadDialog();
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<OTP_Response> call = SendData.send_OTP(UserPhone);

        call.enqueue(new Callback<OTP_Response>() {
            @Override
            public void onResponse(Call<OTP_Response> call, Response<OTP_Response> response) {
                if(response.isSuccessful())
                {
                    final int server_response =  response.body().getStatuscode();
                    Log.d("Server Response", "onResponse: " + response.body().getStatuscode());
                    if(server_response==1)
                    {
                        ToastAnim.makeText(SignUp.this, "OTP Sent successfully!!", Toast.LENGTH_LONG, R.raw.smile, R.drawable.success_shape).show();
                    }
                    else
                    {
                        ToastAnim.makeText(SignUp.this, "SNS error happened while sending OTP!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                    }
                }

                else
                {
                    ToastAnim.makeText(SignUp.this, "Response not successfull!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                }
                // The loader is dismissed after all three outcomes of a received response.
                mydialog.dismiss();
            }
            @Override
            public void onFailure(Call<OTP_Response> call, Throwable t) {
                ToastAnim.makeText(SignUp.this, "Unknown error please check your internet connection!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }


}
