/*
 * Lets a customer pick a pickup and a drop place on a map, see a straight-line fare, pick a
 * vehicle and a goods type, and move on to Custom_map_other_booking_details. Places come from
 * Search_places results or typed queries and are geocoded into start_latLng and end_lat_long. Once
 * both exist, calculate_distance stores dist in metres and opens the bottom sheet, which prices
 * the trip with base_Rate. init_app_details loads base_Rate, vehicle_complete_list and goods_type
 * at start, and the two pickers read those lists. The save button, wired only by BottomSheet,
 * needs a weight and chosen_vehicle and passes route, fare and vehicle data as extras.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.app_init_goods_list;
import POJO.app_init_list;
import POJO.app_init_vehicletype_list;
import POJO.init_app_Response;
import POJO.init_app_goods;
import POJO.init_app_vehicle;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.goods_adapter;
import adapters.vehicle_adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.SphericalUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import updated_pojo.Comm_server;

public class Custom_map_activity extends AppCompatActivity implements OnMapReadyCallback, LocationListener {
    String TAG = "Custom map activity";
    private BottomSheetBehavior mbottomSheetBehaviour;
    ImageButton go_back;
    TextView select_goods_type;
    List list_unit_type;
    /**
     * Fare from the latest BottomSheet run; save_quote sends it as truck_fare.
     */
    double fare_value;
    double distance;

    //location manager
    LocationManager locationManager;
    // varaibale to store location data string
    String starting_point;
    String drop_point;

    /**
     * Reply list from the init call, used only to read current_price into base_Rate.
     */
    List<app_init_list> App_initialize_List;
    Call<init_app_Response> init_Call;

    /**
     * Fare per metre. It stays 0.05 unless the init reply supplies a price.
     */
    double base_Rate = 0.05;

    //coordinates
    LatLng start_latLng;
    /**
     * Both coordinates stay null until their first successful geocode and are never reset. A later
     * failed lookup keeps the earlier point.
     */
    LatLng end_lat_long;
    /**
     * Text of the straight-line distance in metres. It is null until both points exist.
     */
    String dist;

    MarkerOptions end_mark;
    MarkerOptions start_marker;
    SupportMapFragment MapFragment;
    GoogleMap map;
    SearchView searchView;
    String start_location;

    TextView select_vehicle_type;

    /**
     * Set in onCreate only when a real UID is stored. Otherwise it stays null, and save_quote
     * sends a null UID extra.
     */
    String UID;
    //variables used in  vehicle details section

    ListView vehicle_list_view;
    ArrayAdapter<String> search_adap_1;
    String weight;
    EditText goods_description;
    EditText load;
    Spinner load_spinner;
    String GOOD_DESC;

    int day_to_search;
    int month_to_search;
    int year_to_search;

    SearchView end_point_search;
    String end_location;

    String vehicle_type;
    //search view intent code
    int LAUNCH_START_POINT = 1933;
    /**
     * Each code tags which search field opened Search_places, so onActivityResult knows which
     * point the result sets.
     */
    int LAUNCH_END_POINT = 1930;
    View view;
    /**
     * Shared by both picker dialogs; an item click dismisses whatever dialog ad holds at that
     * moment.
     */
    AlertDialog ad;
    String val_goods_type;
    // shared pref to get UID
    SharedPreferences sharedPreferences;
    String from_shared_pref_UID;
    getData_From_App_Save_to_server SendData;
    /**
     * Replaced by each loadDialog call. The init callbacks dismiss whichever loader is current
     * when they run.
     */
    AlertDialog mydialog;
//notifier
    Call<Comm_server> myCall;
    String estimated_fare;
    String insurance;
    String booking_date;
    String booking_time;
    String payment_per;
    String payment_status;
    String unit_value;
    TextView delivery_date;
    TextView pls_check;
    /**
     * Null until the date picker's Set is tapped; save_quote falls back to today while it is null.
     */
    String final_date;
    long current_mills;
