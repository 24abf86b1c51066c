package in.dranotra.customer;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the stored pickup ("start") and drop ("end") points and the driving route between them.
 */
public class set_direction_onmap extends FragmentActivity implements OnMapReadyCallback {
    GoogleMap map;
    LatLng start, end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_direction_onmap);
        start = toLatLng(getIntent().getStringExtra("start"));
        end = toLatLng(getIntent().getStringExtra("end"));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    // Accepts "lat/lng: (a,b)" as LatLng.toString() writes it, or "a,b"
    static LatLng toLatLng(String s) {
        String[] p = s.replaceAll("[^0-9.,-]", "").split(",");
        return new LatLng(Double.parseDouble(p[0]), Double.parseDouble(p[1]));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.addMarker(new MarkerOptions().position(start).title("Starting point").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        map.addMarker(new MarkerOptions().position(end).title("End point").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 10));
        new DownloadTask().execute(getDirectionsUrl(start, end));
    }

    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        String parameters = "origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude + "&sensor=false&mode=driving";
        return System.getProperty("server.url", "http://127.0.0.1:8080/") + "maps/api/directions/json?" + parameters;
    }

    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            StringBuilder sb = new StringBuilder();
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(url[0]).openConnection();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                urlConnection.disconnect();
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            new ParserTask().execute(result);
        }
    }

    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            try {
                return new DirectionsJSONParser().parse(new JSONObject(jsonData[0]));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            if (result == null) {
                return;
            }
            ArrayList<LatLng> points = new ArrayList<>();
            for (List<HashMap<String, String>> path : result) {
                for (HashMap<String, String> point : path) {
                    points.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
                }
            }
            if (points.size() != 0) map.addPolyline(new PolylineOptions().addAll(points).width(8).color(Color.BLUE));
        }
    }
}
