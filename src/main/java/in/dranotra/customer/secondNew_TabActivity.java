/*
 * Shows five customer booking lists as swipeable pages with matching tabs. setupViewpager fills a
 * ViewPagerAdapter with one fragment per status and a title, and the TabLayout is then bound to
 * that pager so tabs follow the pages.
 */
package in.dranotra.customer;

import Fragment_customer.AcceptedFragment;
import Fragment_customer.CanciledFragment;
import Fragment_customer.CompletedFragment;
import Fragment_customer.ExpairedFragment;
import Fragment_customer.PendingFragment;

import adapters.ViewPagerAdapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class secondNew_TabActivity extends AppCompatActivity {
    private TabLayout tablayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tab);

        tablayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter must be set before setupWithViewPager so the tabs are built from its page
        // titles.
        setupViewpager(viewPager);
        tablayout.setupWithViewPager(viewPager);
    }

    private void setupViewpager(ViewPager viewPager) {
        // The order of addFragment calls fixes both the page order and the tab order, from
        // Accepted first to Expired last.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AcceptedFragment(),"Accepted");
        adapter.addFragment(new PendingFragment(),"Waiting");
        adapter.addFragment(new CompletedFragment(),"Completed");
        adapter.addFragment(new CanciledFragment(),"Canceled");
        adapter.addFragment(new ExpairedFragment(),"Expired");

        viewPager.setAdapter(adapter);
    }
}
