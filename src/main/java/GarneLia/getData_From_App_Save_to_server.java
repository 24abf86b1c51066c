/*
 * Declares the app's HTTP API to its server as a Retrofit service interface: each method describes
 * one request, and a Retrofit instance built elsewhere generates the implementation that sends it.
 * Nearly every method is a form-encoded POST. Its @Field arguments become key=value pairs in the
 * request body, and its relative path is resolved against that Retrofit instance's base URL. Each
 * method returns an unsent Call; nothing goes over the network until the caller executes or
 * enqueues it. The reply body is turned into the declared POJO type by whatever converter that
 * Retrofit instance was given. The interface holds no state, so any required order between
 * requests is kept by callers and the server.
 */
package GarneLia;

import POJO.AccountResponse_list;
import POJO.After_data_save_response_from_server;
import POJO.Driver_list_container;
import POJO.Example;
import POJO.LoginUserResponse;
import POJO.LorryOwnerServerResponse;
import POJO.OTP_Response;
import POJO.ServerResponse;
import POJO.ServerResponse_mlm_level1;
import POJO.color_list;
import POJO.init_app_Response;
import POJO.init_app_goods;
import POJO.init_app_vehicle;
import POJO.key_gen;
import POJO.manufacturer_list;
import POJO.payments_Response;
import POJO.vehicles_list;
import POJO.wallet_Response;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import updated_pojo.Comm_server;
import updated_pojo.Search_places_List_container;

public interface getData_From_App_Save_to_server {
    @FormUrlEncoded
    @POST("CheckIfUserExists.php")
    Call<LoginUserResponse> CheckIfUserExists(
            @Field("phone") String phone,
            @Field("email") String email);

    /**
     * The server reads the body by key, not by position. The order of these parameters only
     * matters to the Java caller, who must pass password, phone, registered_as, email and name in
     * exactly this order, since all are Strings and a swap still compiles.
     */
    @FormUrlEncoded
    @POST("registration.php")
    Call<After_data_save_response_from_server> CreateUser(
            @Field("password") String password,
            @Field("phone") String phone,
            @Field("registered_as") String registered_as,
            @Field("email") String email,
            @Field("name") String name);


    /**
     * Shares OTP_Response with verify_OTP, so a handler that receives that type cannot tell from
     * the type alone which request produced it.
     */
    @FormUrlEncoded
    @POST("send_otp.php")
    Call<OTP_Response> send_OTP(
            @Field("phone") String phone);

    /**
     * The otp travels as a String, so leading zeros survive: "0123" is sent as otp=0123.
     */
    @FormUrlEncoded
    @POST("verify_otp.php")
    Call<OTP_Response> verify_OTP(
            @Field("phone") String phone,
            @Field("otp") String otp);

    /**
     * Unlike verify_OTP, otp is an int that Retrofit converts with toString. A code typed as 0123
     * and parsed to 123 therefore goes out as otp=123, so callers must not expect leading zeros to
     * reach this endpoint.
     */
    @FormUrlEncoded
    @POST("sotp.php")
    Call<LoginUserResponse> sotp(
            @Field("phone") String phone,
            @Field("otp") int otp);

    /**
     * Takes the same three keys as insert_trip_details, so only the path separates updating a trip
     * record from creating one.
     */
    @FormUrlEncoded
    @POST(" update_trip_details.php")
    Call<ServerResponse> update_trip_details(
            @Field("tokenId") String tokenId,
            @Field("ad_id") String ad_id,
            @Field("driver_id") String driver_id);

    /**
     * The signature is identical to update_trip_details, so calling the wrong one of the pair
     * compiles without complaint and reaches the other endpoint.
     */
    @FormUrlEncoded
    @POST(" insert_trip_details.php")
    Call<ServerResponse> insert_trip_details(
            @Field("tokenId") String tokenId,
            @Field("ad_id") String ad_id,
            @Field("driver_id") String driver_id);

    /**
     * Returns the same LoginUserResponse type as CheckIfUserExists and sotp, so one response
     * handler can serve all three.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<LoginUserResponse> LoginUser(
            @Field("phone") String phone,
            @Field("password") String password);

    /**
     * The key is uppercase "UID", while several other endpoints expect lowercase "uid". The exact
     * key string must match each endpoint, whatever the Java parameter is called.
     */
    @FormUrlEncoded
    @POST("load_wallet_money.php")
    Call<wallet_Response> load_wallet_money(
            @Field("UID") String UID

    );

