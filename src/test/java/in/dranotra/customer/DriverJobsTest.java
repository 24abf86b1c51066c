/*
 * Runs the lorry driver's screens end to end under Robolectric, checking both what the views show
 * and the rows the server store ends up holding. Each test seeds its data through server requests
 * in a fixed order: an owner, then a driver of that owner (which also signs this phone in), then a
 * load or an assigned task. Only then does it build the driver's home and move through the drawer,
 * tabs, list rows and dialogs. Map tests replace Play services' delegates with reflective proxies
 * that share one call log, and read "lat,lng" text through a geocoder shadow so routes and
 * distances are fixed. Static adapter fields are reset before the screens that read them are
 * built.
 */
package in.dranotra.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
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

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import Fragment_driver.My_biddings_driver;
import Fragment_driver.Task;
import Fragment_driver.driver_profile;
import Fragment_driver.task_history;
import Names_and_codes.Names_and_Codes;
import adapters.ViewPagerAdapter;
import adapters.driver_task_adapter;
import adapters.driver_task_history_adapter;

/** Lorry driver jobs from the driver's home. */
public class DriverJobsTest extends AppTest {
    @Before
    public void picasso() {
        // Registered before every test so that Picasso, which list rows and the profile use for
        // images, has an application context when first called.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Registers a fresh customer and posts a 120 km lorry load on the same route every time,
     * expiring 30 days ahead (30 × 86400000 ms). The fare string goes into estimated_fare
     * unchanged. The ad id is the second space-separated word of the trimmed "progress" reply, so
     * a reply of "added 42" yields "42". A reply with fewer than two words throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String load(String fare) {
        return post("insert_into_marketplace.php", "UID", register("Customer", "Cara", newPhone(), "pw"), "booking_date", "2030-01-15",
                "booking_time", "10:30", "distance", "120.0", "vehicle_type", "Lorry", "goods_type", "Furniture", "weight", "5",
                "payment_status", "0", "estimated_fare", fare, "starting_point", "Pune station", "drop_point", "Mumbai port",
                "start_lat_long_point", "18.52,73.85", "end_lat_long_point", "19.07,72.87", "will_be_paid_by", "Receiver",
                "receiver_name", "Ravi", "goods_des", "Sofas", "expiry", String.valueOf(System.currentTimeMillis() + 30 * 86400000L))
                .get("progress").getAsString().trim().split(" ")[1];
    }

    /**
     * Each call uses a new phone, so every owner is a distinct account and its uid comes straight
     * from register.
     */
    private static String owner() {
        return register("Lorry Owner", "Omar", newPhone(), "pw");
    }

    /** A driver the owner registered, signed in on this phone. */
    private static String driver(String owner, String phone) {
        // The owner's request creates the driver, and its reply carries the new driver id under
        // "id". The sign-in must come after this so the stored credentials name a driver that
        // already exists. When a test creates two drivers, the later call's sign-in is the one in
        // effect.
        String d = post("insert_new_driver_from_lorry_owner.php", "password", "pw", "phone", phone, "name", "Dev", "licence", "DL-77",
                "UID", owner).get("id").getAsString();
        signIn(d, 180, phone);
        return d;
    }

    /** A load the owner won at fare and assigned to driver d; answers its ad_id. */
    private static String task(String o, String d, String fare) {
        // These steps build on each other: the owner bids the same fare with a booking amount of
        // 100, the customer accepts that owner's bid, and only then is the ad assigned to driver d
        // under that owner.
        String ad = load(fare);
        post("insert_new_bidding.php", "ad_id", ad, "lorry_owner_uid", o, "lorry_owner_price", fare, "booking_amount", "100");
        post("accept_open_bid_by_customer.php", "ad_id", ad, "lorry_owner_uid", o);
        post("assign_ad_to_driver.php", "driver_uid", d, "ad_id", ad, "lorry_owner_uid", o);
        return ad;
    }

    private static Map<String, Object> row(String table, String key, Object v) {
        // Answers the first stored row whose key equals v. The tests rely on it being null when no
        // row matches, for example the wallet check after a fully paid task.
        return server.store.first(table, key, v);
    }

    private static Lorry_driver_login_after home() {
        // setup() takes the home through create, start and resume; settle() then lets pending
        // replies be handled before any view is read.
        Lorry_driver_login_after h = Robolectric.buildActivity(Lorry_driver_login_after.class).setup().get();
        settle();
        return h;
    }

    private static void nav(Lorry_driver_login_after h, int item) {
        ((NavigationView) h.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    private static Fragment frag(AppCompatActivity a) {
        // Idling the main looper commits any pending fragment transaction, so the container holds
        // the fragment the last drawer action chose rather than the one before it.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.frag);
    }

    private static Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent it answers, so repeated calls check launches
        // one by one in the order they happened. If nothing was started, i is null and the test
        // fails at getComponent.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The new activity is built from the very intent that was started, so its extras (ad id,
        // start point) reach it exactly as the app sent them.
        T a = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
        settle();
        return a;
    }

    private static ListView list(Fragment f) {
        ListView lv = f.getView().findViewById(R.id.listview);
        // The list's adapter is only set once the fragment's request has been answered, so rows
        // can't be read before this wait.
        waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    private static View clickRow(ListView lv, int i) {
        // A null convertView makes the adapter inflate a fresh row. Position i is also passed as
        // the row id, and the list's OnItemClickListener runs as on a real tap. The row is
        // returned so callers can read its texts.
        View v = lv.getAdapter().getView(i, null, lv);
        lv.performItemClick(v, i, i);
        return v;
    }

    private static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Answers the dialog created last, which after a click is the one that click opened; it
        // may be null before any dialog exists.
        return ShadowDialog.getLatestDialog();
    }

    private static String dtext(Dialog d, int id) {
        // Dialog content lives in the dialog's own window, so ids are looked up from its decor
        // view and not from the activity.
        return text(d.getWindow().getDecorView(), id);
    }

    private static void toast(String t) {
        waitFor(() -> ShadowToast.showedToast(t));
    }

    /**
     * Collects the titles of notification rows addressed to one consumer, in store order; callers
     * compare them as sets or by count.
     */
    private static List<String> notes(String consumer) {
        List<String> l = new ArrayList<>();
        for (Map<String, Object> n : server.store.where("notifications", "consumerId", consumer)) l.add((String) n.get("title"));
        return l;
    }

    private static Task tasks(Lorry_driver_login_after h) {
        nav(h, R.id.task);
        // The drawer's task item opens the tab screen as a separate activity. Its fragment manager
        // lists the pager's fragments, with index 0 being the Task list and index 1 the history
        // list used later.
        AppCompatActivity t = next(h, NewTabForDriver.class);
        shadowOf(Looper.getMainLooper()).idle();
        return (Task) t.getSupportFragmentManager().getFragments().get(0);
    }

    /** The Market tab of the driver's tab screen, opened from the drawer's task item. */
    private static Fragment market(Lorry_driver_login_after h) {
        nav(h, R.id.task);
        AppCompatActivity t = next(h, NewTabForDriver.class);
        TabLayout tabs = t.findViewById(R.id.tab_layout);
        // The tab title is checked before selecting so that position 2 really is the market tab;
        // the fragment is then taken from the pager's adapter at that same position.
        assertEquals("Market", tabs.getTabAt(2).getText());
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewPagerAdapter) ((ViewPager) t.findViewById(R.id.view_pager)).getAdapter()).getItem(2);
    }

