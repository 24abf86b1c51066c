// Stand-in for the Places SDK's Place: the place the user typed on the stand-in AutocompleteActivity.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    public enum Field { ADDRESS, LAT_LNG, NAME }

    private final String name, address;
    private final LatLng latLng;

    public Place(String name, String address, LatLng latLng) { this.name = name; this.address = address; this.latLng = latLng; }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public LatLng getLatLng() { return latLng; }
}
