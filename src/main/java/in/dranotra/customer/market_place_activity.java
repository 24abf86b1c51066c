/*
 * Hosts a bottom navigation that swaps the open_bids or Fixed_bids fragment into the R.id.frag
 * container, building a new fragment instance on every selection. The static fields are meant to
 * be set by other code before this activity starts; go_code decides whether the fixed bids tab is
 * opened right away in onCreate.
 */
package in.dranotra.customer;

import Fragments.Fixed_bids;
import Fragments.open_bids;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class market_place_activity extends AppCompatActivity {
    /**
     * Static, so values survive between launches and are shared by every instance until changed.
     */
    public static int call_from=0;
    public static int go_code=0;
    public static String driver_uid;


    String TAG="market_place_activity";
    private TextView mTextMessage;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each case replaces whatever fragment is in the container rather than adding, so only
            // one tab's fragment exists there at a time.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    fragment=new open_bids();
                    fragmentManager=getSupportFragmentManager();
                    fragmentTransaction=fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frag,fragment);
                    fragmentTransaction.commit();


                    return true;
                case R.id.fixed_bids:
                    fragment=new Fixed_bids();
                    fragmentManager=getSupportFragmentManager();
                    fragmentTransaction=fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frag,fragment);
                    fragmentTransaction.commit();

                    return true;
            }
            // Returning false for any other item tells the navigation view not to mark it as
            // selected.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_place);
         BottomNavigationView navView = findViewById(R.id.nav_view);
        mTextMessage = (TextView) findViewById(R.id.message);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Open the fixed bids tab directly when started with the matching go code
        int flag_for_show_fixed_bids=1;
        // The flag starts at 1 and each AND keeps it only if its test holds: go_code 0 gives 0 at
        // once, go_code 987332 passes both tests and stays 1, and any other nonzero value fails
        // the second.
        flag_for_show_fixed_bids&=go_code!=0?1:0;
        flag_for_show_fixed_bids&=go_code==987332?1:0;
        // go_code is not cleared here, so it keeps opening fixed bids on later creations until
        // other code changes it.
        if (flag_for_show_fixed_bids!=0){
            fragment=new Fixed_bids();
            fragmentManager=getSupportFragmentManager();
            fragmentTransaction=fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frag,fragment);
            fragmentTransaction.commit();
        }
    }

}