    /**
     * The method and its return type share the name key_gen; Java allows this because method names
     * and type names live in separate namespaces.
     */
    @FormUrlEncoded
    @POST("key_gen.php")
    Call<key_gen> key_gen(
            @Field("uid") String uid

    );

    /**
     * The Java parameter uid is sent under the key driver_uid, and key under user_key. The reply
     * reuses the key_gen type returned by the generation request.
     */
    @FormUrlEncoded
    @POST("verify_key_entered_by_user.php")
    Call<key_gen> verify_key_entered_by_user(
            @Field("driver_uid") String uid,
            @Field("user_key") String key
    );

    /**
     * Identifies the bid by ad_id alone, alongside the tokenId that most bid endpoints here
     * require.
     */
    @FormUrlEncoded
    @POST("cancel_bid.php")
    Call<ServerResponse> cancel_bid(
            @Field("tokenId") String tokenId,
            @Field("ad_id") String ad_id);

    /**
     * fare is a String, so no numeric formatting happens here; the caller's text is sent
     * unchanged.
     */
    @FormUrlEncoded
    @POST("accept_fixed_bid.php")
    Call<ServerResponse> accept_fixed_bid(
            @Field("tokenId") String tokenId,
            @Field("UID") String uid,
            @Field("fix_bid_id") String fix_bid_id,
            @Field("fare") String fare);

    /**
     * Unlike most bid updates, this one sends no tokenId, only the ad and the new amount as text.
     */
    @FormUrlEncoded
    @POST("update_booking_amount.php")
    Call<ServerResponse> update_booking_amount(
            @Field("ad_id") String ad_id,
            @Field("booking_amount") String amount);

    /**
     * Sends the same two keys as cancel_bid, and only the path differs.
     */
    @FormUrlEncoded
    @POST("cancel_open_bid_for_owner_and_driver.php")
    Call<ServerResponse> cancel_open_bid_for_owner_and_driver(
            @Field("tokenId") String tokenId,
            @Field("ad_id") String ad_id);

