/*
 * Reads only statusCode from the reply; Gson skips every other key.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTP_Response {
    @SerializedName("statusCode") @Expose int statuscode;

    public int getStatuscode() { return statuscode; }
}
