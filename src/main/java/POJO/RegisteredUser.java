/*
 * Holds one JSON record from the server, filled by Gson from the key named in each field's
 * @SerializedName annotation; the getters play no part in parsing. ServerResponse and
 * ServerResponse_mlm_level1 both wrap lists of this type, so one class serves several kinds of
 * record, and any key a record lacks leaves its field at the default. Object fields then stay
 * null, while the int fields bid_status, trip_status, fixed_bid_button and request_bid_button read
 * 0, so a 0 cannot be told apart from a missing key. There are no setters; callers only read the
 * parsed values.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, which Gson can use to create each instance before
 * it sets the fields.
 */
public class RegisteredUser {

    /**
     * Amounts such as this are kept as String, so callers must parse them before doing arithmetic;
     * Gson stores a JSON number placed here as its text.
     */
    @SerializedName("estimated_fare")
    @Expose
    private String estimated_fare;

    @SerializedName("ad_id")
    @Expose
    private String ad_id;

    /**
     * The lorry_owner_* fields are each read from their own key, and each getter returns the raw
     * string with no parsing or trimming.
     */
    @SerializedName("lorry_owner_uid")
    @Expose
    private String lorry_owner_uid;
    @SerializedName("lorry_owner_remarks")
    @Expose
    private String lorry_owner_remarks;
    @SerializedName("lorry_owner_given_date")
    @Expose
    private String lorry_owner_given_date;
    @SerializedName("lorry_owner_price")
    @Expose
    private String lorry_owner_price;
    /**
     * A primitive int, so a record without bid_status yields 0 rather than null.
     */
    @SerializedName("bid_status")
    @Expose
    private int bid_status;
    @SerializedName("bid_id")
    @Expose
    private String bid_id;

    @SerializedName("starting_point")
    @Expose
    private String starting_point;
    @SerializedName("drop_point")
    @Expose
    private String drop_point;

    /**
     * Kept as text; callers that compare it as a number must parse it first.
     */
    @SerializedName("total_bids")
    @Expose
    private String total_bids;

    /**
     * id1 to id4 line up by index with percent1 to percent4 below, but each is read from its own
     * key, and nothing here checks that a pair is filled together.
     */
    @SerializedName("id1")
    @Expose
    private String id1;
    @SerializedName("id2")
    @Expose
    private String id2;
    @SerializedName("id3")
    @Expose
    private String id3;
    @SerializedName("id4")
    @Expose
    private String id4;

    /**
     * Double wrappers rather than double, so a missing key leaves null; unboxing one of these
     * without a null check throws NullPointerException.
     */
    @SerializedName("percent1")
    @Expose
    private Double percent1;
    @SerializedName("percent2")
    @Expose
    private Double percent2;
    @SerializedName("percent3")
    @Expose
    private Double percent3;
    @SerializedName("percent4")
    @Expose
    private Double percent4;

    @SerializedName("driver_uid")
    @Expose
    private String driver_uid;

    /**
     * start_lat_long and end_lat_long each hold the whole value as one String; nothing in this
     * class splits it into separate coordinates.
     */
    @SerializedName("start_lat_long")
    @Expose
    private String start_lat_long;

    @SerializedName("end_lat_long")
    @Expose
    private String end_lat_long;

    /**
     * Returns null when the record carried no percent4 key; it sits among the fields, apart from
     * the getters for percent1 to percent3.
     */
    public Double getPercent4() {
        return percent4;
    }


    @SerializedName("serial_i")
    @Expose
    private String serial_i;

    @SerializedName("vehicle_number_assigned")
    @Expose
    private String vehicle_number_assigned;

    /**
     * name_l1/phone_l1 through name_l3/phone_l3 form three name and phone pairs, each side read
     * from its own key.
     */
    @SerializedName("name_l1")
    @Expose
    private String name_l1;
    @SerializedName("phone_l1")
    @Expose
    private String phone_l1;

    @SerializedName("name_l2")
    @Expose
    private String name_l2;
    @SerializedName("phone_l2")
    @Expose
    private String phone_l2;

    @SerializedName("name_l3")
    @Expose
    private String name_l3;
    @SerializedName("phone_l3")
    @Expose
    private String phone_l3;

    @SerializedName("insurance")
    @Expose
    private String insurance;

    public String getName_l1() {
        return name_l1;
    }

    public String getPhone_l1() {
        return phone_l1;
    }

    public String getName_l2() {
        return name_l2;
    }

    public String getPhone_l2() {
        return phone_l2;
    }

    public String getName_l3() {
        return name_l3;
    }

    public String getPhone_l3() {
        return phone_l3;
    }

    /**
     * The JSON key is camelCase paidBy, unlike the snake_case keys around it, so the exact
     * spelling must be kept on both sides.
     */
    @SerializedName("paidBy")
    @Expose
    private String paidBy;

    @SerializedName("total_amount")
    @Expose
    private String total_amount;

    public String getTotal_amount() {
        return total_amount;
    }
    /**
     * count is also kept as text rather than as a number.
     */
    @SerializedName("count")
    @Expose
    private String count;

    public String getCount() {
        return count;
    }

