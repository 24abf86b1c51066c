/*
 * Gson target for a reply pairing statusCode with a data list of account_details. A missing
 * statusCode leaves 0, and missing data leaves null.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountResponse_list {
    @SerializedName("statusCode") @Expose int statuscode;
    @SerializedName("data") @Expose private List<account_details> registeredUsers = null;

    public int getStatuscode() { return statuscode; }
    public List<account_details> getRegisteredUsers() { return registeredUsers; }
}
