/*
 * Home screen for a driver account, reached from Login when the account code is 180. onCreate
 * reads the saved name and UID from the login preferences, puts the name in the toolbar title,
 * wires the navigation drawer and places the dashboard fragment in the R.id.frag container. Drawer
 * items either swap that container's fragment in place or start another activity on top. Logout
 * overwrites the saved session with default values and opens Login. Back asks before ending the
 * process.
 */
package in.dranotra.customer;

import Fragment_driver.My_biddings_driver;
import Fragment_driver.dashboard_driver;
import Fragment_driver.driver_profile;
import Fragment_driver.task_history;

import Names_and_codes.Names_and_Codes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

public class Lorry_driver_login_after extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    SharedPreferences sharedPreferences;
    /**
     * Shown as "Welcome <name>" in the toolbar; it is an empty string when no name was saved.
     */
    String from_shared_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorry_driver_login_after);

        // Must run before the title is set, because it is what fills from_shared_name.
        get_from_shared();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Welcome " + from_shared_name);

        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Links the drawer to the toolbar's menu button; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // Starting fragment; each later replace call swaps out whatever fragment the container
        // holds.
        fragment = new dashboard_driver();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frag, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setMessage(" Do you want to exit?");
        builder.setCancelable(true);

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getApplicationContext(),"Good Luck",Toast.LENGTH_SHORT).show();
            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();

    }

    /**
     * Reused by every fragment swap; each swap begins and commits a new transaction on these
     * fields.
     */
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    String from_shared_pref_UID;

    /**
     * Reads the same preferences file that Login writes; the UID falls back to DEFAULT_UID when
     * none is stored.
     */
    void get_from_shared(){
        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        from_shared_name= sharedPreferences.getString("name","");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lorry_driver_login_after, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.task) {

            startActivity(new Intent(Lorry_driver_login_after.this,NewTabForDriver.class));

        }
        else if (id == R.id.profile) {

            fragment = new driver_profile();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frag, fragment);
            fragmentTransaction.commit();

        } else if (id == R.id.setting) {

            startActivity(new Intent(Lorry_driver_login_after.this,Setting.class));

        } else if (id == R.id.logout) {
            // The stored session is reset before Login opens, so Login starts from the default
            // values.
            reset_login_credentials();
            startActivity(new Intent(Lorry_driver_login_after.this,Login.class));

        }
        else if (id == R.id.market) {

            startActivity(new Intent(Lorry_driver_login_after.this,market_place_activity.class));

        }
        else if (id == R.id.mylocation) {

            startActivity(new Intent(Lorry_driver_login_after.this,Custom_map_2.class));

        }
        else if (id == R.id.mybeadings) {
            fragment = new My_biddings_driver();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frag, fragment);
            fragmentTransaction.commit();

        }
        else if(id==R.id.task_history){
            fragment = new task_history();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frag, fragment);
            fragmentTransaction.commit();
        }
        else if(id==R.id.driver_wallet){
            Intent walletIntent=new Intent(Lorry_driver_login_after.this,NewWallet.class);
            startActivity(walletIntent);
        }


            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

            return true;

    }
    /**
     * Overwrites the keys with defaults rather than removing them, and leaves "name" as it is. An
     * account code of -1 matches none of the codes Login routes on. commit() finishes writing
     * before Login is started.
     */
    public void reset_login_credentials() {
        SharedPreferences.Editor editor = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE).edit();
        editor.putString("phone", Names_and_Codes.DEFAULT_PHONE);
        editor.putString("password", Names_and_Codes.DEFAULT_PASSWORD);
        editor.putInt("Account_code", -1);
        editor.putString("UID", Names_and_Codes.DEFAULT_UID);
        editor.putString("token", Names_and_Codes.DEFAULT_TOKEN);
        editor.commit();
    }
}
