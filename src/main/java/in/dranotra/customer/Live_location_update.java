/*
 * Runs on the driver's phone during a trip. The map shows the pickup and drop points from the
 * "start" and "end" extras, and each GPS location update moves a "My Location" marker and posts
 * the position under the UID stored at login. onCreate asks for fine location first; updates start
 * either there or from the permission result, and onDestroy removes the listener. An update can
 * arrive before the map is ready, and then only the server upload happens.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.Driver_list_container;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver's running trip: pickup and drop on the map, and the driver's position sent to the
 * server with every location fix (at most one each 10 s).
 */
public class Live_location_update extends FragmentActivity implements OnMapReadyCallback, LocationListener {
    public static int instruction_set;
    String TAG = "Live_location_update";
    GoogleMap map;
    Marker me;
    SharedPreferences sharedPreferences;
    String from_shared_pref_UID;
    SupportMapFragment mapFragment;
    LocationManager locationManager;
    getData_From_App_Save_to_server SendData;
    Call<Driver_list_container> myCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_location_update);

        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, MODE_PRIVATE);
        // When nobody is logged in, DEFAULT_UID is used, and the position updates are then sent
        // under it.
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Without the permission, onCreate returns before starting updates. start_updates then
        // runs only if onRequestPermissionsResult reports a grant; after a denial the map keeps
        // its two fixed markers and nothing is tracked.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            return;
        }
        start_updates();
    }

    @SuppressLint("MissingPermission")
    private void start_updates() {
        // Only the GPS provider is used, with a minimum distance of 0 metres, so no distance
        // filter applies and a standing lorry still reports.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            start_updates();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops onLocationChanged and its uploads once the screen is gone.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Both extras must be readable by toLatLng, either as "a,b" or in the text form of a
        // LatLng.
        LatLng start = set_direction_onmap.toLatLng(getIntent().getStringExtra("start"));
        LatLng end = set_direction_onmap.toLatLng(getIntent().getStringExtra("end"));

        map.addMarker(new MarkerOptions().position(start).title("Pick Up Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.lo_1)));
        map.addMarker(new MarkerOptions().position(end).title("Drop Off Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.lo_2)));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 10));
    }

    @Override
    public void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        // The old position marker is replaced by the new one.
        if (map != null) {
            if (me != null) {
                me.remove();
            }
            me = map.addMarker(new MarkerOptions().position(latLng).title("My Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
            // newLatLng pans without changing zoom, so the zoom of 10 set in onMapReady, or any
            // zoom the user chose, stays.
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }

        // A new service and call are made for every update. myCall keeps only the latest one, and
        // earlier calls are not cancelled.
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // The position is sent as "lat,lng", for example "12.97,77.59", which is the plain form
        // toLatLng also reads.
        myCall = SendData.update_live_location(from_shared_pref_UID, latLng.latitude + "," + latLng.longitude);

        myCall.enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                // The answer body is not used and only success is logged; a failed upload is not
                // retried, and the next update sends a fresh position.
                Log.d(TAG, "update_live_location: " + response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                t.printStackTrace();
            }
        });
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
}
