/*
 * One goods entry read by Gson: an Integer id, a material text and a status text.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class app_init_goods_list {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * material is filled from the JSON key color.
     */
    @SerializedName("color")
    @Expose
    private String material;

    @SerializedName("status")
    @Expose
    private String status;

    public Integer getId() {
        return id;
    }

    public String getMaterial() {
        return material;
    }

    public String getStatus() {
        return status;
    }
}
