/*
 * Holds a reply read by Gson with a statusCode, a progress text and the generated_token string.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class key_gen {
    /**
     * A primitive int, so it reads 0 when statusCode is absent.
     */
    @SerializedName("statusCode")
    @Expose

    private int statusCode;
    @SerializedName("progress")
    @Expose

    private String progress;
    /**
     * Null when the reply has no generated_token key.
     */
    @SerializedName("generated_token")
    @Expose

    private String generated_token;

    public String getProgress() {
        return progress;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getGenerated_token() {
        return generated_token;
    }
}
