// Stand-in for the app's PHP backend scripts: each endpoint's logic over the Store.
package standin;

import static standin.Store.row;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Api {
    private final Store db;
    private final Random rnd = new Random();

    Api(Store db) {
        this.db = db;
    }

    /** Answers endpoint ep (the script name without ".php"); null when there is no such script. */
    Object call(String ep, Map<String, String> f) {
        expire();
        String uid = f.get("UID");
        switch (ep) {
            // account
            case "CheckIfUserExists": {
                String mail = f.get("email");
                boolean e = db.first("users", "phone", f.get("phone")) != null
                        || (mail != null && !mail.isEmpty() && db.first("users", "email", mail) != null);
                return row("statusCode", e ? 6200 : 6210, "progress", e ? "user exists" : "user not registered");
            }
            case "registration": return register(f, null);
            case "insert_new_driver_from_lorry_owner": return register(f, uid);
            case "login": {
                Map<String, Object> u = db.first("users", "phone", f.get("phone"));
                if (u == null || !Objects.equals(u.get("password"), f.get("password")))
                    return row("statusCode", 210, "progress", "Invalid credentials");
                return row("statusCode", 1, "progress", "login success", "ID", u.get("uid"), "account_id", u.get("account_id"),
                        "status", u.get("status"), "name", u.get("name"), "generated_token", u.get("token"));
            }
            case "getUser": return list(one(user(uid)));
            case "update_profile_approve_customer":
            case "update_profile_approve_lorry_owner":
            case "update_profile": {
                Map<String, Object> u = user(f.get("uid"));
                if (u == null) return row("statusCode", 0, "progress", "unknown user");
                for (String k : new String[]{"cnic", "email", "name", "address", "password", "phone"})
                    if (f.get(k) != null) u.put(k, f.get(k));
                String id = (String) u.get("uid"), doc = "uploads/customer_doc/" + id;
                file(f.get("image_front"), doc + "img_front.jpg");
                file(f.get("image_back"), doc + "img_back.jpg");
                file(f.get("third_img"), doc + "img_third.jpg");
                file(f.get("forth_img"), doc + "img_forth.jpg");
                file(f.get("profile_img"), "uploads/profile/" + id + "/profile.jpg");
                if (!ep.equals("update_profile")) u.put("documents", "submitted");
                return row("statusCode", 1, "progress", "Profile updated", "ID", id);
            }
            case "send_otp":
            case "sotp": {
                String p = f.get("phone"), code = ep.equals("sotp") ? f.get("otp") : String.format("%06d", rnd.nextInt(1000000));
                if (p == null || p.isEmpty() || code == null) return row("statusCode", 0, "cause", "no phone");
                db.rows("otps").removeAll(db.where("otps", "phone", p));
                db.insert("otps", row("phone", p, "otp", code));
                System.out.println("[standin] OTP for " + p + ": " + code);
                return row("statusCode", 1, "cause", "OTP sent", "progress", "OTP sent");
            }
            case "verify_otp": {
                Map<String, Object> o = db.first("otps", "phone", f.get("phone"));
                if (o == null || !o.get("otp").equals(f.get("otp"))) return row("statusCode", 0, "cause", "wrong OTP");
                db.rows("otps").remove(o);
                return row("statusCode", 1, "cause", "OTP verified");
            }

            // market place, customer side
            case "insert_into_marketplace":
            case "post_fixed_bid": {
                Map<String, Object> u = user(uid);
                if (u == null) return row("statusCode", 0, "cause", "unknown user ", "progress", uid);
                boolean fixed = ep.equals("post_fixed_bid");
                Map<String, Object> type = db.first("vehicle_types", "type", f.get("vehicle_type"));
                Map<String, Object> ad = db.insert("ads", row("booking_date", date(f.get("booking_date"), f.get("booking_time")),
                        "booking_time", f.get("booking_time"), "distance", dbl(f.get("distance")), "vehicle_type", f.get("vehicle_type"),
                        "goods_type", f.get("goods_type"), "weight", f.get("weight"), "payment_status", money(f.get("payment_status")),
                        "starting_point", f.get("starting_point"), "drop_point", f.get("drop_point"), "estimated_fare", f.get("estimated_fare"),
                        "customer_uid", uid, "customer_name", u.get("name"), "name", u.get("name"), "phone", u.get("phone"),
                        "goods_descript", f.get("goods_des"), "insurance", f.get("insurance"), "expiry", f.get("expiry"),
                        "start_lat_long", f.get("start_lat_long_point"), "end_lat_long", f.get("end_lat_long_point"),
                        "paidBy", f.get("will_be_paid_by"), "receiver_name", f.get("receiver_name"),
                        "receiver_phone_no", f.get("receiver_phone_no"), "receiver_landmark", f.get("receiver_landmark"),
                        "start_city", f.get("start_city"), "drop_city", f.get("drop_city"), "bid_status", fixed ? 6 : 0,
                        "fixed", fixed ? 1 : 0, "total_bids", "0", "vehicle_image", type == null ? null : type.get("img"), "time", now()));
                ad.put("ad_id", String.valueOf(ad.get("id")));
                return row("statusCode", 1, "cause", "Ad posted", "progress", " ad " + ad.get("ad_id"));
            }
            case "GetAll": return list(ads(a -> st(a) == 0));
            case "fetch_fixed_bids": return list(ads(a -> st(a) == 6));
            case "fetch_single_user_quote_from_market_place": return list(ads(a -> uid != null && uid.equals(a.get("customer_uid"))));
            case "fetch_pending_bid": return custAds(uid, s -> s == 0);
            case "fetch_accepted_bid": return custAds(uid, s -> s == 1 || s == 25);
            case "fetch_cancelled_bid": return custAds(uid, s -> s == 3);
            case "fetch_expire_bid": return custAds(uid, s -> s == 2);
            case "fetch_completed_bid": return custAds(uid, s -> s == 4);
            case "fetch_fixed_bid": return custAds(uid, s -> s == 6);
            case "fetch_single_from_market_using_ad":
            case "get_marketplace_ad_by_driver": {
                Map<String, Object> ad = ad(f.get("ad_id"));
                return list(ad == null ? List.of() : List.of(adRow(ad)));
            }
            case "accept_fixed_bid": {
                Map<String, Object> ad = ad(f.get("fix_bid_id")), u = user(uid);
                if (ad == null || u == null || st(ad) != 6) return res(0, "not available");
                String price = f.get("fare") != null ? f.get("fare") : (String) ad.get("estimated_fare");
                Map<String, Object> b = newBid(ad, u, row("lorry_owner_price", price));
                b.put("status", 1);
                accept(ad, u, price, null);
                return res(1, "accepted");
            }
            case "accept_open_bid_by_customer": {
                Map<String, Object> ad = ad(f.get("ad_id")), u = user(f.get("lorry_owner_uid"));
                if (ad == null || u == null || st(ad) != 0) return res(0, "not available");
                List<Map<String, Object>> mine = bidsOf(u.get("uid"), ad);
                Map<String, Object> b = mine.isEmpty() ? newBid(ad, u, row("lorry_owner_price", f.get("lorry_owner_price"),
                        "lorry_owner_remarks", f.get("lorry_owner_remarks"), "lorry_owner_given_date", f.get("lorry_owner_given_date"),
                        "booking_amount", f.get("booking_amount"))) : mine.get(mine.size() - 1);
                b.put("status", 1);
                String price = f.get("lorry_owner_price") != null ? f.get("lorry_owner_price") : (String) b.get("lorry_owner_price");
                accept(ad, u, price, f.get("booking_amount"));
                return res(1, "accepted");
            }
            case "fetch_single_quote_onclickItem": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> b : db.where("bids", "ad_id", f.get("ad_id"))) l.add(bidRow(b));
                return list(l);
            }
            case "cancel_bid": {
                Map<String, Object> ad = ad(f.get("ad_id"));
                if (ad == null || st(ad) == 4) return res(0, "cannot cancel");
                ad.put("bid_status", 3);
                return res(1, "cancelled");
            }
            case "collect_part_payment": return pay(ad(f.get("ad_id")), f.get("payment"), f.get("uid"), f.get("uid_code"));
            case "complete_this_bids_payment": {
                Map<String, Object> ad = ad(f.get("ad_id"));
                if (ad == null || (st(ad) != 1 && st(ad) != 25)) return res(0, "no running order");
                Map<String, Object> paid = pay(ad, f.get("payment"), f.get("uid"), null);
                if (toInt(paid.get("statusCode")) != 1) return paid;
                ad.put("bid_status", 4);
                ad.put("drop_time", now());
                Map<String, Object> d = driver(ad.get("driver_uid"));
                if (d != null) d.put("current_status", "0");
                return res(1, "completed");
            }
            case "fetch_trip_status": return list(db.where("trips", "ad_id", f.get("ad_id")));

            // bids, owner and driver side
            case "insert_new_bidding": {
                Map<String, Object> ad = ad(f.get("ad_id")), u = user(f.get("lorry_owner_uid"));
                if (ad == null || u == null || st(ad) != 0) return res(0, "bid refused");
                newBid(ad, u, row("lorry_owner_name", f.get("name"), "lorry_owner_remarks", f.get("lorry_owner_remarks"),
                        "lorry_owner_given_date", f.get("lorry_owner_given_date"), "lorry_owner_price", f.get("lorry_owner_price"),
                        "booking_amount", f.get("booking_amount"), "booking_date_customer", f.get("booking_date_customer"), "goods_type", f.get("good_type")));
                return res(1, "bid posted");
            }
            case "fetch_bids_on_market_place_by_lorry_owner": return ownerBids(f.get("lorry_uid"), s -> true, false);
            case "fetch_pending_bids_on_market_place_by_lorry_owner": return ownerBids(f.get("lorry_uid"), s -> s == 0, false);
            case "fetch_single_user_quote_from_market_place_for_lorry_owner": return ownerBids(uid, s -> true, false);
            case "fetch_accepted_bid_for_lorry_owner": return ownerBids(uid, s -> s == 1, false);
            case "fetch_cancelled_bid_for_lorry_owner": return ownerBids(uid, s -> s == 3, false);
            case "fetch_completed_bid_for_lorry_owner": return ownerBids(uid, s -> s == 4, false);
            case "fetch_expired_bid_for_lorry_owner": return ownerBids(uid, s -> s == 2, false);
            case "fetch_assigned_bid_for_lorry_owner": return ownerBids(uid, s -> s == 25, false);
            case "fetch_fixed_bid_for_lorry_owner": return ownerBids(uid, s -> true, true);
            case "fetch_single_user_quote_from_market_place_for_lorry_owner_with_ad": {
                Map<String, Object> ad = ad(f.get("ad"));
                if (ad == null) return list(List.of());
                List<Map<String, Object>> mine = bidsOf(uid, ad);
                return list(List.of(mine.isEmpty() ? adRow(ad) : bidRow(mine.get(mine.size() - 1))));
            }
            case "cancel_open_bid_for_owner_and_driver": {
                int n = 0;
                for (Map<String, Object> b : db.where("bids", "ad_id", f.get("ad_id")))
                    if (toInt(b.get("status")) != 3) { b.put("status", 3); n++; }
                return res(n > 0 ? 1 : 0, n + " bid(s) cancelled");
            }

            // vehicles
            case "add_new_vehicle": {
                String owner = f.get("lorry_driver_uid_added_by");
                if (user(owner) == null) return res(210, "unknown owner");
                Map<String, Object> v = db.insert("vehicles", row("name", f.get("name"), "reg_no", f.get("reg_no"),
                        "chassis_no", f.get("chassis_no"), "registration_date", f.get("registration_date"),
                        "last_fitness_date", f.get("last_fitness_date"), "owner_uid", owner, "color", f.get("color"),
                        "capacity", f.get("cpacity"), "manufacturer", f.get("manufacturer"), "description", f.get("description"), "current_status", 0));
                String path = "uploads/vehicle/" + v.get("id") + ".jpg";
                if (file(f.get("image"), path)) v.put("image", path);
                return res(1, "vehicle added");
            }
            case "fetch_vehicles": return vehicles(f.get("uid"), s -> true);
            case "fetch_active_vehicles": return vehicles(f.get("uid"), s -> s != 5);
            case "fetch_deactivated_vehicles": return vehicles(f.get("uid"), s -> s == 5);
            case "deactivate_vehicle":
            case "re_activate_vehicle": {
                Map<String, Object> v = db.first("vehicles", "id", f.get("id"));
                if (v == null) return res(0, "no such vehicle");
                v.put("current_status", ep.startsWith("de") ? 5 : 0);
                return res(1, "Success");
            }
            case "assign_vehicle_to_driver": {
                Map<String, Object> v = db.first("vehicles", "id", f.get("vehicle_id")), d = driver(f.get("driver_uid"));
                if (v == null || d == null) return list(List.of());
                d.put("vehicle_number", v.get("reg_no"));
                d.put("vehicle_type", v.get("name"));
                v.put("driver_uid", d.get("uid"));
                v.put("driver_phone_assigned", d.get("phone"));
                return list(List.of(d));
            }

            // drivers
            case "driver_details": return list(one(driver(f.get("uid"))));
            case "fetch_drivers_of_lorry_owner": return list(db.where("drivers", "registered_under", f.get("registered_under")));
            case "verify_key_entered_by_user": return row("statusCode", 0, "progress", "Invalid key");
            case "update_live_location": {
                Map<String, Object> d = driver(f.get("id"));
                if (d == null || f.get("lat_long") == null) return list(List.of());
                d.put("current_location", f.get("lat_long"));
                return list(List.of(d));
            }
            case "allow_driver_to_bid":
            case "allow_driver_to_bid_reverse": {
                Map<String, Object> d = driver(f.get("driver_id"));
                if (d == null) return res(0, "no such driver");
                boolean on = ep.equals("allow_driver_to_bid");
                d.put("driver_access_marketplace_status", on ? 49 : 0);
                d.put("driver_allowed_to_bid_on_ad_id", on ? f.get("ad_id") : null);
                d.put("marketplace_access_given_by", on ? f.get("lorry_owner_uid") : null);
                return res(1, on ? "allowed" : "disallowed");
            }
            case "assign_ad_to_driver_self":
            case "assign_ad_to_driver": {
                Map<String, Object> ad = ad(f.get("ad_id")), d = driver(f.get("driver_uid"));
                if (ad == null || d == null || st(ad) != 1) return res(0, "cannot assign");
                ad.put("driver_uid", d.get("uid"));
                ad.put("driver_name", d.get("driver_name"));
                ad.put("driver_phone", d.get("phone"));
                ad.put("vehicle_number_assigned", d.get("vehicle_number"));
                ad.put("bid_status", 25);
                d.put("current_status", "1");
                return res(1, "assigned");
            }
            case "fetch_driver_task": return list(ads(a -> st(a) == 25 && Objects.equals(a.get("driver_uid"), f.get("d_uid"))));
            case "fetch_driver_task_history": return list(ads(a -> st(a) == 4 && Objects.equals(a.get("driver_uid"), f.get("d_uid"))));
            case "fetch_driver_task_specific_ad": {
                Map<String, Object> ad = ad(f.get("ad"));
                int due = ad == null ? 0 : toInt(ad.get("payment_status")) - toInt(ad.get("paid_amount"));
                if (due <= 0) return res(0, "nothing due");
                return list(List.of(row("id", ad.get("id"), "ad_id", ad.get("ad_id"), "amount", String.valueOf(due),
                        "paid_amount", String.valueOf(toInt(ad.get("paid_amount"))), "payment_status", ad.get("payment_status"))));
            }

            // wallet
            case "load_wallet_money": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> w : db.where("wallet", "uid", uid)) {
                    Map<String, Object> r = new LinkedHashMap<>(w);
                    r.put("wallet_bal", String.valueOf(balance(uid)));
                    l.add(r);
                }
                return list(l);
            }
            case "insert_into_wallet": {
                Double d = dbl(f.get("amt"));
                Integer amt = d == null ? null : (int) Math.round(d); // kept in whole rupees: the app reads amt as an integer
                if (user(uid) == null || amt == null || amt == 0) return res(0, "wallet not updated");
                Map<String, Object> ad = ad(f.get("ad_id"));
                db.insert("wallet", row("uid", uid, "amt", String.valueOf(amt), "amount", String.valueOf(balance(uid) + amt),
                        "moment", now(), "ad_id", f.get("ad_id"), "con_id", ad == null ? null : ad.get("id"),
                        "goods_type", ad == null ? null : ad.get("goods_type"), "start_city", ad == null ? null : ad.get("start_city"),
                        "drop_city", ad == null ? null : ad.get("drop_city")));
                return res(1, "wallet updated");
            }

            // affiliates
            case "mlmupdate_referral": {
                Map<String, Object> r = db.first("users", "phone", f.get("phone"));
                if (r == null) return res(0, "no such number");
                String me = f.get("uid");
                if (me != null && !me.isEmpty()) {
                    Map<String, Object> u = user(me);
                    for (Map<String, Object> up = r; u != null && up != null; up = user(up.get("referred_by")))
                        if (up == u) u = null;
                    if (u == null) return res(0, "cannot refer");
                    u.put("referred_by", r.get("uid"));
                }
                Map<String, Object> m = res(1, "referrer found");
                m.put("ref_name", r.get("name"));
                m.put("referral_number", r.get("phone"));
                return m;
            }
            case "mlm_fetch_referred_by": {
                Map<String, Object> u = user(f.get("uid"));
                if (u == null) return list(List.of());
                Map<String, Object> r = user(u.get("referred_by"));
                return list(List.of(row("referred_by", u.get("referred_by"), "name", r == null ? null : r.get("name"),
                        "phone", r == null ? null : r.get("phone"))));
            }
            case "mlm_fetch_total_affiliates": {
                List<List<Map<String, Object>>> lv = new ArrayList<>();
                List<Object> up = new ArrayList<>(List.of(String.valueOf(uid)));
                for (int i = 0; i < 3; i++) {
                    List<Map<String, Object>> l = new ArrayList<>();
                    for (Map<String, Object> u : db.rows("users")) if (up.contains(u.get("referred_by"))) l.add(u);
                    lv.add(l);
                    up = new ArrayList<>();
                    for (Map<String, Object> u : l) up.add(u.get("uid"));
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (int i = 0; i < lv.get(0).size() || i < lv.get(1).size() || i < lv.get(2).size(); i++) {
                    Map<String, Object> r = row("serial_i", String.valueOf(i + 1));
                    for (int k = 0; k < 3; k++)
                        if (i < lv.get(k).size()) {
                            r.put("name_l" + (k + 1), lv.get(k).get(i).get("name"));
                            r.put("phone_l" + (k + 1), lv.get(k).get(i).get("phone"));
                        }
                    rows.add(r);
                }
                Map<String, Object> m = res(rows.isEmpty() ? 0 : 1, rows.isEmpty() ? "no affiliates" : "affiliates");
                m.put("Level1", rows);
                return m;
            }
            case "mlm_total_amt": return list(user(uid) == null ? List.of() : List.of(row("total_amount", fmt(commission(uid)))));
            case "mlm_insert_payment_request": {
                Double amt = dbl(f.get("amount"));
                String me = f.get("uid");
                if (user(me) == null || amt == null || amt <= 0 || amt > commission(me)) return res(0, "request refused");
                db.insert("payment_requests", row("uid", me, "amount", fmt(amt), "moment", now(), "status", "pending"));
                return res(1, "request saved");
            }
            // app-init lists and notifications
            case "fetch_app_initials": return list(db.rows("app_initials"));
            case "fetch_all_goods": return list(db.rows("goods"));
            case "fetch_all_type": return list(db.rows("vehicle_types"));
            case "fetch_all_color": return list(db.rows("colors"));
            case "fetch_all_manufacturer": return list(db.rows("manufacturers"));
            case "bid_button_control": return list(db.rows("settings"));
            case "noti_owner_uid": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> u : db.where("users", "account_id", 270)) l.add(row("id", u.get("uid")));
                return row("statusCode", 1, "cause", l.size() + " owner(s)", "data", l); // whom to notify: none is still an answer
            }
            case "save_notification_for_admin":
                db.insert("notifications", row("consumerId", "admin", "title", f.get("title"), "body", f.get("body"), "moment", now()));
                return res(1, "saved");
            case "send_notification":
                db.insert("notifications", row("consumerId", f.get("consumerId"), "title", f.get("nTitle"), "body", f.get("nBody"), "moment", now()));
                return res(1, "sent");
            default: return null;
        }
    }

    private Map<String, Object> register(Map<String, String> f, String owner) {
        String phone = f.get("phone"), as = f.get("registered_as") != null ? f.get("registered_as") : owner != null ? "Lorry Driver" : "";
        Integer code = Map.of("Customer", 90, "Lorry Driver", 180, "Lorry Owner", 270).get(as);
        if (phone == null || phone.isEmpty() || code == null || db.first("users", "phone", phone) != null)
            return row("statusCode", 0, "cause", "not registered");
        if (owner != null && (user(owner) == null || code != 180)) return row("statusCode", 0, "cause", "not registered");
        Map<String, Object> u = db.insert("users", row("name", f.get("name"), "phone", phone, "email", f.get("email"),
                "password", f.get("password"), "registered_as", as, "account_id", code, "status", 0, "address", f.get("address"),
                "cnic", f.get("CNIC"), "token", UUID.randomUUID().toString().replace("-", ""), "registered_on", now()));
        String uid = "U" + u.get("id");
        u.put("uid", uid);
        if (code == 180)
            db.insert("drivers", row("uid", uid, "driver_name", f.get("name"), "phone", phone, "registered_under", owner,
                    "registered_on", now().substring(0, 10), "rdl", f.get("licence"), "current_status", "0", "key_verified", 0,
                    "driver_access_marketplace_status", 0));
        return row("statusCode", 1, "cause", "registered", "id", uid, "ac_code", code, "generated_token", u.get("token"));
    }

    private Map<String, Object> newBid(Map<String, Object> ad, Map<String, Object> u, Map<String, Object> fields) {
        Map<String, Object> b = row("ad_id", ad.get("ad_id"), "lorry_owner_uid", u.get("uid"), "lorry_owner_name", u.get("name"));
        fields.forEach((k, v) -> { if (v != null) b.put(k, v); });
        b.put("status", 0);
        db.insert("bids", b).put("bid_id", String.valueOf(b.get("id")));
        ad.put("total_bids", String.valueOf(db.where("bids", "ad_id", ad.get("ad_id")).size()));
        return b;
    }

    private void accept(Map<String, Object> ad, Map<String, Object> owner, String price, String bookingAmount) {
        ad.put("bid_status", 1);
        ad.put("lorry_owner_uid", owner.get("uid"));
        ad.put("lorry_owner_name", owner.get("name"));
        ad.put("lorry_owner_price", price);
        ad.put("payment_status", money(price));
        if (bookingAmount != null) ad.put("booking_amount", bookingAmount);
    }

    private Map<String, Object> pay(Map<String, Object> ad, String payment, String uid, String code) {
        Integer p = intOrNull(payment);
        if (ad == null || p == null || p <= 0) return res(0, "payment refused");
        db.insert("payments", row("pay_id", "P" + (db.rows("payments").size() + 1), "ad_id", ad.get("ad_id"), "amount", String.valueOf(p),
                "uid", uid, "uid_code", code, "status", 1, "moment", now()));
        ad.put("paid_amount", String.valueOf(toInt(ad.get("paid_amount")) + p));
        return res(1, "payment received");
    }

    /** A bid's status as the owner lists show it, following its ad. */
    private int bidStatus(Map<String, Object> b, Map<String, Object> ad) {
        int s = toInt(b.get("status")), a = st(ad);
        if (s == 3) return 3;
        if (s == 1) return a == 25 || a == 4 || a == 3 ? a : 1;
        return a == 0 ? 0 : a == 3 ? 3 : 2;
    }

    private Map<String, Object> bidRow(Map<String, Object> b) {
        Map<String, Object> ad = ad(b.get("ad_id")), r = adRow(ad);
        b.forEach((k, v) -> { if (!k.equals("id") && !k.equals("status") && !(k.equals("goods_type") && r.get(k) != null)) r.put(k, v); });
        r.put("bid_status", bidStatus(b, ad));
        Map<String, Object> bidder = user(b.get("lorry_owner_uid"));
        if (r.get("driver_uid") == null && bidder != null && toInt(bidder.get("account_id")) == 180) r.put("driver_uid", bidder.get("uid"));
        return r;
    }

    private Map<String, Object> adRow(Map<String, Object> ad) {
        Map<String, Object> r = new LinkedHashMap<>(ad);
        r.put("wallet_bal", String.valueOf(balance(ad.get("customer_uid"))));
        return r;
    }

    private List<Map<String, Object>> ads(Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> a : db.rows("ads")) if (p.test(a)) l.add(adRow(a));
        return l;
    }

    private Map<String, Object> custAds(String uid, IntPredicate s) {
        return list(ads(a -> uid != null && uid.equals(a.get("customer_uid")) && s.test(st(a))));
    }

    private List<Map<String, Object>> bidsOf(Object uid, Map<String, Object> ad) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> b : db.where("bids", "lorry_owner_uid", uid)) if (b.get("ad_id").equals(ad.get("ad_id"))) l.add(b);
        return l;
    }

    private Map<String, Object> ownerBids(String uid, IntPredicate s, boolean fixedOnly) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> b : db.where("bids", "lorry_owner_uid", uid)) {
            Map<String, Object> r = bidRow(b);
            if (s.test(toInt(r.get("bid_status"))) && (!fixedOnly || toInt(r.get("fixed")) == 1)) l.add(r);
        }
        return list(l);
    }

    private Map<String, Object> vehicles(String uid, IntPredicate s) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> v : db.where("vehicles", "owner_uid", uid)) if (s.test(toInt(v.get("current_status")))) l.add(v);
        return list(l);
    }

    /** Open ads (0 and 6) whose expiry (epoch ms) lies on a past day become expired (2). */
    private void expire() {
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (Map<String, Object> a : db.rows("ads")) {
            Double e = dbl((String) a.get("expiry"));
            if ((st(a) == 0 || st(a) == 6) && e != null && e > 1e12 && e < today) a.put("bid_status", 2);
        }
    }

    private int balance(Object uid) {
        int s = 0;
        for (Map<String, Object> w : db.where("wallet", "uid", uid)) s += toInt(w.get("amt"));
        return s;
    }

    private double commission(Object uid) {
        double s = 0;
        for (Map<String, Object> c : db.where("commissions", "uid", uid)) s += (Double) c.get("amount");
        for (Map<String, Object> p : db.where("payment_requests", "uid", uid)) s -= dbl((String) p.get("amount"));
        return s;
    }

    private Map<String, Object> user(Object uid) { return db.first("users", "uid", uid); }

    private Map<String, Object> driver(Object uid) { return db.first("drivers", "uid", uid); }

    private Map<String, Object> ad(Object adId) { return db.first("ads", "ad_id", adId); }

    private static int st(Map<String, Object> ad) { return toInt(ad.get("bid_status")); }

    private static List<Map<String, Object>> one(Map<String, Object> r) { return r == null ? List.of() : List.of(r); }

    static Map<String, Object> res(int code, String cause) { return row("statusCode", code, "cause", cause); }

    static Map<String, Object> list(List<Map<String, Object>> rows) {
        return row("statusCode", rows.isEmpty() ? 0 : 1, "cause", rows.isEmpty() ? "No data" : rows.size() + " row(s)", "data", rows);
    }

    private boolean file(String base64, String path) {
        if (base64 == null || base64.isEmpty()) return false;
        try {
            db.files.put(path, Base64.getMimeDecoder().decode(base64));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static Double dbl(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return null; }
    }

    static Integer intOrNull(String s) {
        Double d = dbl(s);
        return d == null || d != Math.rint(d) ? null : d.intValue();
    }

    static int toInt(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        Double d = o == null ? null : dbl(o.toString());
        return d == null ? 0 : (int) Math.round(d);
    }

    /** Amounts the app parses with Integer.parseInt: a whole number as text. */
    private static String money(String s) { return String.valueOf(toInt(s)); }

    private static String fmt(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    private static final Pattern DATE = Pattern.compile("(\\d+)\\D+(\\d+)\\D+(\\d+)(.*)"),
            TIME = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?\\s*([AaPp][Mm])?");

    /** booking_date as yyyy-MM-dd HH:mm:ss, from "yy-MM-dd HH:mm", "yyyy-M-d", "d-M-yyyy" (time from booking_time if absent). */
    static String date(String d, String t) {
        Matcher m = d == null ? null : DATE.matcher(d.trim());
        if (m == null || !m.matches()) return d;
        String a = m.group(1), c = m.group(3);
        int y = a.length() == 4 ? Integer.parseInt(a) : c.length() == 4 ? Integer.parseInt(c) : 2000 + Integer.parseInt(a);
        int mo = Integer.parseInt(m.group(2)), day = Integer.parseInt(c.length() == 4 ? a : c);
        Matcher tm = TIME.matcher(m.group(4));
        if (!tm.find() && (t == null || !(tm = TIME.matcher(t)).find())) tm = null;
        int h = 0, mi = 0, s = 0;
        if (tm != null) {
            h = Integer.parseInt(tm.group(1)) % (tm.group(4) != null ? 12 : 24);
            mi = Integer.parseInt(tm.group(2));
            s = tm.group(3) == null ? 0 : Integer.parseInt(tm.group(3));
            if (tm.group(4) != null && tm.group(4).equalsIgnoreCase("pm")) h += 12;
        }
        try {
            return LocalDateTime.of(y, mo, day, h, mi, s).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            return d;
        }
    }

    // Directions stand-in: the straight line between origin and destination.
    Map<String, Object> directions(String origin, String dest) {
        // Only "lat,lng" text is read. The Directions API also accepts place names and returns
        // road routes with many steps, while here one leg holds a single straight step.
        double[] o = latLng(origin), d = latLng(dest);
        if (o == null || d == null) return row("status", "INVALID_REQUEST", "routes", List.of());
        Map<String, Object> step = row("polyline", row("points", polyline(o, d)));
        return row("status", "OK", "routes", List.of(row("legs", List.of(row("steps", List.of(step))))));
    }

    private static double[] latLng(String s) {
        String[] p = s == null ? new String[0] : s.split(",");
        Double a = p.length == 2 ? dbl(p[0]) : null, b = p.length == 2 ? dbl(p[1]) : null;
        return a == null || b == null ? null : new double[]{a, b};
    }

    /** Google encoded-polyline format. */
    static String polyline(double[]... pts) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - pLat, lng - pLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                sb.append((char) (v + 63));
            }
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    // The affiliate page the app shows in a WebView.
    String affiliatePage(String uid) {
        Map<String, Object> u = user(uid);
        if (u == null) return null;
        Map<String, Object> ref = user(u.get("referred_by"));
        Object lv = call("mlm_fetch_total_affiliates", Map.of("UID", uid));
        int[] n = new int[3];
        for (Object o : (List<?>) ((Map<?, ?>) lv).get("Level1"))
            for (int k = 0; k < 3; k++) if (((Map<?, ?>) o).get("name_l" + (k + 1)) != null) n[k]++;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Affiliates</title></head><body><h1>Affiliates of "
                + esc(u.get("name")) + "</h1><p>Your number: " + esc(u.get("phone")) + "</p><p>Referred by: "
                + (ref == null ? "nobody" : esc(ref.get("name")) + " (" + esc(ref.get("phone")) + ")") + "</p><ul><li>Level 1: " + n[0]
                + "</li><li>Level 2: " + n[1] + "</li><li>Level 3: " + n[2] + "</li></ul><p>Commission: " + fmt(commission(uid))
                + "</p></body></html>";
    }

    private static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
