/*
 * Screen that only inflates the activity_t_ask_history layout; it reads no extras and wires no
 * listeners.
 */
package in.dranotra.customer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TAskHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_ask_history);
    }
}
