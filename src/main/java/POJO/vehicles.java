/*
 * One vehicle entry inside vehicles_list's data array, filled by Gson from the matching JSON keys.
 * Dates, capacity and description stay as the strings received and are never parsed here.
 * list_of_vehicles_adapter uses four of these fields for each row: manufacturer with chassis
 * number, and capacity with colour.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class vehicles {
    /**
     * id is a boxed Integer, so it is null when the key is absent. current_status is a primitive,
     * so it becomes 0 instead.
     */
    @SerializedName("id") @Expose private Integer id;
    @SerializedName("chassis_no") @Expose private String chassis_no;
    @SerializedName("registration_date") @Expose private String registration_date;
    @SerializedName("last_fitness_date") @Expose private String last_fitness_date;
    @SerializedName("description") @Expose private String description;
    @SerializedName("capacity") @Expose private String capacity;
    @SerializedName("manufacturer") @Expose private String manufacturer;
    @SerializedName("color") @Expose private String color;
    @SerializedName("current_status") @Expose private int current_status;
    @SerializedName("driver_phone_assigned") @Expose private String driver_phone_assigned;

    public Integer getId() { return id; }
    public String getChassis_no() { return chassis_no; }
    public String getRegistration_date() { return registration_date; }
    public String getLast_fitness_date() { return last_fitness_date; }
    public String getDescription() { return description; }
    public String getCapacity() { return capacity; }
    public String getManufacturer() { return manufacturer; }
    public String getColor() { return color; }
    public int getCurrent_status() { return current_status; }
    public String getDriver_phone_assigned() { return driver_phone_assigned; }
}
