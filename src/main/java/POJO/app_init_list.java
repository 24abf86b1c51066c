/*
 * One entry of the data list in init_app_Response: an id, a vehicle label, and a price and element
 * count kept as text.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class app_init_list {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Both the field and the key are capitalized Vehicle; Gson matches keys case-sensitively.
     */
    @SerializedName("Vehicle")
    @Expose
    private String Vehicle;
    /**
     * current_price and no_of_elements are Strings, so parse them before any arithmetic.
     */
    @SerializedName("current_price")
    @Expose
    private String current_price;

    @SerializedName("no_of_elements")
    @Expose
    private String no_of_elements;

    public Integer getId() {
        return id;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public String getNo_of_elements() {
        return no_of_elements;
    }
}
