/*
 * Gson maps the statusCode, cause and progress keys of a server answer onto these fields. The
 * getters give read-only access, and absent keys leave 0 or null.
 */
package updated_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comm_server {
    @SerializedName("statusCode") @Expose int statuscode;
    @SerializedName("cause") @Expose String cause;
    @SerializedName("progress") @Expose private String progress;

    public int getStatuscode() { return statuscode; }
    public String getCause() { return cause; }
    public String getProgress() { return progress; }
}
