/*
 * Gson target pairing statusCode with the data array of vehicles. getVehicles returns null when
 * data is absent.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class vehicles_list {
    @SerializedName("statusCode") @Expose int statuscode;
    @SerializedName("data") @Expose private List<vehicles> vehicles = null;

    public int getStatuscode() { return statuscode; }
    public List<vehicles> getVehicles() { return vehicles; }
}
