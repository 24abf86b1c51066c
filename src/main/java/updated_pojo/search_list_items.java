/*
 * One place entry as Gson reads it: the city, country and landmark keys fill private fields that
 * only the getters expose, and missing keys stay null.
 */
package updated_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class search_list_items {
    @SerializedName("city") @Expose private String city;
    @SerializedName("country") @Expose private String country;
    @SerializedName("landmark") @Expose private String landmark;

    public String getCity() { return city; }
    public String getCountry() { return country; }
    public String getLandmark() { return landmark; }
}
