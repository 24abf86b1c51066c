/*
 * Wraps a reply whose data list holds payments records, with statusCode and cause.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class payments_Response {

    public int getStatuscode() {
        return statuscode;
    }

    public List<payments> getPaymentsList() {
        return paymentsList;
    }

    public String getCause() {
        return cause;
    }

    @SerializedName("cause")
    @Expose
    String cause;
    @SerializedName("statusCode")
    @Expose
    int statuscode;
    /**
     * Null, not empty, when the reply has no data key, so check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<payments> paymentsList = null;
}
