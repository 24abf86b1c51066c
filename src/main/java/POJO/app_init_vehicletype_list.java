/*
 * One vehicle type record from the data list of init_app_vehicle, read by Gson. The distance
 * bounds and the four rates are Integer, so each is null when its key is absent. The descriptive
 * fields are Strings, and several of them are read from keys whose names differ from the Java
 * field.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class app_init_vehicletype_list {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("diff_id")
    @Expose
    private Integer diff_id;
    /**
     * dis_min, dis_max and dis_diff are read from separate keys; nothing here checks that dis_min
     * is at most dis_max or derives dis_diff from the other two.
     */
    @SerializedName("dis_min")
    @Expose
    private Integer dis_min;
    @SerializedName("dis_max")
    @Expose
    private Integer dis_max;
    @SerializedName("dis_diff")
    @Expose
    private Integer dis_diff;
    @SerializedName("rate_name")
    @Expose
    private String rate_name;
    /**
     * rate_1 to rate_4 are boxed Integers; unboxing a missing one throws NullPointerException.
     */
    @SerializedName("rate_1")
    @Expose
    private Integer rate_1;
    @SerializedName("rate_2")
    @Expose
    private Integer rate_2;
    @SerializedName("rate_3")
    @Expose
    private Integer rate_3;
    @SerializedName("rate_4")
    @Expose
    private Integer rate_4;
    /**
     * vehicle_type is read from type, registration_fee from model, capacity from cap, image from
     * img and model from mdl, so getModel returns the mdl value, not the value of the model key.
     */
    @SerializedName("type")
    @Expose
    private String vehicle_type;
    @SerializedName("model")
    @Expose
    private String registration_fee;
    @SerializedName("cap")
    @Expose
    private String capacity;
    @SerializedName("img")
    @Expose
    private String image;
    @SerializedName("mdl")
    @Expose
    private String model;
    @SerializedName("farePerKm")
    @Expose
    private String farePerKm;
    /**
     * status is read from the key stats.
     */
    @SerializedName("stats")
    @Expose
    private String status;

    public Integer getId() {
        return id;
    }

    public Integer getDiff_id() {
        return diff_id;
    }

    public Integer getDis_min() {
        return dis_min;
    }

    public Integer getDis_max() {
        return dis_max;
    }

    public Integer getDis_diff() {
        return dis_diff;
    }

    public String getRate_name() {
        return rate_name;
    }

    public Integer getRate_1() {
        return rate_1;
    }

    public Integer getRate_2() {
        return rate_2;
    }

    public Integer getRate_3() {
        return rate_3;
    }

    public Integer getRate_4() {
        return rate_4;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public String getRegistration_fee() {
        return registration_fee;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getImage() {
        return image;
    }

    public String getModel() {
        return model;
    }

    /**
     * The getter is spelled with a lowercase f after get.
     */
    public String getfarePerKm() {
        return farePerKm;
    }

    public String getStatus() {
        return status;
    }
}
