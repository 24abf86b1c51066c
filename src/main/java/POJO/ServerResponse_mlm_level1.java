/*
 * Has the same shape as ServerResponse, except that the RegisteredUser list is read from the key
 * Level1 instead of data. A reply parsed into the other class therefore leaves this list null. The
 * remaining fields use the same keys.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerResponse_mlm_level1 {

    public List<RegisteredUser> getRegisteredUsers() {
        return registeredUsers;
    }

    /**
     * Stores the given list reference without copying it.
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
     * Null when the reply has no Level1 key; the key match is case-sensitive.
     */
    @SerializedName("Level1")
    @Expose
    private List<RegisteredUser> registeredUsers = null;

    /**
     * Read from statusCode; 0 when absent.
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
