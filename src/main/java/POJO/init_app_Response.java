/*
 * Wraps a reply with statusCode, cause and a data list of app_init_list entries.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class init_app_Response {

    public List<app_init_list> getApp_init_list() {
        return app_init_list;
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
     * The field shares its element class's name; the list is null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose

    private List<app_init_list> app_init_list = null;

}
