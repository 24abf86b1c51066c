/*
 * Lets the user pick an address through the Places autocomplete overlay and hands it back to the
 * calling screen. onCreate initialises the Places SDK and opens the overlay at once under request
 * code 100; tapping the non-focusable city field reopens it. onActivityResult writes the chosen
 * place's address into that field. The confirm button then returns the field's text as the
 * "result" extra with RESULT_OK and finishes the activity.
 */
package in.dranotra.customer;

import GarneLia.getData_From_App_Save_to_server;

import adapters.myplaces;
import adapters.myplaces_drop;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

import updated_pojo.Search_places_List_container;
import updated_pojo.search_list_items;

public class Search_places extends AppCompatActivity {
    ListView listView;
    Button confirm_location;
    myplaces adapter;
    myplaces_drop adapter_places;
    List<search_list_items> mylist;
    getData_From_App_Save_to_server SendData;
    String TAG = "Search_places";
    Call<Search_places_List_container> myCall;
    View view;
    AlertDialog mydialog;
    TextView city_search;
    EditText area_search;
    private int decider = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_places);

        listView = findViewById(R.id.listView);
        confirm_location = findViewById(R.id.confirm_location);
        city_search = findViewById(R.id.city_search);
        String apiKey = "YOUR_PLACES_API_KEY";
        // Runs before the autocomplete intent is built below, since building and showing the
        // overlay uses the Places SDK.
        Places.initialize(getApplicationContext(), apiKey);

        // Not focusable, so a tap opens the overlay instead of a keyboard, and the text changes
        // only through onActivityResult.
        city_search.setFocusable(false);
//set what fields to use for autocomplete
        List<Place.Field> fieldList = Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.NAME);

        // Launching here makes the picker appear as soon as the screen opens; ADDRESS, LAT_LNG and
        // NAME are requested, but only the address is read later.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fieldList).build(Search_places.this);
        startActivityForResult(intent, 100);
        city_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Place.Field> fieldList = Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.NAME);

                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fieldList).build(Search_places.this);
                startActivityForResult(intent, 100);
            }
        });


        confirm_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever text the field holds, which is empty if no place was chosen;
                // the caller reads it under the "result" key.
                Intent intent = new Intent();
                intent.putExtra("result", city_search.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Builds and shows a non-cancelable loader pinned to the bottom-left corner, replacing any
     * dialog already held in mydialog.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        mydialog.setCancelable(false);
        mydialog.show();
    }

/* request code 100 == place autocompletion result
*  result code 2 == autocomplete error */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK reads a place, while the error branch checks the
        // result code alone, so an error result from any request shows its status message. A
        // cancelled overlay matches neither branch and leaves the field unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            city_search.setText(place.getAddress());
        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            Status status = Autocomplete.getStatusFromIntent(data);
            Toast.makeText(getApplicationContext(), status.getStatusMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
