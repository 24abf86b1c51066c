/*
 * One wallet entry read from the data array of wallet_Response. Money values and the moment are
 * kept as the strings received, so callers must parse them before doing any arithmetic.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class wallet_reponse_items {
    @SerializedName("amt") @Expose private String amt;
    @SerializedName("wallet_bal") @Expose private String wallet_bal;
    @SerializedName("goods_type") @Expose private String goods_type;
    @SerializedName("start_city") @Expose private String start_city;
    @SerializedName("drop_city") @Expose private String drop_city;
    /**
     * con_id is the only numeric field. As a boxed Integer it is null, not 0, when the key is
     * missing. amt and amount come from two separate keys and are not linked here.
     */
    @SerializedName("con_id") @Expose private Integer con_id;
    @SerializedName("amount") @Expose private String amount;
    @SerializedName("moment") @Expose private String moment;

    public String getAmt() { return amt; }
    public String getWallet_bal() { return wallet_bal; }
    public String getGoods_type() { return goods_type; }
    public String getStart_city() { return start_city; }
    public String getDrop_city() { return drop_city; }
    public Integer getCon_id() { return con_id; }
    public String getAmount() { return amount; }
    public String getMoment() { return moment; }
}
