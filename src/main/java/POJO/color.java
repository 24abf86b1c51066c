/*
 * One load color entry, read by Gson from the keys id, color and stats.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class color {

    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public String getStatus() {
        return status;
    }

    @SerializedName("color")
    @Expose
    private String color;
    /**
     * status is read from the key stats, not status.
     */
    @SerializedName("stats")
    @Expose

    private String status;

}
