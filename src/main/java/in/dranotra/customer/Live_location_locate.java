/*
 * Shows a map with one driver's position, fetched once from the server. onCreate reads the driver
 * id from the launching intent, starts the fetch and then asks the map fragment for its map.
 * onMapReady stores the map in a shared field and drops a fixed marker at (-34, 151). The network
 * answer can arrive before the map exists, so the response handler checks that field and, while it
 * is still null, waits for the map before drawing. The driver's location comes back as one
 * comma-separated string, which is parsed into a marker that the camera zooms to.
 */
package in.dranotra.customer;

import POJO.Driver_list_container;
import POJO.driver_details;

import GarneLia.getData_From_App_Save_to_server;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Live_location_locate extends FragmentActivity implements OnMapReadyCallback {
    String TAG = "get live";
    /**
     * Marker for the driver's reported position, set each time a response is drawn.
     */
    Marker driver_marker;
    /**
     * Null until onMapReady runs; the response handler reads it to decide whether it can draw yet.
     */
    private GoogleMap map;
    LatLng sydney;
    getData_From_App_Save_to_server SendData;
    List<driver_details> driver_detailsList;
    String Driver_ID;
    String lat_long;
    String id;

    Handler handler;

    Runnable runnable;
    boolean started = false;
    int counter =0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler();


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_location_locate);
        Driver_ID = getIntent().getStringExtra("Driver_ID");
        // When the extra is empty, id keeps its null default, and that value is what the fetch
        // sends.
        if(!Driver_ID.isEmpty()) {
            id=Driver_ID;
        }
        Log.d(TAG, "checking driver id:"+Driver_ID);
        // The fetch starts before the map is requested, so its answer may come first; onResponse
        // handles that case.
        get_live_location_from_server();
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        sydney = new LatLng(-34, 151);
        map.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));

        map.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    private void get_live_location_from_server() {
        Log.d(TAG, "we are here "+lat_long);

        SendData = RetrofitInstance.retrofit_instance
                .getRetrofit().create(getData_From_App_Save_to_server.class);
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch the
        // map and views directly.
        SendData.fetch_driver(id).enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                if (response.isSuccessful()) {
                    //get drivers from server handle in front end
                    if (response.body().getStatuscode() != 0) {
                        if (map == null) { // the map is not ready yet: this answer is drawn once it is
                            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> onResponse(call, response));
                            return;
                        }
                        driver_detailsList = response.body().getRegisteredUsers();

                        // Only the first driver in the list is shown; a value such as
                        // "12.97,77.59" splits into ["12.97", "77.59"], parsed as latitude then
                        // longitude.
                        String[] lat_lang= driver_detailsList.get(0).getCurrent_location().split(",");//this is from server.

                        driver_marker=map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lat_lang[0]),Double.parseDouble(lat_lang[1]))).title("Pick Up Location").snippet("Pick items from here").icon(BitmapDescriptorFactory.fromResource(R.drawable.lo_1)));


                        // Centres on the new marker at zoom level 10, then turns on the traffic
                        // layer.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(driver_marker.getPosition(), 10));
                        map.setTrafficEnabled(true);

                        Log.d(TAG, " we are here stat "+response.body().getStatuscode());
                    } else
                        Log.d(TAG, "onResponse:we are here stat Failed to update last location");

                } else {

                    Log.d(TAG, "onResponse:we are here stat unstable connection");
                }
            }

            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                // A network failure is only logged, and the map keeps just the fixed marker.
                Log.d(TAG, "onFailure:we are here stat is here");

                t.printStackTrace();
            }
        });

    }




}
