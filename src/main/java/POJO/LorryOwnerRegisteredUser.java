/*
 * One element of LorryOwnerServerResponse's data list, keeping only its id.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LorryOwnerRegisteredUser {
    @SerializedName("id") @Expose private String id;

    public String getId() { return id; }
}