// Run time permission code
    public static final int LOCATION_PERM_CODE = 99;

    /**
     * Filled by the fetch_all_type reply. Show_vehicles passes this same list object to
     * vehicle_adapter and indexes it on click.
     */
    List<app_init_vehicletype_list> vehicle_complete_list;
    List<app_init_goods_list> goods_type;
    /**
     * The vehicle tapped in Show_vehicles. It is null until then, and save_quote will not continue
     * while it is null.
     */
    app_init_vehicletype_list chosen_vehicle;
    List<String> list_of_cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_map_activity);
        searchView = (SearchView) findViewById(R.id.search_start_point);
        end_point_search = (SearchView) findViewById(R.id.search_end_point);
        go_back = (ImageButton) findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts Customer_after_login without finishing, so this activity stays on the
                // back stack.
                startActivity(new Intent(Custom_map_activity.this, Customer_after_login.class));
            }
        });
        // Run time permission Code here
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 this block is skipped, so locationManager stays null and no GPS updates
            // are requested; onDestroy allows for that null.
            int access_Fine_location_permission_check = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int access_Coarse_location_permission_check = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            // Only when neither permission is held is fine location requested. The return then
            // leaves the map callback, search fields, pickers, lists and UID unset.
            if (access_Fine_location_permission_check != PackageManager.PERMISSION_GRANTED && access_Coarse_location_permission_check != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERM_CODE);
                Toast.makeText(this, "Please give permission", Toast.LENGTH_SHORT).show();
                return;
            } else {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // minTime 0 and minDistance 0 deliver every GPS fix, and each fix adds another
                // marker in onLocationChanged.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, (float) 0.0, this);
                Toast.makeText(this, " Select Pickup and Drop point", Toast.LENGTH_SHORT).show();

            }
        }
        // The map fragment is looked up here, but onMapReady fires only after getMapAsync below.
        // Until then map is null and drawing is skipped.
        MapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A submitted start text is geocoded as typed, without trimming.
                start_location = searchView.getQuery().toString();

                start_point_init();

                // Returning false lets the SearchView also carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change, even a single character, launches Search_places. The place
                // chosen there comes back through onActivityResult tagged with LAUNCH_START_POINT.
                Intent i = new Intent(Custom_map_activity.this, Search_places.class);

                startActivityForResult(i, LAUNCH_START_POINT);

                return true;
            }
        });
        // Intent_Activity for end location
        end_point_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The drop text is trimmed, unlike the start text.
                end_location = end_point_search.getQuery().toString().trim();

                end_point_init();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // As with the start field, each change opens Search_places, here tagged with
                // LAUNCH_END_POINT.
                Intent i = new Intent(Custom_map_activity.this, Search_places.class);

                startActivityForResult(i, LAUNCH_END_POINT);

                return true;
            }
        });
        MapFragment.getMapAsync(this);
        // The response callback runs on the main thread only after onCreate returns, so
        // vehicle_complete_list and goods_type, created further down, already exist when the
        // callback appends to them.
        init_app_details();
        select_goods_type = (TextView) findViewById(R.id.select_goods_type);
        select_vehicle_type = (TextView) findViewById(R.id.select_vehicle_type);

        select_goods_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show_goods_type reads goods_type as it is at the tap, so before the goods reply
                // arrives it shows an empty list.
                Show_goods_type();
            }
        });

        select_vehicle_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Show_vehicles();
            }
        });

        vehicle_complete_list = new ArrayList<>();

        goods_type = new ArrayList<>();


        // code to access UID for customer from shared preferences


        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // A stored UID other than the literal "default uid" is adopted, and it also replaces the
        // static Names_and_Codes.DEFAULT_UID.
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        if (!"default uid".equals(from_shared_pref_UID)) {
            UID = from_shared_pref_UID;
            Names_and_Codes.DEFAULT_UID = from_shared_pref_UID;

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LAUNCH_START_POINT) {
            if (resultCode == RESULT_OK) {
                // The chosen text replaces start_location. start_point_init then geocodes it and,
                // when the drop point already exists, recomputes the route and the sheet.
                start_location = data.getStringExtra("result");

                if (start_location != null) {
                    start_point_init();
                } else {
                    Toast.makeText(this, "no result for start location" + start_location, Toast.LENGTH_SHORT).show();
                }

            }

        }
        if (requestCode == LAUNCH_END_POINT) {
            if (resultCode == Activity.RESULT_OK) {
                end_location = data.getStringExtra("result");
                if (end_location != null) {
                    end_point_init();
                } else {
                    Toast.makeText(this, "no result for end location" + end_location, Toast.LENGTH_SHORT).show();
                }
            }
            // A cancelled drop search only shows a toast, while a cancelled start search is
            // silent. In both cases the earlier points stay.
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "no result" + end_location, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Geocodes the start text and keeps only the first match. Null or empty text does nothing. A
     * geocoder exception leaves list null and an empty result has no index 0; in both cases the
     * catch below sees the failure and no marker is added. Earlier markers stay on the map.
     */
    private void start_point_init() {
        if (start_location != null && !start_location.equals("")) {
            // A new Geocoder is built on each call. getFromLocationName runs on the calling thread
            // and waits for its result.
            Geocoder geocoder = new Geocoder(this);
            List<Address> list = null;
            Address address = null;

            try {
                // A limit of 1 means list holds at most one Address.
                list = geocoder.getFromLocationName(start_location, 1);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                address = list.get(0);
            } catch (Exception e) {
                Toast.makeText(this, "No such place exists on map", Toast.LENGTH_SHORT).show();
            }
            if (address != null) {
                // Orange marks the start point and azure the drop point, each on a fresh
                // MarkerOptions.
                start_marker = new MarkerOptions();
                start_marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                start_latLng = new LatLng(address.getLatitude(), address.getLongitude());
                // map is null until onMapReady has run; the point is kept, only not drawn.
                if (map != null) {
                    map.addMarker(start_marker.position(start_latLng).title("Starting point"));
                    // The camera moves to the new point at zoom 10 each time a point is set.
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(start_latLng, 10));
                }
            } else {
                Toast.makeText(this, "No such place exists on map", Toast.LENGTH_SHORT).show();
            }
            // For example, picking the start after the drop has already been placed triggers the
            // distance, the sheet and the line from here.
            if (start_latLng != null && end_lat_long != null) {
                calculate_distance(start_latLng, end_lat_long);
            }
        }
    }

    /**
     * Same lookup as start_point_init, but for the drop point. It also turns on the traffic layer.
     */
    private void end_point_init() {
        if (end_location != null && !end_location.equals("")) {
            Geocoder geocoder = new Geocoder(this);
            List<Address> list = null;
            Address address = null;
            try {
                list = geocoder.getFromLocationName(end_location, 1);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                address = list.get(0);
            } catch (Exception e) {
                Toast.makeText(this, "No such place exists on map", Toast.LENGTH_SHORT).show();
            }
            if (address != null) {
                // end_lat_long is set even when map is null, so a route can be priced before the
                // map is ready.
                end_lat_long = new LatLng(address.getLatitude(), address.getLongitude());
                end_mark = new MarkerOptions();
                end_mark.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                if (map != null) {
                    map.addMarker(end_mark.position(end_lat_long).title("End point"));
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(end_lat_long, 10));
                    // Traffic is turned on only when a drop marker is drawn, and it stays on
                    // afterwards.
                    map.setTrafficEnabled(true);
                }

            } else {
                Toast.makeText(this, "No such place exists on map", Toast.LENGTH_SHORT).show();
            }
            // Distance, the bottom sheet and the line are produced once both points are placed,
            // here or in start_point_init, whichever point is chosen last.
            if (start_latLng != null && end_lat_long != null) {
                calculate_distance(start_latLng, end_lat_long);
            }
        }


    }

    private void calculate_distance(LatLng start_latLng, LatLng end_lat_long) {
        // computeDistanceBetween returns the great-circle distance in metres as a double. It is a
        // straight line, not a road route. dist keeps its full decimal text, and both BottomSheet
        // and Show_vehicles parse it back.
        dist = String.valueOf(SphericalUtil.computeDistanceBetween(start_latLng, end_lat_long));
        // The toast shows the raw metre text, for example 12000.0 for 12 km.
        Toast.makeText(this, "Distance is: " + dist, Toast.LENGTH_SHORT).show();
        Log.d(TAG, "calculate_distance: " + dist);
        // BottomSheet runs again for every new pair of points, recomputing the fare and rebinding
        // all the sheet's listeners.
        BottomSheet();
        // A red straight segment 5 pixels wide joins the two points. Older segments are not
        // removed, so changing a point adds another line.
        PolylineOptions rectOptions = new PolylineOptions().add(start_latLng, end_lat_long).width(5).color(Color.RED);
        // When map is still null, dist and the sheet are produced anyway; only the line is
        // skipped.
        if (map != null) map.addPolyline(rectOptions);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        Log.d(TAG, "onMapReady: On MAP READY IS CALLED");

        // map is assigned before the permission check, so markers and lines can be drawn even
        // without location permission.
        map = googleMap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Without either permission the my-location layer stays off and the method returns
            // here.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "On MAP READY IS CALLED inside if bloc mein", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onMapReady: self permission");
                return;
            }
            // Needs the location permission checked just above. Below API 23 the permission is
            // granted at install, which is why the else branch enables it without a check.
            googleMap.setMyLocationEnabled(true);
            // getMyLocation is null until the layer has a fix, so this log can print null.
            Log.d("My phone inside here", "my phone location is: " + googleMap.getMyLocation());
        } else {
            Log.d("My phone testing", "my phone location is: " + googleMap.getMyLocation());
            // Below API 23 the layer is enabled whether or not start_location is set; the inner
            // call only adds a log and a toast.
            if (start_location == null) {
                googleMap.setMyLocationEnabled(true);
                Log.d("My phone locationis", "my phone location is: " + googleMap.getMyLocation());
                Toast.makeText(this, "On MAP READY IS CALLED inside if", Toast.LENGTH_SHORT).show();
            }
            googleMap.setMyLocationEnabled(true);
            Log.d("My phone locationis", "my phone location is: " + googleMap.getMyLocation());
            Toast.makeText(this, "On MAP READY IS CALLED outside", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERM_CODE:
                // Only fine location was requested, so grantResults[0] is its result. An empty
                // array, as after a cancelled prompt, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant attaches the map callback again, and recreate() runs onCreate anew
                    // for the setup that its early return skipped.
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                    mapFragment.getMapAsync(this);
                    recreate();
                    Log.d("on connected ", "on connected  part  haven't given permission");
                } else {
                    // permission is denied, you can ask for permission again, if you want
                    Toast.makeText(this, "Its all over as you haven't given permission", Toast.LENGTH_SHORT).show();
                }
                break;
            // No request in this class uses code -1; this branch only logs.
            case -1:
                Log.d("onRQUEST", "onRequestPermissionsResult: Failed");
                break;

        }

    }

    // This function is used to load vehicle list on dialog box to select veh.
    private void Show_vehicles() {
        // Each call builds a new full-screen dialog and a new adapter, so the dialog shows
        // whatever vehicle_complete_list holds at that moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_vehicle, null);
        builder.setView(view);
        // ad and view are replaced here; a dialog opened earlier can no longer be dismissed
        // through ad.
        ad = builder.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Clearing FLAG_DIM_BEHIND keeps the map visible and undimmed behind the full-screen list.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();

        vehicle_list_view = view.findViewById(R.id.vehicle_list);
        // dist holds metres; vehicle_adapter's fare tiers are in km. Before a route is chosen dist is
        // null and the fares shown are those of the first tier.
        vehicle_adapter veh_adapter = new vehicle_adapter(this, vehicle_complete_list, (int) (Double.parseDouble(dist == null ? "0" : dist) / 1000));

        // The adapter is attached only when the list exists. Entries appear only after the init
        // call has filled the list.
        if (vehicle_complete_list != null) {
            vehicle_list_view.setAdapter(veh_adapter);
        }

        vehicle_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: " + vehicle_complete_list.get(position));
                // The position is taken as an index into vehicle_complete_list. chosen_vehicle
                // then supplies the per-km fare, rates and extras that save_quote sends.
                chosen_vehicle = vehicle_complete_list.get(position);
                // The label text also becomes vehicle_type when the quote is saved.
                select_vehicle_type.setText(chosen_vehicle.getVehicle_type());
                ad.dismiss();
            }

        });
    }
    // this function is used to show goods type
    private void Show_goods_type() {
        // This reuses the dialog_vehicle layout and the shared ad and view fields. The item click
        // dismisses whichever dialog was created last, so only one of the two pickers should be
        // open at a time.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_vehicle, null);
        builder.setView(view);
        ad = builder.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();

        vehicle_list_view = view.findViewById(R.id.vehicle_list);
        // goods_adapter gets the same goods_type list that the item click indexes by position.
        goods_adapter g_adapter = new goods_adapter(this, goods_type);

        if (goods_type != null) {
            vehicle_list_view.setAdapter(g_adapter);
        }

        vehicle_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: " + goods_type.get(position));
                // Only the material text is kept, in select_goods_type; save_quote reads it back
                // from that view as val_goods_type.
                select_goods_type.setText(goods_type.get(position).getMaterial());
                ad.dismiss();
            }

        });
    }

    private void BottomSheet() {
        Log.d(TAG, "BottomSheet: is called");
        // BottomSheetBehavior.from throws IllegalArgumentException unless this view is a
        // CoordinatorLayout child with a BottomSheetBehavior, so the layout must provide one.
        View View_bSheet = findViewById(R.id.complete_details);
        // ....This part defines the behaviour of bottom sheet behaviour....
        mbottomSheetBehaviour = BottomSheetBehavior.from(View_bSheet);
        // The sheet opens fully on every route change; the peek height below applies only when it
        // is collapsed.
        mbottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        // setPeekHeight takes pixels, so the collapsed height varies with screen density.
        mbottomSheetBehaviour.setPeekHeight(130);
        // Intialising all the fields in bottom sheet
        mbottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        Button save_quote = (Button) View_bSheet.findViewById(R.id.save_user_quote);
        load = (EditText) View_bSheet.findViewById(R.id.load);
        // dist is never null here, because BottomSheet is only called from calculate_distance
        // right after dist is set.
        TextView fare_view = (TextView) View_bSheet.findViewById(R.id.estimated_fare);
        // dist is in metres, so the fare is metres times base_Rate. For example, 12000 m at 0.05
        // gives 600.00.
        fare_value = base_Rate * Double.parseDouble(dist);
        // %.2f formats with the default locale, so the decimal separator can be a comma on some
        // devices.
        fare_view.setText(String.format("%.2f", fare_value));
        goods_description = (EditText) View_bSheet.findViewById(R.id.goods_description);

        pls_check = (TextView) View_bSheet.findViewById(R.id.pls_check);
        // Tapping pls_check has no effect; it only shows once the insurance choice changes.
        pls_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Code to retrieve and  choose option for insurance
        RadioGroup radioGroup_ins = (RadioGroup) findViewById(R.id.rd);
        // The radio groups are looked up from the activity, not from View_bSheet. Each BottomSheet
        // call sets insurance again from rad_No's text and clears the payment choice.
        RadioButton radioBtn_ins = (RadioButton) radioGroup_ins.findViewById(R.id.rad_No);
        // Checking "No" before the listener is attached records the default insurance without
        // showing pls_check. pls_check becomes visible only when the user changes the choice.
        radioBtn_ins.setChecked(true);
        insurance = radioBtn_ins.getText().toString();
        radioGroup_ins.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioBtn_ins = (RadioButton) group.findViewById(checkedId);
                if (null != radioBtn_ins && checkedId > -1) {
                    insurance = radioBtn_ins.getText().toString();
                    pls_check.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(Custom_map_activity.this, "null radio", Toast.LENGTH_SHORT).show();
                }
            }
        });

