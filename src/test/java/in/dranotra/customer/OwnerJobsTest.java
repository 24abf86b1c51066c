/*
 * Drives the lorry owner's side of the app end to end under Robolectric. Each test first registers
 * users and posts loads, bids, drivers and vehicles straight to the test server. It then opens the
 * owner's screens and checks what they show, what they toast and what they write back to the
 * server store. The private helpers seed state (load, bid, owner, ownerWithBids, driver, vehicle),
 * start screens (home, next, nav, frag) and read results (rows, bidRows, dialog, row, toast).
 * Screens answer asynchronously, so every read goes through waitFor or a main-looper idle before
 * asserting. Lorry_owner_after_login keeps static fields that survive between tests, so go_code is
 * reset before each test and set again before any home is built.
 */
package in.dranotra.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import Fragment_driver.All_Drivers_list;
import Talsafen.Assign_vehicle;
import Talsafen.dashboard_lorry_owner;
import Talsafen.show_drivers;
import adapters.driver_task_adapter;
import adapters.market_place_adapter;
import adapters.market_place_adapter_for_fixedbid;

/** Lorry owner jobs from the owner's home. */
public class OwnerJobsTest extends AppTest {
    /**
     * Phone of the owner made last by owner(); the sign-in test types it into the login form, so
     * owner() must have run before it is read.
     */
    private static String ownerPhone;

    @Before
    public void freshStart() {
        Lorry_owner_after_login.go_code = 0; // statics outlive a test; an app start has none
    }

    /**
     * Registers a fresh customer under a new phone and answers the value register returns, which
     * load() and the accept calls pass on as the customer.
     */
    private static String customer() {
        return register("Customer", "Cara", newPhone(), "pw");
    }

    /** A load the customer posts (fixed price or open for quotes); answers its ad_id. */
    private static String load(String cust, boolean fixed, String fare) {
        // The endpoint follows fixed: fixed-price loads go to post_fixed_bid.php and open loads to
        // insert_into_marketplace.php. fare fills both payment_status and estimated_fare. expiry
        // is now plus 30 days in milliseconds (30 × 86400000), so the load stays listed for the
        // whole test. The ad id is the second space-separated word of the trimmed "progress"
        // answer, so an answer with a single word throws here.
        return post(fixed ? "post_fixed_bid.php" : "insert_into_marketplace.php", "UID", cust, "booking_date", "2030-01-15",
                "booking_time", "10:30", "distance", "120.0", "vehicle_type", "Lorry", "goods_type", "Furniture", "weight", "5",
                "payment_status", fare, "estimated_fare", fare, "starting_point", "Pune station", "drop_point", "Mumbai port",
                "start_lat_long_point", "18.52,73.85", "end_lat_long_point", "19.07,72.87", "start_city", "Pune",
                "drop_city", "Mumbai", "insurance", "Yes", "goods_des", "Sofas",
                "expiry", String.valueOf(System.currentTimeMillis() + 30 * 86400000L))
                .get("progress").getAsString().trim().split(" ")[1];
    }

    private static void bid(String ad, String owner, String price) {
        // Places owner's quote on ad at price with a booking amount of always 100; the bid stays
        // Pending until one of the accept posts names this owner.
        post("insert_new_bidding.php", "ad_id", ad, "lorry_owner_uid", owner, "lorry_owner_price", price, "booking_amount", "100");
    }

    private static String owner() {
        // The phone is kept in ownerPhone as the owner is registered; the returned uid is the
        // owner every later post and the signIn call use.
        String uid = register("Lorry Owner", "Omar", ownerPhone = newPhone(), "pw");
        signIn(uid, 270, ownerPhone);
        return uid;
    }

    /** A signed-in owner with bids: pending, accepted, completed, cancelled, lost (expired) and a fixed-price load. */
    private static String ownerWithBids() {
        // Besides the owner and a customer, a rival owner is made; accepting the rival's quote on
        // a[4] later turns this owner's quote there into Expired.
        String o = owner(), c = customer(), rival = register("Lorry Owner", "Rita", newPhone(), "pw");
        String[] a = new String[5];
        // Five open loads at fare 1000, quoted by the owner at "90" + i, that is 900, 901, 902,
        // 903 and 904. a[0] gets nothing further and stays Pending.
        for (int i = 0; i < 5; i++) bid(a[i] = load(c, false, "1000"), o, "90" + i);
        // a[1] is accepted and stays Accepted.
        post("accept_open_bid_by_customer.php", "ad_id", a[1], "lorry_owner_uid", o);
        post("accept_open_bid_by_customer.php", "ad_id", a[2], "lorry_owner_uid", o);
        // a[2] is accepted and then paid, which makes it Completed.
        post("complete_this_bids_payment.php", "ad_id", a[2], "payment", "1");
        // a[3] is cancelled.
        post("cancel_open_bid_for_owner_and_driver.php", "ad_id", a[3]);
        // The rival quotes 800 on a[4] and the customer accepts that quote, so the owner's own
        // quote on a[4] ends up Expired.
        bid(a[4], rival, "800");
        post("accept_open_bid_by_customer.php", "ad_id", a[4], "lorry_owner_uid", rival);
        // The sixth bid is the owner taking a fixed-price load of 1500, shown as Accepted. The
        // owner's full list thus reads Pending, Accepted, Completed, Cancelled, Expired, Accepted.
        post("accept_fixed_bid.php", "UID", o, "fix_bid_id", load(c, true, "1500"));
        return o;
    }

    private static Lorry_owner_after_login home() {
        // The default start uses go_code 0, the same value freshStart sets.
        return home(0, "", "");
    }

    /** The owner's home as a caller starts it: go_code set, and one extra. */
    private static Lorry_owner_after_login home(int goCode, String key, String value) {
        // Picasso's content provider is registered before the activity builds, since the screens
        // load images through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // go_code is static and the started home reads it, so it has to be set before
        // buildActivity and not afterwards.
        Lorry_owner_after_login.go_code = goCode;
        // setup runs create, start and resume, and the intent carries the single extra given.
        Lorry_owner_after_login h = Robolectric.buildActivity(Lorry_owner_after_login.class, new Intent().putExtra(key, value)).setup().get();
        settle();
        return h;
    }

    private static Fragment frag(AppCompatActivity a) {
        // Idling first commits pending fragment transactions, so the fragment answered is the one
        // now filling R.id.frag and not the one before.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.frag);
    }

