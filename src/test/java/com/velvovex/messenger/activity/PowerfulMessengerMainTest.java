/*
 * Starts the main activity on a chosen pager page and checks each of its four pages through their
 * views and the intents they fire. Setup resets the ads and installs three apps through Host.
 * start then launches the app service before it builds the activity, selects the page and idles
 * the main looper so that posted work runs before the asserts. Clicks are counted in the
 * "click_app" shared preferences keyed by package name, and both the apps page and the statistics
 * page depend on those counts. Rows are reached as direct children of their list views, so
 * positions are on-screen child indexes.
 */
package com.velvovex.messenger.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsarex.girlyounownsa.Ads;
import com.calsarex.girlyounownsa.ads.manager.NativeAdManager;
import com.velvovex.messenger.Host;
import com.velvovex.messenger.R;
import com.velvovex.messenger.apps.AppUsageSorter;
import com.velvovex.messenger.pages.AppsFragment;
import com.velvovex.messenger.pages.ShortcutsFragment;
import com.velvovex.messenger.pages.SmsFragment;
import com.velvovex.messenger.pages.StatisticFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen and its four pages, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class PowerfulMessengerMainTest {
    /**
     * Robolectric's application, used by the tests to read shared preferences and the intents the
     * pages start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PowerfulMessengerMain main;

    @Before
    public void setUp() throws Exception {
        Ads.reset();
        Host.installApp("com.whatsapp", "WhatsApp");
        Host.installApp("org.telegram.messenger", "Telegram");
        Host.installApp("com.viber.voip", "Viber");
    }

    /**
     * Order matters: the app service starts before the activity is built, and the looper is idled
     * after the page switch so that the selected page's content is loaded and laid out before it
     * is read.
     */
    private void start(int page) throws Exception {
        Host.startAppService();
        main = Robolectric.buildActivity(PowerfulMessengerMain.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the child at the given position of a list-like container. The result is null if that
     * row has not been laid out.
     */
    private View row(int listId, int position) {
        return ((ViewGroup) main.findViewById(listId)).getChildAt(position);
    }

    @Test
    public void holdsTheFourPagesInOrderAndStartsTheAdPreloads() throws Exception {
        start(0);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        // getItem is called for each index to get the page's class, so the check covers the
        // adapter's order rather than what is on screen.
        Class<?>[] pages = new Class<?>[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.getItem(i).getClass();
        }
        assertArrayEquals(new Class<?>[]{AppsFragment.class, ShortcutsFragment.class, SmsFragment.class, StatisticFragment.class}, pages);
        // After startup three native ads remain queued and one remains cached, and the first
        // page's ad container is shown.
        assertEquals(3, NativeAdManager.nativeAds.size());
        assertEquals("the apps and shortcuts pages took a cached ad each", 1, NativeAdManager.cachedNativeAds.size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_one).getVisibility());
    }

    @Test
    public void tappingAnAppRecordsTheClickAndOpensIt() throws Exception {
        start(0);
        // Row 1 holds the second app installed in setup, so with no clicks recorded the list keeps
        // the install order.
        assertEquals("Telegram", text(row(R.id.rv_app_list, 1), R.id.tv_name));

        row(R.id.rv_app_list, 1).performClick();

        // A single tap stores a count of 1 under the tapped app's package name in the click
        // preferences.
        assertEquals(1, app.getSharedPreferences("click_app", 0).getLong("org.telegram.messenger", 0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The intent started by the tap targets the tapped app's package.
        assertEquals("org.telegram.messenger", opened.getComponent().getPackageName());
    }

    @Test
    public void tappingAShortcutOpensItsSiteInTheWebView() throws Exception {
        start(1);
        GridView grid = (GridView) main.findViewById(R.id.gv);
        // The shortcut grid is expected to hold 48 entries.
        assertEquals(48, grid.getAdapter().getCount());

        // Clicks the third shortcut by position and id, without passing a row view.
        grid.performItemClick(null, 2, 2);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PowerfulMessengerWebView.class.getName(), opened.getComponent().getClassName());
        // The web view activity is built from the captured intent, so it receives the same extras
        // the grid put into it.
        PowerfulMessengerWebView web = Robolectric.buildActivity(PowerfulMessengerWebView.class, opened).setup().get();
        // The web view is the only thing looked for in the content frame: it must be its first
        // child, which means the activity sets it as its whole content.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.instagram.com/?hl=en", shadowOf(webView).getLastLoadedUrl());

        // With two history entries the first back press is handled by the web view's history.
        // After that one go-back the second press finishes the activity.
        shadowOf(webView).pushEntryToHistory("https://www.instagram.com/?hl=en");
        shadowOf(webView).pushEntryToHistory("https://www.instagram.com/explore/");
        web.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void listsTheMessagesAndTappingOneStartsAReply() throws Exception {
        // Two messages are served in order, each as an address and body pair, so row 1 is the
        // second message.
        Host.serveSms(new String[]{"+15550001", "See you at eight"}, new String[]{"+15550002", "Call me back"});
        start(2);
        assertEquals("Call me back", text(row(R.id.sms_listview, 1), R.id.tv_body));

        ListView list = (ListView) main.findViewById(R.id.sms_listview);
        // Clicking row 1 must start a reply addressed to that message's sender with an smsto
        // address.
        list.performItemClick(row(R.id.sms_listview, 1), 1, 1);

        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, reply.getAction());
        assertEquals("smsto:+15550002", reply.getDataString());
    }

    @Test
    public void withoutReadSmsTheMessageListStaysEmpty() throws Exception {
        // No messages are served in this test, and the list ends up with no adapter at all rather
        // than an empty one.
        start(2);
        assertNull(((ListView) main.findViewById(R.id.sms_listview)).getAdapter());
    }

    @Test
    public void statisticsShowTheTotalAndAppsByClicksAndATapOpensTheApp() throws Exception {
        // Clicks are recorded before the page starts: two for one app and one for another. That
        // gives a total of 3 and puts the app with two clicks first.
        AppUsageSorter.recordClick(app, "com.viber.voip");
        AppUsageSorter.recordClick(app, "com.viber.voip");
        AppUsageSorter.recordClick(app, "com.whatsapp");
        start(3);

        assertEquals("3", text(main.findViewById(R.id.pager), R.id.tv_click_count));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_click_apps)).getAdapter().getItemCount());
        assertEquals("Viber", text(row(R.id.rv_click_apps, 0), R.id.tv_name));
        // On this page a count is shown as "x " followed by the number.
        assertEquals("x 2", text(row(R.id.rv_click_apps, 0), R.id.tv_count));
        assertEquals("x 1", text(row(R.id.rv_click_apps, 1), R.id.tv_count));

        // Tapping the lower row opens that app and raises its stored count from 1 to 2.
        row(R.id.rv_click_apps, 1).performClick();

        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(2, app.getSharedPreferences("click_app", 0).getLong("com.whatsapp", 0));
        // The statistics content is still shown after the tap.
        assertTrue(main.findViewById(R.id.pv_content).isShown());
    }
}
