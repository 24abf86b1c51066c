/*
 * Signs a user in by phone and password and sends them to a home screen chosen by the account code
 * the server returns. The sign-in button checks that both fields are filled, then GarneLia shows a
 * blocking loader dialog and posts the credentials through Retrofit. On a usable answer it routes
 * by account code, subscribes the device to a messaging topic named after the user id, and hands
 * the id, token, code and name to save_login_credentials. The preferences editor is created in
 * onCreate and shared with that save step. The sign-up and forgot-password links only open their
 * screens.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.LoginUserResponse;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity {

    LinearLayout sign_Up;
    Button login;
    AlertDialog mydialog;
    View view;
    TextInputEditText password;
    EditText phone;
    public static String call_made_from = "";
    TextView forgot_password;


    String UserPassword;
    String UserPhone;
    getData_From_App_Save_to_server SendData;
    String TAG = "Login activity";
    SharedPreferences sharedPreferences;
    /**
     * Created once in onCreate and reused by save_login_credentials, so saving relies on onCreate
     * having run first.
     */
    SharedPreferences.Editor editor;
    String token_generated = null;
    String instruction = "already_have_token";
    String from_shared_pref_email;
    String from_shared_pref_password;
    String from_shared_pref_UID;
    String from_shared_pref_token;
    /**
     * Holds the code from the latest login answer; it picks the next screen and is saved to
     * preferences.
     */
    int account_code;
    String login_method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sign_Up = findViewById(R.id.sign_Up);
        login = findViewById(R.id.signin);

        password = findViewById(R.id.new_Password);
        forgot_password = findViewById(R.id.forgot_password);


        phone = findViewById(R.id.new_Email);


        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        sign_Up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login.this, SignUp.class);

                startActivity(intent);

            }
        });




        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UserPassword = password.getText().toString();
                UserPhone = phone.getText().toString();


                // Only emptiness is checked here; the phone text is sent as typed, with no format
                // check.
                if (UserPassword.isEmpty() || UserPhone.isEmpty())
                    Toast.makeText(Login.this, "Fields Required", Toast.LENGTH_SHORT).show();
                else {
                    GarneLia(UserPhone, UserPassword);
                }
            }
        });



        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login.this, Forgot_password.class);

                startActivity(intent);

            }
        });



    }

    /**
     * Opens the loader dialog before the request; every branch below, success, rejection or
     * failure, dismisses it.
     */
    private void GarneLia(String phone, String password) {

        loadDialog();

        SendData = RetrofitInstance.retrofit_instance
                .getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.LoginUser(phone, password).enqueue(new Callback<LoginUserResponse>() {
            @Override
            public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                if (response.isSuccessful()) {
                    // The id turned into text serves both as the messaging topic name and as the
                    // saved UID.
                    String current_userid = String.valueOf(response.body().getID());
                    Log.d("Server Response","onResponse: "+current_userid);
                    mydialog.dismiss();
                    // Status 210 is treated as a rejected login: a toast is shown, nothing is
                    // saved, and the user stays on this screen.
                    if (response.body().getStatuscode() == 210) {
                        Toast.makeText(Login.this, "Invalid Credentials", Toast.LENGTH_SHORT).show();

                    } else {
                        String save_token_from_server = response.body().getGenerated_token();
                        account_code = response.body().getAccount_id();
                        String name=response.body().getName();
                        // A missing name is stored as an empty string, so a null is never written
                        // under "name".
                        if(name==null){name="";}
                        // Code 90 opens Custom_map_activity only when status is 0, and otherwise
                        // shows a blocked message. Code 180 opens the driver screen, 270 the owner
                        // screen, and any other code shows a toast with the code. finish() takes
                        // this screen off the back stack before the next one starts.
                        if (account_code == 90) {

                            if (response.body().getStatus() == 0) {
                                finish();
                                startActivity(new Intent(Login.this, Custom_map_activity.class));
                            } else {
                                Toast.makeText(Login.this, "Your account has been blocked contact admin", Toast.LENGTH_SHORT).show();
                            }


                        }
                        else if (account_code == 180) {
                            finish();
                            startActivity(new Intent(Login.this, Lorry_driver_login_after.class));
                        }
                        else if (account_code == 270) {
                            finish();
                            startActivity(new Intent(Login.this, Lorry_owner_after_login.class));
                        }
                        else {

                            Toast.makeText(Login.this, "Confused: "+account_code, Toast.LENGTH_SHORT).show();
                        }
                        // This runs for every non-210 answer, including a blocked account or an
                        // unknown code, as long as the server returned a token.
                        if (current_userid!=null&&save_token_from_server != null) {

                            // Subscribes the device to a topic named by the user id, so messages
                            // the server sends to that topic reach it; the result is only logged.
                            FirebaseMessaging.getInstance().subscribeToTopic(current_userid)
                                    .addOnCompleteListener(task -> {
                                        if (task.isSuccessful())
                                            Log.d(TAG, "onResponse: the notification respo: is success: "+current_userid);
                                        else
                                            Log.d(TAG, "onResponse: the notification respo: has failed damn");
                                    });
                            save_login_credentials(account_code, current_userid, save_token_from_server,name);




                        }
                        else
                        {
                            Log.d(TAG, "while saving to sharedpreference current_userid: "+current_userid +" token response: "+ save_token_from_server+"account code: "+account_code);
                        }
                        mydialog.dismiss();

                    }

                } else {
                    // A non-2xx HTTP answer leaves the user on this screen with a connection
                    // message.
                    Toast.makeText(Login.this, "Unstable Connection", Toast.LENGTH_SHORT).show();
                    mydialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<LoginUserResponse> call, Throwable t) {
                Toast.makeText(Login.this, "Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });

    }

    /**
     * Stores the session in the preferences file opened in onCreate. The typed phone is kept, any
     * stored password is removed, and the account code, UID, token and name are written. commit()
     * writes synchronously, so the screen started just before sees the values when it reads them.
     */
    public void save_login_credentials(int account_code, String current_userid, String save_token_from_server,String name) {
        if (UserPhone != null) {
            editor.putString("phone", UserPhone);
        } else
            Log.d(TAG, "in save_login_credentials mail function: " + UserPhone);

        if (UserPassword != null) {
            // The password key is deleted, not written, so only the server token stays on the
            // device after sign-in.
            editor.remove("password");
        } else
            Log.d(TAG, "in save_login_credentials password function: " + UserPassword);


        editor.putInt("Account_code", account_code);
        editor.putString("UID", current_userid);
        editor.putString("token", save_token_from_server);
        editor.putString("name", name);
        editor.commit();
    }


    /**
     * Builds a new dialog on every call and replaces mydialog, so dismiss calls always close the
     * most recent one. It cannot be cancelled, so the user cannot close it while a request is
     * running, and it sits at the bottom-left with zero offsets.
     */
    private void loadDialog() {

        LayoutInflater inflater;
        AlertDialog.Builder builder;


        builder = new AlertDialog.Builder(Login.this); //Builder
        inflater = Login.this.getLayoutInflater(); //Inflater
        view = inflater.inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);


        mydialog = builder.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position


        mydialog.setCancelable(false);
        mydialog.show();
    }


    private boolean isValidMail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Back asks for confirmation; "Yes" ends the whole process, not just this screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setMessage(" Do you want to exit?");
        builder.setCancelable(true);

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getApplicationContext(),"Good Luck",Toast.LENGTH_SHORT).show();
            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Sends the task to the background, then kills the process; System.exit(1)
                // follows.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();

    }
}
