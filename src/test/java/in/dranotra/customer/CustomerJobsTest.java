/*
 * Drives the customer's screens end to end against the shared server. Each test registers a new
 * customer and writes its login. It then seeds ads, bids and payments by posting straight to
 * endpoints, builds activities with Robolectric, clicks through them, and checks both the screens
 * and the server's stored rows. A Geocoder shadow resolves the two PLACES, and proxies record what
 * screens draw on a GoogleMap. The helpers chain route, booking and fill, find views inside open
 * dialogs, switch tabs and trigger refreshes. Most steps wait with settle or waitFor because
 * answers arrive on OkHttp threads.
 */
package in.dranotra.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.skyfishjy.library.RippleBackground;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import Names_and_codes.Names_and_Codes;
import POJO.RegisteredUser;
import POJO.app_init_vehicletype_list;
import adapters.ViewPagerAdapter;
import adapters.my_quote_assigned_adapter;
import adapters.my_quote_canciled_adapter;
import adapters.my_quote_completed_adapter;
import adapters.my_quote_expeired_adapter;
import adapters.my_quote_pending_adapter;
import adapters.recycler_vehicle_adapter;
import adapters.vehicle_adapter;

/** Customer jobs against the stand-in server. */
@Config(shadows = CustomerJobsTest.PlaceGeocoder.class)
public class CustomerJobsTest extends AppTest {
    /** Places the geocoder knows: 0.11 degrees of latitude apart, 12.2 km. */
    static final Map<String, double[]> PLACES = Map.of("Shivajinagar", new double[]{18.5, 73.85}, "Hadapsar", new double[]{18.61, 73.85});
    /**
     * Formatted once when the class loads; every seeded load and bid sends it as the customer's
     * booking date.
     */
    static final String TODAY = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.US).format(new Date());
    String uid, phone;

    /** The device's geocoder: the places above by name and back. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Matches whole names only: any other text yields an empty list, never an exception.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> l = new ArrayList<>();
            if (PLACES.containsKey(name)) l.add(address(name));
            return l;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> l = new ArrayList<>();
            // Coordinates are compared with ==, so only the exact PLACES values resolve; a point
            // slightly off gives an empty list.
            PLACES.forEach((n, p) -> { if (p[0] == lat && p[1] == lng) l.add(address(n)); });
            return l;
        }

        /**
         * Throws NullPointerException for a name missing from PLACES, so both callers look the
         * name up first.
         */
        static Address address(String name) {
            Address a = new Address(Locale.US);
            a.setLatitude(PLACES.get(name)[0]);
            a.setLongitude(PLACES.get(name)[1]);
            // Only latitude, longitude and locality are set; every other Address field stays
            // empty.
            a.setLocality(name);
            return a;
        }
    }

    @Before
    public void customer() {
        // Sets up Picasso's provider in each test before any screen that loads images is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        phone = newPhone();
        // A new phone number per test keeps this registration from clashing with users stored by
        // earlier tests on the shared server.
        uid = register("Customer", "Asha", phone, "pw");
        // Writes the new UID, with Account_code 90, where screens read the logged-in user.
        signIn(uid, 90, phone);
        // go_code is static and survives between tests, so any value an earlier test set is
        // cleared here.
        Customer_after_login.go_code = 0;
    }

    // ---- jobs ----

    @Test
    public void dashboardPieAndCards() {
        // Seeds an accepted request (a), two more open requests, and a fixed bid. It also adds a
        // request whose expiry lies two days in the past. The pie slices and the centre count
        // checked below come from these five ads.
        String a = load();
        accept(a, bid(a, owner("Ravi"), "420"));
        load();
        load();
        load("post_fixed_bid.php", 3);
        load("insert_into_marketplace.php", -2);
        // Signs in through the real Login screen with this customer's phone and password; the
        // answer arrives asynchronously, hence the wait for a started activity.
        Login l = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) l.findViewById(R.id.new_Email)).setText(phone);
        ((EditText) l.findViewById(R.id.new_Password)).setText("pw");
        l.findViewById(R.id.signin).performClick();
        waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
        // Login opens the map screen; go_back from there leads to the home screen.
        Custom_map_activity m = Robolectric.buildActivity(Custom_map_activity.class, shadowOf(l).getNextStartedActivity()).setup().get();
        m.findViewById(R.id.go_back).performClick();
        Customer_after_login home = Robolectric.buildActivity(Customer_after_login.class, shadowOf(m).getNextStartedActivity()).setup().get();
        // The centre text reaching 3 shows the dashboard's answer was handled before the pie data
        // is read.
        waitFor(() -> text(home.findViewById(R.id.frag), R.id.mid_part_chart).equals("3"));
        PieDataSet set = ((PieChart) home.findViewById(R.id.pie)).getData().getDataSet();
        // The slice values are read in the dataset's index order 0, 1, 2.
        assertEquals("1 2 1", (int) set.getEntryForIndex(0).getY() + " " + (int) set.getEntryForIndex(1).getY() + " " + (int) set.getEntryForIndex(2).getY());
        ((PieChart) home.findViewById(R.id.pie)).highlightValue(1, 0);
        // Highlighting slice 1 starts the bookings tab screen.
        assertEquals(secondNew_TabActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // exp opens another Customer_after_login listing expired bids; only the request seeded
        // with an expiry two days back appears.
        home.findViewById(R.id.exp).performClick();
        Customer_after_login quotes = Robolectric.buildActivity(Customer_after_login.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView lv = quotes.findViewById(R.id.my_quote_list);
        waitFor(() -> lv.getCount() == 1);
        assertEquals("Expired Bids Expired", text(quotes.findViewById(R.id.frag), R.id.list_name) + " "
                + text(lv.getAdapter().getView(0, null, lv), R.id.Receiver_status));
    }

    @Test
    public void routeAndTruck() {
        // Pickup Shivajinagar and drop Hadapsar: 0.11 degrees of latitude apart.
        Custom_map_activity m = route();
        // The toast gives the distance in metres, about 12.23 km.
        assertEquals("Distance is: 12231.459209661001", ShadowToast.getTextOfLatestToast());
        assertEquals("611.57", text(m.findViewById(R.id.complete_details), R.id.estimated_fare));
        m.findViewById(R.id.select_goods_type).performClick();
        ((ListView) dialogView(R.id.vehicle_list)).performItemClick(null, 1, 1);
        assertEquals("Electronics", text(m.getWindow().getDecorView(), R.id.select_goods_type));
        // The fares shown are for the 12 km route. Row 0's 440 equals 300 + (12 − 5) × 20, using
        // the Rate_1 and Rate_2 values that the booking intent carries below.
        m.findViewById(R.id.select_vehicle_type).performClick();
        ListView lv = (ListView) dialogView(R.id.vehicle_list);
        assertEquals("₹ 440", text(lv.getAdapter().getView(0, null, lv), R.id.truck_fare));
        assertEquals("₹ 945", text(lv.getAdapter().getView(2, null, lv), R.id.truck_fare));
        lv.performItemClick(null, 0, 0);
        assertEquals("Mini Truck", text(m.getWindow().getDecorView(), R.id.select_vehicle_type));
        // Saving with no load typed only shows a toast and starts no activity.
        m.findViewById(R.id.save_user_quote).performClick();
        assertEquals("Please enter values to continue", ShadowToast.getTextOfLatestToast());
        ((EditText) m.findViewById(R.id.load)).setText("500");
        m.findViewById(R.id.save_user_quote).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read once and kept.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Custom_map_other_booking_details.class.getName(), i.getComponent().getClassName());
        // Distances arrives as whole kilometres (12); start and drop are the place names, and UID
        // is this customer.
        assertEquals("12 300 20 Mini Truck Shivajinagar Hadapsar " + uid, i.getIntExtra("Distances", 0) + " " + i.getIntExtra("Rate_1", 0) + " "
                + i.getIntExtra("Rate_2", 0) + " " + i.getStringExtra("truck_name") + " " + i.getStringExtra("start_point") + " "
                + i.getStringExtra("drop_point") + " " + i.getStringExtra("UID"));
    }

    @Test
    public void routeAfterPermissionGrantInAnyOrderBeforeMapAndClose() {
        // Built before the location permission is granted, so the screen can only ask for it.
        ActivityController<Custom_map_activity> c = Robolectric.buildActivity(Custom_map_activity.class).setup();
        assertEquals("Please give permission", ShadowToast.getTextOfLatestToast());
        // Grants the permission, then delivers the prompt's result by hand, as the system would
        // once the user accepts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        c.get().onRequestPermissionsResult(Custom_map_activity.LOCATION_PERM_CODE,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        Custom_map_activity m = c.get();
        fakeMap(new ArrayList<>()); // Play services' factories, set up with the map fragment before its map is ready
        // A GPS fix near Shivajinagar goes through the LocationManager shadow to whatever
        // listeners the screen registered.
        LocationManager lm = (LocationManager) m.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.86);
        shadowOf(lm).simulateLocation(fix);
        // The vehicle is chosen before any place, and the drop is chosen before the pickup; the
        // distance and fare must still match routeAndTruck.
        m.findViewById(R.id.select_vehicle_type).performClick();
        ((ListView) dialogView(R.id.vehicle_list)).performItemClick(null, 0, 0);
        pick(m, R.id.search_end_point, "Hadapsar");
        pick(m, R.id.search_start_point, "Shivajinagar");
        assertEquals("Distance is: 12231.459209661001", ShadowToast.getTextOfLatestToast());
        assertEquals("611.57", text(m.findViewById(R.id.complete_details), R.id.estimated_fare));
        // After the full teardown, no location listener may stay registered.
        c.pause().stop().destroy();
        assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void postFixedBidAndQuotationRequest() {
        server.store.rows("users").removeAll(server.store.where("users", "account_id", 270)); // no lorry owner yet
        // Mini Truck, 500 load, from Shivajinagar to Hadapsar, as booking builds it.
        Custom_map_other_booking_details b = booking();
        assertEquals("₹ 440 12km Shivajinagar Hadapsar", text(b.getWindow().getDecorView(), R.id.fare_value_new) + " "
                + text(b.getWindow().getDecorView(), R.id.km_dist) + " " + text(b.getWindow().getDecorView(), R.id.start_city_c) + " "
                + text(b.getWindow().getDecorView(), R.id.drop_city_c));
        // The receiver name is Ravi Kumar; the rest of the form is fixed by fill.
        fill(b, "Ravi Kumar");
        b.findViewById(R.id.save_user_quotesa).performClick();
        // Pressed twice: each time dialogView takes the newest showing dialog that holds
        // delete_confirm.
        dialogView(R.id.delete_confirm).performClick();
        dialogView(R.id.delete_confirm).performClick();
        waitForToast("fixed_bid_save_user_quote");
        Map<String, Object> ad = last();
        // The saved ad has bid_status 6, fare 440 and load 500Kg. Its booking_time is 14:5, the
        // 14:05 picked in fill with no zero padding.
        assertEquals("6 440 500Kg 14:5 Sender Ravi Kumar Shivajinagar Hadapsar", ad.get("bid_status") + " " + ad.get("estimated_fare") + " "
                + ad.get("weight") + " " + ad.get("booking_time") + " " + ad.get("paidBy") + " " + ad.get("receiver_name") + " "
                + ad.get("start_city") + " " + ad.get("drop_city"));
        // The pickup date is the one picked in fill, three days ahead; its time is 10:30.
        assertTrue(((String) ad.get("booking_date")).matches("\\d{4}-\\d\\d-\\d\\d 10:30:00"));
        assertEquals(secondNew_TabActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        // A second save, this time through open_bid_try, stores an ad with bid_status 0.
        b.findViewById(R.id.save_user_quotesa).performClick();
        dialogView(R.id.open_bid_try).performClick();
        dialogView(R.id.delete_confirm).performClick();
        waitForToast("save_user_quote");
        assertEquals(0, last().get("bid_status"));
        secondNew_TabActivity tabs = Robolectric.buildActivity(secondNew_TabActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
        // Tab 1 is Waiting, following the title order that bookingTabs checks.
        ListView waiting = tab(tabs, 1);
        waitFor(() -> waiting.getCount() == 1);
        assertEquals("Open Bid", text(waiting.getAdapter().getView(0, null, waiting), R.id.Receiver_status));
        // A fresh home screen, settled so its own requests are answered before fixed_bids_frag is
        // pressed.
        Customer_after_login home = Robolectric.buildActivity(Customer_after_login.class).setup().get();
        settle();
        home.findViewById(R.id.fixed_bids_frag).performClick();
        Customer_after_login fixed = Robolectric.buildActivity(Customer_after_login.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView lv = fixed.findViewById(R.id.my_quote_list);
        waitFor(() -> lv.getCount() == 1);
        // The amount shows as the fare and 1.5 times the fare: 440-660.
        assertEquals("Fixed Bids 440-660", text(fixed.findViewById(R.id.frag), R.id.list_name) + " "
                + text(lv.getAdapter().getView(0, null, lv), R.id.bidding_amount));
    }

    @Test
    public void bookingOpenedWithoutPermissionLoggedOutOrAtUnnamedPlaces() {
        // No UID, coordinates or permission are given; settle runs the screen's requests, so any
        // exception thrown while handling them fails the test here.
        Robolectric.buildActivity(Custom_map_other_booking_details.class, new Intent().putExtra("Distances", 12)).setup();
        settle();
        // after a logout and a restart the placeholder UID is read back from the preferences file
        RuntimeEnvironment.getApplication().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE).edit()
                .putString("UID", new String("default uid")).commit();
        // With the permission granted and coordinates that no PLACES entry matches, the geocoder
        // returns empty lists for both ends.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Custom_map_other_booking_details b = Robolectric.buildActivity(Custom_map_other_booking_details.class, new Intent().putExtra("Distances", 12)
                .putExtra("UID", uid).putExtra("startlat", 18.55).putExtra("start_long", 73.9).putExtra("end_lat", 18.7).putExtra("end_long", 73.9)).setup().get();
        settle();
        // UID must come from the intent extra, not from the placeholder that was just written to
        // preferences.
        assertEquals("12km " + uid, text(b.getWindow().getDecorView(), R.id.km_dist) + " " + b.UID);
    }

    @Test
    public void myQuotesByStatus() {
        // Four ads: open stays pending, done is accepted and paid, a third is cancelled, and one
        // is a fixed bid.
        String open = load(), done = load();
        accept(done, bid(done, owner("Ravi"), "420"));
        post("complete_this_bids_payment.php", "ad_id", done, "payment", "1");
        post("cancel_bid.php", "ad_id", load());
        load("post_fixed_bid.php", 3);
        Customer_after_login home = Robolectric.buildActivity(Customer_after_login.class).setup().get();
        settle();
        // ret opens the cancelled list in a new Customer_after_login.
        home.findViewById(R.id.ret).performClick();
        Customer_after_login cancelled = Robolectric.buildActivity(Customer_after_login.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView lv = cancelled.findViewById(R.id.my_quote_list);
        waitFor(() -> lv.getCount() == 1);
        assertEquals("Cancelled Bids Cancelled", text(cancelled.findViewById(R.id.frag), R.id.list_name) + " "
                + text(lv.getAdapter().getView(0, null, lv), R.id.Receiver_status));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.completed_bids, 0);
        // The menu action's fragment change is posted, so the looper runs it before the list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView completed = home.findViewById(R.id.my_quote_list);
        waitFor(() -> completed.getCount() == 1);
        assertEquals("Completed Bids " + done, text(home.findViewById(R.id.frag), R.id.list_name) + " "
                + text(completed.getAdapter().getView(0, null, completed), R.id.ad_id));
        // Both statics are set before the activity is built so that the new screen sees them.
        Customer_after_login.go_code = 634520;
        Customer_after_login.bid_code = 1;
        Customer_after_login all = Robolectric.buildActivity(Customer_after_login.class).setup().get();
        ListView rows = all.findViewById(R.id.my_quote_list);
        // All four of this customer's ads are listed.
        waitFor(() -> rows.getCount() == 4);
        View row = rows.getAdapter().getView(0, null, rows);
        // Row 0 is the first ad seeded, still pending, with amounts 440-660.
        assertEquals(open + " Pending 440-660", text(row, R.id.ad_id) + " " + text(row, R.id.Receiver_status) + " " + text(row, R.id.bidding_amount));
        row.findViewById(R.id.rela_new).performClick();
        // Clicking the row starts a screen for that row's ad_id.
        assertEquals(open, shadowOf(all).getNextStartedActivity().getStringExtra("ad_id"));
    }

    @Test
    public void loggedOutQuotesAskForUid() {
        // the logged-out UID as the preferences file gives it back once the app starts again
        RuntimeEnvironment.getApplication().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE).edit()
                .putString("UID", new String("default uid")).commit();
        // The same statics as the list of all quotes, but with bid_code 760 and the placeholder
        // UID in preferences.
        Customer_after_login.go_code = 634520;
        Customer_after_login.bid_code = 760;
        Robolectric.buildActivity(Customer_after_login.class).setup();
        // The toast text is a message followed directly by the UID read from preferences.
        waitForToast("Empty uid on shared pref my quote.javadefault uid");
    }

    @Test
    public void bookingTabs() {
        // One ad per tab: a is accepted (Accepted), c is accepted then paid (Completed), an
        // unaccepted one (Waiting), a cancelled one, and an expired one.
        String o = owner("Ravi"), a = load(), c = load();
        accept(a, bid(a, o, "420"));
        accept(c, bid(c, o, "420"));
        post("complete_this_bids_payment.php", "ad_id", c, "payment", "1");
        load();
        post("cancel_bid.php", "ad_id", load());
        load("insert_into_marketplace.php", -2);
        secondNew_TabActivity tabs = Robolectric.buildActivity(secondNew_TabActivity.class).setup().get();
        assertEquals("Accepted Waiting Completed Canceled Expired", titles(tabs));
        // Each tab loads its list when it is shown, so the tabs are opened and awaited one at a
        // time.
        for (int t = 0; t < 5; t++) {
            ListView lv = tab(tabs, t);
            waitFor(() -> lv.getCount() == 1);
        }
        // Paying for a moves it to completed on the server; the list shows it only after the tab's
        // refresh runs.
        post("complete_this_bids_payment.php", "ad_id", a, "payment", "1");
        ListView completed = tab(tabs, 2);
        // The ListView's parent is the tab's SwipeRefreshLayout.
        refresh((SwipeRefreshLayout) completed.getParent());
        waitFor(() -> completed.getCount() == 2);
    }

    @Test
    public void refreshesInARowLeaveNoLoaderUp() {
        secondNew_TabActivity tabs = Robolectric.buildActivity(secondNew_TabActivity.class).setup().get();
        // getItem(1) is the Waiting tab's fragment; its view holds the swipe layout.
        SwipeRefreshLayout waiting = ((ViewPagerAdapter) ((ViewPager) tabs.findViewById(R.id.view_pager)).getAdapter()).getItem(1)
                .getView().findViewById(R.id.swipeRefrishPen);
        // Two refreshes in a row before any answer arrives: once everything is settled, no dialog
        // may still be showing.
        refresh(waiting);
        refresh(waiting);
        settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void leavingBeforeAnswersKeepsAppUp() {
        ActivityController<secondNew_TabActivity> tabs = Robolectric.buildActivity(secondNew_TabActivity.class).setup();
        // Lets the tabs' first loads finish, so only the refresh and later requests are still out
        // when the screens are left.
        settle();
        refresh(((ViewPagerAdapter) ((ViewPager) tabs.get().findViewById(R.id.view_pager)).getAdapter()).getItem(1)
                .getView().findViewById(R.id.swipeRefrishPen));
        ((ViewPager) tabs.get().findViewById(R.id.view_pager)).setCurrentItem(3, false); // the last tabs ask for their lists
        // the home asks for the quotes as it starts; its answer is not handled before it is left
        ActivityController<Customer_after_login> home = Robolectric.buildActivity(Customer_after_login.class).create().start().resume();
        // answered instead of settle: the answers are received but their callbacks stay queued.
        // The screens are destroyed first, and only then does idle run the callbacks against them.
        answered();
        tabs.pause().stop().destroy();
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recycledQuoteRowsShowOnlyTheirOwnStatusAndFare() {
        // Six rows, all with fare 440 except the last; the bid_status values differ from row to
        // row.
        List<RegisteredUser> rows = new Gson().fromJson("[{\"bid_status\":6,\"estimated_fare\":\"440\"},{\"bid_status\":3,\"estimated_fare\":\"440\"},"
                + "{\"bid_status\":4,\"estimated_fare\":\"440\"},{\"bid_status\":2,\"estimated_fare\":\"440\"},"
                + "{\"bid_status\":25,\"estimated_fare\":\"440\"},{\"bid_status\":1}]", new TypeToken<List<RegisteredUser>>() { }.getType());
        Context c = RuntimeEnvironment.getApplication();
        ArrayAdapter<?>[] lists = {new my_quote_pending_adapter(c, rows), new my_quote_canciled_adapter(c, rows),
                new my_quote_completed_adapter(c, rows), new my_quote_expeired_adapter(c, rows), new my_quote_assigned_adapter(c, rows)};
        ListView lv = new ListView(c);
        // Adapter i renders its own row i, which must show 440-660. The same view is then reused
        // for row 5, which has bid_status 1 and no fare. The expected "i|||false" means empty
        // status, empty amount and no ripple; the leading i names the adapter that failed.
        for (int i = 0; i < lists.length; i++) {
            View row = lists[i].getView(i, null, lv);
            assertEquals("440-660", text(row, R.id.bidding_amount));
            lists[i].getView(5, row, lv);
            assertEquals(i + "|||false", i + "|" + text(row, R.id.Receiver_status) + "|" + text(row, R.id.bidding_amount) + "|"
                    + ((RippleBackground) row.findViewById(R.id.rippleNew)).isRippleAnimationRunning());
        }
    }

    @Test
    public void detailOfAssignedQuote() {
        String o = owner("Ravi"), ad = load();
        accept(ad, bid(ad, o, "420"));
        // A driver is assigned to the ad, its live position is posted, and 1000 is put in the
        // customer's wallet.
        String d = register("Lorry Driver", "Dev", newPhone(), "pw");
        post("assign_ad_to_driver.php", "driver_uid", d, "ad_id", ad, "lorry_owner_uid", o);
        post("update_live_location.php", "id", d, "lat_long", "18.52,73.86");
        post("insert_into_wallet.php", "UID", uid, "amt", "1000", "ad_id", "");
        detail_ad_info_view v = detail(ad);
        View row = row(v);
        assertEquals("Accepted 420/- Dev", text(row, R.id.status) + " " + text(row, R.id.price) + " " + text(row, R.id.Assigned_driver));
        row.findViewById(R.id.call_pilot).performClick();
        // The dial intent uses the phone number stored in the driver's user row.
        assertEquals("tel:" + server.store.first("users", "uid", d).get("phone"), shadowOf(v).getNextStartedActivity().getDataString());
        row.findViewById(R.id.live_track).performClick();
        List<String> drawn = new ArrayList<>();
        // The recording map is handed to onMapReady before setup, so it is ready when the driver's
        // position arrives.
        ActivityController<Live_location_locate> live = Robolectric.buildActivity(Live_location_locate.class, shadowOf(v).getNextStartedActivity());
        live.get().onMapReady(fakeMap(drawn));
        live.setup();
        // drawn holds the recorded map calls; this camera move to the driver's posted point shows
        // that the position reached the map.
        waitFor(() -> drawn.contains("newLatLngZoom lat/lng: (18.52,73.86)"));
        row.findViewById(R.id.trip_detail).performClick();
        set_direction_onmap r = Robolectric.buildActivity(set_direction_onmap.class, shadowOf(v).getNextStartedActivity()).setup().get();
        // The route screen must draw a polyline between the ad's start and end points.
        r.onMapReady(fakeMap(drawn));
        waitFor(() -> drawn.contains("addPolyline [lat/lng: (18.5,73.85), lat/lng: (18.61,73.85)]"));
        row.findViewById(R.id.invoice_customer).performClick();
        ((EditText) dialogView(R.id.price_enter)).setText("200");
        // For an advance of 200 the dialog shows 220/-, which is 200 × 1.1.
        assertEquals("220/-", text(dialogView(R.id.youWillPay).getRootView(), R.id.youWillPay));
        dialogView(R.id.post_quote).performClick();
        dialogView(R.id.paynow).performClick();
        // showedToast searches every toast shown so far, so both messages can be checked whatever
        // order they came in.
        waitFor(() -> ShadowToast.showedToast("Payment Receved") && ShadowToast.showedToast("wallet updated successfully"));
        List<Map<String, Object>> w = server.store.where("wallet", "uid", uid);
        // The ad records 200 paid, and the newest wallet row holds 800, which is 1000 − 200.
        assertEquals("200 800", server.store.first("ads", "ad_id", ad).get("paid_amount") + " " + w.get(w.size() - 1).get("amount"));
        // After payment the screen goes back to Customer_after_login.
        assertEquals(Customer_after_login.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void advanceAsksForAWholeAmount() {
        String ad = load();
        accept(ad, bid(ad, owner("Ravi"), "420"));
        row(detail(ad)).findViewById(R.id.invoice_customer).performClick();
        // Both an empty amount and a fractional one are refused with the same toast.
        for (String amount : new String[]{"", "12.5"}) {
            ((EditText) dialogView(R.id.price_enter)).setText(amount);
            dialogView(R.id.post_quote).performClick();
            assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        }
        // No payment row may be stored for this ad.
        assertNull(server.store.first("payments", "ad_id", ad));
    }

    @Test
    public void refusedAdvanceLeavesTheWalletAlone() {
        String ad = load();
        accept(ad, bid(ad, owner("Ravi"), "420"));
        post("insert_into_wallet.php", "UID", uid, "amt", "1000", "ad_id", "");
        row(detail(ad)).findViewById(R.id.invoice_customer).performClick();
        ((EditText) dialogView(R.id.price_enter)).setText("200");
        dialogView(R.id.post_quote).performClick();
        server.store.rows("ads").remove(server.store.first("ads", "ad_id", ad)); // the booking is gone when the payment arrives
        dialogView(R.id.paynow).performClick();
        waitFor(() -> ShadowToast.showedToast("Order Completion Failed"));
        settle();
        // Only the deposit of 1000 remains: the failed order adds no wallet row.
        assertEquals(1, server.store.where("wallet", "uid", uid).size());
    }

    @Test
    public void advanceFromASecondRowPaysThatBooking() {
        String o = owner("Ravi"), other = load(), ad = load();
        accept(other, bid(other, o, "300"));
        accept(ad, bid(ad, o, "420"));
        post("insert_into_wallet.php", "UID", uid, "amt", "1000", "ad_id", "");
        detail_ad_info_view v = detail(ad);
        // Puts the other booking (price 300) at row 0, so the ad under test sits at row 1; the
        // dialog must show row 1's 420.
        v.list.add(0, new Gson().fromJson(post("fetch_single_from_market_using_ad.php", "ad_id", other).getAsJsonArray("data").get(0), RegisteredUser.class));
        ListView lv = v.findViewById(R.id.detail_list_myquotelistview);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.invoice_customer).performClick();
        assertEquals("420/-", ((TextView) dialogView(R.id.totalAmount)).getText().toString());
        ((EditText) dialogView(R.id.price_enter)).setText("200");
        dialogView(R.id.post_quote).performClick();
        dialogView(R.id.paynow).performClick();
        waitFor(() -> ShadowToast.showedToast("Payment Receved"));
        // The payment is stored against the ad whose row was clicked.
        assertEquals(ad, server.store.first("payments", "uid", uid).get("ad_id"));
    }

    @Test
    public void liveTrackAnsweredBeforeTheMapIsReady() {
        String d = register("Lorry Driver", "Dev", newPhone(), "pw");
        post("update_live_location.php", "id", d, "lat_long", "18.52,73.86");
        fakeMap(new ArrayList<>()); // Play services' factories, set up with the map fragment before its map is ready
        Robolectric.buildActivity(Live_location_locate.class, new Intent().putExtra("Driver_ID", d)).setup();
        settle(); // the driver's position arrives while the map is not ready: no crash
    }

    @Test
    public void cancelQuote() {
        String ad = load();
        detail_ad_info_view v = detail(ad);
        row(v).findViewById(R.id.cancel_bid).performClick();
        dialogView(R.id.delete_confirm).performClick();
        waitForToast("Cancel Success");
        // The stored bid_status becomes 3 after the cancel.
        assertEquals(3, server.store.first("ads", "ad_id", ad).get("bid_status"));
    }

    @Test
    public void rateDriver() {
        String o = owner("Ravi"), ad = load();
        accept(ad, bid(ad, o, "420"));
        post("complete_this_bids_payment.php", "ad_id", ad, "payment", "1");
        detail_ad_info_view v = detail(ad);
        View row = row(v);
        assertEquals("Completed", text(row, R.id.status));
        row.findViewById(R.id.view_offer).performClick();
        // Rating screen started from the completed ad's view_offer.
        DriverRating rate = Robolectric.buildActivity(DriverRating.class, shadowOf(v).getNextStartedActivity()).setup().get();
        ((RatingBar) rate.findViewById(R.id.rating)).setRating(4);
        rate.findViewById(R.id.submit_rating).performClick();
        assertEquals("Thanks for rating 4 stars", ShadowToast.getTextOfLatestToast());
        // Submitting shows the toast with the star count and finishes the screen.
        assertTrue(rate.isFinishing());
    }

    @Test
    public void offersAndAcceptingOne() {
        String ad = load(), b = owner("Bala");
        // Ravi offers 430 and then Bala offers 400; the offer list shows Bala's offer at row 1.
        bid(ad, owner("Ravi"), "430");
        bid(ad, b, "400");
        secondNew_TabActivity tabs = Robolectric.buildActivity(secondNew_TabActivity.class).setup().get();
        ListView waiting = tab(tabs, 1);
        waitFor(() -> waiting.getCount() == 1);
        waiting.getAdapter().getView(0, null, waiting).findViewById(R.id.view_offer).performClick();
        Details_ad_info offers = Robolectric.buildActivity(Details_ad_info.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        ListView lv = offers.findViewById(R.id.offer_list);
        waitFor(() -> lv.getCount() == 2);
        View second = lv.getAdapter().getView(1, null, lv);
        // 40 is the fare 440 less Bala's offer of 400.
        assertEquals("400 Bala 40", text(second, R.id.offer_amount) + " " + text(second, R.id.offered_by) + " " + text(second, R.id.calculateoff).trim());
        lv.performItemClick(second, 1, 1);
        // Clicking the offer opens a confirmation dialog, and ok accepts it.
        ok(ShadowDialog.getLatestDialog());
        waitForToast("Offer Accepted");
        Map<String, Object> a = server.store.first("ads", "ad_id", ad);
        // The ad now holds bid_status 1, Bala as owner, and the accepted price 400 in
        // payment_status.
        assertEquals("1 " + b + " 400", a.get("bid_status") + " " + a.get("lorry_owner_uid") + " " + a.get("payment_status"));
    }

    @Test
    public void acceptedBidSummary() {
        String ad = load();
        accept(ad, bid(ad, owner("Ravi"), "420"));
        Customer_after_login home = Robolectric.buildActivity(Customer_after_login.class).setup().get();
        settle();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.accepted_bids, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = home.findViewById(R.id.my_quote_list);
        waitFor(() -> lv.getCount() == 1);
        assertEquals("Accepted Bids", text(home.findViewById(R.id.frag), R.id.list_name));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.view_offer).performClick();
        Single_Accepted_bid s = Robolectric.buildActivity(Single_Accepted_bid.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View w = s.getWindow().getDecorView();
        // booking_amount 100 is the value posted with the bid and its acceptance.
        assertEquals(server.store.first("ads", "ad_id", ad).get("booking_date") + " Shivajinagar Hadapsar Ravi 100", text(w, R.id.my_pickup_date) + " "
                + text(w, R.id.start_point) + " " + text(w, R.id.end_point) + " " + text(w, R.id.offered_by) + " " + text(w, R.id.booking_amount));
    }

    @Test
    public void newQuoteForm() {
        Customer_after_login home = Robolectric.buildActivity(Customer_after_login.class).setup().get();
        settle();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.new_quote, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View f = home.findViewById(R.id.frag);
        // Vehicle row 2 and load row 1; click lays each list out first so their holders exist.
        click((RecyclerView) f.findViewById(R.id.recycler), 2);
        click((RecyclerView) f.findViewById(R.id.recycler_load), 1);
        f.findViewById(R.id.choose_date).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).updateDate(2027, 0, 20);
        // updateDate's month 0 is January, shown as 20/1/2027.
        ok(d);
        assertEquals("Tata 407 Household Machinery 20/1/2027",
                text(f, R.id.selected_truck_type) + " " + text(f, R.id.selected_load_type) + " " + text(f, R.id.choose_date));
    }

    @Test
    public void eachVehicleRowGetsItsImage() {
        Context c = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(c);
        rv.setLayoutManager(new LinearLayoutManager(c, RecyclerView.HORIZONTAL, false));
        recycler_vehicle_adapter a = new recycler_vehicle_adapter(c, List.of("Tata 407", "Eicher"), p -> { });
        // Two holders are created before binding the first, so the image must land in that
        // holder's own view.
        recycler_vehicle_adapter.ViewHolder first = a.createViewHolder(rv, 0);
        a.createViewHolder(rv, 0);
        a.bindViewHolder(first, 0);
        assertNotNull(((ImageView) first.itemView.findViewById(R.id.img)).getDrawable());
    }

    // ---- rules and branches ----

    @Test
    public void fareTiersAt5_20_50Km() {
        // Vehicle types fetched straight from the server, the same list the screens receive.
        List<app_init_vehicletype_list> types = new Gson().fromJson(post("fetch_all_type.php").get("data"),
                new TypeToken<List<app_init_vehicletype_list>>() { }.getType());
        StringBuilder fares = new StringBuilder();
        // Each distance in turn: the tier edges 5, 20 and 50 km, plus 51 km; row 0's fare is read
        // each time.
        for (int km : new int[]{5, 20, 50, 51}) {
            vehicle_adapter a = new vehicle_adapter(RuntimeEnvironment.getApplication(), types, km);
            fares.append(text(a.getView(0, null, new ListView(RuntimeEnvironment.getApplication())), R.id.truck_fare)).append(' ');
        }
        // 300 at 5 km and 600 at 20 km both fit 300 plus 20 for each km past 5; 51 km costs 15
        // more than 50 km.
        assertEquals("₹ 300 ₹ 600 ₹ 1140 ₹ 1155 ", fares.toString());
    }

    @Test
    public void missingFieldAsksForValues() {
        owner("Ravi");
        Custom_map_other_booking_details b = booking();
        // The ad count before saving; it must not change when the save is refused.
        int ads = server.store.rows("ads").size();
        // An empty receiver name with every other field filled is enough to refuse the save.
        fill(b, "");
        b.findViewById(R.id.save_user_quotesa).performClick();
        assertEquals("Please enter values to continue", ShadowToast.getTextOfLatestToast());
        assertEquals(ads, server.store.rows("ads").size());
    }

    @Test
    public void walletTooLowToPay() {
        String ad = load();
        accept(ad, bid(ad, owner("Ravi"), "420"));
        // Only 100 in the wallet, less than the advance of 200.
        post("insert_into_wallet.php", "UID", uid, "amt", "100", "ad_id", "");
        detail_ad_info_view v = detail(ad);
        row(v).findViewById(R.id.invoice_customer).performClick();
        ((EditText) dialogView(R.id.price_enter)).setText("200");
        dialogView(R.id.post_quote).performClick();
        // The wallet alert stays hidden until paynow is pressed.
        assertEquals(View.GONE, dialogView(R.id.alartLnr).getVisibility());
        dialogView(R.id.paynow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After paynow the alert shows, and no payment row is stored.
        assertEquals(View.VISIBLE, dialogView(R.id.alartLnr).getVisibility());
        assertNull(server.store.first("payments", "ad_id", ad));
    }

    // ---- helpers ----

    /** Custom_map_activity with pickup and drop typed through Search_places and the Places screen. */
    private Custom_map_activity route() {
        // Granted first, so the screen skips the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Custom_map_activity m = Robolectric.buildActivity(Custom_map_activity.class).setup().get();
        // The map is ready before any place is picked.
        m.onMapReady(fakeMap(new ArrayList<>()));
        // Waits for both lists the screen fetches from the server before places are typed.
        waitFor(() -> !m.vehicle_complete_list.isEmpty() && !m.goods_type.isEmpty());
        pick(m, R.id.search_start_point, "Shivajinagar");
        pick(m, R.id.search_end_point, "Hadapsar");
        return m;
    }

    /**
     * Walks the whole place search. First it drops any leftover result requests. Typing the first
     * letter opens Search_places for a result, and Search_places opens Places'
     * AutocompleteActivity. There the full name is typed and confirmed. Robolectric does not route
     * results between activities built separately, so each result is handed back up the chain by
     * hand, ending with confirm_location.
     */
    private static void pick(Activity screen, int field, String place) {
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ;
        ((SearchView) screen.findViewById(field)).setQuery(place.substring(0, 1), false);
        // Only the request this query opened is left in the queue.
        Intent i = shadowOf(screen).getNextStartedActivityForResult().intent;
        Search_places s = Robolectric.buildActivity(Search_places.class, i).setup().get();
        Intent ai = shadowOf(s).getNextStartedActivityForResult().intent;
        AutocompleteActivity a = Robolectric.buildActivity(AutocompleteActivity.class, ai).setup().get();
        ((EditText) a.findViewById(AutocompleteActivity.ID_TEXT)).setText(place);
        a.findViewById(AutocompleteActivity.ID_OK).performClick();
        shadowOf(s).receiveResult(ai, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        s.findViewById(R.id.confirm_location).performClick();
        shadowOf(screen).receiveResult(i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** The booking details screen as route and truck (Mini Truck, 500) open it. */
    private Custom_map_other_booking_details booking() {
        // The booking screen is reached from a complete route with Mini Truck picked and a load of
        // 500.
        Custom_map_activity m = route();
        m.findViewById(R.id.select_vehicle_type).performClick();
        ((ListView) dialogView(R.id.vehicle_list)).performItemClick(null, 0, 0);
        ((EditText) m.findViewById(R.id.load)).setText("500");
        m.findViewById(R.id.save_user_quote).performClick();
        Custom_map_other_booking_details b = Robolectric.buildActivity(Custom_map_other_booking_details.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        // Waits until the screen has filled these fields from its answers, so the tests can use
        // its dialogs at once.
        waitFor(() -> b.GoodsApp_initialize_List != null && b.fixed_button == 1 && b.request_button == 1 && b.mylist_lorryOwner != null);
        return b;
    }

    /** Types the booking details: goods, load, receiver, date and time, payer. */
    private static void fill(Custom_map_other_booking_details b, String receiver) {
        // Goods row 0, load 500, the given receiver and a fixed receiver number.
        b.findViewById(R.id.select_goods_type).performClick();
        ((ListView) dialogView(R.id.vehicle_list)).performItemClick(null, 0, 0);
        ((EditText) b.findViewById(R.id.load)).setText("500");
        ((EditText) b.findViewById(R.id.type_recever_name)).setText(receiver);
        ((EditText) b.findViewById(R.id.select_recever_number)).setText("9822000000");
        // delivery opens a date dialog, and its OK opens a time dialog: the pickup is three days
        // ahead at 10:30.
        b.findViewById(R.id.delivery).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 3);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ok(d);
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(10, 30);
        ok(t);
        // delevety_time is set to 14:05, which the server stores as 14:5.
        b.findViewById(R.id.delevety_time).performClick();
        t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(14, 5);
        ok(t);
        // The sender pays.
        b.findViewById(R.id.pay_sender).performClick();
    }

    /** Presses a dialog's positive button. */
    private static void ok(Dialog d) {
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // Runs what the button posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the latest shown dialog that holds it. */
    private static View dialogView(int id) {
        // Searches newest first and skips dismissed dialogs, so an id that an earlier dialog also
        // used is not picked.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i).findViewById(id);
        // Fails the test when no showing dialog holds the view.
        throw new AssertionError("no dialog shows view " + id);
    }

    private static detail_ad_info_view detail(String ad) {
        detail_ad_info_view v = Robolectric.buildActivity(detail_ad_info_view.class, new Intent().putExtra("ad_id", ad)).setup().get();
        ListView lv = v.findViewById(R.id.detail_list_myquotelistview);
        // Ready once the single row for this ad has arrived.
        waitFor(() -> lv.getCount() == 1);
        return v;
    }

    /**
     * Always row 0, the ad's own row, freshly inflated.
     */
    private static View row(detail_ad_info_view v) {
        ListView lv = v.findViewById(R.id.detail_list_myquotelistview);
        return lv.getAdapter().getView(0, null, lv);
    }

    private static ListView tab(secondNew_TabActivity tabs, int i) {
        ViewPager vp = tabs.findViewById(R.id.view_pager);
        // Switches without the smooth scroll, then idles so the fragment's view exists before it
        // is read.
        vp.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.my_quote_list);
    }

    private static String titles(secondNew_TabActivity tabs) {
        ViewPager vp = tabs.findViewById(R.id.view_pager);
        StringBuilder s = new StringBuilder();
        // Titles joined by single spaces.
        for (int i = 0; i < vp.getAdapter().getCount(); i++) s.append(i > 0 ? " " : "").append(vp.getAdapter().getPageTitle(i));
        return s.toString();
    }

    /** The pull-to-refresh gesture: the layout calls its refresh listener. */
    private static void refresh(SwipeRefreshLayout swipe) {
        try {
            // Reads the listener field by reflection and calls it directly, without the gesture or
            // the spinner.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void click(RecyclerView rv, int pos) {
        // Measured 1080 wide and at most 400 tall, then laid out so the RecyclerView creates its
        // holders; without a layout, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private static Map<String, Object> last() {
        // The last row in the ads table.
        List<Map<String, Object>> ads = server.store.rows("ads");
        return ads.get(ads.size() - 1);
    }

    private static String owner(String name) {
        // A new Lorry Owner with a fresh phone number; answers its UID.
        return register("Lorry Owner", name, newPhone(), "pw");
    }

    /** The customer's quotation request for today; answers its ad_id. */
    private String load() {
        return load("insert_into_marketplace.php", 3);
    }

    /** A load posted as Custom_map_other_booking_details posts it, expiring after the given days; answers its ad_id. */
    private String load(String endpoint, int days) {
        // expiry is now plus days × 86400000 ms, so 3 days adds 259200000 and −2 gives a time
        // already past. The lat/lng strings match the two PLACES entries.
        post(endpoint, "booking_date", TODAY, "booking_time", "10:30", "distance", "12", "vehicle_type", "Mini Truck",
                "goods_type", "Furniture", "weight", "500Kg", "payment_status", "00", "starting_point", "Shivajinagar",
                "drop_point", "Hadapsar", "estimated_fare", "440", "UID", uid, "goods_des", "Sofa", "insurance", "",
                "expiry", String.valueOf(System.currentTimeMillis() + days * 86400000L), "start_lat_long_point", "lat/lng: (18.5,73.85)",
                "end_lat_long_point", "lat/lng: (18.61,73.85)", "will_be_paid_by", "Sender", "receiver_name", "Ravi Kumar",
                "receiver_phone_no", "9822000000", "receiver_landmark", "Gate 2", "start_city", "Shivajinagar", "drop_city", "Hadapsar");
        // Returns the ad_id of the last ads row, the one just posted.
        return (String) last().get("ad_id");
    }

    /** An owner's bid on the ad, as open_bids posts it; answers the owner. */
    private static String bid(String ad, String owner, String price) {
        // The bid's date, booking amount 100 and goods type are the same for every bid; only the
        // price varies.
        post("insert_new_bidding.php", "ad_id", ad, "lorry_owner_uid", owner, "lorry_owner_remarks", "", "lorry_owner_given_date",
                "20-Jan-2027", "lorry_owner_price", price, "bid_status", "1", "booking_amount", "100", "booking_date_customer", TODAY, "good_type", "Furniture");
        return owner;
    }

    private static void accept(String ad, String owner) {
        // Accepts the owner's bid with the same booking amount of 100 that bid sends.
        post("accept_open_bid_by_customer.php", "ad_id", ad, "lorry_owner_uid", owner, "bid_status", "1", "booking_amount", "100");
    }

    /** What a device's map would be: records what is drawn ("addMarker <position>", "addPolyline <points>", camera moves). */
    static GoogleMap fakeMap(List<String> drawn) {
        // Installs recording proxies into the static factories behind BitmapDescriptorFactory and
        // CameraUpdateFactory, then wraps a third proxy in GoogleMap. All three write to the same
        // drawn list. The factories are static, so after each call the newest list receives their
        // records.
        BitmapDescriptorFactory.zza(fake(com.google.android.gms.internal.maps.zze.class, drawn, null));
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate.class, drawn, null));
        return new GoogleMap(fake(IGoogleMapDelegate.class, drawn, null));
    }

    private static <T> T fake(Class<T> c, List<String> drawn, Object made) {
        // Every interface method goes through this handler, which records the call and builds an
        // answer from the method's return type.
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (p, m, a) -> {
            String n = m.getName();
            Class<?> r = m.getReturnType();
            // getPosition answers from made, the MarkerOptions whose addMarker call created this
            // proxy.
            if (n.equals("getPosition")) return ((MarkerOptions) made).getPosition();
            // Records the method name and its first argument. Marker positions and polyline points
            // are spelled out, for example "addPolyline [lat/lng: (18.5,73.85), lat/lng:
            // (18.61,73.85)]".
            Object arg = a == null || a.length == 0 ? null : a[0];
            drawn.add(n + (arg == null ? "" : " " + (arg instanceof MarkerOptions ? ((MarkerOptions) arg).getPosition()
                    : arg instanceof PolylineOptions ? ((PolylineOptions) arg).getPoints() : arg)));
            // Methods returning IObjectWrapper get the wrapped method name.
            if (r == IObjectWrapper.class) return ObjectWrapper.wrap(n);
            // Interface results such as markers become nested proxies that write to the same list,
            // with the call's argument kept as made.
            if (r.isInterface()) return fake(r, drawn, arg);
            // boolean, float and int methods answer false, 0f and 0; object types answer null.
            return r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : r == int.class ? (Object) 0 : null;
        }));
    }
}
