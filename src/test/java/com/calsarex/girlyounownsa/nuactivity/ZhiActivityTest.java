/*
 * Drives the ZhiActivity screen through Robolectric and checks what it shows and where it leads.
 * Each test starts from a reset ad state with native ads preloaded, then builds and fully sets up
 * the activity, so the later counts of queued native ads depend on that preload. The navigation
 * tests read the next started intent from the activity's shadow and also require the screen to be
 * finishing. The last test rewinds the stored leave times in shared preferences so that the next
 * resume brings a fresh native ad and banner.
 */
package com.calsarex.girlyounownsa.nuactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsarex.girlyounownsa.Ads;
import com.calsarex.girlyounownsa.ads.manager.NativeAdManager;
import com.calsarex.girlyounownsa.getone.OneActivity;
import com.calsarex.girlyounownsa.zonesfill.Zoneonectivity;
import com.facebook.ads.AdView;
import com.velvovex.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZhiActivityTest {
    private ActivityController<ZhiActivity> controller;
    private ZhiActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before both the preload and the build of the activity, so the ad counts asserted
        // below start from the same state in every test.
        Ads.reset();
        NativeAdManager.getInstance().preloadAds(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views and ads are in place before any test reads them.
        controller = Robolectric.buildActivity(ZhiActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Shared check for the navigation tests: the next intent must target the given class by name
     * and carry the given "type" extra, where null means the extra is absent, and the activity
     * must already be finishing.
     */
    private void assertOpened(Class<?> screen, String type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheFreedMemoryANativeAdAndABanner() {
        String text = ((TextView) activity.findViewById(R.id.text_msg)).getText().toString();
        // The message must be the memory string followed by a three-digit megabyte figure starting
        // with 2, such as "245MB". The shown text is passed as the failure message, so a mismatch
        // prints what was displayed.
        assertTrue(text, text.matches(activity.getString(R.string.memory) + "2\\d\\dMB"));

        RelativeLayout nativeAd = (RelativeLayout) activity.findViewById(R.id.relative_ad_25);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        // The native ad title is "Ad " plus the name the ad was loaded under. Here that name ends
        // in #3, while after the refresh in the last test it ends in #2.
        assertEquals("Ad native_main #3", ((TextView) nativeAd.findViewById(R.id.native_ad_title)).getText().toString());
        RelativeLayout banner = (RelativeLayout) activity.findViewById(R.id.relative_ad_24);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner container's first child must be the ad view, which shows that a banner was
        // added and the container was not left empty.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void backOpensOneActivityWithTypeClean() {
        activity.findViewById(R.id.back).performClick();
        assertOpened(OneActivity.class, "clean");
    }

    @Test
    public void systemBackOpensOneActivityWithTypeClean() {
        activity.onBackPressed();
        assertOpened(OneActivity.class, "clean");
    }

    @Test
    public void cleanOpensZoneonectivity() {
        activity.findViewById(R.id.clean_ca).performClick();
        // A null type means this path must carry no "type" extra, unlike the two back paths.
        assertOpened(Zoneonectivity.class, null);
    }

    @Test
    public void adsAreShownAgainOnlyAfterTheRefreshInterval() {
        // Pausing and resuming straight away stays inside the refresh interval, so the native ad
        // queue keeps the two entries it had after setup.
        controller.pause().resume();
        assertEquals("back within the interval: no new ad", 2, NativeAdManager.nativeAds.size());

        controller.pause();
        // 31 seconds back lies beyond the refresh interval this test relies on, so both the native
        // and the banner timers count as expired on the next resume.
        long away = System.currentTimeMillis() - 31 * 1000;
        // commit() writes synchronously, so the activity reads the rewound times when it resumes.
        activity.getSharedPreferences("out_view_in_native", Context.MODE_PRIVATE).edit().putLong("out_time_in_native", away).commit();
        activity.getSharedPreferences("out_view_in_banner", Context.MODE_PRIVATE).edit().putLong("out_time_in_banner", away).commit();
        RelativeLayout banner = (RelativeLayout) activity.findViewById(R.id.relative_ad_24);
        // Kept for an identity comparison after the resume: a new banner view must replace this
        // one.
        View firstBanner = banner.getChildAt(0);
        controller.resume();

        // The resume takes one more ad from the queue, which drops from two entries to one, and
        // the title shown changes to the ad whose name ends in #2.
        assertEquals(1, NativeAdManager.nativeAds.size());
        assertEquals("Ad native_main #2", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertTrue(banner.getChildAt(0) != firstBanner);
    }
}
