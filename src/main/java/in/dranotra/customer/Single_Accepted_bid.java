/*
 * Shows one accepted bid: onCreate copies string extras from the launching intent into the pickup
 * date, offerer, start point, end point and booking amount views.
 */
package in.dranotra.customer;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Single_Accepted_bid extends AppCompatActivity {
     String date,offered_amt,offered_by,book_amt,ad_id;
     TextView my_pickup_date,end_point,start_point,booking_amount, offered_by_ ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single__accepted_bid);
        // Each value is read once in onCreate from string extras, so the caller must supply them
        // under these exact keys; no later intent updates the screen.
        date = getIntent().getStringExtra("date");
        offered_amt = getIntent().getStringExtra("offered_amt");
        offered_by = getIntent().getStringExtra("offered_by");
        book_amt = getIntent().getStringExtra("book_amt");
        ad_id = getIntent().getStringExtra("ad_id");
        my_pickup_date = findViewById(R.id.my_pickup_date);
        end_point = findViewById(R.id.end_point);
        start_point = findViewById(R.id.start_point);
        booking_amount = findViewById(R.id.booking_amount);
        offered_by_ = findViewById(R.id.offered_by);
        my_pickup_date.setText(date);
        offered_by_.setText(offered_by);
        start_point.setText(getIntent().getStringExtra("start_point"));
        end_point.setText(getIntent().getStringExtra("end_point"));
        booking_amount.setText(book_amt);
    }
}