    /**
     * Returns an Integer, so it can be null; compare ids with equals, since == on boxed values is
     * only dependable inside the small cached range.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Returns 0 when the record has no trip_status key, because the field is a primitive int.
     */
    public int getTrip_status() {
        return trip_status;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public String getWallet_bal() {
        return wallet_bal;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    /**
     * These fields come after the getters that read them; Gson matches by annotation, so their
     * order in the class makes no difference.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("trip_status")
    @Expose
    private int trip_status;

    @SerializedName("booking_date")
    @Expose
    private String booking_date;

    @SerializedName("wallet_bal")
    @Expose
    private String wallet_bal;

    @SerializedName("vehicle_number")
    @Expose
    private String vehicle_number;

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Filled from the JSON key drop_time, so getCompleted_on returns the drop_time value.
     */
    @SerializedName("drop_time")
    @Expose
    private String completed_on;

    @SerializedName("customer_name")
    @Expose
    private String customer_name;

    /**
     * Read from the key receiver_phone_no, which differs from the Java field name.
     */
    @SerializedName("receiver_phone_no")
    @Expose
    private String receiver_phone_number;

    @SerializedName("receiver_name")
    @Expose
    private String receiver_name;

    @SerializedName("receiver_landmark")
    @Expose
    private String receiver_landmark;
    @SerializedName("booking_time")
    @Expose
    private String booking_time;

    @SerializedName("start_city")
    @Expose
    private String start_city;
    @SerializedName("drop_city")
    @Expose
    private String drop_city;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }


    public String getCompleted_on() {
        return completed_on;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getReceiver_phone_number() {
        return receiver_phone_number;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiver_landmark() {
        return receiver_landmark;
    }

    public String getBooking_time() {
        return booking_time;
    }

    public String getStart_city() {
        return start_city;
    }

    public String getDrop_city() {
        return drop_city;
    }

    public String getVehicle_image() {
        return vehicle_image;
    }

    /**
     * Null when the record has no distance key.
     */
    public Double getDistance() {
        return distance;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getWeight() {
        return weight;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getStarting_point() {
        return starting_point;
    }

    public String getDrop_point() {
        return drop_point;
    }

    public String getEstimated_fare() {
        return estimated_fare;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getLorry_owner_uid() {
        return lorry_owner_uid;
    }

    public String getLorry_owner_remarks() {
        return lorry_owner_remarks;
    }

    public String getLorry_owner_given_date() {
        return lorry_owner_given_date;
    }

    public String getLorry_owner_price() {
        return lorry_owner_price;
    }

    /**
     * Returns 0 when bid_status is missing.
     */
    public int getBid_status() {
        return bid_status;
    }

    public String getBid_id() {
        return bid_id;
    }

    public String getTime() {
        return time;
    }

    public String getBooking_amount() {
        return booking_amount;
    }

    public String getLorry_owner_name() {
        return lorry_owner_name;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public String getGoods_descript() {
        return goods_descript;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getTotal_bids() {
        return total_bids;
    }

    public String getDriver_uid() {
        return driver_uid;
    }

    public String getStart_lat_long() {
        return start_lat_long;
    }

    public String getEnd_lat_long() {
        return end_lat_long;
    }

    public String getSerial_i() {
        return serial_i;
    }

    public String getVehicle_number_assigned() {
        return vehicle_number_assigned;
    }

    public String getDriver_allowed_to_bid_on_ad_id() {
        return driver_allowed_to_bid_on_ad_id;
    }

    public String getCustomer_uid() {
        return customer_uid;
    }

    public String getPaidBy() {
        return paidBy;
    }

    @SerializedName("vehicle_image")
    @Expose
    private String vehicle_image;

    @SerializedName("distance")
    @Expose
    private Double distance;

    @SerializedName("vehicle_type")
    @Expose
    private String vehicle_type;

    @SerializedName("goods_type")
    @Expose
    private String goods_type;

    @SerializedName("weight")
    @Expose
    private String weight;

    @SerializedName("payment_status")
    @Expose
    private String payment_status;

    @SerializedName("paid_amount")
    @Expose
    private String paid_amount;

    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("booking_amount")
    @Expose
    private String booking_amount;
    @SerializedName("lorry_owner_name")
    @Expose
    private String lorry_owner_name;

    @SerializedName("driver_name")
    @Expose
    private String driver_name;
    @SerializedName("driver_phone")
    @Expose
    private String driver_phone;
    @SerializedName("goods_descript")
    @Expose
    private String goods_descript;
    /**
     * Held as a String here; driver_details reads the same key, also as a String.
     */
    @SerializedName("driver_allowed_to_bid_on_ad_id")
    @Expose
    private String driver_allowed_to_bid_on_ad_id;
    @SerializedName("customer_uid")
    @Expose
    private String customer_uid;


    @SerializedName("referred_by")
    @Expose
    private String referred_by;
    @SerializedName("level_id")
    @Expose
    private String level_id;
    /**
     * A single Double read from the key percent, separate from percent1 to percent4.
     */
    @SerializedName("percent")
    @Expose
    private Double percent;
    /**
     * fixed_bid_button and request_bid_button are ints, so each falls back to 0 when its key is
     * missing.
     */
    @SerializedName("fixed_bid_button")
    @Expose
    private int fixed_bid_button;
    @SerializedName("request_bid_button")
    @Expose
    private int request_bid_button;

    public int getFixed_bid_button() {
        return fixed_bid_button;
    }

    public int getRequest_bid_button() {
        return request_bid_button;
    }

    public String getReferred_by() {
        return referred_by;
    }

    public String getLevel_id() {
        return level_id;
    }

    public Double getPercent() {
        return percent;
    }

    public Double getPercent1() {
        return percent1;
    }

    public Double getPercent2() {
        return percent2;
    }

    public Double getPercent3() {
        return percent3;
    }

    public String getId1() {
        return id1;
    }

    public String getId2() {
        return id2;
    }

    public String getId3() {
        return id3;
    }

    public String getId4() {
        return id4;
    }
}