    /**
     * Overloaded with the next method. The two-argument form posts to fetch_fixed_bid.php with a
     * UID, and Java picks the overload by argument count.
     */
    @FormUrlEncoded
    @POST("fetch_fixed_bid.php")
    Call<ServerResponse> fetch_fixed_bids(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * The one-argument overload posts to a different path, fetch_fixed_bids.php, with only
     * tokenId. Adding or dropping the UID argument at a call site therefore switches endpoints,
     * not just filters.
     */
    @FormUrlEncoded
    @POST("fetch_fixed_bids.php")
    Call<ServerResponse> fetch_fixed_bids(
            @Field("tokenId") String tokenId);



    /**
     * The method name and the path differ (closed_bids.php), so search by path when tracing server
     * behaviour.
     */
    @FormUrlEncoded
    @POST("closed_bids.php")
    Call<ServerResponse> fetch_closed_bids(
            @Field("tokenId") String tokenId);



    /**
     * The only input is ad_id; no token or user key is sent.
     */
    @FormUrlEncoded
    @POST("fetch_trip_status.php")
    Call<ServerResponse> fetch_trip_status(
            @Field("ad_id") String ad_id);

    /**
     * Looks up one quote by the tokenId and ad_id pair.
     */
    @FormUrlEncoded
    @POST("fetch_single_quote_onclickItem.php")
    Call<ServerResponse> fetch_single_quote_onclickItem(
            @Field("tokenId") String tokenId,
            @Field("ad_id") String ad_id);

    /**
     * Posts to fetch_single_from_market_using_ad.php, a path that does not match the method name.
     */
    @FormUrlEncoded
    @POST("fetch_single_from_market_using_ad.php")
    Call<ServerResponse> fetch_market_using_ad(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID,
            @Field("ad_id") String ad_id);

    /**
     * The key here is "token", not "tokenId" as elsewhere, so reusing a tokenId caller's field
     * name would send the wrong key.
     */
    @FormUrlEncoded
    @POST("bid_button_control.php")
    Call<ServerResponse> bid_button_control(
            @Field("token") String token);

    /**
     * Sends tokenId and UID. The lorry-owner variant below takes the same two keys and differs
     * only by path.
     */
    @FormUrlEncoded
    @POST("fetch_single_user_quote_from_market_place.php")
    Call<ServerResponse> fetch_single_user_quote_from_market_place(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);


    /**
     * Returns init_app_Response, the same type check_expired_bids and the notification calls use.
     */
    @FormUrlEncoded
    @POST("fetch_app_initials.php")
    Call<init_app_Response> fetch_app_initial(
            @Field("tokenId") String tokenId);

    /**
     * Both this and fetch_distance_interval return init_app_vehicle, so the converter maps two
     * different endpoints' replies onto one type.
     */
    @FormUrlEncoded
    @POST("fetch_all_type.php")
    Call<init_app_vehicle> fetch_all_type(
            @Field("tokenId") String tokenId);


    /**
     * Needs only tokenId, like the other lookup-list fetches.
     */
    @FormUrlEncoded
    @POST("fetch_distance_interval.php")
    Call<init_app_vehicle> fetch_distance_interval(
            @Field("tokenId") String tokenId);

    /**
     * Replies are converted into manufacturer_list.
     */
    @FormUrlEncoded
    @POST("fetch_all_manufacturer.php")
    Call<manufacturer_list> fetch_all_manufacturer(
            @Field("tokenId") String tokenId);



    /**
     * This and the next four customer bid lists share one signature (tokenId, UID) and one
     * response type. Only the path selects the status, so a mix-up between them compiles silently.
     */
    @FormUrlEncoded
    @POST("fetch_cancelled_bid.php")
    Call<ServerResponse> fetch_cancel_bids(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * Pending-status variant of the customer bid list.
     */
    @FormUrlEncoded
    @POST("fetch_pending_bid.php")
    Call<ServerResponse> fetch_pending_bids(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * The path uses "expire" while the lorry-owner counterpart uses "expired".
     */
    @FormUrlEncoded
    @POST("fetch_expire_bid.php")
    Call<ServerResponse> fetch_expire_bids(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);



    /**
     * Accepted-status variant of the customer bid list.
     */
    @FormUrlEncoded
    @POST("fetch_accepted_bid.php")
    Call<ServerResponse> fetch_accepted_bids(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * Completed-status variant of the customer bid list.
     */
    @FormUrlEncoded
    @POST("fetch_completed_bid.php")
    Call<ServerResponse> fetch_completed_bids(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * Lorry-owner counterpart of fetch_single_user_quote_from_market_place: same keys, different
     * path.
     */
    @FormUrlEncoded
    @POST("fetch_single_user_quote_from_market_place_for_lorry_owner.php")
    Call<ServerResponse> fetch_single_user_quote_from_market_place_for_lorry_owner(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * The lorry-owner status lists follow the customer ones: tokenId plus UID, with the path
     * choosing the status.
     */
    @FormUrlEncoded
    @POST("fetch_cancelled_bid_for_lorry_owner.php")
    Call<ServerResponse> fetch_cancelled_bid_for_lorry_owner(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * Sends only lorry_uid and no tokenId. The Java parameter is named UID, but the key on the
     * wire is lorry_uid.
     */
    @FormUrlEncoded
    @POST("fetch_pending_bids_on_market_place_by_lorry_owner.php")
    Call<ServerResponse> fetch_pending_bids_on_market_place_by_lorry_owner(
            @Field("lorry_uid") String UID);

    /**
     * Fixed-bid list for a lorry owner.
     */
    @FormUrlEncoded
    @POST("fetch_fixed_bid_for_lorry_owner.php")
    Call<ServerResponse> fetch_fixed_bid_for_lorry_owner(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);


    /**
     * Like the pending variant above, this sends only lorry_uid.
     */
    @FormUrlEncoded
    @POST("fetch_bids_on_market_place_by_lorry_owner.php")
    Call<ServerResponse> fetch_bids_on_market_place_by_lorry_owner(
            @Field("lorry_uid") String UID);

    /**
     * Expired-status list for a lorry owner.
     */
    @FormUrlEncoded
    @POST("fetch_expired_bid_for_lorry_owner.php")
    Call<ServerResponse> fetch_expired_bid_for_lorry_owner(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * Accepted-status list for a lorry owner.
     */
    @FormUrlEncoded
    @POST("fetch_accepted_bid_for_lorry_owner.php")
    Call<ServerResponse> fetch_accepted_bid_for_lorry_owner(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * Assigned-status list; there is no customer-side assigned endpoint here.
     */
    @FormUrlEncoded
    @POST("fetch_assigned_bid_for_lorry_owner.php")
    Call<ServerResponse> fetch_assigned_bid_for_lorry_owner(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * Completed-status list for a lorry owner.
     */
    @FormUrlEncoded
    @POST("fetch_completed_bid_for_lorry_owner.php")
    Call<ServerResponse> fetch_completed_bid_for_lorry_owner(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID);

    /**
     * The ad id goes under the key "ad", not "ad_id" as in most other endpoints.
     */
    @FormUrlEncoded
    @POST("fetch_single_user_quote_from_market_place_for_lorry_owner_with_ad.php")
    Call<ServerResponse> fetch_single_user_quote_from_market_place_for_lorry_owner_with_ad(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID,
            @Field("ad") String ad);

    /**
     * Returns init_app_Response rather than ServerResponse, like fetch_app_initial.
     */
    @FormUrlEncoded
    @POST("check_expired_bids.php")
    Call<init_app_Response> check_expired_bids(
            @Field("tokenId") String tokenId);

    /**
     * The driver's id is sent as d_uid.
     */
    @FormUrlEncoded
    @POST("fetch_driver_task.php")
    Call<ServerResponse> fetch_driver_task(
            @Field("d_uid") String UID
    );

    /**
     * Same key as fetch_driver_task, but a different path.
     */
    @FormUrlEncoded
    @POST("fetch_driver_task_history.php")
    Call<ServerResponse> fetch_driver_task_history(
            @Field("d_uid") String UID
    );

    /**
     * The ad goes under "ad", and the reply is parsed as payments_Response, not ServerResponse.
     */
    @FormUrlEncoded
    @POST("fetch_driver_task_specific_ad.php")
    Call<payments_Response> fetch_driver_task_specific_ad(
            @Field("ad") String ad
    );


    /**
     * Posts to GetAll.php; the method name is the only hint that it returns the marketplace.
     */
    @FormUrlEncoded
    @POST("GetAll.php")
    Call<ServerResponse> fetch_market_place(
            @Field("tokenId") String tokenId);




    /**
     * Replies are converted into init_app_goods.
     */
    @FormUrlEncoded
    @POST("fetch_all_goods.php")
    Call<init_app_goods> fetch_all_goods(
            @Field("tokenId") String tokenId);


    /**
     * The reply type comes from the updated_pojo package, not POJO.
     */
    @FormUrlEncoded
    @POST("fetch_places.php")
    Call<Search_places_List_container> fetch_places(
            @Field("tokenId") String tokenId);

    /**
     * The path is mlmupdate_referral.php, without the underscore the method name has.
     */
    @FormUrlEncoded
    @POST("mlmupdate_referral.php")
    Call<ServerResponse> mlm_update_referral(

            @Field("phone") String phone,
            @Field("uid") String uid);

    /**
     * Same endpoint and key as the next method, parsed into Example instead. The converter reads
     * the same body into whichever type the chosen method declares.
     */
    @FormUrlEncoded
    @POST("mlm_fetch_total_affiliates.php")
    Call<Example> mlm_fetch_total_affiliates_example(
            @Field("UID") String uid);
    /**
     * The second mapping of mlm_fetch_total_affiliates.php, into ServerResponse_mlm_level1.
     */
    @FormUrlEncoded
    @POST("mlm_fetch_total_affiliates.php")
    Call<ServerResponse_mlm_level1> mlm_fetch_total_affiliates(
            @Field("UID") String uid);


    /**
     * Uses the lowercase "uid" key, unlike the other mlm fetches that send "UID".
     */
    @FormUrlEncoded
    @POST("mlm_fetch_referred_by.php")
    Call<ServerResponse> mlm_fetch_referred_by(
            @Field("uid") String uid);

    /**
     * Uppercase "UID" key.
     */
    @FormUrlEncoded
    @POST("mlm_total_amt.php")
    Call<ServerResponse> mlm_total_amt(
            @Field("UID") String uid);

    /**
     * Replies are converted into color_list.
     */
    @FormUrlEncoded
    @POST("fetch_all_color.php")
    Call<color_list> fetch_all_color(
            @Field("tokenId") String tokenId
    );


    /**
     * The image values are plain String fields in a URL-encoded body, so every reserved character
     * is percent-encoded and long values make the request larger. Any null image is left out of
     * the body.
     */
    @FormUrlEncoded
    @POST("update_profile_approve_lorry_owner.php")
    Call<LoginUserResponse> update_profile_approve_lorry_owner(
            @Field("uid") String uid,
            @Field("cnic") String cnic,
            @Field("email") String email,
            @Field("image_front") String image_front,
            @Field("image_back") String image_back,
            @Field("name") String name,
            @Field("address") String address,
            @Field("third_img") String third_img,
            @Field("forth_img") String forth_img);

    /**
     * The customer version omits third_img and forth_img that the lorry-owner version sends.
     */
    @FormUrlEncoded
    @POST("update_profile_approve_customer.php")
    Call<LoginUserResponse> update_profile_approve_customer(
            @Field("uid") String uid,
            @Field("cnic") String cnic,
            @Field("email") String email,
            @Field("image_front") String image_front,
            @Field("image_back") String image_back,
            @Field("name") String name,
            @Field("address") String address);

    /**
     * Carries every profile key at once. Because null fields are skipped, passing null leaves that
     * key out of the body instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("update_profile.php")
    Call<LoginUserResponse> update_profile(
            @Field("uid") String uid,
            @Field("password") String password,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("image_front") String image_front,
            @Field("image_back") String image_back,
            @Field("name") String name,
            @Field("address") String address,
            @Field("third_img") String third_img,
            @Field("forth_img") String forth_img,
            @Field("profile_img") String profile_img);



    /**
     * Sends title and body as form fields to the app's own server.
     */
    @FormUrlEncoded
    @POST("save_notification_for_admin.php")
    Call<init_app_Response> save_notification_for_admin(
            @Field("title") String title,
            @Field("body") String body);


    @GET
    Call<init_app_Response> send_notification(@Url String link);



    /**
     * The deactivated, active and all-vehicle fetches share key "uid" and type vehicles_list, so
     * only the path selects the subset.
     */
    @FormUrlEncoded
    @POST("fetch_deactivated_vehicles.php")
    Call<vehicles_list> fetch_deactivated_vehicles(
            @Field("uid") String UID);


    /**
     * Active-vehicle subset.
     */
    @FormUrlEncoded
    @POST("fetch_active_vehicles.php")
    Call<vehicles_list> fetch_active_vehicles(
            @Field("uid") String UID);


    /**
     * Unfiltered vehicle list for the same uid.
     */
    @FormUrlEncoded
    @POST("fetch_vehicles.php")
    Call<vehicles_list> fetch_vehicles(
            @Field("uid") String UID);


    /**
     * The capacity parameter goes out under the key "cpacity", spelled exactly as written. The
     * dates are Strings, so their format is whatever the caller supplies.
     */
    @FormUrlEncoded
    @POST("add_new_vehicle.php")
    Call<ServerResponse> add_new_vehicle(
            @Field("name") String name,
            @Field("reg_no") String reg_no,
            @Field("chassis_no") String chassis_no,
            @Field("registration_date") String registration_date,
            @Field("last_fitness_date") String last_fitness_date,
            @Field("image") String image,
            @Field("lorry_driver_uid_added_by") String lorry_driver_uid_added_by,
            @Field("color") String color,
            @Field("cpacity") String capacity,
            @Field("manufacturer") String manufacturer,
            @Field("description") String description);


    /**
     * Replies are converted into AccountResponse_list.
     */
    @FormUrlEncoded
    @POST("getUser.php")
    Call<AccountResponse_list> getUser(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID
            );


    /**
     * Latitude and longitude travel as one lat_long String, so the caller combines them into a
     * single text value before the call.
     */
    @FormUrlEncoded
    @POST("update_live_location.php")
    Call<Driver_list_container> update_live_location(
            @Field("id") String id,
            @Field("lat_long") String lat_long);


    /**
     * Takes only the lowercase uid.
     */
    @FormUrlEncoded
    @POST("check_user_level_commission.php")
    Call<ServerResponse> check_user_level_commission(
            @Field("uid") String uid
    );


    /**
     * amount is text, so no rounding or formatting happens here.
     */
    @FormUrlEncoded
    @POST("mlm_insert_payment_request.php")
    Call<ServerResponse> mlm_insert_payment_request(
            @Field("uid") String uid,
            @Field("amount") String amount
    );

    /**
     * Replies are converted into LorryOwnerServerResponse.
     */
    @FormUrlEncoded
    @POST("noti_owner_uid.php")
    Call<LorryOwnerServerResponse> noti_owner_uid(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID
    );


    /**
     * Shares keys (ad_id, payment, uid) with complete_this_bid_and_update_market_place; only the
     * path differs.
     */
    @FormUrlEncoded
    @POST("complete_this_bids_payment.php")
    Call<ServerResponse> complete_this_bids_payment(
            @Field("ad_id") String ad_id,
            @Field("payment") String payment,
            @Field("uid") String uid
    );

    /**
     * The amount key is "amt" and the user key is uppercase "UID".
     */
    @FormUrlEncoded
    @POST("insert_into_wallet.php")
    Call<ServerResponse> insert_into_wallet(
            @Field("UID") String UID,
            @Field("amt") String amt,
            @Field("ad_id") String ad_id
    );

    /**
     * Sends tokenId and UID.
     */
    @FormUrlEncoded
    @POST("allowed_driver_marketplace_ad.php")
    Call<ServerResponse> allowed_driver_marketplace_ad(
            @Field("tokenId") String tokenId,
            @Field("UID") String UID
    );

    /**
     * Posts to get_marketplace_ad_by_driver.php, whose name differs from the method's.
     */
    @FormUrlEncoded
    @POST("get_marketplace_ad_by_driver.php")
    Call<ServerResponse> fetch_market_place_to_which_driver_is_allowed(
            @Field("tokenId") String tokenId,
            @Field("ad_id") String ad_id
    );




    /**
     * The owner is identified by registered_under.
     */
    @FormUrlEncoded
    @POST("fetch_active_drivers_of_lorry_owner.php")
    Call<Driver_list_container> fetch_active_drivers_of_lorry_owner(
            @Field("registered_under") String registered_under);

    /**
     * Same key as the active-driver fetch, without the active filter in the path.
     */
    @FormUrlEncoded
    @POST("fetch_drivers_of_lorry_owner.php")
    Call<Driver_list_container> fetch_drivers_of_lorry_owner(
            @Field("registered_under") String registered_under);

    /**
     * Looks up one driver by uid; the path is driver_details.php.
     */
    @FormUrlEncoded
    @POST("driver_details.php")
    Call<Driver_list_container> fetch_driver(
            @Field("uid") String uid);

    /**
     * vehicle_id is a primitive int, so it is always sent; a 0 goes out as vehicle_id=0 rather
     * than being omitted.
     */
    @FormUrlEncoded
    @POST("assign_vehicle_to_driver.php")
    Call<Driver_list_container> assign_vehicle_to_driver(
            @Field("vehicle_id") int vehicle_id,
            @Field("driver_uid") String driver_uid);



    /**
     * id is a boxed Integer, so passing null drops the key from the body, unlike the int
     * vehicle_id in assign_vehicle_to_driver.
     */
    @FormUrlEncoded
    @POST("deactivate_vehicle.php")
    Call<ServerResponse> deactivate_vehicle(
            @Field("tokenId") String tokenId,
            @Field("id") Integer id);


    /**
     * Same keys as deactivate_vehicle, posting to the reactivate path.
     */
    @FormUrlEncoded
    @POST("re_activate_vehicle.php")
    Call<ServerResponse> re_activate_vehicle(
            @Field("tokenId") String tokenId,
            @Field("id") Integer id);


    //***Insert a new open-bid ad into the marketplace*********

    @FormUrlEncoded
    @POST("insert_into_marketplace.php")
    Call<Comm_server> insert_user_details(

            @Field("booking_date") String booking_date,
            @Field("booking_time") String booking_time,
            @Field("distance") double distance,
            @Field("vehicle_type") String vehicle_type,
            @Field("goods_type") String goods_type,
            @Field("weight") String weight,
            @Field("payment_status") String payment_status,
            @Field("starting_point") String starting_point,
            @Field("drop_point") String drop_point,
            @Field("estimated_fare") String estimated_fare,
            @Field("UID") String UID,
            @Field("goods_des") String goods_des,
            @Field("insurance") String insurance,
            @Field("expiry") String expiry,
            @Field("start_lat_long_point")String start_lat_long_point,
            @Field("end_lat_long_point")String end_lat_long_point,
            @Field("will_be_paid_by")String will_be_paid_by,
            @Field("receiver_name")String receiver_name,
            @Field("receiver_phone_no")String receiver_phone_no,
            @Field("receiver_landmark")String receiver_landmark,
            @Field("start_city")String start_city,
            @Field("drop_city")String drop_city

    );

    /**
     * Takes the same 22 keys as the open-bid insert, but posts to post_fixed_bid.php. distance is
     * a double converted with toString, so 12.5 becomes "12.5", and 12500000.0 becomes "1.25E7".
     * Most arguments are Strings passed by position, so swapping two of them still compiles.
     */
    @FormUrlEncoded
    @POST("post_fixed_bid.php")
    Call<Comm_server> fixed_insert_user_details(
            @Field("booking_date") String booking_date,
            @Field("booking_time") String booking_time,
            @Field("distance") double distance,
            @Field("vehicle_type") String vehicle_type,
            @Field("goods_type") String goods_type,
            @Field("weight") String weight,
            @Field("payment_status") String payment_status,
            @Field("starting_point") String starting_point,
            @Field("drop_point") String drop_point,
            @Field("estimated_fare") String estimated_fare,
            @Field("UID") String UID,
            @Field("goods_des") String goods_des,
            @Field("insurance") String insurance,
            @Field("expiry") String expiry,
            @Field("start_lat_long_point")String start_lat_long_point,
            @Field("end_lat_long_point")String end_lat_long_point,
            @Field("will_be_paid_by")String will_be_paid_by,
            @Field("receiver_name")String receiver_name,
            @Field("receiver_phone_no")String receiver_phone_no,
            @Field("receiver_landmark")String receiver_landmark,
            @Field("start_city")String start_city,
            @Field("drop_city")String drop_city
    );




    //***Insert new driver from lorry owner********
    @FormUrlEncoded
    @POST("insert_driver_details.php")
    Call<Driver_list_container> insert_driver_details(
            @Field("vehicle_type") String vehicle_type,
            @Field("vehicle_number") String vehicle_number,
            @Field("registered_on") String registered_on,
            @Field("driver_name") String driver_name,
            @Field("registered_under") String registered_under,
            @Field("license") String license);

    /**
     * The owner's id is passed as owner_uid but sent under the key "UID". registered_as is
     * supplied by the caller, not fixed here.
     */
    @FormUrlEncoded
    @POST("insert_new_driver_from_lorry_owner.php")
    Call<After_data_save_response_from_server> insert_new_driver_from_lorry_owner(
            @Field("password") String password,
            @Field("phone") String phone,
            @Field("registered_as") String registered_as,
            @Field("email") String email,
            @Field("address") String address,
            @Field("name") String name,
            @Field("CNIC") String CNIC,
            @Field("licence") String licence,
            @Field("UID") String owner_uid);

    /**
     * bid_status is a primitive int and is always sent. The prices and dates are caller-formatted
     * Strings.
     */
    @FormUrlEncoded
    @POST("insert_new_bidding.php")
    Call<ServerResponse> insert_new_bidding(
            @Field("ad_id") String ad_id,
            @Field("lorry_owner_uid") String lorry_owner_uid,
            @Field("lorry_owner_remarks") String lorry_owner_remarks,
            @Field("lorry_owner_given_date") String lorry_owner_given_date,
            @Field("lorry_owner_price") String lorry_owner_price,
            @Field("bid_status") int bid_status,
            @Field("booking_amount") String booking_amount,
            @Field("booking_date_customer") String booking_date_customer,
            @Field("good_type") String good_type,
            @Field("name") String name

            );

    /**
     * Same three keys as assign_ad_to_driver; only the path differs.
     */
    @FormUrlEncoded
    @POST("assign_ad_to_driver_self.php")
    Call<ServerResponse> assign_ad_to_driver_self(
            @Field("driver_uid") String driver_uid,
            @Field("ad_id") String ad_id,
            @Field("lorry_owner_uid") String lorry_owner_uid
    );

    /**
     * This and the reverse call below share the same four keys, so only the path separates
     * granting from its reverse.
     */
    @FormUrlEncoded
    @POST("allow_driver_to_bid.php")
    Call<ServerResponse> allow_driver_to_bid(
            @Field("tokenId") String tokenId,
            @Field("ad_id") String ad_id,
            @Field("lorry_owner_uid") String lorry_owner_uid,
            @Field("driver_id") String driver_id);

    /**
     * Identical signature to allow_driver_to_bid.
     */
    @FormUrlEncoded
    @POST("allow_driver_to_bid_reverse.php")
    Call<ServerResponse> allow_driver_to_bid_reverse(
            @Field("tokenId") String tokenId,
            @Field("ad_id") String ad_id,
            @Field("lorry_owner_uid") String lorry_owner_uid,
            @Field("driver_id") String driver_id);

    /**
     * Same keys as assign_ad_to_driver_self, posting to a different path.
     */
    @FormUrlEncoded
    @POST("assign_ad_to_driver.php")
    Call<ServerResponse> assign_ad_to_driver(
            @Field("driver_uid") String driver_uid,
            @Field("ad_id") String ad_id,
            @Field("lorry_owner_uid") String lorry_owner_uid
    );


    /**
     * Posts to accept_open_bid_by_customer.php, whose name the method name does not reflect.
     * bid_status is a primitive int and is always included.
     */
    @FormUrlEncoded
    @POST("accept_open_bid_by_customer.php")
    Call<ServerResponse> update_market(
            @Field("tokenId") String tokenId,
            @Field("ad_id") String ad_id,
            @Field("lorry_owner_uid") String lorry_owner_uid,
            @Field("lorry_owner_remarks") String lorry_owner_remarks,
            @Field("lorry_owner_given_date") String lorry_owner_given_date,
            @Field("lorry_owner_price") String lorry_owner_price,
            @Field("bid_status") int bid_status,
            @Field("booking_amount") String booking_amount

    );

    /**
     * Same keys as complete_this_bids_payment, posting to a different path.
     */
    @FormUrlEncoded
    @POST("complete_this_bid_and_update_market_place.php")
    Call<ServerResponse> complete_this_bid_and_update_market_place(
            @Field("ad_id") String ad_id,
            @Field("payment") String payment,
            @Field("uid") String uid
    );

    /**
     * Sends only ad_id, with no payment or user.
     */
    @FormUrlEncoded
    @POST("complete_this_bid_only.php")
    Call<ServerResponse> complete_this_bid_only(
            @Field("ad_id") String ad_id

    );
    /**
     * Adds a uid_code key to the payment keys used by the completion calls.
     */
    @FormUrlEncoded
    @POST("collect_part_payment.php")
    Call<ServerResponse> collect_part_payment(
            @Field("ad_id") String ad_id,
            @Field("payment") String payment,
            @Field("uid") String uid,
            @Field("uid_code") String uid_code
    );

    /**
     * The amounts are boxed Doubles converted with toString, so 150 goes out as "150.0" and
     * 10000000 as "1.0E7". A null amount or id is left out of the body.
     */
    @FormUrlEncoded
    @POST("insert_into_member_commission.php")
    Call<ServerResponse> insert_into_member_commission(
            @Field("ad_id") String ad_id,
            @Field("amt1") Double amt1,
            @Field("amt2") Double amt2,
            @Field("amt3") Double amt3,
            @Field("amt4") Double amt4,
            @Field("id1") String id1,
            @Field("id2") String id2,
            @Field("id3") String id3,
            @Field("id4") String id4

    );
}
