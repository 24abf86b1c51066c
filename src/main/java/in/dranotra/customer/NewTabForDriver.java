/*
 * Builds a three-page ViewPager from new fragments and links the TabLayout to it;
 * setupWithViewPager takes each tab's label from the adapter's page titles.
 */
package in.dranotra.customer;

import Fragment_driver.Task;
import Fragment_driver.marketplace_access;
import Fragment_driver.task_history;

import adapters.ViewPagerAdapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the driver's current tasks, task history and the market place (behind its access check) as swipeable tabs.
 */
public class NewTabForDriver extends AppCompatActivity {
    private TabLayout tablayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tab_for_driver);
        tablayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Pages appear in the order they are added: Tasks at index 0, History at 1 and Market at
        // 2. Reordering these lines reorders the tabs.
        adapter.addFragment(new Task(), "Tasks");
        adapter.addFragment(new task_history(), "History");
        adapter.addFragment(new marketplace_access(), "Market");
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
    }
}
