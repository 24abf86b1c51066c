/*
 * One payment record read by Gson. The ids, amounts, moment and admin_collect values stay as text,
 * id is an Integer and status is an int.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class payments {
    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

    public String getPay_id() {
        return pay_id;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getMoment() {
        return moment;
    }

    public String getAdmin_collect() {
        return admin_collect;
    }

    @SerializedName("pay_id")
    @Expose
    private String pay_id;

    /**
     * paid_amount and amount are read from separate keys and kept as Strings, so parse them before
     * comparing or subtracting.
     */
    @SerializedName("paid_amount")
    @Expose
    private String paid_amount;

    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * status is an int that defaults to 0 when absent; payment_status below is a separate String
     * key.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("ad_id")
    @Expose
    private String ad_id;
    @SerializedName("payment_status")
    @Expose
    private String payment_status;
    /**
     * moment is kept as raw text; nothing in this class parses it.
     */
    @SerializedName("moment")
    @Expose
    private String moment;
    @SerializedName("admin_collect")
    @Expose
    private String admin_collect;
}
