// Stand-in for the Places SDK's Place: the place the user typed on the stand-in AutocompleteActivity.
package com.google.android.libraries.places.api.model;

public class Place {
    public enum Field { ADDRESS, LAT_LNG, NAME }

    private final String address;

    public Place(String address) { this.address = address; }

    public String getAddress() { return address; }
}