    private static void nav(Lorry_owner_after_login h, int item) {
        ((NavigationView) h.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** The texts of view id in every row of the list, once rows arrived. */
    private static List<String> rows(ListView lv, int id) {
        // It waits only until an adapter exists, not until rows arrive, so a list with an empty
        // adapter gives [].
        waitFor(() -> lv.getAdapter() != null);
        List<String> l = new ArrayList<>();
        // Every row is built fresh with a null convertView, so each text comes from getView for
        // that position and not from views on screen.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(text(lv.getAdapter().getView(i, null, lv), id));
        return l;
    }

    private static List<String> bidRows(Fragment f) {
        // Gives the status text of each row of a bid list fragment, e.g. "[Pending]" for an owner
        // with one open quote.
        return rows(f.getView().findViewById(R.id.listview), R.id.status_curr);
    }

    private static Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent from the queue, so each started intent can be
        // checked only once.
        Intent i = shadowOf(from).getNextStartedActivity();
        // A null cls means a phone dial is expected and only its action is checked; otherwise the
        // target class name must match.
        if (cls == null) assertEquals(Intent.ACTION_DIAL, i.getAction());
        else assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String dtext(Dialog d, int id) {
        // Reads from the dialog's decor view, so an id anywhere in the dialog's layout is found.
        return text(d.getWindow().getDecorView(), id);
    }

    /** The details dialog of lorry_owner_view_details_marketplace, once its answer arrived (a newer one than old). */
    private static Dialog detailDialog(Dialog old) {
        // The reference check against old keeps an earlier dialog that is still the latest from
        // passing. The live_tracking check makes sure the dialog is the details layout and not
        // some other dialog. For the first details dialog old is null.
        waitFor(() -> dialog() != old && dialog().findViewById(R.id.live_tracking) != null);
        return dialog();
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Activity from, Class<?> cls) {
        // The new activity is built from the very intent captured by started, so the extras the
        // caller put in reach it. The unchecked cast lets callers pass any activity class.
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) cls, started(from, cls)).setup().get();
        settle();
        return a;
    }

    private static String driver(String owner, String phone) {
        // Adds a driver under owner through the owner's endpoint and answers the new id from the
        // "id" field. Password, email, name and licence are always the same, so only the phone
        // tells two drivers apart.
        return post("insert_new_driver_from_lorry_owner.php", "password", "pw", "phone", phone, "email", "d@x.in",
                "name", "Dev", "licence", "DL-77", "UID", owner).get("id").getAsString();
    }

    private static Map<String, Object> row(String table, Object id) {
        // The key column depends on the table: "ads" rows are matched on ad_id, "drivers" on uid
        // and every other table on id. For example, row("vehicles", v1) looks up id = v1.
        return server.store.first(table, table.equals("ads") ? "ad_id" : table.equals("drivers") ? "uid" : "id", id);
    }

    private static Dialog dialog() {
        // Idling first lets a dialog shown by a posted runnable become the latest one;
        // getLatestDialog answers null when no dialog has been shown yet.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void toast(String t) {
        // Passes once any toast with exactly this text has been shown, even if later toasts came
        // after it.
        waitFor(() -> ShadowToast.showedToast(t));
    }

