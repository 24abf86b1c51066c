/*
 * Gson target for the reply to a save request: status code, ac_code, id and generated_token. Only
 * generated_token is public; the others are reached through getters.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class After_data_save_response_from_server {
    @SerializedName("statusCode") @Expose private int statusCode;
    @SerializedName("ac_code") @Expose private int ac_code;
    @SerializedName("id") @Expose private String id;
    @SerializedName("generated_token") @Expose public String generated_token;

    public int getStatusCode() { return statusCode; }
    public int getAc_code() { return ac_code; }
    public String getId() { return id; }
}
