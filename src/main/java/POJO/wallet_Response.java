/*
 * Gson target pairing statusCode with the data array of wallet entries, exposed as
 * getWallet_money, which is null when data is absent.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class wallet_Response {
    @SerializedName("statusCode") @Expose int statuscode;
    @SerializedName("data") @Expose private List<wallet_reponse_items> wallet_money = null;

    public int getStatuscode() { return statuscode; }
    public List<wallet_reponse_items> getWallet_money() { return wallet_money; }
}
