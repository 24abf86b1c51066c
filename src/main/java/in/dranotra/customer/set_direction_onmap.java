/*
 * Shows a driving route between two points. onCreate parses the "start" and "end" extras.
 * onMapReady places green and red markers and starts DownloadTask, which fetches directions JSON
 * from the app server's maps path and passes the text to ParserTask; the parsed points become one
 * blue polyline. Each task does its work in the background and reports on the main thread. map is
 * set before the download starts, so the drawing step can use it. Live_location_update also uses
 * toLatLng.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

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
    SupportMapFragment mapFragment;
    String TAG = "set_direction_onmap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_direction_onmap);

        // Parsing happens here, before getMapAsync, so start and end are ready when onMapReady
        // runs. A missing extra gives null, and toLatLng then throws on it.
        start = toLatLng(getIntent().getStringExtra("start"));
        end = toLatLng(getIntent().getStringExtra("end"));

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Accepts "lat/lng: (a,b)" as LatLng.toString() writes it, or "a,b".
     */
    static LatLng toLatLng(String lat_long) {
        // Everything but digits, dots, commas and minus signs is dropped, leaving "a,b".
        String numbers = lat_long.replaceAll("[^0-9.,-]", "");
        // Example: "lat/lng: (12.9,77.5)" becomes "12.9,77.5" and splits into "12.9" and "77.5".
        // Input without a comma leaves one part, and reading lat_lang[1] then throws.
        String[] lat_lang = numbers.split(",");
        double lat = Double.parseDouble(lat_lang[0]);
        double lng = Double.parseDouble(lat_lang[1]);
        return new LatLng(lat, lng);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.addMarker(new MarkerOptions().position(start).title("Starting point").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        map.addMarker(new MarkerOptions().position(end).title("End point").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // The camera is centred on the start at zoom 10 and is not moved to fit the route.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 10));

        // Getting URL to the Directions API
        String url = getDirectionsUrl(start, end);

        // Start downloading json data from the Directions API
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(url);
    }

    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&sensor=false&mode=driving";

        // Example: origin (12.9,77.5) and destination (13.0,77.6) give server_url() followed by
        // "maps/api/directions/json?origin=12.9,77.5&destination=13.0,77.6&sensor=false&mode=driving".
        return Names_and_Codes.server_url() + "maps/api/directions/json?" + parameters;
    }

    /** A class to download data from the Directions URL */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            StringBuilder sb = new StringBuilder();
            try {
                URL directions_url = new URL(url[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) directions_url.openConnection();

                // Lines are joined without separators, which leaves the JSON content unchanged.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                urlConnection.disconnect();
            } catch (Exception e) {
                // Any error is only logged; whatever was read before it, possibly nothing, still
                // goes on to ParserTask.
                Log.d("Background Task", e.toString());
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            ParserTask parserTask = new ParserTask();
            // Parsing runs in a second background task because onPostExecute runs on the main
            // thread.
            parserTask.execute(result);
        }
    }

    /** A class to parse the Directions response in JSON format */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            // routes stays null when the text is not valid JSON, which includes a download that
            // read nothing, or when the parser throws.
            List<List<HashMap<String, String>>> routes = null;
            try {
                JSONObject jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // nothing to draw when the response could not be parsed
            if (result == null) {
                Log.d(TAG, "onPostExecute: no route");
                return;
            }

            ArrayList<LatLng> points = new ArrayList<>();
            // All paths are joined into one list, so when several routes come back they are drawn
            // as one continuous line from the end of one to the start of the next.
            for (List<HashMap<String, String>> path : result) {
                for (HashMap<String, String> point : path) {
                    // Each point must hold "lat" and "lng" entries that Double.parseDouble
                    // accepts; nothing here catches a bad value.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    points.add(new LatLng(lat, lng));
                }
            }

            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.addAll(points);
            // The width is in screen pixels.
            lineOptions.width(8);
            lineOptions.color(Color.BLUE);

            // Drawing the polyline in the Google Map
            if (points.size() != 0) {
                // A JSON answer with no routes gives an empty list, and then no line is added.
                map.addPolyline(lineOptions);
            }
        }
    }
}
