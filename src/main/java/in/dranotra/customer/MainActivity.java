/*
 * Routes on launch by the Account_code saved at login. 90 opens the customer home, 180 the driver
 * home and 270 the owner home; a missing or any other code, including the -1 stored at logout,
 * opens Login.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Open the home screen that matches the stored account code, as NewWallet's back button does
        int code = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE).getInt("Account_code", -1);
        if (code == 90) {
            startActivity(new Intent(MainActivity.this, Customer_after_login.class));
        } else if (code == 180) {
            startActivity(new Intent(MainActivity.this, Lorry_driver_login_after.class));
        } else if (code == 270) {
            startActivity(new Intent(MainActivity.this, Lorry_owner_after_login.class));
        } else {
            startActivity(new Intent(MainActivity.this, Login.class));
        }
        // Finishing removes this screen from the back stack, so back from the home screen does not
        // return to it.
        finish();
    }
}
