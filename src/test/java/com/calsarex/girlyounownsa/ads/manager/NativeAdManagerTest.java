/*
 * Exercises NativeAdManager and AdDisplayManager against the Robolectric application: pool sizes,
 * what gets bound into a container, the shown-ad count in the ad settings, and the waits between
 * loads. Every test starts from Ads.reset, so pools, singleton and load timers are empty. It also
 * starts from a hidden container, so a visible one means an ad was shown. Errors are set through
 * NativeAdsManager.errorCode, and timers are moved back by reflection instead of waiting.
 */
package com.calsarex.girlyounownsa.ads.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsarex.girlyounownsa.Ads;
import com.calsarex.girlyounownsa.core.AdConfig;
import com.calsarex.girlyounownsa.core.AdDisplayManager;
import com.calsarex.girlyounownsa.core.model.NativeAdEntry;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.velvovex.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    /**
     * 60,000 ms; timers are moved back by whole minutes plus a second so they land just past a
     * limit.
     */
    private static final long MINUTE = 60 * 1000;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences that AdGate, AdConfig and AdEventLogger use, so tests switch ads
     * through them and read ad_shown_count back.
     */
    private final SharedPreferences settings = context.getSharedPreferences(AdConfig.SETTINGS, Context.MODE_PRIVATE);
    private NativeAdManager manager;
    private RelativeLayout container;

    @Before
    public void setUp() throws Exception {
        Ads.reset();
        // Taken after the reset, so each test gets a new manager instance.
        manager = NativeAdManager.getInstance();
        container = new RelativeLayout(context);
        container.setVisibility(View.GONE);
    }

    private static NativeAdEntry entry(long age, boolean shown) {
        NativeAdEntry entry = new NativeAdEntry();
        // age is in milliseconds before now, so entry(0, …) is fresh; no NativeAd is set.
        entry.setLoadTime(System.currentTimeMillis() - age);
        entry.setShown(shown);
        return entry;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void preloadFillsThePoolNewestFirstAndShowAdBindsTheHeadIntoTheSmallLayout() {
        // One preload adds three ads, and the head is the third one loaded, so the pool is newest
        // first.
        manager.preloadAds(context);
        assertEquals(3, NativeAdManager.nativeAds.size());
        NativeAd head = NativeAdManager.nativeAds.get(0).getNativeAd();
        assertEquals("Ad native_main #3", head.getAdTitle());

        // showAd binds the head into one inflated child, filling the title, the call-to-action
        // button and one ad-choices view. It then removes the head from the pool (3 to 2) and
        // counts one shown ad.
        manager.showAd(context, container);

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals(head.getAdTitle(), text(container, R.id.native_ad_title));
        assertEquals(head.getAdCallToAction(), ((Button) container.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        assertEquals(1, ((LinearLayout) container.findViewById(R.id.ad_choices_container)).getChildCount());
        assertEquals(2, NativeAdManager.nativeAds.size());
        assertEquals(1, settings.getLong("ad_shown_count", 0));
    }

    @Test
    public void theCachedPoolComesFirstAndAFullLayoutShowsEveryPartOfTheAd() {
        manager.preloadAds(context);
        manager.preloadCachedAds(context);
        NativeAd cachedHead = NativeAdManager.cachedNativeAds.get(0).getNativeAd();

        // With order "facebook", index 0 reaches showAdAtIndex with cached false, which still
        // takes the cached pool's head first: cached drops from 3 to 2, native stays at 3, and the
        // bound layout also has body and social context.
        AdDisplayManager.getInstance().showPrimaryAd(context, container, 0);

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(cachedHead.getAdTitle(), text(container, R.id.native_ad_title));
        assertEquals(cachedHead.getAdBody(), text(container, R.id.native_ad_body));
        assertEquals(cachedHead.getAdSocialContext(), text(container, R.id.native_ad_social_context));
        assertEquals(cachedHead.getAdCallToAction(), text(container, R.id.native_ad_call_to_action));
        assertEquals(2, NativeAdManager.cachedNativeAds.size());
        assertEquals(3, NativeAdManager.nativeAds.size());

        // showAd draws from the cached pool as well, whose new head is the second cached ad
        // loaded.
        manager.showAd(context, container);
        assertEquals("Ad native_cached #2", text(container, R.id.native_ad_title));
    }

    @Test
    public void aSwitchOfZeroOrAdsOffLeaveTheContainerHiddenThroughTheWholeOrder() {
        AdConfig.adOrder = "facebook,facebook";
        manager.preloadAds(context);

        // A native switch of "0" for slot 0 blocks all three show paths, cached or not.
        settings.edit().putString("native_switch_0", "0").commit();
        manager.showAdAtIndex(context, container, 0, false);
        manager.showAdAtIndex(context, container, 0, true);
        manager.showAd(context, container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());

        // With the switch back at "1" but ad_enabled_0 false, both display chains and showAd still
        // show nothing and use up no ad.
        settings.edit().putString("native_switch_0", "1").putBoolean("ad_enabled_0", false).commit();
        AdDisplayManager.getInstance().showPrimaryAd(context, container, 0);
        AdDisplayManager.getInstance().showSecondaryAd(context, container, 0);
        manager.showAd(context, container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(3, NativeAdManager.nativeAds.size());
    }

    @Test
    public void aHeadWithoutAnAdIsPassedToTheNextPositionAndStays() {
        AdConfig.adOrder = "facebook,facebook";
        // An entry without a NativeAd sits at the head of the cached pool; showing must leave it
        // there and leave the native pool whole.
        NativeAdManager.cachedNativeAds.add(entry(0, false));
        manager.preloadAds(context);

        manager.showAdAtIndex(context, container, 0, false);

        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, NativeAdManager.cachedNativeAds.size());
        assertEquals(3, NativeAdManager.nativeAds.size());
    }

    @Test
    public void preloadWaitsAMinuteAfterALoadAndStopsAtFiveUnshownOrSixteenRecentAds() throws Exception {
        manager.preloadAds(context);
        // A second preload within a minute of the first adds nothing.
        manager.preloadAds(context);
        assertEquals(3, NativeAdManager.nativeAds.size());

        // Moving the last load 61 s back lets the next preload add three more, making six.
        Ads.set(NativeAdManager.class, "lastNativeLoadTime", System.currentTimeMillis() - MINUTE - 1000);
        manager.preloadAds(context);
        assertEquals(6, NativeAdManager.nativeAds.size());

        Ads.set(NativeAdManager.class, "lastNativeLoadTime", System.currentTimeMillis() - MINUTE - 1000);
        manager.preloadAds(context);
        assertEquals("six unshown ads stop the load", 6, NativeAdManager.nativeAds.size());

        NativeAdManager.nativeAds.clear();
        // Sixteen fresh shown ads block a load. Replacing one with a 31-minute-old ad lets the
        // load run, and the load drops all sixteen before adding three, leaving exactly three.
        for (int i = 0; i < 16; i++) {
            NativeAdManager.nativeAds.add(entry(0, true));
        }
        manager.preloadAds(context);
        assertEquals("sixteen recent ads stop the load", 16, NativeAdManager.nativeAds.size());

        NativeAdManager.nativeAds.set(0, entry(31 * MINUTE, true));
        manager.preloadAds(context);
        assertEquals("old and shown ads are dropped on load", 3, NativeAdManager.nativeAds.size());
    }

    @Test
    public void noFillWaitsAnHourAndALoadErrorTenMinutesOtherErrorsNot() throws Exception {
        // With error 1002 set, neither pool loads. Clearing the error does not help until
        // lastNoFillTime is an hour and a second old, and that retry fills only the native pool.
        NativeAdsManager.errorCode = 1002;
        manager.preloadAds(context);
        manager.preloadCachedAds(context);
        NativeAdsManager.errorCode = null;
        manager.preloadAds(context);
        manager.preloadCachedAds(context);
        assertEquals(0, NativeAdManager.nativeAds.size() + NativeAdManager.cachedNativeAds.size());
        Ads.set(manager, "lastNoFillTime", System.currentTimeMillis() - 60 * MINUTE - 1000);
        manager.preloadAds(context);
        assertEquals(3, NativeAdManager.nativeAds.size());
        assertEquals(0, NativeAdManager.cachedNativeAds.size());

        NativeAdManager.nativeAds.clear();
        // Clearing lastNativeLoadTime removes the one-minute gap, so only the error wait decides
        // the next loads.
        Ads.set(NativeAdManager.class, "lastNativeLoadTime", null);
        NativeAdsManager.errorCode = 1001;
        manager.preloadAds(context);
        NativeAdsManager.errorCode = null;
        // After error 1001, 9 minutes is still too soon and 10 minutes plus a second is enough.
        Ads.set(manager, "lastLoadErrorTime", System.currentTimeMillis() - 9 * MINUTE);
        manager.preloadAds(context);
        assertEquals(0, NativeAdManager.nativeAds.size());
        Ads.set(manager, "lastLoadErrorTime", System.currentTimeMillis() - 10 * MINUTE - 1000);
        manager.preloadAds(context);
        assertEquals(3, NativeAdManager.nativeAds.size());

        NativeAdManager.nativeAds.clear();
        Ads.set(NativeAdManager.class, "lastNativeLoadTime", null);
        // Error 2000 sets no wait, so the very next preload fills the pool.
        NativeAdsManager.errorCode = 2000;
        manager.preloadAds(context);
        NativeAdsManager.errorCode = null;
        manager.preloadAds(context);
        assertEquals(3, NativeAdManager.nativeAds.size());
    }

    @Test
    public void noAdIdOrAdsOffLoadNothing() {
        String id = AdConfig.nativeAdId;
        // An empty native ad id loads nothing, and ad_enabled_0 false stops both pools.
        AdConfig.nativeAdId = "";
        manager.preloadAds(context);
        AdConfig.nativeAdId = id;
        settings.edit().putBoolean("ad_enabled_0", false).commit();
        manager.preloadAds(context);
        manager.preloadCachedAds(context);
        assertEquals(0, NativeAdManager.nativeAds.size() + NativeAdManager.cachedNativeAds.size());
    }
}
