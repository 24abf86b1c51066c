/*
 * Lets a customer choose a pickup and a drop point, prices the trip by straight-line distance, and
 * posts it to the server as a fixed or a request bid. The two points come back as place names from
 * Search_places through onActivityResult, and start_point_init and end_point_init geocode them.
 * Once both exist, calculate_distance sets distance and dist and builds the bottom sheet in
 * BottomSheet. The sheet and the vehicle and goods dialogs fill shared fields that save_user_quote
 * or fixed_bid_save_user_quote send when the user confirms. Once location permission is held,
 * onCreate starts Retrofit calls for the rate, goods, vehicles and bid-button switches, and every
 * tenth GPS fix uploads the device position. Two taps on the map separately fetch a driving route
 * through DownloadTask and ParserTask and draw it as a polyline.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.Driver_list_container;
import POJO.RegisteredUser;
import POJO.ServerResponse;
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
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.SphericalUtil;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import updated_pojo.Comm_server;

/**
 * Acts as the map callback and the GPS listener at once, so the map, location fixes and Retrofit
 * callbacks all share the fields below on the main thread.
 */
public class Custom_map_2 extends AppCompatActivity implements OnMapReadyCallback, LocationListener {
    String TAG = "Custom map activity";
    private Fragment fragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    GoogleMap map;
    SupportMapFragment MapFragment;
    TextView start_point_search;
    SearchView searchViews;
    TextView end_point_search;
    private List<RegisteredUser> list;
    /**
     * Request code used only by fetchLastlocation's permission request; onRequestPermissionsResult
     * has no case for it, so a grant under this code triggers nothing here.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Request code for onCreate's location request; a grant under this code makes
     * onRequestPermissionsResult recreate the activity so onCreate runs again with permission.
     */
    public final static int LOCATION_PERM_CODE = 99;
    /**
     * Set only after a successful geocode of each search result; calculate_distance runs only once
     * both are non-null, and a failed geocode keeps the earlier value.
     */
    LatLng start_latLng;
    LatLng end_lat_long;
    /**
     * Markers added by the search flow; end_point_init reads both to fit the camera, and a third
     * map tap's map.clear removes them from the map while these references stay set.
     */
    Marker pickup_marker;
    Marker drop_marker;

    Location currentLocation;
    FusedLocationProviderClient fusedLocationProviderClient;

    MarkerOptions start_marker;
    MarkerOptions end_mark;

    double startlat;
    double start_long;
    /**
     * Hold LatLng.toString() of each point, in the library's "lat/lng: (a,b)" text form, and are
     * sent to the server as they are.
     */
    String start_location, start_point_lat, end_point_lat;
    /**
     * Latest GPS fix as "latitude,longitude", e.g. "12.5,77.1"; it stays null until the first
     * onLocationChanged and is what save_live_data_to_server uploads.
     */
    String end_location, lat_long;
    String Driver_ID;
    String id;



    double end_lat;
    double end_long;
    /**
     * Both dialog fields are shared: each new picker or confirm dialog overwrites ad, so
     * ad.dismiss always closes the most recently created one, and mydialog is the loader that
     * network callbacks dismiss.
     */
    AlertDialog ad, mydialog;
    View view;
    LocationManager locationManager;


    /**
     * Counts GPS fixes from 1 to 10; onLocationChanged resets it to 0 when it reaches 10, which
     * sets the upload rhythm.
     */
    int counter = 0;

    int city_specific;
    String UID;
    /**
     * Holds the latest quote call; save_user_quote and fixed_bid_save_user_quote both assign it
     * before enqueueing.
     */
    Call<Comm_server> myCall;
    getData_From_App_Save_to_server SendData;

    //fields to be set by user to go furthurs with one more click
    String vehicle_type, starting_point, drop_point, weight, GOOD_DESC, insurance, estimated_fare, booking_date, will_be_paid_by, booking_time;

    //numeric values used by background codes to do some maths
    double distance;

    /**
     * Distance fare plus the chosen vehicle's registration fee; the 8% commission is applied only
     * to the string sent, never stored back here.
     */
    double fare_value;
    /**
     * Set by openDate's Set button to the current time plus three days, and sent as a string with
     * each quote.
     */
    long current_mills;

    //hardcoded values
    String payment_status;
    String payment_per;


    ArrayAdapter<String> search_adap_1;
    EditText goods_description;
    EditText load;
    TextView delivery_date;
    Spinner load_spinner;
    TextView fare_view;
    TextView pls_check;
    TextView select_vehicle_type;
    TextView select_goods_type;

    /**
     * Goods label text as read by save_quote; the placeholder "Select goods" counts as no choice.
     */
    String val_goods_type;
    List list_unit_type;

    Call<init_app_Response> init_Call;

    /**
     * These three lists are null until their Retrofit callbacks succeed; the dialogs check for
     * null before binding adapters.
     */
    List<app_init_list> App_initialize_List;
    List<app_init_goods_list> GoodsApp_initialize_List;
    List<app_init_vehicletype_list> VehiclesApp_initialize_List;

    List<String> list_of_cities;
    /**
     * Distance in kilometres as text, set by calculate_distance; Show_vehicles and BottomSheet
     * parse it back to a number.
     */
    String dist;

    /**
     * Filled by init_app_details with one entry per app-initial record, alongside goods_type.
     */
    List<String> vehicle_complete_list;
    List<String> goods_type;
    ListView vehicle_list_view;
    ImageButton go_back ;

    int month_to_search, year_to_search, day_to_search;


    //credentials from shared preferences
    SharedPreferences sharedPreferences;
    /**
     * Also used as the user id in every live-location upload, and it is null for the first upload
     * from onCreate, which runs before it is read.
     */
    String from_shared_pref_UID;
    String from_shared_pref_name;
    /**
     * Request codes that tell onActivityResult whether a Search_places result is the pickup or the
     * drop point.
     */
    int LAUNCH_START_POINT = 1933;
    int LAUNCH_END_POINT = 1930;

    //notification channel
    String  CHANNEL_ID = "Congratulations";

    /**
     * A fixed id, so each new post notification replaces the previous one instead of stacking.
     */
    int notificationId = 1001;
    /**
     * Unit chosen in the load spinner, appended straight onto weight before sending, e.g. "500" +
     * "Kg" gives "500Kg".
     */
    String unit_value;
    private BottomSheetBehavior mbottomSheetBehaviour;


    SpaceNavigationView spaceNavigationView;

