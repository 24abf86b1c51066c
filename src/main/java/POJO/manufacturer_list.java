/*
 * Wraps a reply whose data list holds manufact entries, with statusCode and cause.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class manufacturer_list {

    public List<manufact> getLoad_manufacturer() {
        return load_manufacturer;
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

    private List<manufact> load_manufacturer = null;
}
