/*
 * Wraps a reply whose data list holds app_init_goods_list entries, with statusCode and cause.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class init_app_goods {

    public List<app_init_goods_list> getapp_init_goods_list() {
        return app_init_goods_list;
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

    private List<app_init_goods_list> app_init_goods_list = null;

}