// code to retrieve payment option
        RadioGroup payment_Radio_group = (RadioGroup) findViewById(R.id.payment_radio_group);
        // Clearing before the listener is attached means no payment option starts selected. The
        // chosen option is only shown in a toast.
        payment_Radio_group.clearCheck();

        payment_Radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioBtn_payment = (RadioButton) group.findViewById(checkedId);
                if (null != radioBtn_payment && checkedId > -1) {
                    Toast.makeText(Custom_map_activity.this, radioBtn_payment.getText(), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(Custom_map_activity.this, "null radio", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Attached anew on each BottomSheet call, replacing the previous listener. It exists only
        // after both points are set.
        save_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    /**
                     *  this section of code is written to choose date for booking,
                     *  if user doesn't select any date then today's date will be chosen by app
                     */
                    booking_date = final_date;

                    // Calendar.MONTH is zero-based, hence month + 1. Here the format is
                    // day-month-year with '-', while openDate builds final_date with '/', so the
                    // separator depends on whether a date was picked.
                    if (booking_date == null) {
                        Calendar calendar = Calendar.getInstance();
                        int month = calendar.get(Calendar.MONTH);
                        int dateOMonth = calendar.get(Calendar.DAY_OF_MONTH);
                        int year = calendar.get(Calendar.YEAR);

                        booking_date = dateOMonth + "-" + (month + 1) + "-" + year;
                    }
                estimated_fare = String.valueOf(fare_value);
                starting_point = start_location;
                drop_point = end_location;

                payment_status = "00";
                vehicle_type = select_vehicle_type.getText().toString();
                val_goods_type = select_goods_type.getText().toString();
                // weight is the raw text of load. Only emptiness is checked, not that it is a
                // number.
                weight = load.getText().toString();
                GOOD_DESC = goods_description.getText().toString();
                // A weight and a picked vehicle are needed to open the booking details.
                if (weight.isEmpty() || chosen_vehicle == null) {
                    Toast.makeText(Custom_map_activity.this, "Please enter values to continue", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Metres become whole kilometres with the fraction dropped: 12999.9 m gives 12.
                int km = (int) (Double.parseDouble(dist) / 1000);
                Intent intent = new Intent(Custom_map_activity.this, Custom_map_other_booking_details.class);
                intent.putExtra("truck_fare", fare_value);
                // getfarePerKm returns text that is parsed here. A non-numeric value throws
                // NumberFormatException, and no activity starts.
                intent.putExtra("perKMrate", Double.parseDouble(chosen_vehicle.getfarePerKm()));
                // The same km goes under both Distances and new_distance.
                intent.putExtra("Distances", km);
                intent.putExtra("new_distance", km);
                // The four rates are narrowed with intValue before they go into the intent.
                intent.putExtra("Rate_1", chosen_vehicle.getRate_1().intValue());
                intent.putExtra("Rate_2", chosen_vehicle.getRate_2().intValue());
                intent.putExtra("Rate_3", chosen_vehicle.getRate_3().intValue());
                intent.putExtra("Rate_4", chosen_vehicle.getRate_4().intValue());
                intent.putExtra("truck_name", chosen_vehicle.getVehicle_type());
                intent.putExtra("getImg", chosen_vehicle.getImage());
                intent.putExtra("capac", chosen_vehicle.getCapacity());
                intent.putExtra("mdl", chosen_vehicle.getModel());
                // The start and drop texts are each sent under two keys.
                intent.putExtra("start_location", starting_point);
                intent.putExtra("end_location", drop_point);
                intent.putExtra("start_point", starting_point);
                intent.putExtra("drop_point", drop_point);
                // Both points are non-null here, because this listener exists only after both are
                // set. Their toString text goes under these keys, and the raw coordinates follow
                // as doubles.
                intent.putExtra("start_point_lat", start_latLng.toString());
                intent.putExtra("end_point_lat", end_lat_long.toString());
                intent.putExtra("startlat", start_latLng.latitude);
                intent.putExtra("start_long", start_latLng.longitude);
                intent.putExtra("end_lat", end_lat_long.latitude);
                intent.putExtra("end_long", end_lat_long.longitude);
                // UID is null when no real UID was stored, so the next screen then receives a null
                // UID extra.
                intent.putExtra("UID", UID);
                startActivity(intent);

            }
        });
        // this part selects date for delivery if customer wants,
        delivery_date = View_bSheet.findViewById(R.id.delivery);
        Log.d(TAG, "onClick: is working test");
        delivery_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: is working");
                Toast.makeText(Custom_map_activity.this, "Getting date", Toast.LENGTH_SHORT).show();
                // openDate's return value is ignored here; the picked date reaches save_quote
                // through final_date.
                openDate();
            }
        });
        // this part is to load spinner values into spinner
        load_spinner = View_bSheet.findViewById(R.id.load_value);
        // The unit list and adapter are rebuilt on each BottomSheet call, and setting a new
        // adapter puts the spinner back on its first item, Kg.
        list_unit_type = new ArrayList();
        list_unit_type.add("Kg");
        list_unit_type.add("Tons");

        ArrayAdapter<String> unit_type_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_unit_type);

        unit_type_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        load_spinner.setAdapter(unit_type_Adapter);
        load_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial item once laid out, so unit_value becomes "Kg"
                // without any user action.
                unit_value = (String) load_spinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