    private static int rowOf(ListView lv, String ad) {
        // Rows are POJO.RegisteredUser items, matched by ad id with a linear scan. An ad with no
        // row fails the test instead of clicking a wrong row.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (ad.equals(((POJO.RegisteredUser) lv.getAdapter().getItem(i)).getAd_id())) return i;
        throw new AssertionError("no row for ad " + ad);
    }

    /** Opens ad's row of a driver's market list, types a quote and posts it. */
    private static void quote(ListView lv, String ad, String price, String booking) {
        clickRow(lv, rowOf(lv, ad));
        Dialog dg = dialog();
        // The range text is asserted for a load priced 1000, so both callers post their load with
        // load("1000").
        assertEquals("1000-1500", dtext(dg, R.id.bid_amount));
        dg.findViewById(R.id.post_quote).performClick();
        // The first dialog's post_quote opens a second dialog, and only the second one's button
        // sends the typed price and booking amount.
        Dialog pre = dialog();
        ((EditText) pre.findViewById(R.id.price)).setText(price);
        ((EditText) pre.findViewById(R.id.booking_amount)).setText(booking);
        pre.findViewById(R.id.post_quote).performClick();
    }

    /** Resolves "lat,lng" text, as a device's geocoder resolves a place name. */
    @Implements(Geocoder.class)
    public static class LatLngGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // A name without a comma throws here. The max argument is ignored, and exactly one
            // address is always answered; for example, "19.07,72.87" gives latitude 19.07 and
            // longitude 72.87.
            String[] p = name.split(",");
            Address a = new Address(Locale.US);
            a.setLatitude(Double.parseDouble(p[0]));
            a.setLongitude(Double.parseDouble(p[1]));
            return List.of(a);
        }
    }

    /** Stands in for Play services' map delegates: records each call (name, args); markers keep their position. */
    private static Object stub(Class<?> c, List<Object[]> log, Object[] from) {
        // Every call on the proxy is logged as its method name and arguments. A method that
        // returns an interface answers a new proxy whose from is this call's arguments, so a
        // marker made by addMarker(options) answers getPosition from options[0]. Primitive results
        // come from a one-element array, giving 0 or false; void and object results are null.
        return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (p, m, a) -> {
            log.add(new Object[]{m.getName(), a});
            Class<?> r = m.getReturnType();
            if (m.getName().equals("getPosition")) return ((MarkerOptions) from[0]).getPosition();
            if (r.isInterface()) return stub(r, log, a);
            return r == void.class || !r.isPrimitive() ? null : Array.get(Array.newInstance(r, 1), 0);
        });
    }

    private static GoogleMap map(List<Object[]> log) throws Exception {
        // Play services' descriptor and camera factories need their delegates set before the map
        // code uses them. Each static, void, single-parameter method on the two factories is
        // called reflectively with a proxy of its parameter type, and all proxies write to the
        // same log.
        for (Class<?> f : new Class<?>[]{BitmapDescriptorFactory.class, CameraUpdateFactory.class})
            for (Method m : f.getMethods())
                if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == void.class && m.getParameterCount() == 1)
                    m.invoke(null, stub(m.getParameterTypes()[0], log, null));
        return new GoogleMap((IGoogleMapDelegate) stub(IGoogleMapDelegate.class, log, null));
    }

    private static Object[] call(List<Object[]> log, String name) {
        // Answers the arguments of the first logged call with that name, or null if it was never
        // made; tests poll on that null while the map is still being drawn.
        for (Object[] c : log) if (c[0].equals(name)) return (Object[]) c[1];
        return null;
    }

    /** Runs the queue of the Play services thread that getFusedLocationProviderClient started. */
    private static void drainGms() {
        // The thread is found by its name among all live threads. A HandlerThread whose looper is
        // still null has not started its loop, so it is skipped instead of being idled.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof HandlerThread && t.getName().equals("GoogleApiHandler") && ((HandlerThread) t).getLooper() != null)
                shadowOf(((HandlerThread) t).getLooper()).idle();
    }

    private static void place(Activity a, int field, String latLng) {
        a.findViewById(field).performClick();
        // The field opens a picker for a result. Its request intent is taken and answered with
        // RESULT_OK and a "result" extra holding "lat,lng" text, which the geocoder shadow then
        // resolves.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("result", latLng));
    }

    private static void pick(Activity a, int field) {
        a.findViewById(field).performClick();
        // Always taps row 2 of the selection dialog; in the map tests this gives "Food Grains" as
        // the goods type and "Lorry" as the vehicle.
        clickRow(dialog().findViewById(R.id.vehicle_list), 2);
    }

    @Test
    public void loginHomeAndDrawer() {
        String phone = newPhone();
        driver(owner(), phone);
        Login l = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) l.findViewById(R.id.new_Email)).setText(phone);
        ((TextView) l.findViewById(R.id.new_Password)).setText("pw");
        l.findViewById(R.id.signin).performClick();
        // Signing in answers asynchronously, so the test waits for the launch before consuming it.
        waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
        Lorry_driver_login_after h = next(l, Lorry_driver_login_after.class);
        assertEquals("Welcome Dev", ((Toolbar) h.findViewById(R.id.toolbar)).getTitle().toString());
        // The two arrays are read in pairs by index: each drawer item must start the activity at
        // the same position.
        int[] items = {R.id.task, R.id.setting, R.id.market, R.id.mylocation, R.id.driver_wallet};
        Class<?>[] acts = {NewTabForDriver.class, Setting.class, market_place_activity.class, Custom_map_2.class, NewWallet.class};
        for (int i = 0; i < items.length; i++) {
            nav(h, items[i]);
            started(h, acts[i]);
        }
        // Profile, my bids and task history replace the home's fragment container instead of
        // starting a new activity.
        nav(h, R.id.profile);
        View p = frag(h).getView();
        assertTrue(frag(h) instanceof driver_profile);
        waitFor(() -> "Dev".equals(text(p, R.id.name)));
        nav(h, R.id.mybeadings);
        assertTrue(frag(h) instanceof My_biddings_driver);
        toast("No bid found");
        nav(h, R.id.task_history);
        assertTrue(frag(h) instanceof task_history);
        toast("No task is assigned yet");
        nav(h, R.id.logout);
        started(h, Login.class);
        SharedPreferences sp = h.getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // After logout the stored UID is back to DEFAULT_UID and Account_code is -1; joining both
        // into one string checks them in a single assertion.
        assertEquals(Names_and_Codes.DEFAULT_UID + " -1", sp.getString("UID", "") + " " + sp.getInt("Account_code", 0));
    }

    @Test
    public void taskCompletePaymentThenLiveLocation() {
        String o = owner(), d = driver(o, newPhone()), ad = task(o, d, "1080"); // the owner's wallet is empty
        // The adapter's instruction field is static and survives between tests, so it is reset
        // before the list is built.
        driver_task_adapter.instruction = 0;
        Lorry_driver_login_after h = home();
        Task t = tasks(h);
        View r = clickRow(list(t), 0);
        assertEquals("Furniture|Pending Amount|0", text(r, R.id.con_name) + "|" + text(r, R.id.bidding_amount_header) + "|" + text(r, R.id.bidding_amount));
        Detail_task_driver det = next(t.getActivity(), Detail_task_driver.class);
        assertEquals("Furniture Pune station Ravi", text(det.getWindow().getDecorView(), R.id.con_name) + " "
                + text(det.getWindow().getDecorView(), R.id.starting_point) + " " + text(det.getWindow().getDecorView(), R.id.receiver_name));
        det.findViewById(R.id.complete_task).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.price) != null);
        Dialog dg = dialog();
        // With nothing paid yet, the whole fare of 1080 is due at completion.
        assertEquals("1080", dtext(dg, R.id.price));
        dg.findViewById(R.id.post_quote).performClick();
        toast("Approved successfully");
        toast("wallet updated successfully");
        assertEquals("1080 1080", row("payments", "ad_id", ad).get("amount") + " " + row("ads", "ad_id", ad).get("paid_amount"));
        waitFor(() -> notes(o).size() == 3 && notes("admin").size() >= 4);
        // Notifications arrive in no fixed order, so the owner's titles are compared as sorted
        // sets.
        assertEquals(new java.util.TreeSet<>(List.of("Driver Completed", "Complete your dues", "Task Completed")), new java.util.TreeSet<>(notes(o)));
        assertEquals("-80 -80", row("wallet", "ad_id", ad).get("amt") + " " + row("wallet", "ad_id", ad).get("amount"));
        Intent live = started(det, Live_location_update.class);
        // The start extra is the load's start_lat_long_point, passed through from the detail
        // screen.
        assertEquals(ad + " 18.52,73.85", live.getStringExtra("ad_id") + " " + live.getStringExtra("start"));
        // The permission must be granted before the activity is built, so that it registers for
        // location updates as it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Live_location_update lu = Robolectric.buildActivity(Live_location_update.class, live).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.6);
        fix.setLongitude(73.9);
        shadowOf((LocationManager) lu.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The simulated fix reaches the server as "lat,lng" text in the driver's current_location.
        waitFor(() -> "18.6,73.9".equals(row("drivers", "uid", d).get("current_location")));
    }

    @Test
    public void taskWonAtADecimalFareShowsWhatIsDue() {
        String o = owner(), d = driver(o, newPhone());
        // Even at a fare with a fractional part, the row shows a pending amount of 0.
        task(o, d, "276.66"); // a fare as the driver's map posts it, with paise
        ListView lv = list(tasks(home()));
        View r = lv.getAdapter().getView(0, null, lv);
        assertEquals("Pending Amount|0", text(r, R.id.bidding_amount_header) + "|" + text(r, R.id.bidding_amount));
    }

    @Test
    public void taskHistory() {
        String o = owner(), d = driver(o, newPhone()), ad = task(o, d, "900");
        // Posting the payment directly moves the task into history without going through the
        // detail screen.
        post("complete_this_bids_payment.php", "ad_id", ad, "payment", "900", "uid", d);
        driver_task_history_adapter.instruction = 0;
        Lorry_driver_login_after h = home();
        nav(h, R.id.task_history);
        View r = list(frag(h)).getAdapter().getView(0, null, null);
        // The close date shown in the row is the drop_time the server stored, so it is read back
        // from the store instead of being hard-coded.
        assertEquals("Furniture|Mumbai port|" + row("ads", "ad_id", ad).get("drop_time") + "|Pending Amount", text(r, R.id.con_name) + "|"
                + text(r, R.id.end_point) + "|" + text(r, R.id.close_date) + "|" + text(r, R.id.bidding_amount_header));
    }

    @Test
    public void profileBehindKeyDialogThatRefusesKeys() {
        String d = driver(owner(), newPhone());
        Lorry_driver_login_after h = home();
        nav(h, R.id.profile);
        View p = frag(h).getView();
        waitFor(() -> "Dev".equals(text(p, R.id.name)));
        assertEquals(row("drivers", "uid", d).get("registered_on"), text(p, R.id.registered_on));
        // A key dialog opens over the profile. An unknown key leaves it showing and leaves
        // key_verified at 0.
        Dialog key = dialog();
        ((EditText) key.findViewById(R.id.key_entered)).setText("ABCD-1234-EFGH");
        key.findViewById(R.id.activate).performClick();
        toast("No data found");
        assertTrue(key.isShowing());
        assertEquals(0, row("drivers", "uid", d).get("key_verified"));
        p.findViewById(R.id.edit).performClick();
        started(h, Profile_edit.class);
        assertEquals(8359, Profile_edit.code);
    }

    @Test
    public void bidOnMarketPlaceWithAccess49() {
        String o = owner(), d = driver(o, newPhone()), ad = load("1000");
        // The first market visit is refused; a new home and tab screen are built after access is
        // granted, so the list is fetched again with the driver now allowed.
        market(home());
        toast("You do not have access here");
        post("allow_driver_to_bid.php", "ad_id", ad, "lorry_owner_uid", o, "driver_id", d);
        quote(list(market(home())), ad, "950", "150");
        toast("posted successfully");
        Map<String, Object> b = row("bids", "lorry_owner_uid", d);
        assertEquals(ad + " 950 150 n", b.get("ad_id") + " " + b.get("lorry_owner_price") + " " + b.get("booking_amount")
                + " " + b.get("lorry_owner_name")); // n: the name the driver signed in with
    }

    @Test
    public void takeAcceptedBid() {
        String o = owner(), d = driver(o, newPhone()), ad = load("1000");
        // The driver bids in the owner's place, using its own uid as lorry_owner_uid, and the
        // customer accepts that bid.
        post("insert_new_bidding.php", "ad_id", ad, "lorry_owner_uid", d, "lorry_owner_price", "990", "booking_amount", "100");
        post("accept_open_bid_by_customer.php", "ad_id", ad, "lorry_owner_uid", d);
        Lorry_driver_login_after h = home();
        nav(h, R.id.mybeadings);
        // Tapping the only accepted bid assigns the ad to this driver; the ad then holds
        // bid_status 25 and driver_uid d, and the driver's current_status is 1.
        clickRow(list(frag(h)), 0);
        toast("Assigning ad to driver success(My_biddings_driver)");
        assertEquals(25 + " " + d + " 1", row("ads", "ad_id", ad).get("bid_status") + " " + row("ads", "ad_id", ad).get("driver_uid")
                + " " + row("drivers", "uid", d).get("current_status"));
    }

    @Test
    public void taskHistoryAndMyBidsLeftBeforeTheirAnswers() {
        driver(owner(), newPhone()); // no work done and no bid taken: both screens are answered with none
        for (int item : new int[]{R.id.task_history, R.id.mybeadings}) {
            ActivityController<Lorry_driver_login_after> c = Robolectric.buildActivity(Lorry_driver_login_after.class).setup();
            settle();
            ((NavigationView) c.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
            // Committing the transaction now makes the fragment send its request while the test
            // still holds the reply back.
            c.get().getSupportFragmentManager().executePendingTransactions(); // its request goes out, its answer is not yet handled
            answered();
            // The activity is torn down and the main looper idled afterwards, so any reply handled
            // late meets a destroyed screen. The test has no assertion and passes as long as
            // nothing throws.
            c.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @Config(shadows = LatLngGeocoder.class)
    public void mapSendsPositionsRoutesAndPostsQuote() throws Exception {
        String d = driver(owner(), newPhone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Custom_map_2 m = Robolectric.buildActivity(Custom_map_2.class).setup().get();
        settle();
        List<Object[]> log = new CopyOnWriteArrayList<>();
        m.onMapReady(map(log));
        LocationManager lm = (LocationManager) m.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 1; i <= 10; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // Ten fixes step north by 0.01 degrees, from 18.51 at i = 1 to 18.6 at i = 10.
            fix.setLatitude(18.5 + i / 100.0);
            fix.setLongitude(73.8);
            shadowOf(lm).simulateLocation(fix);
        }
        // Three seconds of looper time pass so that delayed uploads run; the server must end up
        // with the last fix, "18.6,73.8".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> "18.6,73.8".equals(row("drivers", "uid", d).get("current_location")));

        Object tap = call(log, "setOnMapClickListener")[0];
        Method click = tap.getClass().getMethod("onMapClick", LatLng.class);
        // The listener is registered by the activity and may be a class that isn't public, so
        // reflection needs access granted before invoking it.
        click.setAccessible(true);
        click.invoke(tap, new LatLng(18.52, 73.85));
        click.invoke(tap, new LatLng(19.07, 72.87));
        waitFor(() -> call(log, "addPolyline") != null);
        // Two taps give a polyline through exactly those two points, in tap order.
        assertEquals("[lat/lng: (18.52,73.85), lat/lng: (19.07,72.87)]", ((PolylineOptions) call(log, "addPolyline")[0]).getPoints().toString());

        place(m, R.id.search_start_point, "18.52,73.85");
        place(m, R.id.search_end_point, "19.07,72.87");
        // Both route ends resolve through the geocoder shadow, and the distance toast appears only
        // once both are set.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Distance is: 119.9"));
        pick(m, R.id.select_goods_type);
        pick(m, R.id.select_vehicle_type);
        ((EditText) m.findViewById(R.id.load)).setText("5");
        m.findViewById(R.id.save_user_quote).performClick();
        dialog().findViewById(R.id.open_bid_try).performClick();
        dialog().findViewById(R.id.delete_confirm).performClick();
        toast("Your request has been placed on market place vehicle will respond on your request");
        // The driver here posts the load as a customer, so the ad is found by customer_uid equal
        // to the driver id.
        Map<String, Object> ad = row("ads", "customer_uid", d);
        assertEquals("Food Grains Lorry 5Kg 0", ad.get("goods_type") + " " + ad.get("vehicle_type") + " " + ad.get("weight") + " " + ad.get("bid_status"));
        assertEquals(119.9, (Double) ad.get("distance"), 0.1);
        started(m, Customer_after_login.class);
        drainGms();
    }

    @Test
    @Config(shadows = LatLngGeocoder.class)
    public void mapAfterPermissionGrantInAnyOrderBeforeMapAndClose() throws Exception {
        driver(owner(), newPhone());
        ActivityController<Custom_map_2> c = Robolectric.buildActivity(Custom_map_2.class).setup();
        settle();
        // Play services are unavailable under Robolectric, so its notice dialog is dismissed
        // before the test goes on.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) // the notice of no Play services here, closed
            if (f instanceof DialogFragment) ((DialogFragment) f).dismiss();
        // Only the factories' setup matters here; the log is discarded, and onMapReady is never
        // called in this test.
        map(new CopyOnWriteArrayList<>()); // Play services' factories, set up with the map fragment before its map is ready
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        c.get().onRequestPermissionsResult(Custom_map_2.LOCATION_PERM_CODE,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        Custom_map_2 m = c.get();
        LocationManager lm = (LocationManager) m.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        shadowOf(lm).simulateLocation(fix);
        while (shadowOf(m).getNextStartedActivityForResult() != null) ; // the permission request
        // Tapping the vehicle type before any route is chosen must not stop the route from being
        // set afterwards.
        m.findViewById(R.id.select_vehicle_type).performClick();
        // The end point is set before the start point; the same 119.9 distance must result.
        place(m, R.id.search_end_point, "19.07,72.87");
        place(m, R.id.search_start_point, "18.52,73.85");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Distance is: 119.9"));
        pick(m, R.id.select_vehicle_type);
        pick(m, R.id.select_vehicle_type);
        assertEquals("Rs.255", text(m.findViewById(R.id.complete_details), R.id.estimated_fare));
        c.pause().stop().destroy();
        // Destroying the activity must leave no location listener registered with the
        // LocationManager.
        assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());
        drainGms();
    }

    @Test
    public void dashboardCardsAndSetting() {
        String d = driver(owner(), newPhone());
        Lorry_driver_login_after h = home();
        View v = frag(h).getView();
        assertTrue(frag(h) instanceof Fragment_driver.dashboard_driver);
        // The cards and activity classes are read in pairs by index, and two of the cards open the
        // same activity.
        int[] cards = {R.id.accounts, R.id.billing, R.id.control_panel, R.id.return_exchange};
        Class<?>[] acts = {Custom_map_activity.class, market_place_activity.class, Lorry_owner_after_login.class, Lorry_owner_after_login.class};
        for (int i = 0; i < cards.length; i++) {
            v.findViewById(cards[i]).performClick();
            started(h, acts[i]);
        }
        nav(h, R.id.setting);
        Setting s = next(h, Setting.class);
        waitFor(() -> "Dev".equals(text(s.getWindow().getDecorView(), R.id.name)));
    }

    @Test
    public void tasksListOnlyWorkAssignedToThisDriverAndHistoryItsCompletedWork() {
        // The second driver created is the one signed in, so the home built below belongs to d and
        // not to other.
        String o = owner(), other = driver(o, newPhone()), d = driver(o, newPhone()), done = task(o, d, "800");
        task(o, other, "700");
        // A payment of 1 is enough to move the finished task out of the Task list and into
        // history.
        post("complete_this_bids_payment.php", "ad_id", done, "payment", "1");
        Task t = tasks(home());
        toast("No task is assigned yet");
        // The other driver's task never reaches this list, so after the toast the adapter is still
        // unset.
        assertNull(t.getView().<ListView>findViewById(R.id.listview).getAdapter());
        ListView h = list(t.getActivity().getSupportFragmentManager().getFragments().get(1));
        assertEquals(done + " 1", ((POJO.RegisteredUser) h.getAdapter().getItem(0)).getAd_id() + " " + h.getAdapter().getCount());
    }

    @Test
    public void detailPickupNoticeAdvancePaidThenNothingDue() {
        String o = owner(), d = driver(o, newPhone()), ad = task(o, d, "1500");
        // A 300 advance is paid by the ad's own customer, so 1500 − 300 = 1200 remains due at
        // completion.
        post("collect_part_payment.php", "ad_id", ad, "payment", "300", "uid", (String) row("ads", "ad_id", ad).get("customer_uid"));
        Task t = tasks(home());
        clickRow(list(t), 0);
        Detail_task_driver det = next(t.getActivity(), Detail_task_driver.class);
        det.findViewById(R.id.reached_pickup).performClick();
        waitFor(() -> notes(o).contains("Driver Reached"));
        det.findViewById(R.id.complete_task).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.price) != null);
        assertEquals("1200", dtext(dialog(), R.id.price));
        dialog().findViewById(R.id.post_quote).performClick();
        toast("Approved successfully");
        // The 1200 collected brings paid_amount up to the full fare, and no wallet row is written
        // for this ad.
        assertEquals("1500", row("ads", "ad_id", ad).get("paid_amount"));
        assertNull(row("wallet", "ad_id", ad));
        started(det, Live_location_update.class);
        // A second completion is refused with a toast but still opens live location for the same
        // ad. Only two payment rows exist: the 300 advance and the 1200.
        det.findViewById(R.id.complete_task).performClick();
        toast("Payment already done for this job");
        assertEquals(ad, started(det, Live_location_update.class).getStringExtra("ad_id"));
        assertEquals(2, server.store.where("payments", "ad_id", ad).size());
    }

    @Test
    public void marketPlaceWithoutAccessAndOnlyTheAllowedAd() {
        String o = owner(), d = driver(o, newPhone()), ad = load("1000");
        Robolectric.buildActivity(driver_market_access.class).setup();
        toast("You do not have access here");
        post("allow_driver_to_bid.php", "ad_id", ad, "lorry_owner_uid", o, "driver_id", d);
        // With access granted, the list holds exactly the one allowed ad.
        driver_market_access m = Robolectric.buildActivity(driver_market_access.class).setup().get();
        ListView lv = m.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        quote(lv, ad, "980", "100");
        toast("posted successfully");
        assertEquals("n", row("bids", "lorry_owner_uid", d).get("lorry_owner_name")); // the name the driver signed in with
        // Once the customer has accepted a bid on the ad, a second quote fails, and the driver
        // keeps its single bid row.
        post("accept_open_bid_by_customer.php", "ad_id", ad, "lorry_owner_uid", o);
        quote(lv, ad, "970", "100");
        toast("failed to postF0");
        assertEquals(1, server.store.where("bids", "lorry_owner_uid", d).size());
    }

    @Test
    public void myBidsListOnlyAcceptedBidsNotYetTaken() {
        String o = owner(), d = driver(o, newPhone()), ad = load("1000");
        post("insert_new_bidding.php", "ad_id", ad, "lorry_owner_uid", d, "lorry_owner_price", "990", "booking_amount", "100");
        nav(home(), R.id.mybeadings);
        toast("No bid found");
        post("accept_open_bid_by_customer.php", "ad_id", ad, "lorry_owner_uid", d);
        // After acceptance and self-assignment the bid counts as taken, so it no longer appears
        // either.
        post("assign_ad_to_driver_self.php", "driver_uid", d, "ad_id", ad, "lorry_owner_uid", d);
        // Clearing the toasts means the next check can only pass on a toast shown by the new
        // screen, not on the earlier one.
        ShadowToast.reset();
        nav(home(), R.id.mybeadings);
        toast("No bid found");
    }

    @Test
    @Config(shadows = LatLngGeocoder.class)
    public void mapFixedPriceConfirmAndMissingValues() throws Exception {
        String d = driver(owner(), newPhone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Custom_map_2 m = Robolectric.buildActivity(Custom_map_2.class).setup().get();
        settle();
        m.onMapReady(map(new CopyOnWriteArrayList<>()));
        place(m, R.id.search_start_point, "18.52,73.85");
        place(m, R.id.search_end_point, "18.60,73.85");
        // A start and end 0.08 degrees of latitude apart give a distance toast starting "Distance
        // is: 8.8".
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Distance is: 8.8"));
        m.findViewById(R.id.save_user_quote).performClick();
        // Saving with no goods type and no load entered is refused with this toast.
        toast("Please enter values to continue");
        pick(m, R.id.select_goods_type);
        ((EditText) m.findViewById(R.id.load)).setText("2");
        m.findViewById(R.id.save_user_quote).performClick();
        dialog().findViewById(R.id.delete_confirm).performClick();
        // On this route the save is confirmed through two dialogs, and the stored ad then holds
        // bid_status 6.
        dialog().findViewById(R.id.delete_confirm).performClick();
        waitFor(() -> row("ads", "customer_uid", d) != null);
        assertEquals(6, row("ads", "customer_uid", d).get("bid_status"));
        drainGms();
    }
}
