/*
 * Holds one driver record read by Gson: name, uid, vehicle, licence, location, status and
 * marketplace access fields. Fields and getters are interleaved, but only the @SerializedName keys
 * decide the mapping. key_verified and driver_access_marketplace_status are ints, so a missing key
 * reads as 0 and cannot be told apart from an explicit 0.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class driver_details {
    @SerializedName("registered_on")
    @Expose
    private String registered_on;

    public String getVehicle_type() {
        return vehicle_type;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public String getRegistered_on() {
        return registered_on;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getRegistered_under() {
        return registered_under;
    }

    public String getDl() {
        return dl;
    }

    public String getCurrent_status() {
        return current_status;
    }

    /**
     * Returns 0 when the record has no key_verified key.
     */
    public int getKey_verified() {
        return key_verified;
    }

    public String getUid() {
        return uid;
    }

    @SerializedName("driver_name")
    @Expose
    private String driver_name;

    public String getCurrent_location() {
        return current_location;
    }

    public String getDriver_allowed_to_bid_on_ad_id() {
        return driver_allowed_to_bid_on_ad_id;
    }

    /**
     * Returns 0 when the key is missing.
     */
    public int getDriver_access_marketplace_status() {
        return driver_access_marketplace_status;
    }
    public String getMarketplace_access_given_by() {
        return marketplace_access_given_by;
    }
    @SerializedName("vehicle_type")
    @Expose
    private String vehicle_type;
    @SerializedName("registered_under")
    @Expose
    private String registered_under;
    /**
     * dl is filled from the key rdl, so getDl returns the rdl value.
     */
    @SerializedName("rdl")
    @Expose
    private String dl;
    @SerializedName("vehicle_number")
    @Expose
    private String vehicle_number;

    @SerializedName("current_status")
    @Expose
    private String current_status;
    @SerializedName("key_verified")
    @Expose

    private int key_verified;
    @SerializedName("uid")
    @Expose

    private String uid;

    @SerializedName("current_location")
    @Expose
    private String current_location;


    /**
     * The same key name as in RegisteredUser, held there as a String too.
     */
    @SerializedName("driver_allowed_to_bid_on_ad_id")
    @Expose
    private String driver_allowed_to_bid_on_ad_id;

    /**
     * A primitive int, so it defaults to 0 when absent.
     */
    @SerializedName("driver_access_marketplace_status")
    @Expose
    private int driver_access_marketplace_status;

    @SerializedName("marketplace_access_given_by")
    @Expose
    private String marketplace_access_given_by;

}
