/*
 * Starts both ad pools loading before the pager exists, then attaches a four-page adapter whose
 * positions 0 to 3 are apps, shortcuts, messages and statistics.
 */
package com.velvovex.messenger.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calsarex.girlyounownsa.ads.manager.NativeAdManager;
import com.calsarex.girlyounownsa.getone.sd.BaseAdActivity;
import com.velvovex.messenger.R;
import com.velvovex.messenger.pages.AppsFragment;
import com.velvovex.messenger.pages.ShortcutsFragment;
import com.velvovex.messenger.pages.SmsFragment;
import com.velvovex.messenger.pages.StatisticFragment;

/**
 * The launcher: messenger apps, web shortcuts, messages and click statistics, one page each. The
 * native ad pools start loading here, so the pages have ads to show.
 */
public class PowerfulMessengerMain extends BaseAdActivity {
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NativeAdManager.getInstance().preloadAds(this);
        NativeAdManager.getInstance().preloadCachedAds(this);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // The four fragments are created once with the adapter, and getItem returns the same
            // instance each time; FragmentPagerAdapter asks for an item only when the fragment
            // manager does not already hold one for that position.
            private final Fragment[] pages = new Fragment[]{new AppsFragment(), new ShortcutsFragment(),
                    new SmsFragment(), new StatisticFragment()};

            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                // Fixed at four, so the positions passed to getItem run from 0 to 3.
                return pages.length;
            }
        });
    }
}
