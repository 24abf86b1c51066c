/*
 * Turns a Directions JSON answer into drawable routes. parse walks routes, then legs, then steps,
 * and decodes each step's encoded polyline with decodePoly. Points from all legs and steps of a
 * route are appended in order into one flat path of "lat"/"lng" string maps, giving one path per
 * route.
 */
package in.dranotra.customer;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Directions JSON answer: one list of points ("lat"/"lng" strings) per route, decoded from
 * the encoded polylines of its steps.
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {

        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        // A missing "routes", "legs", "steps", "polyline" or "points" key throws JSONException; an
        // empty routes array returns an empty list.
        JSONArray jRoutes = jObject.getJSONArray("routes");

        // Traversing all routes
        for (int i = 0; i < jRoutes.length(); i++) {
            JSONObject jRoute = jRoutes.getJSONObject(i);
            JSONArray jLegs = jRoute.getJSONArray("legs");
            List<HashMap<String, String>> path = new ArrayList<>();

            // Traversing all legs
            for (int j = 0; j < jLegs.length(); j++) {
                JSONObject jLeg = jLegs.getJSONObject(j);
                JSONArray jSteps = jLeg.getJSONArray("steps");

                // Traversing all steps
                for (int k = 0; k < jSteps.length(); k++) {
                    JSONObject jStep = jSteps.getJSONObject(k);
                    JSONObject jPolyline = jStep.getJSONObject("polyline");
                    String encoded = jPolyline.getString("points");
                    List<LatLng> list = decodePoly(encoded);

                    // Traversing all points
                    for (LatLng point : list) {
                        HashMap<String, String> hm = new HashMap<>();
                        hm.put("lat", Double.toString(point.latitude));
                        hm.put("lng", Double.toString(point.longitude));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Decodes an encoded polyline: per point, the lat and lng deltas in 1e-5 degrees, each a zig-zag
     * number written in groups of five bits.
     */
    private List<LatLng> decodePoly(String encoded) {

        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // lat and lng hold running sums, so each pair read from the string is a delta from the
        // previous point.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Subtracting 63 gives a 6-bit group. Bit 0x20 marks that more groups follow, and
                // the low five bits are packed lowest group first. The string must end on a
                // complete lat/lng pair, or charAt throws.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Zig-zag decoding: an odd result such as 3 gives ~1 = -2, and an even result such as
            // 2 gives 1. For example, "??" holds two '?' characters (63 each), so both deltas are
            // 0 and a single point (0,0) is added.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            LatLng p = new LatLng(lat / 1E5, lng / 1E5);
            poly.add(p);
        }
        return poly;
    }
}