    /**
     * Fare per kilometre; it starts at 0.05 and init_app_details replaces it with the server's
     * price when that call succeeds.
     */
    double base_Rate = 0.05;
    /**
     * Map taps in order, at most two kept: index 0 is the route origin and index 1 the
     * destination.
     */
    ArrayList markerPoints= new ArrayList();
    /**
     * Set only by openDate's Set button; save_quote falls back to today's date while it is null.
     */
    String final_date;

    /**
     * 1 shows the fixed-bid option in show_fixed_bid_dialog; it is 0 until init_buttons answers
     * and -2 when the server turns it off, and any value but 1 hides the option.
     */
    int fixed_button= 0;
    /**
     * Follows the same rule as fixed_button for the request-bid option: only 1 shows it.
     */
    int request_button; //to check whether fixed  and request button is enabled or not

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_map_2);
        start_point_search = findViewById(R.id.search_start_point);
        end_point_search = findViewById(R.id.search_end_point);
        spaceNavigationView = (SpaceNavigationView) findViewById(R.id.space);
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        spaceNavigationView.addSpaceItem(new SpaceItem("OFFERS", R.drawable.ic_dashboard_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("HISTORY", R.drawable.history));

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);


        // Runs before the permission check, before any GPS fix and before the shared preferences
        // are read, so this first upload sends a null UID and a null lat_long.
        save_live_data_to_server();

        // The centre button opens Lorry_driver_login_after. A first tap on either item only shows
        // a toast, and tapping the item that is already selected opens market_place_activity,
        // whichever item it is.
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                Intent intent = new Intent(Custom_map_2.this, Lorry_driver_login_after.class);
                startActivity(intent);
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                Toast.makeText(Custom_map_2.this, "Under development", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                Intent intent1 = new Intent(Custom_map_2.this, market_place_activity.class);
                startActivity(intent1);


            }

        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // If neither fine nor coarse location is granted, only fine location is requested and
            // onCreate returns here. The map fragment, search listeners, server fetches and shared
            // preference reads below do not run in this launch; a grant recreates the activity so
            // that they run then.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERM_CODE);
                Toast.makeText(this, "Please give permission", Toast.LENGTH_SHORT).show();

                return;
            }
            // GPS updates are requested with no minimum time or distance and go to
            // onLocationChanged until onDestroy removes them. Only this branch registers them, so
            // below SDK M locationManager stays null and no fixes arrive.
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            Toast.makeText(this, " Select Pickup and Drop point", Toast.LENGTH_SHORT).show();


        }
        //Initialise Map Fragment
        MapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // Both search fields open Search_places; the chosen name returns through onActivityResult
        // under the matching launch code.
        start_point_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Custom_map_2.this, Search_places.class);
                startActivityForResult(i, LAUNCH_START_POINT);
            }
        });
        end_point_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Custom_map_2.this, Search_places.class);
                startActivityForResult(i, LAUNCH_END_POINT);

            }
        });
        // onMapReady arrives later on the main thread, so map stays null until then.
        // start_point_init and end_point_init draw on map only once it is set.
        MapFragment.getMapAsync(this);                  //aync call

        //initiate app variables

        init_app_details();
        // Together with init_app_details just above, these start four independent calls whose
        // answers can arrive in any order. Only init_app_details shows the non-cancelable loader.
        init_goods();
        init_vehicles();
        init_buttons();

        //item selectoin
        select_goods_type = findViewById(R.id.select_goods_type);
        select_vehicle_type = findViewById(R.id.select_vehicle_type);

        //commit  call listeners;
        select_goods_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_goods_type();
            }
        });
        select_vehicle_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_vehicles();
            }
        });
        // These lists are created after init_app_details is enqueued but before its callback can
        // run, because Retrofit posts callbacks to the main thread, which is busy until onCreate
        // returns.
        vehicle_complete_list = new ArrayList<>();
        goods_type = new ArrayList<>();
        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, MODE_PRIVATE);
        // The fallback is the static Names_and_Codes.DEFAULT_UID, which the block below may itself
        // overwrite with a stored UID.
        from_shared_pref_UID = sharedPreferences.getString("UID",
                Names_and_Codes.DEFAULT_UID);
        from_shared_pref_name = sharedPreferences.getString("name", "");


        // UID stays null when the stored value equals the literal "default uid". Otherwise UID and
        // the static DEFAULT_UID both take the stored value, so later lookups fall back to it.
        if (!"default uid".equals(from_shared_pref_UID)) {
            UID = from_shared_pref_UID;
            Names_and_Codes.DEFAULT_UID = from_shared_pref_UID;
        }

        ImageView home = (ImageView) findViewById(R.id.home);
        // The home icon opens Lorry_driver_login_after, the same screen as the navigation centre
        // button.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Custom_map_2.this, Lorry_driver_login_after.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each search result is a place name in the "result" extra. A non-null name is geocoded,
        // which draws a marker if the map is ready and, once the other point exists too, builds
        // the bottom sheet.
        if (requestCode == LAUNCH_START_POINT) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                start_location = data.getStringExtra("result");
                start_point_search.setText(start_location);

                if (start_location != null) {
                    //when location is not empty
                    start_point_init();

                } else {
                    Toast.makeText(this, "no result for start location" + start_location, Toast.LENGTH_SHORT).show();
                }


            }
        }
        if (requestCode == LAUNCH_END_POINT) {


            if (resultCode == RESULT_OK) {


                end_location = data.getStringExtra("result");
                end_point_search.setText(end_location);

                if (end_location != null) {
                    //when location is not empty
                    end_point_init();

                } else {
                    Toast.makeText(this, "no result for end location" + end_location, Toast.LENGTH_SHORT).show();
                }


            }
            // Only the drop-point search reports a cancel; a cancelled pickup search passes
            // silently.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "no result" + end_location, Toast.LENGTH_SHORT).show();


            }

        }


    }


    private void start_point_init() {
        // Empty and null names skip geocoding entirely, leaving any earlier pickup point in place.
        if (start_location != null && start_location.equals("") == false) {
            Address start_output = null;
            Geocoder start_geocoder = new Geocoder(this);
            List<Address> start_latlon_list = null;
            try {
                // Asks for at most one match. An exception is only printed and leaves the list
                // null.
                start_latlon_list = start_geocoder.getFromLocationName(start_location, 1);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // get(0) throws both on a null list and on an empty one, so every no-result case shows
            // this toast, and the else below then shows the same toast a second time.
            try {
                start_output = start_latlon_list.get(0);


            } catch (Exception e) {
                Toast.makeText(this, "No such place exists on map", Toast.LENGTH_SHORT).show();

            }

            if (start_output != null) {


                // start_latLng is what calculate_distance uses; startlat and start_long keep the
                // same point as plain numbers.
                start_latLng = new LatLng(start_output.getLatitude(), start_output.getLongitude());
                startlat = start_output.getLatitude();
                start_long = start_output.getLongitude();
                start_marker = new MarkerOptions().position(new LatLng(start_output.getLatitude(), start_output.getLongitude())).title("Pick Up Location").snippet("Pick items from here").icon(BitmapDescriptorFactory.fromResource(R.drawable.lo_1));
                // map is null until onMapReady has run; the point is kept, only not drawn.
                if (map != null) {
                    pickup_marker = map.addMarker(start_marker);
                    this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(start_latLng, 10));
                    this.map.setTrafficEnabled(true);
                }


            } else {
                Toast.makeText(this, "No such place exists on map", Toast.LENGTH_SHORT).show();

            }
            // A failed geocode leaves start_latLng as it was, so with both points set the distance
            // is then computed from the earlier pickup.
            if (start_latLng != null && end_lat_long != null) {
                calculate_distance(start_latLng, end_lat_long);
            }


        }

    }

    private void end_point_init() {
        // Mirrors start_point_init, and also fits the camera to both markers and builds the
        // directions URL once both points exist.
        if (end_location != null && end_location.equals("") == false) {
            Address end_output = null;
            Geocoder end_geocoder = new Geocoder(this);
            List<Address> end_latlon_list = null;

            try {
                end_latlon_list = end_geocoder.getFromLocationName(end_location, 1);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                end_output = end_latlon_list.get(0);

            } catch (Exception e) {
                Toast.makeText(this, "No such place exists on map", Toast.LENGTH_SHORT).show();
            }

            if (end_output != null) {
                end_lat_long = new LatLng(end_output.getLatitude(), end_output.getLongitude());
                end_lat = end_output.getLatitude();
                end_long = end_output.getLongitude();
                end_mark = new MarkerOptions().position(new LatLng(end_output.getLatitude(), end_output.getLongitude())).title("Drop Off Location").snippet("Deliver item here").icon(BitmapDescriptorFactory.fromResource(R.drawable.lo_2));

                if (map != null) {
                    drop_marker = map.addMarker(end_mark);


                    this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(end_lat_long, 10));
                    this.map.setTrafficEnabled(true);
                }

                // Fitting to both markers replaces the zoom-10 animation on the drop point started
                // just above. If pickup_marker or drop_marker is null, because the map was not
                // ready or no pickup was found, getPosition throws and the catch leaves the camera
                // on the drop point.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                try {

                    //the include method will calculate the min and max bound.
                    builder.include(pickup_marker.getPosition());
                    builder.include(drop_marker.getPosition());

                    LatLngBounds bounds = builder.build();

                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    // The padding is a tenth of the screen width on every side, e.g. 108 px on a
                    // 1080 px wide screen.
                    int padding = (int) (width * 0.10); // offset from edges of the map 10% of screen

                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

                    map.animateCamera(cu);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "No such place exists on map", Toast.LENGTH_SHORT).show();

            }


            // The distance and bottom sheet appear once both points are geocoded, here or in
            // start_point_init, whichever point is chosen last.
            if (start_latLng != null && end_lat_long != null) {
                calculate_distance(start_latLng, end_lat_long);
                getDirectionsUrl(start_latLng, end_lat_long);


            }
        }


    }


    /**
     * Computes the straight-line distance between the two points and then opens the bottom sheet
     * that prices it.
     */
    private void calculate_distance(@NonNull LatLng start_lat_lon, @NonNull LatLng end_lat_lon) {
        Log.d(TAG, "calculate_distance: "+start_lat_lon + "end: "+end_lat_lon);

        // These strings become start_point_lat and end_point_lat in both quote calls.
        start_point_lat = start_lat_lon.toString();
        end_point_lat = end_lat_lon.toString();

        // This is a great-circle distance, not a road distance. SphericalUtil returns metres, and
        // dividing by 1000 gives kilometres: for example, 123400 m becomes 123.4, and dist becomes
        // "123.4".
        distance = SphericalUtil.computeDistanceBetween(start_lat_lon, end_lat_lon);
        distance /= 1000;
        dist = String.valueOf(distance);
        Toast.makeText(this, "Distance is: " + dist, Toast.LENGTH_SHORT).show();
        Log.d(TAG, "calculate_distance: "+dist);
        // BottomSheet parses dist, so it must come after the assignment above.
        BottomSheet();


    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "onMapReady: On MAP READY IS CALLED");
        // Stores the map for every drawing path. This can run several times, because
        // save_live_data_to_server and fetchLastlocation ask for the map again, and each run
        // replaces the click listener installed below.
        map = googleMap;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "On MAP READY IS CALLED inside if bloc mein", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onMapReady: self permission");

                // Without permission, the map click listener below is never installed. It is added
                // once a grant recreates the activity in onRequestPermissionsResult.
                return;
            }
            // Shows the platform's my-location layer; the permission was checked just above.
            map.setMyLocationEnabled(true);

            Log.d("My phone inside here", "my phone location is: " + map.getMyLocation());
        } else {
            Log.d("My phone testing", "my phone location is: " + map.getMyLocation());
            if (start_location == null) {
                map.setMyLocationEnabled(true);
                Log.d("My phone locationis", "my phone location else is: " + map.getMyLocation());
                Toast.makeText(this, "On MAP READY IS CALLED inside if", Toast.LENGTH_SHORT).show();

            }
            map.setMyLocationEnabled(true);
            Log.d("My phone locationis", "hi my phone location is: " + map.getMyLocation());
            Toast.makeText(this, "On MAP READY IS CALLED outside", Toast.LENGTH_SHORT).show();

        }


        // Taps build a two-point route independent of the search fields: the first tap is green,
        // the second red, and the pair starts a route download.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick( LatLng point) {

                // Start over once a start and an end point are already set
                if(markerPoints.size()>1){
                    markerPoints.clear();
                    map.clear();
                }

                // Adding new item to the ArrayList
                markerPoints.add(point);

                // Creating MarkerOptions
                MarkerOptions options = new MarkerOptions();

                // Setting the position of the marker
                options.position(point);

                /**
                 * For the start location, the color of marker is GREEN and
                 * for the end location, the color of marker is RED
                 */
                if (markerPoints.size() == 1) {
                    options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                } else if (markerPoints.size() == 2) {
                    options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                }


                // Add new marker to the Google Map Android API V2
                map.addMarker(options);

                // Checks, whether start and end locations are captured
                if (markerPoints.size() >= 2) {
                    // Only the first two taps are used, and a third tap has already cleared the
                    // list, so the route always joins the latest pair.
                    LatLng origin = (LatLng) markerPoints.get(0);
                    LatLng dest = (LatLng) markerPoints.get(1);

                    // Getting URL to the Google Directions API
                    String url = getDirectionsUrl(origin, dest);

                    // Each pair starts a new DownloadTask, whose ParserTask draws on the map when
                    // it finishes.
                    DownloadTask downloadTask = new DownloadTask();

                    // Start downloading json data from Google Directions API
                    downloadTask.execute(url);
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case -1:
                Log.d("onRQUEST", "onRequestPermissionsResult: Failed");
                break;

            case LOCATION_PERM_CODE:


                // Only the first result is checked, since onCreate requests a single permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(this);
                    // recreate() runs onCreate again with permission held, so the map fragment,
                    // search listeners, server fetches and preference reads that were skipped now
                    // run.
                    recreate();
                    Log.d("on connected ", "on connected  part  haven't given permission");
                } else {
                    Toast.makeText(this, "Its all over as you haven't given permission", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens a full-screen vehicle picker. Choosing a row sets the vehicle label and reprices
     * fare_view from the distance plus that vehicle's fee.
     */
    private void Show_vehicles() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Custom_map_2.this);
        view = getLayoutInflater().inflate(R.layout.dialog_vehicle, null);
        builder.setView(view);

        ad = builder.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Clearing FLAG_DIM_BEHIND leaves the map behind the dialog undimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();
        vehicle_list_view = view.findViewById(R.id.vehicle_list);

        // The adapter gets the distance truncated to whole kilometres: "123.4" becomes 123, or 0
        // when no route exists yet.
        vehicle_adapter vehicle_adapters = new vehicle_adapter(this, VehiclesApp_initialize_List, dist == null ? 0 : (int) Double.parseDouble(dist));
        // Until init_vehicles has returned and a route has set dist, the dialog opens empty.
        if (VehiclesApp_initialize_List != null && dist != null) {
            vehicle_list_view.setAdapter(vehicle_adapters);
        }
        // Rows exist only when the adapter was set, which needs both the list and dist, so both
        // are non-null whenever this listener runs.
        vehicle_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                select_vehicle_type.setText(VehiclesApp_initialize_List.get(position).getVehicle_type());

                //to change fare according to vehicle type selected by the user choice
                String fare_string;
                // This adds the chosen vehicle's registration fee to the distance fare, so a new pick
                // replaces the previous fee. For example, 6.17 + "250" gives 256.17, shown truncated
                // as "Rs.256".
                fare_value = (base_Rate) * Double.parseDouble(dist) + Double.valueOf(VehiclesApp_initialize_List.get(position).getRegistration_fee());

                // The label drops the decimals, but fare_value keeps them for saving.
                fare_string = "Rs." + String.valueOf((int) (fare_value));

                fare_view.setText(fare_string);
                ad.dismiss();

            }
        });
    }

    /**
     * Opens the goods picker in the same layout and list view id as the vehicle picker; a choice
     * only sets the goods label, which save_quote later checks.
     */
    private void Show_goods_type() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Custom_map_2.this);
        view = getLayoutInflater().inflate(R.layout.dialog_vehicle, null);
        builder.setView(view);

        ad = builder.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();
        vehicle_list_view = view.findViewById(R.id.vehicle_list);


        // While init_goods has not answered, the list is null and the dialog opens empty.
        goods_adapter goods_adapters = new goods_adapter(this, GoodsApp_initialize_List);
        if (GoodsApp_initialize_List != null) {
            vehicle_list_view.setAdapter(goods_adapters);
        }
        vehicle_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This label text is what save_quote reads into val_goods_type.
                select_goods_type.setText(GoodsApp_initialize_List.get(position).getMaterial());
                ad.dismiss();

            }
        });
    }


    /**
     * Runs from calculate_distance each time both points are known. Each run resets the fare to
     * the plain distance fare and attaches fresh listeners to the same sheet views, replacing the
     * earlier ones.
     */
    private void BottomSheet() {
        Log.d(TAG, "BottomSheet: is called");
        View bottomsheet = findViewById(R.id.complete_details);
        // BottomSheetBehavior.from requires the view to sit in a CoordinatorLayout with a
        // bottom-sheet behaviour, and throws otherwise.
        mbottomSheetBehaviour = BottomSheetBehavior.from(bottomsheet);
        // The peek height is in pixels, so the visible strip differs in size across screen
        // densities.
        mbottomSheetBehaviour.setPeekHeight(160);
        mbottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        Button save_quote = bottomsheet.findViewById(R.id.save_user_quote);

        load = bottomsheet.findViewById(R.id.load);
        // Any vehicle fee picked earlier is dropped here. For example, 123.4 km at 0.05 gives
        // 6.17, so a vehicle must be picked again after the route changes.
        fare_value = (base_Rate) * Double.parseDouble(dist);

        fare_view = bottomsheet.findViewById(R.id.estimated_fare);

        // Truncation makes 6.17 show as "Rs.6".
        String fare_string = "Rs." + String.valueOf((int) ((base_Rate) * Double.parseDouble(dist)));

        fare_view.setText(fare_string);
        goods_description = bottomsheet.findViewById(R.id.goods_description);
        pls_check = bottomsheet.findViewById(R.id.pls_check);

        //pls check radio buton
        pls_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        //on radio selection listener
        RadioGroup rg = (RadioGroup) findViewById(R.id.rd);
        // Each rebuild resets insurance to the rad_No button's text, even if the user picked
        // otherwise before.
        RadioButton rb = (RadioButton) rg.findViewById(R.id.rad_No);
        rb.setChecked(true);
        this.insurance = rb.getText().toString();

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (null != rb && checkedId > -1) {
                    insurance = rb.getText().toString();
                    pls_check.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(Custom_map_2.this, "null radio", Toast.LENGTH_SHORT).show();
                }

            }
        });


        //for payment radio group
        RadioGroup payment_rg = (RadioGroup) findViewById(R.id.payment_radio_group);
        // clearCheck runs before the listener is attached, so it fires no "null radio" toast, and
        // will_be_paid_by keeps any earlier choice.
        payment_rg.clearCheck();
        payment_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (null != rb && checkedId > -1) {
                    // The text is trimmed before it is stored, and it stays null until the user
                    // taps a payment option.
                    will_be_paid_by = rb.getText().toString().trim();
                    Toast.makeText(Custom_map_2.this, rb.getText(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Custom_map_2.this, "null radio", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Fills all quote fields from the sheet and labels, validates them, then opens the
        // bid-type dialog.
        save_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //we store it from date picker
                booking_date = final_date;


                // no date picked, fall back to today
                if (booking_date == null) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DATE);
                    int year = calendar.get(Calendar.YEAR);
                    // This fallback does not pad the month, unlike openDate: month index 0 and day
                    // 7 give year + "-1-7".
                    booking_date = year + "-" + (month + 1) + "-" + day;
                    Log.d(TAG, "onClick: the booking date is choosen:2");

                }

                //set all the necessary field to commit
                estimated_fare = String.valueOf(fare_value);

                // The place names typed into the search fields are sent, not the geocoded
                // coordinates, which go separately as start_point_lat and end_point_lat.
                starting_point = start_location;
                drop_point = end_location;
                // This hard-coded status is sent with every quote.
                payment_status = "00";
                // The vehicle label is not validated below, so an unpicked vehicle label is sent
                // as it reads.
                vehicle_type = select_vehicle_type.getText().toString().trim();
                val_goods_type = select_goods_type.getText().toString().trim();
                weight = load.getText().toString();
                GOOD_DESC = goods_description.getText().toString();

                // In the check that follows, only the weight, the date and the goods label can
                // block saving; the goods label still reading "Select goods" counts as empty.
                Log.d(TAG, "onClick: booking date is nl" + booking_date + "val good: " + val_goods_type);
                //before calling backend code check for condition
                if (weight.isEmpty() || weight == null || booking_date == null || booking_date.isEmpty() || val_goods_type == null || val_goods_type.isEmpty() || val_goods_type.equals("Select goods")) {
                    Toast.makeText(Custom_map_2.this, "Please enter values to continue", Toast.LENGTH_SHORT).show();

                } else {
                    //dialog that asks what bidding one would want
                    show_fixed_bid_dialog();

                }


            }
        });


        //inputs
        delivery_date = bottomsheet.findViewById(R.id.delivery);
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int year = calendar.get(Calendar.YEAR);
        // This local shadows the final_date field, and the next setText replaces its text, so the
        // sheet starts out showing "Pick Up Date" while the field keeps whatever openDate set.
        String final_date = day + "-" + (month + 1) + "-" + year;
        delivery_date.setText(final_date);

        delivery_date.setText("Pick Up Date");
        Log.d(TAG, "onClick: is working test");
        delivery_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: is working");
                Toast.makeText(Custom_map_2.this, "Getting date", Toast.LENGTH_SHORT).show();
                // The return value is ignored; the chosen date reaches final_date and
                // delivery_date only through the picker's Set button.
                openDate();

            }
        });
        load_spinner = bottomsheet.findViewById(R.id.load_value);
        list_unit_type = new ArrayList();
        list_unit_type.add("Kg");
        list_unit_type.add("Tons");


        ArrayAdapter adapter_spinner = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list_unit_type);
        adapter_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        load_spinner.setAdapter(adapter_spinner);
        load_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner reports its first item after layout without a user tap, so unit_value
                // normally becomes "Kg" with no choice made.
                unit_value = (String) load_spinner.getSelectedItem();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });


    }


    /**
     * Shows the bid-type dialog. Each option enabled by init_buttons opens a confirm dialog whose
     * confirm button posts through save_user_quote or fixed_bid_save_user_quote.
     */
    private void show_fixed_bid_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.mydialog);
        view = getLayoutInflater().inflate(R.layout.dialog_fixed_bid, null);
        builder.setView(view);

        ad = builder.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();

        // The fixed option reuses the delete_confirm id in dialog_fixed_bid, while the request
        // option uses open_bid_try.
        TextView fixed_button_View = view.findViewById(R.id.delete_confirm);
        TextView request_button_View = view.findViewById(R.id.open_bid_try);

        // Both switches are 0 until init_buttons answers, so saving before then hides both
        // options.
        if (fixed_button == 1) {
            fixed_button_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Custom_map_2.this);
                    View view_confirm = getLayoutInflater().inflate(R.layout.dialog_confirm_bid, null);
                    builder.setView(view_confirm);
                    // Reassigning ad to the confirm dialog means Cancel closes only the confirm,
                    // and the bid dialog stays open beneath it.
                    ad = builder.create();
                    Window window = ad.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(wlp);
                    ad.show();


                    TextView delete_view = view_confirm.findViewById(R.id.delete_confirm);
                    TextView cancel = view_confirm.findViewById(R.id.cancel);
                    TextView qw = view_confirm.findViewById(R.id.qw);

                    qw.setText("Fixed bids will not be available for biddings on marketplace");

                    delete_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fixed path calls fixed_insert_user_details; the request path
                            // below calls insert_user_details with the same arguments.
                            fixed_bid_save_user_quote();
                        }
                    });


                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // This dismisses the confirm dialog only, because ad was just
                            // reassigned to it.
                            ad.dismiss();
                        }
                    });

                }
            });
        } else {
            fixed_button_View.setVisibility(View.GONE);
        }

        if (request_button == 1) {
            request_button_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Custom_map_2.this);
                    View view_confirm = getLayoutInflater().inflate(R.layout.dialog_confirm_bid, null);
                    builder.setView(view_confirm);
                    ad = builder.create();
                    Window window = ad.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(wlp);
                    ad.show();


                    TextView delete_view = view_confirm.findViewById(R.id.delete_confirm);
                    TextView cancel = view_confirm.findViewById(R.id.cancel);
                    TextView qw = view_confirm.findViewById(R.id.qw);

                    qw.setText("You will receive multiple offers from multiple drivers");

                    delete_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated taps each start a new call and a new loader, since nothing
                            // disables the button.
                            save_user_quote();
                        }
                    });


                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ad.dismiss();
                        }
                    });

                }
            });
        } else {
            request_button_View.setVisibility(View.GONE);
        }


        TextView price_field_set = view.findViewById(R.id.estimated_fare);
        // This copies the fare text as currently shown, with any vehicle fee but without the 8%
        // commission added on save.
        price_field_set.setText(fare_view.getText().toString());

    }

    /**
     * Opens a spinner-style date picker. The return value is final_date as it stands when the
     * dialog opens, because Set runs later, after this method has returned.
     */
    public String openDate() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The picker is captured by the Set listener, which reads its fields when tapped.
        DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        builder.setView(picker);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                Log.d(TAG, "dialog choosen: " + picker.getDayOfMonth());

                // zero-pad single digit months
                if(picker.getMonth()+1>-1 && picker.getMonth()+1<=9){
                    // DatePicker months are 0-based, so index 2 becomes "-03-". Days are not
                    // padded, so day 5 stays "5".
                    final_date = String.valueOf(picker.getYear()) + "-0"  +String.valueOf(picker.getMonth() + 1) + "-"  + String.valueOf(picker.getDayOfMonth());

                }else {
                    final_date = String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth());

                }
                    delivery_date.setText(final_date);

                                    // 3*24*60*60*1000 is 259,200,000 ms, three days, which fits in
                                    // an int before being widened to long. The value depends on
                                    // when Set is tapped, not on the date picked.
                                    final long mills = System.currentTimeMillis()+ 3*24*60*60*1000;
                    Log.d(TAG, "date choosen value is: " + mills);

                    current_mills = mills;
            }
        });
        builder.show();
        // Unless Set ran in an earlier dialog, this is still null.
        return final_date;


    }

    /**
     * Posts the request bid. The loader opened first stays up until a callback below dismisses it.
     */
    private void save_user_quote() {
        loadDialog();

        //insert the booking into the database


        Log.d(TAG, "save_user_quote: uid:: " + UID);
        Log.d(TAG, "finally booking date is  " + booking_date);


        Log.d(TAG, "fare before commision "+estimated_fare);

        // An 8% commission is added to the fare sent, not to fare_value, so a second attempt after a
        // failure sends the same fare. For example, 256.17 + 20.49 = 276.66, sent as "276.66".
        double fare_with_commission = fare_value + (fare_value*8)/100;

        // Rounds to two decimals: a fare_value of 100.0 becomes "108.00".
        estimated_fare = String.format("%.2f", fare_with_commission);

        Log.d(TAG, "fare after commision "+estimated_fare);

        // A fresh service proxy is built for each call from the shared retrofit_instance.
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);


        // weight and unit_value are joined without a space, and the five trailing empty strings
        // are passed as they stand.
        myCall = SendData.insert_user_details(booking_date, booking_time, distance, vehicle_type, val_goods_type, weight + unit_value, payment_status, starting_point, drop_point, estimated_fare, UID, GOOD_DESC, insurance, String.valueOf(current_mills), start_point_lat, end_point_lat, will_be_paid_by, "", "", "", "", "");

        myCall.enqueue(new Callback<Comm_server>() {

            @Override
            public void onResponse(Call<Comm_server> call, Response<Comm_server> response) {
                if (response.isSuccessful()) {

                    // Any non-zero status code counts as saved. Zero shows the server's cause and
                    // progress and leaves the screen open for another try.
                    if (response.body().getStatuscode() != 0) {

                        Log.d(TAG, "after bar code scan onResponse: " + response.body().getStatuscode());
                        Toast.makeText(Custom_map_2.this, "Your request has been placed on market place vehicle will respond on your request", Toast.LENGTH_SHORT).show();
                        // finish() only marks the activity to close, so the lines after it still
                        // run: Customer_after_login starts and the notification is posted.
                        Custom_map_2.this.finish();
                        Intent i = new Intent(Custom_map_2.this,Customer_after_login.class);
                        startActivity(i);


                        //send notification
                        addNotification();


                    } else {
                        Log.d(TAG, "onResponse: error inserting ");
                        Toast.makeText(Custom_map_2.this, "Server Response: " + response.body().getCause() + "Progress: " + response.body().getProgress(), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(Custom_map_2.this, "Failed to execute", Toast.LENGTH_SHORT).show();
                }


                // Every response path reaches this line, so the non-cancelable loader always
                // closes.
                mydialog.dismiss();


            }

            @Override
            public void onFailure(Call<Comm_server> call, Throwable t) {
                // Network failures keep the screen and all entered fields, so the user can confirm
                // again.
                ToastAnim.makeText(Custom_map_2.this, "Network Error in generating bill!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
                mydialog.dismiss();

            }
        });
    }

    /**
     * Centres the map on the last known fused location with a "My Location" pin at zoom 16, then
     * requests the map again so onMapReady runs once more.
     */
    private void fetchLastlocation(){
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE);
            return;
        }
        // getLastLocation can report null, for example when no recent fix exists; the null check
        // below then draws nothing.
        Task<Location> task = fusedLocationProviderClient.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if(location!=null){
                    try {

                        currentLocation = location;

                        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                        // If map is still null, addMarker throws and the catch swallows it, so
                        // nothing is drawn.
                        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())).title("My Location").snippet("").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                        map.setTrafficEnabled(true);


                        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.map);
                        // The method reference hands the map back to onMapReady, reinstalling the
                        // tap listener.
                        mapFragment.getMapAsync(Custom_map_2.this::onMapReady);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts the fixed bid in the same way as save_user_quote, with the same loader, commission,
     * success flow and notification, through fixed_insert_user_details.
     */
    private void fixed_bid_save_user_quote() {
        loadDialog();

        //insert the booking into the database


        Log.d(TAG, "save_user_quote: uid:: " + UID);
        Log.d(TAG, "finally booking date is  " + booking_date);


        // This applies the same 8% commission as save_user_quote, to the fare sent only.
        double fare_with_commission = fare_value + (fare_value*8)/100;
        // For example, a fare_value of 256.17 is sent as "276.66".
        estimated_fare = String.format("%.2f", fare_with_commission);

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        // The argument order matches insert_user_details exactly, so any change to one call needs
        // the same change to the other.
        myCall = SendData.fixed_insert_user_details(booking_date, booking_time, distance, vehicle_type, val_goods_type, weight + unit_value, payment_status, starting_point, drop_point, estimated_fare, UID, GOOD_DESC, insurance, String.valueOf(current_mills), start_point_lat, end_point_lat, will_be_paid_by, "", "", "", "", "");

        myCall.enqueue(new Callback<Comm_server>() {

            @Override
            public void onResponse(Call<Comm_server> call, Response<Comm_server> response) {
                if (response.isSuccessful()) {

                    if (response.body().getStatuscode() != 0) {

                        Log.d(TAG, "after bar code scan onResponse: " + response.body().getStatuscode());
                        Toast.makeText(Custom_map_2.this, "Your request has been placed on market place vehicle will respond on your request", Toast.LENGTH_SHORT).show();
                        Custom_map_2.this.finish();
                        Intent i = new Intent(Custom_map_2.this,Customer_after_login.class);
                        startActivity(i);


                        //send notification
                        addNotification();


                    } else {
                        Log.d(TAG, "onResponse: error inserting ");
                        Toast.makeText(Custom_map_2.this, "Server Response: " + response.body().getCause() + "Progress: " + response.body().getProgress(), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(Custom_map_2.this, "Failed to execute", Toast.LENGTH_SHORT).show();
                }


                mydialog.dismiss();


            }

            @Override
            public void onFailure(Call<Comm_server> call, Throwable t) {
                ToastAnim.makeText(Custom_map_2.this, "Network Error in generating bill!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
                mydialog.dismiss();

            }
        });
    }

    /**
     * Posts a tap-to-open notification that the ad was posted; the channel must exist first on SDK
     * O and later.
     */
    private void addNotification() {
        createNotificationChannel();
        Intent intent = new Intent(this, Customer_after_login.class);
        // NEW_TASK with CLEAR_TASK opens Customer_after_login as the only screen of a fresh task
        // when tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with no flags means every post reuses the same PendingIntent for this
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.old_truckmotion_logo).setContentTitle("Congratulations").setContentText("Your ad is posted successfully").setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(pendingIntent).setAutoCancel(true);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        // The constant notificationId makes a later post replace the earlier notification.
        notificationManagerCompat.notify(notificationId, builder.build());
    }

    private void createNotificationChannel() {

        // Channels exist only from SDK O. Creating an existing channel id again only updates its
        // name and description, so this can run before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds and shows the shared loader in mydialog. It cannot be cancelled by the user, so only
     * a network callback closes it.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Custom_map_2.this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);

        mydialog = builder.create();
        Window window = mydialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Gravity and offsets are written to the window attributes, aiming the loader at the
        // bottom-left corner.
        wlp.gravity = Gravity.BOTTOM | Gravity.LEFT;

        wlp.x = 0;   //x position
        wlp.y = 0;   //y position

        mydialog.setCancelable(false);
        mydialog.show();
    }

    /**
     * Loads app settings behind the loader: vehicle and element counts go into the two lists, and
     * the price becomes base_Rate.
     */
    private void init_app_details() {

        loadDialog();
        Log.d(TAG, "load app initials: uid:: " + UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        init_Call = SendData.fetch_app_initial("");
        init_Call.enqueue(new Callback<init_app_Response>() {

            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response) {
                if (response.isSuccessful()) {

                    // A non-zero status code counts as success, as in every call in this class.
                    if (response.body().getStatuscode() != 0) {

                        //after bringing back from server operations..

                        App_initialize_List = response.body().getApp_init_list();

                        // Every entry overwrites base_Rate, so the last entry's current_price
                        // wins.
                        for (int i = 0; i < App_initialize_List.size(); i++) {
                            vehicle_complete_list.add(String.valueOf(App_initialize_List.get(i).getVehicle()));
                            goods_type.add(String.valueOf(App_initialize_List.get(i).getNo_of_elements()));
                            // For example, entries priced "0.04" and then "0.06" leave base_Rate
                            // at 0.06. A fare already shown keeps the old rate until BottomSheet
                            // runs again.
                            base_Rate = Double.parseDouble(App_initialize_List.get(i).getCurrent_price());


                        }
                        Log.d(TAG, "App initials base rate is: " + base_Rate);


                    } else {
                        Log.d(TAG, "onResponse: error loading ");
                        Toast.makeText(Custom_map_2.this, "Fetch app initials Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(Custom_map_2.this, "Failed to load app initial", Toast.LENGTH_SHORT).show();
                }


                // Dismisses the loader on every response path, with onFailure covering network
                // errors.
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t) {
                ToastAnim.makeText(Custom_map_2.this, "Network Error!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();
                mydialog.dismiss();

            }
        });

    }

    /**
     * Fetches the goods list used by Show_goods_type, without a loader, so the goods dialog can
     * open before it arrives.
     */
    private void init_goods() {


        Log.d(TAG, "load app initials: uid:: " + UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        Call<init_app_goods> call = SendData.fetch_all_goods("");
        call.enqueue(new Callback<init_app_goods>() {

            @Override
            public void onResponse(Call<init_app_goods> call, Response<init_app_goods> response) {
                if (response.isSuccessful()) {


                    // Only a non-zero status code replaces the list; otherwise it stays null and
                    // the goods dialog stays empty.
                    if (response.body().getStatuscode() != 0) {

                        //after bringing back from server operations..

                        GoodsApp_initialize_List = response.body().getapp_init_goods_list();


                    } else {
                        Log.d(TAG, "onResponse: error loading ");
                        Toast.makeText(Custom_map_2.this, "Fetch app initials Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(Custom_map_2.this, "Failed to load app initial", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<init_app_goods> call, Throwable t) {
                ToastAnim.makeText(Custom_map_2.this, "Network Error!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();

            }
        });

    }

    /**
     * Fetches the vehicle types and fees that Show_vehicles lists and adds to the fare.
     */
    private void init_vehicles() {
        Log.d(TAG, "load app initials: uid:: " + UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        Call<init_app_vehicle> call = SendData.fetch_all_type("");
        call.enqueue(new Callback<init_app_vehicle>() {

            @Override
            public void onResponse(Call<init_app_vehicle> call, Response<init_app_vehicle> response) {
                if (response.isSuccessful()) {


                    // Only a non-zero status code replaces the list; otherwise it stays null and
                    // the vehicle dialog stays empty.
                    if (response.body().getStatuscode() != 0) {

                        //after bringing back from server operations..

                        VehiclesApp_initialize_List = response.body().getapp_init_vehicletype_list();


                    } else {
                        Log.d(TAG, "onResponse: error loading ");
                        Toast.makeText(Custom_map_2.this, "Fetch app initials Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(Custom_map_2.this, "Failed to load app initial", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<init_app_vehicle> call, Throwable t) {
                ToastAnim.makeText(Custom_map_2.this, "Network Error !!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();

            }
        });


    }

    /**
     * Fetches the two bid-button switches from the first registered-user record in the response;
     * show_fixed_bid_dialog reads them.
     */
    private void init_buttons() {
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        Call<ServerResponse> call = SendData.bid_button_control("");
        call.enqueue(new Callback<ServerResponse>() {

            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {


                    if (response.body().getStatuscode() != 0) {

                        // Only the first record is read; any other value than 1 switches the
                        // option off with -2.
                        if(response.body().getRegisteredUsers().get(0).getFixed_bid_button() ==1){
                            fixed_button = 1;
                        }else {
                            fixed_button = -2;
                        }
                        //set the request button
                        if(response.body().getRegisteredUsers().get(0).getRequest_bid_button() ==1){
                            request_button = 1;
                        }else {
                            request_button = -2;
                        }

                    } else {
                        Log.d(TAG, "onResponse: error loading ");
                        Toast.makeText(Custom_map_2.this, "Fetch button stats code 0 ", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(Custom_map_2.this, "Failed to load button stats", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Toast.makeText(Custom_map_2.this, "Network Error", Toast.LENGTH_SHORT).show();

                ToastAnim.makeText(Custom_map_2.this, "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();

                t.printStackTrace();

            }
        });
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Fixes 1 to 9 only store lat_long and add a marker. Fix 10 schedules an upload and resets
        // the count, so the next upload comes at fix 20.
        counter++;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Each fix adds one more plain marker, and markers remain until a third map tap clears the
        // map.
        if (map != null) map.addMarker(new MarkerOptions().position(latLng));
        Log.d(TAG, "onLocationChanged: okay i am device and i am here");
        // Formatted as "latitude,longitude", e.g. "12.5,77.1", the form uploaded by
        // save_live_data_to_server.
        lat_long = String.valueOf(latLng.latitude) + "," + String.valueOf(latLng.longitude);
        Log.d(TAG, "onLocationChanged: " + lat_long);
        if (counter == 10) {
            // every 10 updates push the live location to the server
            Handler handler = new Handler();
            // The Handler is created here on the main thread, which also delivers these fixes, so
            // the upload runs on the main thread two seconds later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    save_live_data_to_server();
                }
            }, 2000);


            counter = 0;

        }
    }


    /**
     * Builds the directions request on Names_and_Codes.server_url(): origin 12.5,77.1 gives
     * "origin=12.5,77.1", joined by "&" to the destination, sensor and driving-mode parameters,
     * followed by the key parameter as written.
     */
    private String getDirectionsUrl(LatLng origin,LatLng dest){

        // Origin of route
        String str_origin = "origin="+origin.latitude+","+origin.longitude;

        // Destination of route
        String str_dest = "destination="+dest.latitude+","+dest.longitude;


        // Sensor parameter
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin+"&"+str_dest+"&"+sensor+"&mode=driving";

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = Names_and_Codes.server_url()+"maps/api/directions/"+output+"?"+parameters+"&key=YOUR_API_KEY";


        // Only the URL text is returned; the download happens in DownloadTask.
        return url;
    }

    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException {
        // On any error inside the try, data stays empty, and the parser later treats that as no
        // route.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            // Lines are appended without their breaks, which the JSON parser does not need.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            Log.d("Exception", e.toString());
        }finally{
            // The finally clause closes the stream and disconnects on both the success path and
            // the error path.
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /** A class to download data from Google Directions URL */
    public class DownloadTask extends AsyncTask<String, Void, String> {
        /**
         * Runs downloadUrl off the main thread, using only the first URL passed to execute.
         */
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try{
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread and chains parsing into a second background
            // task.
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }


    /** A class to parse the Google Directions response in JSON format */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String,String>>> > {


        /**
         * Parsing runs off the main thread. An empty or malformed body makes JSONObject throw, so
         * null is returned.
         */
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try{
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            // Each route is a list of maps holding "lat" and "lng" as strings, as built by
            // DirectionsJSONParser.
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Builds one blue, 8 px wide polyline from every parsed point and draws it only when
            // at least one point exists.
            ArrayList<LatLng> points = new ArrayList<>();
            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.width(8);
            lineOptions.color(Color.BLUE);
            MarkerOptions markerOptions = new MarkerOptions();

            // nothing to draw when the response could not be parsed
            if (result == null) {
                return;
            }

            // Traversing through all the routes
            for(int i=0;i<result.size();i++){

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for(int j=0;j<path.size();j++){
                    HashMap<String,String> point = path.get(j);

                    // Both keys are parsed as decimal strings, so a point missing either key
                    // throws here.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                // Adding the points collected so far to LineOptions
                lineOptions.addAll(points);
            }

            // Drawing the polyline in the Google Map
            if(points.size()!=0)map.addPolyline(lineOptions);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the GPS updates started in onCreate. locationManager is null when onCreate
        // returned early or the SDK is below M, hence the check.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Uploads the stored UID and lat_long. On an HTTP success it also centres the map on the last
     * fused location, as fetchLastlocation does, and requests the map again so onMapReady reruns.
     */
    private void save_live_data_to_server() {

        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        // Both arguments are read when the call is built, so a fix arriving after this point waits
        // for the next upload.
        Call<Driver_list_container> call = SendData.update_live_location(from_shared_pref_UID, lat_long);
        call.enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                if (response.isSuccessful()) {


                    // The map update depends only on HTTP success; the response body is not read.
                    fusedLocationProviderClient.getLastLocation()
                            .addOnSuccessListener(new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    if (location != null) {
                                        try {

                                            currentLocation = location;

                                            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                            // A null map makes addMarker throw, and the catch
                                            // below swallows it, which happens when the upload
                                            // from onCreate returns before onMapReady.
                                            Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())).title("My Location").snippet("").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
                                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                                            map.setTrafficEnabled(true);


                                            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                                    .findFragmentById(R.id.map);
                                            // Each successful upload reinstalls onMapReady's tap
                                            // listener, replacing the one set before.
                                            mapFragment.getMapAsync(Custom_map_2.this::onMapReady);


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });


                } else {
                    // A non-success HTTP answer is only logged; the next upload comes ten fixes
                    // later.
                    Log.d(TAG, "onResponse: unstable connection");
                }
            }

            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                Log.d(TAG, "onFailure: is here");
                t.printStackTrace();
            }
        });
    }





    }
