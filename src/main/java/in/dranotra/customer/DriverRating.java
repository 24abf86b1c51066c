/*
 * Shows a star bar and a submit button; pressing submit toasts the chosen star count and closes
 * the screen, and the rating is neither stored nor sent anywhere.
 */
package in.dranotra.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the customer rate the driver of a completed quote. There is no rating endpoint, so the
 * stars are only acknowledged.
 */
public class DriverRating extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_rating);
        final RatingBar rating = findViewById(R.id.rating);
        findViewById(R.id.submit_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRating returns a float, so the int cast truncates: 3.5 stars is reported as
                // 3.
                Toast.makeText(DriverRating.this, "Thanks for rating " + (int) rating.getRating() + " stars", Toast.LENGTH_SHORT).show();
                // finish returns to whichever screen started this one.
                finish();
            }
        });
    }
}
