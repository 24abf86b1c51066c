/*
 * Lets the user regain access by phone. The first button asks the server to send a one-time code
 * to the typed number; the second sends that number together with the typed code for checking.
 * Both buttons share the one Retrofit service created in onCreate and read the fields at click
 * time, so the number must be unchanged between the two steps for the check to match the code that
 * was sent. Results arrive asynchronously and are reported only by toast.
 */
package in.dranotra.customer;

import POJO.OTP_Response;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a code to the phone and verifies it; on success goes back to Login.
 */
public class Forgot_password extends AppCompatActivity {

    EditText phone, otp_code;
    getData_From_App_Save_to_server SendData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        phone = findViewById(R.id.phone);
        otp_code = findViewById(R.id.otp_code);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        findViewById(R.id.send_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is sent as typed after trimming; no country prefix is added here.
                SendData.send_OTP(phone.getText().toString().trim()).enqueue(new Callback<OTP_Response>() {
                    @Override
                    public void onResponse(Call<OTP_Response> call, Response<OTP_Response> response) {
                        // Only statuscode 1 counts as sent; 0 or any other value, and any HTTP
                        // error status, show the failure toast.
                        if (response.isSuccessful() && response.body().getStatuscode() == 1) {
                            Toast.makeText(Forgot_password.this, "OTP Sent successfully!!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Forgot_password.this, "Failed to send OTP", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<OTP_Response> call, Throwable t) {
                        // This toast means no HTTP answer arrived at all, unlike the failure toast
                        // above, which covers answers the server gave.
                        Toast.makeText(Forgot_password.this, "Network Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        findViewById(R.id.verify_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendData.verify_OTP(phone.getText().toString().trim(), otp_code.getText().toString().trim()).enqueue(new Callback<OTP_Response>() {
                    @Override
                    public void onResponse(Call<OTP_Response> call, Response<OTP_Response> response) {
                        // Verification is looser than sending: any non-zero statuscode is
                        // accepted, so 1 and 2 both finish the screen.
                        if (response.isSuccessful() && response.body().getStatuscode() != 0) {
                            Toast.makeText(Forgot_password.this, "OTP verified", Toast.LENGTH_SHORT).show();
                            // The screen finishes only on acceptance. A wrong code leaves both
                            // fields filled so the user can retype the code.
                            finish();
                        } else {
                            Toast.makeText(Forgot_password.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<OTP_Response> call, Throwable t) {
                        Toast.makeText(Forgot_password.this, "Network Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
