/*
 * Wraps a server reply: a status code, a cause string, some name, phone and referral fields, and a
 * list of RegisteredUser records read from the data key. Gson fills every field; statuscode and
 * cause have package access, the rest are private, and all are read through getters.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerResponse {

    public List<RegisteredUser> getRegisteredUsers() {
        return registeredUsers;
    }

    /**
     * The only setter; it stores the given list reference as it is, so later changes to that list
     * show through getRegisteredUsers.
     */
    public void setRegisteredUsers(List<RegisteredUser> registeredUsers) {
        this.registeredUsers = registeredUsers;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public String getCause() {
        return cause;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getReferred_by() {
        return referred_by;
    }

    public String getRef_name() {
        return ref_name;
    }

    public String getReferral_number() {
        return referral_number;
    }

    /**
     * Null, not empty, when the reply has no data key, so check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<RegisteredUser> registeredUsers = null;

    /**
     * Read from the key statusCode; 0 when absent.
     */
    @SerializedName("statusCode")
    @Expose
    int statuscode;
    @SerializedName("cause")
    @Expose
    String cause;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("referred_by")
    @Expose
    private String referred_by;
    @SerializedName("ref_name")
    @Expose
    private String ref_name;
    @SerializedName("referral_number")
    @Expose
    private String referral_number;

}
