/*
 * One manufacturer entry read by Gson from the keys id, manufacturer and stats.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class manufact {

    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getStatus() {
        return status;
    }

    @SerializedName("manufacturer")
    @Expose
    private String manufacturer;
    /**
     * status is read from the key stats, not status.
     */
    @SerializedName("stats")
    @Expose

    private String status;

}
