/*
 * Gson target pairing statusCode with a data list of LorryOwnerRegisteredUser. The list stays null
 * when data is absent.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LorryOwnerServerResponse {
    @SerializedName("statusCode") @Expose int statuscode;
    @SerializedName("data") @Expose private List<LorryOwnerRegisteredUser> registeredUsers = null;

    public int getStatuscode() { return statuscode; }
    public List<LorryOwnerRegisteredUser> getRegisteredUsers() { return registeredUsers; }
}
