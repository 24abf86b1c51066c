/*
 * Runs the customer's signed-in screen: a toolbar greeting taken from the stored login
 * preferences, a navigation drawer, and one fragment container, frag, whose page is swapped by
 * drawer choices. Other code sets the static go_code and bid_code before launch, and onCreate
 * reads them to pick the first page. Drawer items replace the page, start another activity, or
 * overwrite the stored credentials and open Login. Back always asks before ending the process.
 */
package in.dranotra.customer;

import Fragment_customer.My_quote;
import Fragment_customer.dashboard_customer;
import Fragment_customer.newquote;

import Fragments.Profile;

import Names_and_codes.Names_and_Codes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

/**
 * The customer home. go_code 634520 opens My_quote with bid_code, anything else the dashboard.
 */
public class Customer_after_login extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These are static, so they are shared across launches. Only go_code is cleared after use, so
     * bid_code keeps its last value until something sets it again.
     */
    public static int go_code, bid_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_after_login);

        SharedPreferences sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A missing name falls back to an empty string, so the title reads just "Welcome ".
        toolbar.setTitle("Welcome " + sharedPreferences.getString("name", ""));
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncing lines the toolbar's drawer icon up with the drawer's current open or closed
        // state after creation.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        if (go_code == 634520) {
            // My_quote reads its mode from a static field, not fragment arguments, so this must be
            // assigned before the fragment is shown.
            My_quote.bid_code = bid_code;
            show(new My_quote());
        } else {
            show(new dashboard_customer());
        }
        // reset so a later plain start opens the dashboard
        go_code = 0;
    }

    private void show(Fragment fragment) {
        // Replace drops whatever page sits in frag, and nothing is added to the back stack, so
        // pages are never stacked.
        getSupportFragmentManager().beginTransaction().replace(R.id.frag, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // This overrides the default Back, so the dialog shows on every press, even while the
        // drawer is open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(" Do you want to exit?");
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getApplicationContext(), "Good Luck", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Yes sends the task to the background and then kills this app's own process.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.dashboard) {
            show(new dashboard_customer());
        } else if (id == R.id.accepted_bids) {
            // One My_quote page serves both drawer items; only the bid_code set here, 760 or 763,
            // differs.
            My_quote.bid_code = 760;
            show(new My_quote());
        } else if (id == R.id.completed_bids) {
            My_quote.bid_code = 763;
            show(new My_quote());
        } else if (id == R.id.new_quote) {
            show(new newquote());
        } else if (id == R.id.profile) {
            show(new Profile());
        } else if (id == R.id.book_truck) {
            startActivity(new Intent(Customer_after_login.this, Custom_map_activity.class));
        } else if (id == R.id.bookings) {
            startActivity(new Intent(Customer_after_login.this, secondNew_TabActivity.class));
        } else if (id == R.id.wallet) {
            startActivity(new Intent(Customer_after_login.this, NewWallet.class));
        } else if (id == R.id.affiliates) {
            startActivity(new Intent(Customer_after_login.this, Affiliates_activity.class));
        } else if (id == R.id.logout) {
            // The credentials are overwritten before Login starts. This activity is not finished,
            // so it stays beneath Login.
            reset_login_credentials();
            startActivity(new Intent(Customer_after_login.this, Login.class));
        }
        // The drawer is closed for every item, including those that start other activities.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void reset_login_credentials() {
        SharedPreferences.Editor editor = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE).edit();
        editor.putString("phone", Names_and_Codes.DEFAULT_PHONE);
        editor.putString("password", Names_and_Codes.DEFAULT_PASSWORD);
        editor.putInt("Account_code", -1);
        editor.putString("UID", Names_and_Codes.DEFAULT_UID);
        editor.putString("token", Names_and_Codes.DEFAULT_TOKEN);
        // commit writes synchronously, so the reset values are stored before the Login activity is
        // started.
        editor.commit();
    }
}
