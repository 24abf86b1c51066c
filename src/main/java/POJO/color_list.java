/*
 * Wraps a reply whose data key holds a list of color entries, alongside statusCode and cause.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class color_list {

    public List<color> getLoad_color() {
        return load_color;
    }

    public String getCause() {
        return cause;
    }

    public int getStatuscode() {
        return statuscode;
    }

    @SerializedName("cause")
    @Expose
    String cause;
    @SerializedName("statusCode")
    @Expose
    int statuscode;
    /**
     * Null, not empty, when the reply has no data key.
     */
    @SerializedName("data")
    @Expose

    private List<color> load_color = null;
}
