/*
 * Gson target for a login reply, mapping each JSON key to one field through SerializedName. Keys
 * are matched case-sensitively, so ID must arrive in upper case to fill its field. A missing int
 * key leaves 0, and a missing string key leaves null.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginUserResponse {
    @SerializedName("statusCode") @Expose int statuscode;
    @SerializedName("progress") @Expose private String progress;
    @SerializedName("ID") @Expose private String ID;
    @SerializedName("generated_token") @Expose private String generated_token;
    @SerializedName("account_id") @Expose private int account_id;
    @SerializedName("name") @Expose private String name;
    @SerializedName("status") @Expose private int status;

    public int getStatuscode() { return statuscode; }
    public String getProgress() { return progress; }
    public String getID() { return ID; }
    public String getGenerated_token() { return generated_token; }
    public int getAccount_id() { return account_id; }
    public String getName() { return name; }
    public int getStatus() { return status; }
}
