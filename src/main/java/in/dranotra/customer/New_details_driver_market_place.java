/*
 * Shows the activity_new_details_driver_market_place layout and does nothing else.
 */
package in.dranotra.customer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class New_details_driver_market_place extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_details_driver_market_place);
    }
}