    private static void toastAnim(String t) {
        // For toasts with a custom view: waits until the latest toast's R.id.toast_text reads t. A
        // plain text toast has no view and never matches.
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && t.equals(text(ShadowToast.getLatestToast().getView(), R.id.toast_text)));
    }

    private static View clickRow(ListView lv, int i) {
        // Waits until position i exists, so clicking row 0 of a list still loading does not fail
        // at once.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i);
        View v = lv.getAdapter().getView(i, null, lv);
        // The clicked row's view is answered, so buttons inside that same row can be pressed next.
        lv.performItemClick(v, i, i);
        return v;
    }

    private static int rowOf(ListView lv, String ad) {
        waitFor(() -> lv.getAdapter() != null);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (ad.equals(((POJO.RegisteredUser) lv.getAdapter().getItem(i)).getAd_id())) return i;
        // A missing ad fails the test here instead of giving a position the caller would click
        // blindly.
        throw new AssertionError("no row for ad " + ad);
    }

    private static <T extends View> T find(View v, Class<T> c) {
        // Depth-first search that checks v itself first and answers the first match in child
        // order; it answers null when nothing matches, e.g. a tree without a DatePicker.
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        return null;
    }

    @Test
    public void homeDashboardPieAndCards() {
        // Sign-in goes through the real Login form with the owner's phone, so the home under test
        // is the one Login itself starts.
        ownerWithBids();
        Login l = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) l.findViewById(R.id.new_Email)).setText(ownerPhone);
        ((EditText) l.findViewById(R.id.new_Password)).setText("pw");
        l.findViewById(R.id.signin).performClick();
        // peek leaves the intent in the queue for next() to take and check.
        waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
        Lorry_owner_after_login h = (Lorry_owner_after_login) next(l, Lorry_owner_after_login.class);
        dashboard_lorry_owner d = (dashboard_lorry_owner) frag(h);
        PieChart pie = d.getView().findViewById(R.id.pie);
        waitFor(() -> pie.getData() != null);
        PieDataSet s = pie.getData().getDataSet();
        String counts = "";
        // The slice labels hold the counts, one digit per slice, so joining them gives "2111".
        for (int i = 0; i < s.getEntryCount(); i++) counts += s.getEntryForIndex(i).getLabel();
        assertEquals("2111", counts); // accepted, completed, cancelled, live
        String[] want = {"[Accepted, Accepted]", "[Completed]", "[Cancelled]"};
        for (int i = 0; i < 3; i++) {
            // Highlighting slice i starts a new home listing the bids of that slice; next builds
            // it from h's started intent, and its list is compared with want[i].
            pie.highlightValue(i, 0);
            assertEquals(want[i], bidRows(frag((AppCompatActivity) next(h, Lorry_owner_after_login.class))).toString());
        }
        pie.highlightValue(3, 0);
        // The fourth slice, live bids, starts no screen.
        assertNull(shadowOf(h).getNextStartedActivity());
        int[] cards = {R.id.accounts, R.id.expired, R.id.ret, R.id.fixed_bids_frag};
        // The cards open, in order, every bid of the owner, only the expired one, only the
        // cancelled one and only the fixed-price one.
        String[] lists = {"[Pending, Accepted, Completed, Cancelled, Expired, Accepted]", "[Expired]", "[Cancelled]", "[Accepted]"};
        for (int i = 0; i < cards.length; i++) {
            d.getView().findViewById(cards[i]).performClick();
            assertEquals(lists[i], bidRows(frag((AppCompatActivity) next(h, Lorry_owner_after_login.class))).toString());
        }
        d.getView().findViewById(R.id.billing).performClick();
        // The billing card starts the bookings tab screen.
        next(h, All_fragments_forLorry_owner.class);
        d.getView().findViewById(R.id.control_panel).performClick();
        // The control panel card swaps the home's own fragment for the drivers list instead of
        // starting a screen.
        assertTrue(frag(h) instanceof All_Drivers_list);
        // A fresh home is built because h no longer shows the dashboard.
        Lorry_owner_after_login h2 = home();
        frag(h2).getView().findViewById(R.id.return_exchange).performClick();
        assertTrue(frag(h2) instanceof Assign_vehicle);
    }

    @Test
    public void dashboardShownAgainCountsOnce() {
        ownerWithBids();
        Lorry_owner_after_login h = home();
        Fragment d = frag(h);
        // Detaching and reattaching the dashboard rebuilds its view. The counts must still read
        // 2111 afterwards, not doubled by a second load.
        h.getSupportFragmentManager().beginTransaction().detach(d).commitNow();
        h.getSupportFragmentManager().beginTransaction().attach(d).commitNow();
        settle();
        PieDataSet s = ((PieChart) d.getView().findViewById(R.id.pie)).getData().getDataSet();
        String counts = "";
        for (int i = 0; i < s.getEntryCount(); i++) counts += s.getEntryForIndex(i).getLabel();
        assertEquals("2111", counts);
    }

    @Test
    public void leavingBeforeAnswersKeepsAppUp() {
        owner();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // each home asks for its list as it starts; the answers are not handled before it is left
        ActivityController<Lorry_owner_after_login> home = Robolectric.buildActivity(Lorry_owner_after_login.class).create().start().resume();
        // The second home is started with go_code 96280.
        Lorry_owner_after_login.go_code = 96280;
        ActivityController<Lorry_owner_after_login> bids = Robolectric.buildActivity(Lorry_owner_after_login.class).create().start().resume();
        ActivityController<All_fragments_forLorry_owner> tabs = Robolectric.buildActivity(All_fragments_forLorry_owner.class).setup();
        settle();
        ((androidx.viewpager.widget.ViewPager) tabs.get().findViewById(R.id.view_pager)).setCurrentItem(4, false); // the last tabs ask for their lists
        answered();
        // All three screens are destroyed after answered(); the final idle then runs whatever
        // handling was still queued for them. The test passes when nothing throws.
        home.pause().stop().destroy();
        bids.pause().stop().destroy();
        tabs.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookingTabs() {
        // One more load on top of ownerWithBids is accepted and assigned to a driver. That gives
        // the Assigned tab a row, while the Accepted tab keeps its two.
        String o = ownerWithBids(), ad = load(customer(), false, "700"), d = driver(o, newPhone());
        bid(ad, o, "650");
        post("accept_open_bid_by_customer.php", "ad_id", ad, "lorry_owner_uid", o);
        post("assign_ad_to_driver.php", "driver_uid", d, "ad_id", ad, "lorry_owner_uid", o);
        Lorry_owner_after_login h = home();
        nav(h, R.id.bookings);
        Activity t = next(h, All_fragments_forLorry_owner.class);
        TabLayout tabs = t.findViewById(R.id.tab_layout);
        androidx.fragment.app.FragmentPagerAdapter pages =
                (androidx.fragment.app.FragmentPagerAdapter) ((androidx.viewpager.widget.ViewPager) t.findViewById(R.id.view_pager)).getAdapter();
        // Each expected string joins the tab title and that tab's status list, e.g.
        // "Completed[Completed]" for the paid load.
        String[] want = {"Pending[Pending]",
                "Accepted[Accepted, Accepted]", "Assigned[Driver Assigned]", "Completed[Completed]", "Canceled[Cancelled]", "Expired[Expired]"};
        for (int i = 0; i < want.length; i++) {
            tabs.getTabAt(i).select();
            Fragment f = pages.getItem(i);
            // The page fragment gets its view only after its tab is selected, so it is waited for
            // before reading its rows.
            waitFor(() -> f.getView() != null);
            assertEquals(want[i], tabs.getTabAt(i).getText() + bidRows(f).toString());
        }
    }

    @Test
    public void bidDetailRouteAssignDriverLiveCancel() {
        // Sets up one accepted 900 quote on a 1000 load, with a driver who exists but is not yet
        // assigned.
        String o = owner(), ad = load(customer(), false, "1000"), d = driver(o, newPhone());
        bid(ad, o, "900");
        post("accept_open_bid_by_customer.php", "ad_id", ad, "lorry_owner_uid", o);
        // Both statics are set before the home starts: bid_code to 935 and go_code to 96280
        // through home().
        Lorry_owner_after_login.bid_code = 935;
        Lorry_owner_after_login h = home(96280, "", "");
        clickRow(frag(h).getView().findViewById(R.id.listview), 0);
        Activity det = next(h, lorry_owner_view_details_marketplace.class);
        Dialog dg = detailDialog(null);
        // With the 900 quote accepted, the dialog shows 900 as advance and 0 remaining, next to
        // the drop point, goods type and customer name.
        assertEquals("Mumbai port|Furniture|Rs. 900/-|900|0|Cara", dtext(dg, R.id.end_point) + "|" + dtext(dg, R.id.gtype) + "|"
                + dtext(dg, R.id.bid_amount) + "|" + dtext(dg, R.id.adv_amt) + "|" + dtext(dg, R.id.remain_amt) + "|" + dtext(dg, R.id.customerName));
        dg.findViewById(R.id.live_tracking).performClick();
        // Live tracking before any assignment only toasts and starts nothing.
        toast("Work is yet to be assigned to driver");
        dg.findViewById(R.id.view_map_route).performClick();
        Intent route = started(det, set_direction_onmap.class);
        // The route screen receives the load's start and end coordinates exactly as load() posted
        // them.
        assertEquals("18.52,73.85 19.07,72.87", route.getStringExtra("start") + " " + route.getStringExtra("end"));
        dg.findViewById(R.id.assign_driver).performClick();
        // Assigning from the details opens a home whose fragment lists the owner's drivers.
        ListView drivers = frag((AppCompatActivity) next(det, Lorry_owner_after_login.class)).getView().findViewById(R.id.all_drivers);
        View r = clickRow(drivers, 0);
        assertEquals("Assign job", text(r, R.id.assign_bid_to_him));
        r.findViewById(R.id.assign_bid_to_him).performClick();
        toast("Job assigned");
        // After the assignment the ad's bid_status in the store is 25.
        assertEquals(25, row("ads", ad).get("bid_status"));
        // A second details screen is opened by ad id; detailDialog(dg) waits for its own, newer
        // dialog.
        Activity det2 = Robolectric.buildActivity(lorry_owner_view_details_marketplace.class,
                new Intent(h, lorry_owner_view_details_marketplace.class).putExtra("ad", ad)).setup().get();
        dg = detailDialog(dg);
        dg.findViewById(R.id.live_tracking).performClick();
        // With a driver assigned, live tracking starts the map screen with that driver's id.
        assertEquals(d, started(det2, Live_location_locate.class).getStringExtra("Driver_ID"));
        dg.findViewById(R.id.cancel_booking).performClick();
        // Cancelling asks for confirmation first, and only the confirm button goes on to the
        // server.
        dialog().findViewById(R.id.delete_confirm).performClick();
        toastAnim("CANCEL SUCCESS!!");
        // After the cancel, the owner's bid on the ad has status 3.
        assertEquals(3, server.store.where("bids", "ad_id", ad).get(0).get("status"));
        Robolectric.buildActivity(lorry_owner_view_details_marketplace.class, new Intent().putExtra("ad", ad)).setup();
        dg = detailDialog(dg);
        // Opened once more, the cancelled booking still shows its details, but its cancel button
        // is no longer clickable.
        assertEquals("Mumbai port Cara false", dtext(dg, R.id.end_point) + " " + dtext(dg, R.id.customerName) + " "
                + dg.findViewById(R.id.cancel_booking).isClickable());
    }

    @Test
    public void marketPlaceBidAndFixedPrice() {
        // Both loads come from the same customer: an open load at 1000 and a fixed-price load at
        // 1500.
        String o = owner(), c = customer(), ad = load(c, false, "1000"), fixed = load(c, true, "1500");
        Lorry_owner_after_login h = home();
        nav(h, R.id.market);
        AppCompatActivity m = (AppCompatActivity) next(h, market_place_activity.class);
        BottomNavigationView bar = m.findViewById(R.id.nav_view);
        // navigation_home lists open loads; fixed_bids lists fixed-price loads.
        bar.setSelectedItemId(R.id.navigation_home);
        ListView open = frag(m).getView().findViewById(R.id.listview);
        clickRow(open, rowOf(open, ad));
        Dialog dg = dialog();
        assertEquals("System generated fare is Rs. 1000, Submit your best offer for customer consideration", dtext(dg, R.id.bid_amount));
        dg.findViewById(R.id.allow_driver_for_quotation).performClick();
        // Allowing a driver to quote starts a home carrying the ad id and leaves the static
        // go_code at 96327.
        assertEquals(ad, started(m, Lorry_owner_after_login.class).getStringExtra("AD_ID"));
        assertEquals(96327, Lorry_owner_after_login.go_code);
        dg.findViewById(R.id.post_quote).performClick();
        Dialog pre = dialog();
        ((EditText) pre.findViewById(R.id.price)).setText("1000");
        // Typing 1000 as the price makes the dialog show 1100; that 1100 is also the price stored
        // with the bid below.
        assertEquals("1100", dtext(pre, R.id.total_distance));
        ((EditText) pre.findViewById(R.id.booking_amount)).setText("200");
        pre.findViewById(R.id.post_quote).performClick();
        // The second toast confirms the notification sent about the new bid.
        toast("posted successfully with cust:" + c);
        toast("Success new bid post notification from lorry owner");
        Map<String, Object> b = server.store.first("bids", "ad_id", ad);
        assertEquals(o + " 1100 200 n", b.get("lorry_owner_uid") + " " + b.get("lorry_owner_price") + " " + b.get("booking_amount")
                + " " + b.get("lorry_owner_name")); // n: the name the owner signed in with
        // Only the owner's own uid, not the customer's, is among the subscribed messaging topics.
        assertTrue(FirebaseMessaging.topics.contains(o) && !FirebaseMessaging.topics.contains(c));
        Activity offers = Robolectric.buildActivity(Details_ad_info.class, new Intent().putExtra("ad_id", ad)).setup().get();
        // The customer's offers screen for the ad lists exactly the owner's 1100 offer.
        assertEquals("[1100]", rows(offers.findViewById(R.id.offer_list), R.id.offer_amount).toString());

        bar.setSelectedItemId(R.id.fixed_bids);
        ListView fx = frag(m).getView().findViewById(R.id.listview);
        clickRow(fx, rowOf(fx, fixed));
        dg = dialog();
        // A fixed-price load shows a range from its fare up to 1.5 times that fare: 1500 to 2250.
        assertEquals("1500-2250", dtext(dg, R.id.bid_amount));
        dg.findViewById(R.id.post_quote).performClick();
        toast("Successfully Accepted ");
        // Accepting the fixed load stores bid_status 1 and the owner's uid on the ad.
        assertEquals(1 + " " + o, row("ads", fixed).get("bid_status") + " " + row("ads", fixed).get("lorry_owner_uid"));
    }

    @Test
    public void marketPlaceCountdownRunsToTheBookingTimeAndStopsWithItsDialog() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        owner();
        String c = customer(), ad = load(c, false, "1000"), fixed = load(c, true, "1500");
        // The booking moment both loads were posted with, parsed in the default time zone.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-15 10:30:00").getTime();
        AppCompatActivity m = Robolectric.buildActivity(market_place_activity.class).setup().get();
        for (String shown : new String[]{ad, fixed}) {
            ((BottomNavigationView) m.findViewById(R.id.nav_view)).setSelectedItemId(shown == ad ? R.id.navigation_home : R.id.fixed_bids);
            ListView lv = frag(m).getView().findViewById(R.id.listview);
            clickRow(lv, rowOf(lv, shown));
            Dialog dg = dialog();
            // One simulated second lets the countdown tick once and fill its fields.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Days, hours and minutes are summed in minutes after dropping the first character of
            // the hour and minute texts. For example, 1 day, 2 hours and 5 minutes give 1440 + 120
            // + 5 = 1565.
            long minutes = Long.parseLong(dtext(dg, R.id.dayleft)) * 1440 + Long.parseLong(dtext(dg, R.id.hourleft).substring(1)) * 60
                    + Long.parseLong(dtext(dg, R.id.minuteleft).substring(1));
            // The shown time must be within one minute of the real time left until the booking.
            assertTrue(Math.abs((at - System.currentTimeMillis()) / 60000 - minutes) <= 1);
            dg.findViewById(R.id.back).performClick();
            clickRow(lv, rowOf(lv, shown));
            dg = dialog();
            // The second dialog for the same load is closed right away. Two more simulated seconds
            // must leave its day field empty, so no tick ran after closing.
            dg.findViewById(R.id.back).performClick(); // closed before its first second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("", dtext(dg, R.id.dayleft));
        }
    }

    @Test
    public void marketPlaceLeftBeforeTheBidIsAnswered() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        owner();
        String ad = load(customer(), false, "1000");
        ActivityController<market_place_activity> mc = Robolectric.buildActivity(market_place_activity.class).setup();
        ((BottomNavigationView) mc.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        ListView open = frag(mc.get()).getView().findViewById(R.id.listview);
        clickRow(open, rowOf(open, ad));
        dialog().findViewById(R.id.post_quote).performClick();
        Dialog pre = dialog();
        ((EditText) pre.findViewById(R.id.price)).setText("1000");
        ((EditText) pre.findViewById(R.id.booking_amount)).setText("200");
        // The quote is posted, and the market screen is destroyed before its answer is handled.
        pre.findViewById(R.id.post_quote).performClick();
        answered();
        mc.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling afterwards must not crash, and the server must hold exactly one bid for the ad.
        assertEquals(1, server.store.where("bids", "ad_id", ad).size());
    }

    @Test
    public void marketRowsShowOnlyTheirOwnDateAndPendingAmount() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The first row has a date, an offer of 1500.0 and 600 already paid; the second row has
        // only a fare.
        List<POJO.RegisteredUser> rows = new Gson().fromJson("[{\"booking_date\":\"2030-01-15 10:30:00\",\"estimated_fare\":\"1000\","
                + "\"lorry_owner_price\":\"1500.0\",\"payment_status\":\"600\"},{\"estimated_fare\":\"800\"}]",
                new TypeToken<List<POJO.RegisteredUser>>() { }.getType());
        ListView lv = new ListView(RuntimeEnvironment.getApplication());
        // pending mode: the amount still due in place of the fare
        market_place_adapter.instruction = market_place_adapter_for_fixedbid.instruction = -632045;
        try {
            // Both market adapters must behave the same, so each one is run through the same
            // checks.
            for (ArrayAdapter<?> a : new ArrayAdapter<?>[]{new market_place_adapter(RuntimeEnvironment.getApplication(), rows),
                    new market_place_adapter_for_fixedbid(RuntimeEnvironment.getApplication(), rows)}) {
                View row = a.getView(0, null, lv);
                // The first row shows day 15, year 2030 and 900 pending, that is 1500 − 600.
                assertEquals("15 2030 900", text(row, R.id.day) + " " + text(row, R.id.years) + " " + text(row, R.id.bidding_amount));
                // The first row's view is rebound to the second item, which has no date or offer.
                // Every field must then be blank rather than keep the first row's values.
                a.getView(1, row, lv);
                assertEquals("|||", text(row, R.id.day) + "|" + text(row, R.id.years) + "|" + text(row, R.id.times) + "|" + text(row, R.id.bidding_amount));
            }
        } finally {
            // instruction is static on both adapters, so it is reset in finally; otherwise the
            // pending mode would leak into later tests.
            market_place_adapter.instruction = market_place_adapter_for_fixedbid.instruction = 0;
        }
    }

    private static Object vehicle(String owner, String chassis) {
        // Adds a vehicle for owner whose registration number is "MH12-" followed by the chassis
        // number.
        post("add_new_vehicle.php", "name", "Tata 407", "reg_no", "MH12-" + chassis, "chassis_no", chassis, "registration_date", "2020-01-05",
                "last_fitness_date", "2024-03-01", "lorry_driver_uid_added_by", owner, "color", "Red", "cpacity", "Lorry",
                "manufacturer", "Apex Motors", "description", "Blue tarp");
        // The vehicle's store id is found by chassis number, so each call needs a chassis that no
        // other vehicle uses.
        return server.store.first("vehicles", "chassis_no", chassis).get("id");
    }

    @Test
    public void vehiclesListSwitchDetailsAssignCallDeactivate() {
        String o = owner(), dPhone = newPhone(), d = driver(o, dPhone);
        // Chassis numbers are built from the driver's new phone, so they never clash with other
        // tests.
        Object v1 = vehicle(o, "CH-" + dPhone), v2 = vehicle(o, "CX-" + dPhone);
        // v2 is deactivated, so the active-only switch later hides it.
        post("deactivate_vehicle.php", "id", v2.toString());
        Lorry_owner_after_login h = home();
        nav(h, R.id.vehicles);
        View f = frag(h).getView();
        ListView lv = f.findViewById(R.id.vehicle_list);
        // Each row shows manufacturer and chassis number separated by two spaces, deactivated
        // vehicles included.
        assertEquals("[Apex Motors  CH-" + dPhone + ", Apex Motors  CX-" + dPhone + "]", rows(lv, R.id.v_name).toString());
        Switch sw = f.findViewById(R.id.show_active_vehicles);
        sw.setChecked(true);
        // Checking the switch reloads the list with active vehicles only and relabels the switch.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("Active Vehicles [Apex Motors  CH-" + dPhone + "]", sw.getText() + " " + rows(lv, R.id.v_name));
        clickRow(lv, 0);
        Dialog dg = dialog();
        // The details dialog shows the status and the dates, capacity and colour that vehicle()
        // posted.
        assertEquals("Activated 2020-01-05 2024-03-01 Lorry Red", dtext(dg, R.id.current_status) + " " + dtext(dg, R.id.regis) + " "
                + dtext(dg, R.id.fit_date) + " " + dtext(dg, R.id.cap) + " " + dtext(dg, R.id.col));
        dg.findViewById(R.id.assign_driver).performClick();
        // Assigning swaps the fragment for show_drivers; picking its only row stores that driver's
        // uid on v1.
        assertTrue(frag(h) instanceof show_drivers);
        clickRow(frag(h).getView().findViewById(R.id.driver_list), 0);
        toast("Vehicle assigned");
        assertEquals(d, row("vehicles", v1).get("driver_uid"));
        // Back returns to the vehicle list, whose fragment view is looked up again because it was
        // rebuilt.
        h.onBackPressed();
        ListView lv2 = frag(h).getView().findViewById(R.id.vehicle_list);
        clickRow(lv2, 0);
        dialog().findViewById(R.id.call_driver).performClick();
        // call_driver dials the phone of the driver just assigned.
        assertEquals("tel:" + dPhone, started(h, null).getData().toString());
        dialog().findViewById(R.id.activate).performClick();
        toast("Success ");
        // Pressing activate on an active vehicle sets its current_status to 5.
        assertEquals(5, row("vehicles", v1).get("current_status"));
    }

    @Test
    public void deactivatedVehiclesReactivate() {
        String o = owner();
        Object v = vehicle(o, "CD-" + newPhone());
        post("deactivate_vehicle.php", "id", v.toString());
        Lorry_owner_after_login h = home();
        nav(h, R.id.deactivated_vehicles);
        clickRow(frag(h).getView().findViewById(R.id.vehicle_list), 0);
        Dialog dg = dialog();
        // For a deactivated vehicle, the same button reads Activate and shows the status
        // Deactivated.
        assertEquals("Deactivated Activate", dtext(dg, R.id.current_status) + " " + dtext(dg, R.id.activate));
        dg.findViewById(R.id.activate).performClick();
        toast("Success ");
        // Reactivating sets current_status back to 0.
        assertEquals(0, row("vehicles", v).get("current_status"));
    }

    private static void pick(View field, int i) {
        // waitFor runs this lambda until the picker's list has an adapter.
        waitFor(() -> {
            field.performClick();
            Dialog dg = dialog();
            ListView lv = dg.findViewById(R.id.vehicle_list);
            // With no adapter yet, the dialog is dismissed so that the next attempt opens a fresh
            // one instead of stacking dialogs.
            if (lv.getAdapter() == null) dg.dismiss();
            else clickRow(lv, i);
            return lv.getAdapter() != null;
        });
    }

    private static void date(View field, int y, int m, int d) {
        field.performClick();
        androidx.appcompat.app.AlertDialog dg = (androidx.appcompat.app.AlertDialog) dialog();
        // DatePicker months are zero-based, so m = 4 means May; the first DatePicker found in the
        // dialog is the one set.
        find(dg.getWindow().getDecorView(), DatePicker.class).updateDate(y, m, d);
        // The positive button writes the chosen date into field.
        dg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addVehicle() throws Exception {
        String o = owner();
        Lorry_owner_after_login h = home();
        nav(h, R.id.add_vehicle);
        View f = frag(h).getView();
        f.findViewById(R.id.upload_selected_image).performClick();
        // The snackbar text id comes from the Material components library, not from the app.
        int bar = com.google.android.material.R.id.snackbar_text;
        waitFor(() -> h.findViewById(bar) != null);
        // Uploading a blank form only shows a snackbar.
        assertEquals("Please enter values", text(h.getWindow().getDecorView(), bar));
        // The third capacity, second colour and first manufacturer are chosen; they are stored as
        // Lorry, Red and Apex Motors.
        pick(f.findViewById(R.id.capacity), 2);
        pick(f.findViewById(R.id.color), 1);
        pick(f.findViewById(R.id.manufact), 0);
        // The zero-based months make these 2021-05-9 and 2023-11-20; the day is stored without
        // zero padding.
        date(f.findViewById(R.id.reg_date), 2021, 4, 9);
        date(f.findViewById(R.id.fitness_date), 2023, 10, 20);
        String chassis = "CV-" + newPhone();
        ((EditText) f.findViewById(R.id.new_vehicle_name)).setText("Eicher Pro");
        ((EditText) f.findViewById(R.id.Registration_no)).setText("MH14-9");
        ((EditText) f.findViewById(R.id.chassis)).setText(chassis);
        ((EditText) f.findViewById(R.id.descr)).setText("Covered body");
        f.findViewById(R.id.image_selected).performClick();
        // Choosing an image starts a content picker for a result; the test answers it instead of a
        // user.
        Intent pickImg = shadowOf(h).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pickImg.getAction());
        Uri img = Uri.parse("content://media/external/images/media/7");
        // The content URI is served with the bytes of an image the test server already holds.
        shadowOf(h.getContentResolver()).registerInputStream(img, new ByteArrayInputStream(server.store.files.get("uploads/vehicle_type/lorry.png")));
        shadowOf(h).receiveResult(pickImg, Activity.RESULT_OK, new Intent().setData(img));
        f.findViewById(R.id.upload_selected_image).performClick();
        toast("Success");
        // Two toasts are expected, one for the image upload and one for the vehicle record.
        toast("Successfully added");
        Map<String, Object> v = server.store.first("vehicles", "chassis_no", chassis);
        assertEquals("Eicher Pro MH14-9 Lorry Red Apex Motors 2021-05-9 2023-11-20 " + o, v.get("name") + " " + v.get("reg_no") + " "
                + v.get("capacity") + " " + v.get("color") + " " + v.get("manufacturer") + " " + v.get("registration_date") + " "
                + v.get("last_fitness_date") + " " + v.get("owner_uid"));
        // The vehicle's image field names a file that now exists in the server store.
        assertTrue(server.store.files.containsKey(v.get("image")));
        // The success notification is posted under id 1001, with the title and text joined below.
        Notification n = shadowOf(h.getSystemService(NotificationManager.class)).getNotification(1001);
        assertEquals("Congratulations Vehicle is added successfully", n.extras.getString(Notification.EXTRA_TITLE) + " "
                + n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void leavingDuringUploadKeepsAppUp() {
        owner();
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<Lorry_owner_after_login> c = Robolectric.buildActivity(Lorry_owner_after_login.class).setup();
        Lorry_owner_after_login h = c.get();
        nav(h, R.id.add_vehicle);
        View f = frag(h).getView();
        ((EditText) f.findViewById(R.id.new_vehicle_name)).setText("Eicher Pro");
        f.findViewById(R.id.image_selected).performClick();
        Intent pickImg = shadowOf(h).getNextStartedActivityForResult().intent;
        Uri img = Uri.parse("content://media/external/images/media/7");
        shadowOf(h.getContentResolver()).registerInputStream(img, new ByteArrayInputStream(server.store.files.get("uploads/vehicle_type/lorry.png")));
        shadowOf(h).receiveResult(pickImg, Activity.RESULT_OK, new Intent().setData(img));
        // The upload is started, and the home is destroyed before its answer is handled.
        f.findViewById(R.id.upload_selected_image).performClick();
        answered();
        c.pause().stop().destroy();
        // Idling after destroy must not crash; the test asserts nothing more than that.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View driverForm(Lorry_owner_after_login h, String phone, String email) {
        // Each call navigates afresh, so the form starts from a new fragment every time.
        nav(h, R.id.add_driver);
        View f = frag(h).getView();
        String[][] in = {{"name", "Dev Rao"}, {"phone", phone}, {"email", email}, {"password", "pw9"}, {"address", "Pune"},
                {"cnic", "C-1"}, {"lice", "DL-9"}};
        // Field ids are looked up by name at run time, so each pair's first string must match a
        // view id in the form.
        for (String[] kv : in) ((EditText) f.findViewById(h.getResources().getIdentifier(kv[0], "id", h.getPackageName()))).setText(kv[1]);
        f.findViewById(R.id.save).performClick();
        return f;
    }

    @Test
    public void registerDriver() {
        String o = owner(), phone = newPhone();
        // The form's phone, email and owner must reach both the new user row and its driver row.
        driverForm(home(), phone, "dev@rao.in");
        toast("Success1");
        // The driver row is found through the uid of the user row that has the new phone.
        Map<String, Object> u = server.store.first("users", "phone", phone), d = row("drivers", u.get("uid"));
        // The user gets account_id 180, and the driver row records the owner under
        // registered_under and the licence as rdl.
        assertEquals("180 dev@rao.in Dev Rao " + o + " DL-9", u.get("account_id") + " " + u.get("email") + " " + d.get("driver_name") + " "
                + d.get("registered_under") + " " + d.get("rdl"));
    }

    @Test
    public void driversAllowCallLiveTasksBids() {
        // ad is the load the driver will be allowed to quote on; task is accepted and assigned to
        // the driver.
        String o = owner(), c = customer(), d = driver(o, newPhone()), ad = load(c, false, "800"), task = load(c, false, "900");
        bid(task, o, "850");
        post("accept_open_bid_by_customer.php", "ad_id", task, "lorry_owner_uid", o);
        post("assign_ad_to_driver.php", "driver_uid", d, "ad_id", task, "lorry_owner_uid", o);
        // A third load is quoted by the driver itself, giving the driver exactly one task and one
        // pending bid.
        bid(load(c, false, "700"), d, "650");
        // The home starts with go_code 96327 and an AD_ID extra, the same pair the market's
        // allow-driver button sets.
        Lorry_owner_after_login h = home(96327, "AD_ID", ad);
        ListView lv = frag(h).getView().findViewById(R.id.all_drivers);
        View r = clickRow(lv, 0);
        assertEquals("Dev", text(r, R.id.driver_name));
        // The green button grants market access for the ad passed in the AD_ID extra.
        r.findViewById(R.id.buttongreen).performClick();
        toast("Posted successful");
        started(h, Lorry_owner_after_login.class);
        Map<String, Object> dr = row("drivers", d);
        // dr is the store's row map and is read again after each action. The grant leaves status
        // 49, the ad id and the granting owner on it.
        assertEquals("49 " + ad + " " + o, dr.get("driver_access_marketplace_status") + " " + dr.get("driver_allowed_to_bid_on_ad_id") + " "
                + dr.get("marketplace_access_given_by"));
        // The red button revokes access and restarts the home; the status then reads 0.
        r.findViewById(R.id.buttonred).performClick();
        waitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
        started(h, Lorry_owner_after_login.class);
        assertEquals(0, dr.get("driver_access_marketplace_status"));
        r.findViewById(R.id.call_driver).performClick();
        assertEquals("tel:DL-77", started(h, null).getData().toString());
        // Live location starts the map screen with the driver's id.
        r.findViewById(R.id.liveLocation).performClick();
        assertEquals(d, started(h, Live_location_locate.class).getStringExtra("Driver_ID"));
        r.findViewById(R.id.tasks_list).performClick();
        Activity tasks = next(h, View_taskList.class);
        // The driver's task list shows the one assigned task by its goods type.
        assertEquals("[Furniture]", rows(tasks.findViewById(R.id.listview), R.id.con_name).toString());
        r.findViewById(R.id.bid_list).performClick();
        Activity bids = next(h, Driver_bidding_listActivity.class);
        // The driver's bid list shows the driver's one pending quote.
        assertEquals("[Pending]", rows(bids.findViewById(R.id.listview), R.id.status_curr).toString());
        nav(h, R.id.drivers);
        // Granting from the plain drivers list, started without an ad, still sets status 49.
        clickRow(frag(h).getView().findViewById(R.id.all_drivers), 0).findViewById(R.id.buttongreen).performClick();
        waitFor(() -> Integer.valueOf(49).equals(dr.get("driver_access_marketplace_status")));
        assertNull(dr.get("driver_allowed_to_bid_on_ad_id")); // the plain list offers no ad
    }

    /** Names the place at a position by its coordinates, as a device's geocoder names it. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * The shadow always returns one US-locale address whose first line is "lat,lng" as Java
         * prints doubles, so 18.52 and 73.85 give "18.52,73.85". max is ignored.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, lat + "," + lng);
            return List.of(a);
        }
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void driverRowReboundToAnotherDriverShowsThatDriversStatusAndPlace() {
        // busy has an assigned task and a live location; the second driver has neither.
        String o = owner(), busy = driver(o, newPhone()), task = load(customer(), false, "900");
        driver(o, newPhone());
        bid(task, o, "850");
        post("accept_open_bid_by_customer.php", "ad_id", task, "lorry_owner_uid", o);
        post("assign_ad_to_driver.php", "driver_uid", busy, "ad_id", task, "lorry_owner_uid", o);
        post("update_live_location.php", "id", busy, "lat_long", "18.52,73.85");
        Lorry_owner_after_login h = home();
        nav(h, R.id.drivers);
        ListView lv = frag(h).getView().findViewById(R.id.all_drivers);
        waitFor(() -> lv.getAdapter() != null);
        // The first row is built fresh and then reused below.
        View r = lv.getAdapter().getView(0, null, lv);
        // The busy driver's row shows Inactive and the place the geocoder named from its last
        // location.
        assertEquals("Inactive|18.52,73.85", text(r, R.id.st) + "|" + text(r, R.id.last_known));
        // Rebinding that view to the driver with no location must blank both fields instead of
        // keeping the first driver's values.
        lv.getAdapter().getView(1, r, lv);
        assertEquals("|", text(r, R.id.st) + "|" + text(r, R.id.last_known));
    }

    @Test
    public void driverTaskRowsShowTheirOwnFare() {
        String o = owner(), c = customer(), d = driver(o, newPhone());
        // Two tasks for one driver with fares 900 and 276.66.
        String[] ads = {load(c, false, "900"), load(c, false, "276.66")};
        for (String ad : ads) {
            bid(ad, o, "850");
            post("accept_open_bid_by_customer.php", "ad_id", ad, "lorry_owner_uid", o);
            post("assign_ad_to_driver.php", "driver_uid", d, "ad_id", ad, "lorry_owner_uid", o);
        }
        driver_task_adapter.instruction = 0; // the fare range, not the pending mode the driver's own task list sets
        ListView lv = Robolectric.buildActivity(View_taskList.class, new Intent().putExtra("driverUID", d)).setup().get().findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // The 900 task's row view is built first and then reused for the 276.66 task, so nothing
        // may remain from the first bind.
        View row = lv.getAdapter().getView(rowOf(lv, ads[0]), null, lv);
        lv.getAdapter().getView(rowOf(lv, ads[1]), row, lv);
        // The range is the fare rounded up to the next whole number, to 1.5 times the fare
        // rounded: 276.66 gives 277, and 276.66 × 1.5 = 414.99 gives 415.
        assertEquals("277-415", text(row, R.id.bidding_amount));
    }

    @Test
    public void companyDashboard() {
        owner();
        Lorry_owner_after_login h = home();
        nav(h, R.id.company);
        PieDataSet s = ((PieChart) frag(h).getView().findViewById(R.id.pie)).getData().getDataSet();
        String got = "";
        for (int i = 0; i < s.getEntryCount(); i++) got += s.getEntryForIndex(i).getLabel() + (int) s.getEntryForIndex(i).getY() + " ";
        // A new owner with no bids still sees the fixed Jan, Feb and Mar slices with values 50, 30
        // and 50.
        assertEquals("Jan50 Feb30 Mar50 ", got);
    }

    @Test
    public void emptyAnswersShowTheirNotes() {
        String o = owner();
        Lorry_owner_after_login h = home();
        // A new owner has no bids, so the dashboard itself shows the empty note.
        toast("No data to show");
        frag(h).getView().findViewById(R.id.accounts).performClick();
        next(h, Lorry_owner_after_login.class);
        toast("No bid found");
        nav(h, R.id.vehicles);
        toast("No vehicles found ");
        // The vehicle list also shows its empty view, not only the toast.
        assertEquals(View.VISIBLE, frag(h).getView().findViewById(R.id.show_empty).getVisibility());
        nav(h, R.id.drivers);
        toast("No drivers found");
        // A driver with no tasks shows the empty note on its task list.
        Robolectric.buildActivity(View_taskList.class, new Intent().putExtra("driverUID", driver(o, newPhone()))).setup();
        toast("No task is assigned yet");
    }

    @Test
    public void registerDriverRefusesBlankBadMailAndKnownUser() {
        owner();
        Lorry_owner_after_login h = home();
        // A blank phone is refused before anything is sent.
        driverForm(h, "", "a@b.in");
        toast("Cannot Enter blank fields");
        driverForm(h, newPhone(), "not-a-mail");
        // An email without an address form is refused with the email or phone note.
        toast("Please enter valid email or phone");
        String known = newPhone();
        register("Customer", "Kim", known, "pw");
        driverForm(h, known, "kim@b.in");
        // A phone already registered, here by a customer, is refused, and no driver row is created
        // for it.
        toast("User already exists if you forgot password please reset it");
        assertNull(server.store.first("drivers", "phone", known));
    }

    @Test
    public void marketPlaceRefusesEmptyOfferTakenLoadAndTakenFixedLoad() {
        String o = owner(), c = customer(), ad = load(c, false, "1000"), fixed = load(c, true, "1500");
        AppCompatActivity m = Robolectric.buildActivity(market_place_activity.class).setup().get();
        BottomNavigationView bar = m.findViewById(R.id.nav_view);
        bar.setSelectedItemId(R.id.navigation_home);
        ListView open = frag(m).getView().findViewById(R.id.listview);
        clickRow(open, rowOf(open, ad));
        dialog().findViewById(R.id.post_quote).performClick();
        Dialog pre = dialog();
        ((EditText) pre.findViewById(R.id.price)).setText("1000");
        // A price without a booking amount is refused on the device.
        pre.findViewById(R.id.post_quote).performClick();
        toast("Enter values to continue");
        // The customer cancels the load on the server while the quote dialog is still open, so the
        // next post fails there.
        post("cancel_bid.php", "ad_id", ad);
        ((EditText) pre.findViewById(R.id.booking_amount)).setText("100");
        pre.findViewById(R.id.post_quote).performClick();
        toast("failed to postB0");
        bar.setSelectedItemId(R.id.fixed_bids);
        ListView fx = frag(m).getView().findViewById(R.id.listview);
        clickRow(fx, rowOf(fx, fixed));
        // A rival takes the fixed load after its dialog opened, so this owner's accept fails.
        post("accept_fixed_bid.php", "UID", register("Lorry Owner", "Rita", newPhone(), "pw"), "fix_bid_id", fixed);
        dialog().findViewById(R.id.post_quote).performClick();
        toast("Failed to accept fixed bid");
        // None of the three attempts left a bid for the owner.
        assertTrue(server.store.where("bids", "lorry_owner_uid", o).isEmpty());
    }

    @Test
    public void addVehicleWithoutImageSendsNothing() {
        String o = owner();
        Lorry_owner_after_login h = home();
        nav(h, R.id.add_vehicle);
        ((EditText) frag(h).getView().findViewById(R.id.new_vehicle_name)).setText("No photo");
        // With a name but no image, the upload stops at the image check.
        frag(h).getView().findViewById(R.id.upload_selected_image).performClick();
        toast("Please select image to upload");
        // No vehicle reached the server for the owner.
        assertTrue(server.store.where("vehicles", "owner_uid", o).isEmpty());
    }

    @Test
    public void pendingBidCannotBeAssigned() {
        String o = owner(), open = load(customer(), false, "1000");
        driver(o, newPhone());
        bid(open, o, "900");
        // go_code 32450 with an Ad_to_assign extra opens the drivers list for assigning that ad.
        Lorry_owner_after_login h = home(32450, "Ad_to_assign", open);
        // The owner's quote on the load was never accepted, so assigning it to the only driver is
        // refused.
        clickRow(frag(h).getView().findViewById(R.id.all_drivers), 0).findViewById(R.id.assign_bid_to_him).performClick();
        toast("Failed to assign job");
        // The ad's bid_status stays 0 after the refusal.
        assertEquals(0, row("ads", open).get("bid_status"));
    }
}