// this is called to set date for booking for carier to pick up load
    public String openDate() {
        // Shows the picker and returns at once, before Set can be tapped. The return value is
        // therefore the previous final_date, or null the first time.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        final DatePicker mDatePicker = new DatePicker(this);
        // Only the spinner style is shown, without the calendar grid.
        mDatePicker.setCalendarViewShown(false);
        mBuilder.setView(mDatePicker);
        // Cancel leaves final_date and the label unchanged.
        mBuilder.setNegativeButton("Cancel", null);
        mBuilder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "dialog choosen: " + mDatePicker.getDayOfMonth());
                // getMonth is zero-based, so month index 2 becomes 3, and day 5 of that month
                // reads 5/3/ followed by the year.
                final_date = (String.valueOf(mDatePicker.getDayOfMonth()) + "/" + String.valueOf(mDatePicker.getMonth() + 1) + "/" + String.valueOf(mDatePicker.getYear()));
                delivery_date.setText(final_date);
                // 259200000 ms is 72 hours, so this is three days after the moment Set is tapped.
                // It does not depend on the date chosen in the picker.
                long millis = System.currentTimeMillis() + 259200000;
                Log.d(TAG, "date choosen value is: " + millis);
                current_mills = millis;
            }
        });
        mBuilder.show();
        return final_date;
    }

    private void loadDialog() {
        // Builds a new loader on each call and replaces mydialog; callers must dismiss mydialog
        // from their callbacks.
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_loader_network_operations, null);
        mbuilder.setView(view);
        mydialog = mbuilder.create();

        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        // Gravity pins the loader to the bottom-left corner, with x and y offsets of zero.
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;
        // The loader cannot be dismissed by the user; only the init callbacks close it.
        mydialog.setCancelable(false);
        mydialog.show();

    }
    // this function is used to initialize the app when the customer launching it

    private void init_app_details() {
        // The loader is shown before the request so the user cannot act until the vehicle and
        // goods lists and base_Rate have loaded.
        loadDialog();


        // UID is still null at this point, because onCreate reads it only after calling this
        // method.
        Log.d(TAG, "load app initials: uid:: " + UID);

        // SendData is created once here and reused for the vehicle and goods requests below.
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        init_Call = SendData.fetch_app_initial("");
        init_Call.enqueue(new Callback<init_app_Response>() {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response) {
                // An HTTP error only shows a toast, and base_Rate keeps its current value.
                if (response.isSuccessful()) {
                    // A non-zero statuscode counts as success here. The body is read without a
                    // null check.
                    if (response.body().getStatuscode() != 0) {
                        App_initialize_List = response.body().getApp_init_list();
                        // base_Rate is overwritten on each pass, so the last
                        // entry's current_price wins. An empty list leaves the default of 0.05. A
                        // price that is not numeric makes parseDouble throw NumberFormatException.
                        for (int i = 0; i < App_initialize_List.size(); i++) {
                            base_Rate = Double.parseDouble(App_initialize_List.get(i).getCurrent_price());

                        }
                        Log.d(TAG, "App initials base rate is: " + base_Rate);
                    } else {
                        Log.d(TAG, "onResponse: error loading ");
                        // On statuscode 0 the toast shows getCause from the body.
                        Toast.makeText(Custom_map_activity.this, "Fetch app initials Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Custom_map_activity.this, "Failed to load app initial", Toast.LENGTH_SHORT).show();
                }
                // Every branch dismisses the loader. It was made non-cancelable, so this is the
                // only way it closes.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t) {
                // A transport failure leaves base_Rate unchanged and dismisses the loader, so the
                // screen becomes usable again.
                ToastAnim.makeText(Custom_map_activity.this, "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
        // The vehicle and goods requests run alongside the init call and show no loader, so the
        // loader can close before these lists arrive.
        SendData.fetch_all_type("").enqueue(new Callback<init_app_vehicle>() {
            @Override
            public void onResponse(Call<init_app_vehicle> call, Response<init_app_vehicle> response) {
                if (response.isSuccessful() && response.body().getStatuscode() != 0) {
                    // addAll appends to the list created in onCreate, which Show_vehicles hands to
                    // its adapter. A failed call leaves the list empty.
                    vehicle_complete_list.addAll(response.body().getapp_init_vehicletype_list());
                }
            }

            @Override
            public void onFailure(Call<init_app_vehicle> call, Throwable t) {
                // Failures only print a stack trace, and the vehicle picker then shows no entries.
                t.printStackTrace();
            }
        });
        SendData.fetch_all_goods("").enqueue(new Callback<init_app_goods>() {
            @Override
            public void onResponse(Call<init_app_goods> call, Response<init_app_goods> response) {
                if (response.isSuccessful() && response.body().getStatuscode() != 0) {
                    // Goods types are appended the same way; if nothing arrives, the goods picker
                    // stays blank.
                    goods_type.addAll(response.body().getapp_init_goods_list());
                }
            }

            @Override
            public void onFailure(Call<init_app_goods> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // A fix that arrives before onMapReady has set map is not drawn. Markers from earlier
        // fixes are never removed.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (map != null) map.addMarker(new MarkerOptions().position(latLng));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is null when updates were never requested, either because permission was
        // missing or because the API level is below 23, hence the check.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    /**
     * The remaining LocationListener callbacks are empty, so provider status and enable or disable
     * events are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }


}
