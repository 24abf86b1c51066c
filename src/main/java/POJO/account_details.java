/*
 * One account entry inside AccountResponse_list's data list. Every field is a string kept exactly
 * as received, with no parsing or checks, and a key missing from the JSON leaves its field null.
 * Only getters are provided, so nothing outside Gson sets a field.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class account_details {
    @SerializedName("name") @Expose private String name;
    @SerializedName("email") @Expose private String email;
    @SerializedName("password") @Expose private String password;
    @SerializedName("phone") @Expose private String phone;
    @SerializedName("address") @Expose private String address;
    @SerializedName("registered_as") @Expose private String registered_as;

    public String getName() { return name; }
    public String getEmail() { return email; }
    public String getPassword() { return password; }
    public String getPhone() { return phone; }
    public String getAddress() { return address; }
    public String getRegistered_as() { return registered_as; }
}
