/*
 * The owner's main screen: a toolbar greeting with the stored name, a navigation drawer and the
 * fragment container R.id.frag. onCreate picks the first fragment from the static go_code and
 * bid_code that the caller set before starting this activity. Drawer items then either swap the
 * fragment through show or start another activity. Back closes pushed fragments first and
 * otherwise asks before ending the process; logout resets the stored credentials before opening
 * Login.
 */
package in.dranotra.customer;

import Fragment_driver.All_Drivers_list;

import Fragments.Dashboard_company;
import Fragments.Profile;

import Names_and_codes.Names_and_Codes;

import Talsafen.Add_new_driver_from_lorry_owner;
import Talsafen.Assign_vehicle;
import Talsafen.FixedBid_for_lorryOwner;
import Talsafen.My_biddings;
import Talsafen.add_vehicle;
import Talsafen.dashboard_lorry_owner;
import Talsafen.deactivated_vehicles;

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
 * The lorry owner's home. Callers set go_code (and bid_code) to choose the first screen shown in R.id.frag.
 */
public class Lorry_owner_after_login extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These fields are static, so a caller sets them before startActivity. Any go_code value not
     * tested in onCreate, 0 included, leads to the dashboard.
     */
    public static int go_code, bid_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorry_owner_after_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Welcome " + getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE).getString("name", ""));
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toolbar's drawer icon to match whether the drawer is currently open
        // or closed.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Callers never reset go_code, so it is read once here.
        int code = go_code;
        // Clearing the field means that a later recreation of this activity, or a launch from a
        // screen that sets nothing, lands on the dashboard instead of repeating the last jump.
        go_code = 0;
        if (code == 96280 || code == 96321) {
            // My_biddings reads the code from its own static field, so the code is copied there
            // before the fragment is created.
            My_biddings.bid_code = bid_code;
            show(new My_biddings());
        } else if (code == 96327 || code == 32450) {
            // The list keeps its mode in its arguments, so the plain drivers list has none.
            Bundle mode = new Bundle();
            mode.putInt("ins", code);
            // Example: go_code 96327 takes Ad_id from the "AD_ID" extra and 32450 takes it from
            // "Ad_to_assign"; in both cases the fragment also receives the code itself under
            // "ins".
            mode.putString("Ad_id", getIntent().getStringExtra(code == 96327 ? "AD_ID" : "Ad_to_assign"));
            Fragment drivers = new All_Drivers_list();
            drivers.setArguments(mode);
            show(drivers);
        } else {
            show(new dashboard_lorry_owner());
        }
    }

    void show(Fragment fragment) {
        // replace is used without addToBackStack, so back from these screens goes straight to the
        // exit question and not to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.frag, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Screens added with addToBackStack (show_drivers) return to the list first.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(" Do you want to exit?");
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Choosing No only shows this toast; the screen stays open.
                Toast.makeText(getApplicationContext(), "Good Luck", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // moveTaskToBack hides the task before killProcess ends this process.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch either replaces the fragment or starts an activity. The drawer is closed
        // afterwards in every case, including ids that no branch matches.
        if (id == R.id.dashboard) {

            show(new dashboard_lorry_owner());

        } else if (id == R.id.market) {

            startActivity(new Intent(Lorry_owner_after_login.this, market_place_activity.class));

        } else if (id == R.id.bookings) {

            startActivity(new Intent(Lorry_owner_after_login.this, All_fragments_forLorry_owner.class));

        } else if (id == R.id.fixed_bid) {

            show(new FixedBid_for_lorryOwner());

        } else if (id == R.id.add_vehicle) {

            show(new add_vehicle());

        } else if (id == R.id.vehicles) {

            show(new Assign_vehicle());

        } else if (id == R.id.deactivated_vehicles) {

            show(new deactivated_vehicles());

        } else if (id == R.id.add_driver) {

            show(new Add_new_driver_from_lorry_owner());

        } else if (id == R.id.drivers) {

            show(new All_Drivers_list());

        } else if (id == R.id.profile) {

            show(new Profile());

        } else if (id == R.id.company) {

            show(new Dashboard_company());

        } else if (id == R.id.wallet) {

            startActivity(new Intent(Lorry_owner_after_login.this, NewWallet.class));

        } else if (id == R.id.affiliates) {

            startActivity(new Intent(Lorry_owner_after_login.this, Affiliates_activity.class));

        } else if (id == R.id.logout) {
            // Credentials are reset before Login starts, so Login and any later MainActivity
            // routing see Account_code -1 and the default values. This activity is not finished
            // here.
            reset_login_credentials();
            startActivity(new Intent(Lorry_owner_after_login.this, Login.class));

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning true marks the item as selected in the drawer.
        return true;
    }

    public void reset_login_credentials() {
        SharedPreferences.Editor editor = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE).edit();
        editor.putString("phone", Names_and_Codes.DEFAULT_PHONE);
        editor.putString("password", Names_and_Codes.DEFAULT_PASSWORD);
        editor.putInt("Account_code", -1);
        editor.putString("UID", Names_and_Codes.DEFAULT_UID);
        editor.putString("token", Names_and_Codes.DEFAULT_TOKEN);
        // commit writes synchronously, unlike apply, so the defaults are saved before the caller
        // starts Login.
        editor.commit();
    }
}
