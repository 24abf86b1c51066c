/*
 * Hosts a tabbed screen where one ViewPager holds six fragments, and the TabLayout takes its tab
 * labels from the adapter's titles, so the tab order matches the order in which fragments are
 * added.
 */
package in.dranotra.customer;

import Talsafen.Accepted_for_lorryOwner;
import Talsafen.Assigned_for_lorryOwner;
import Talsafen.Canciled_for_lorryOwner;
import Talsafen.Completed_for_lorryOwner;
import Talsafen.Expired_for_lorryOwner;
import Talsafen.OpenBid_for_lorryOwner;

import adapters.ViewPagerAdapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class All_fragments_forLorry_owner extends AppCompatActivity {
    private TabLayout tablayout;
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_fragments_for_lorry_owner);
        tablayout = (TabLayout)findViewById(R.id.tab_layout);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        // The adapter is set first so that setupWithViewPager finds it and builds one tab per page
        // from its titles.
        setupViewpager(viewPager);
        tablayout.setupWithViewPager(viewPager);
    }
    private void setupViewpager(ViewPager viewPager){
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Each addFragment pairs a fragment with its tab label, and position 0 is the page shown
        // first.
        adapter.addFragment(new OpenBid_for_lorryOwner(), "Pending");
        adapter.addFragment(new Accepted_for_lorryOwner(), "Accepted");
        adapter.addFragment(new Assigned_for_lorryOwner(), "Assigned");
        adapter.addFragment(new Completed_for_lorryOwner(), "Completed");
        adapter.addFragment(new Canciled_for_lorryOwner(), "Canceled");
        adapter.addFragment(new Expired_for_lorryOwner(), "Expired");
        viewPager.setAdapter(adapter);


    }

}
