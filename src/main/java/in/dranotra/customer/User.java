/*
 * Screen with a single image button that opens Custom_map_activity; this screen is not finished,
 * so back returns to it.
 */
package in.dranotra.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class User extends AppCompatActivity {
    ImageButton maps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        maps = findViewById(R.id.maps);
        maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(User.this , Custom_map_activity.class));
            }
        });
    }
}
