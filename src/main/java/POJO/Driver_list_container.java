/*
 * Gson target for the driver list reply. show_drivers and All_Drivers_list treat statuscode 0 as
 * no drivers and otherwise read data.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Driver_list_container {
    @SerializedName("statusCode") @Expose int statuscode;
    @SerializedName("data") @Expose private List<driver_details> registeredUsers = null;

    public int getStatuscode() { return statuscode; }
    public List<driver_details> getRegisteredUsers() { return registeredUsers; }
}
