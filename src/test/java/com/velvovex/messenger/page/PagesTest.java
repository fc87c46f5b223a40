/*
 * Checks three small screens and the timing rule of the page class they build on, using
 * Robolectric. Setup installs two apps, records one click for one and two for the other, and
 * starts the app service, so each page sees a total of 3 and two ranked apps. Most checks read the
 * next started intent from the application's shadow and require the page to be finishing. The jump
 * page is driven by a ten-second delay on the main looper. The last test rewinds a stored
 * interstitial time in shared preferences and checks, on each resume, whether the page rewrote it.
 */
package com.velvovex.messenger.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvovex.messenger.Host;
import com.velvovex.messenger.R;
import com.velvovex.messenger.activity.PowerfulMessengerMain;
import com.velvovex.messenger.apps.AppUsageSorter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/** The end, jump and permission pages and their base page. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.installApp("com.whatsapp", "WhatsApp");
        Host.installApp("com.viber.voip", "Viber");
        AppUsageSorter.recordClick(app, "com.whatsapp");
        AppUsageSorter.recordClick(app, "com.viber.voip");
        AppUsageSorter.recordClick(app, "com.viber.voip");
        Host.startAppService();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Either the action or the class may be null. A null class means the intent must have no
     * component, as with the settings actions, and a null action means a plain explicit intent.
     */
    private void assertOpened(Activity from, String action, Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(action, next.getAction());
        assertEquals(screen == null ? null : screen.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void endPageShowsTheTotalCancelClosesAndBackGoesHome() {
        // setupActivity creates, starts and resumes the page, so its total is already displayed.
        OnePage page = Robolectric.setupActivity(OnePage.class);
        assertEquals("3", text(page, R.id.text_times));

        // The back image opens the home screen and finishes the page.
        page.findViewById(R.id.img_back).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(page.isFinishing());

        // A fresh page is used for each path because the first one is already finishing.
        OnePage other = Robolectric.setupActivity(OnePage.class);
        other.findViewById(R.id.img_cancel).performClick();
        assertTrue(other.isFinishing());
        // Cancel only finishes the page: no intent is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        other = Robolectric.setupActivity(OnePage.class);
        // The system back key takes the same path to the home screen as the back image.
        other.onBackPressed();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void jumpPageShowsTheStatisticsAndOpensTheMainScreenAfterTenSeconds() {
        TwoPage page = Robolectric.setupActivity(TwoPage.class);
        assertEquals("3", text(page, R.id.tv_click_count));
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.rv_click_apps);
        // On this page a count is shown as the number followed by " x", the reverse of the main
        // screen's statistics page. The top row holds the app with two clicks.
        assertEquals("2 x", ((TextView) ((ViewGroup) rows.getChildAt(0)).findViewById(R.id.tv_count)).getText().toString());
        // The action bar shows the up arrow, which the next test triggers through its home item
        // id.
        assertTrue((page.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Advancing the looper by 9 seconds and then by 1 pins the delay at exactly ten seconds:
        // nothing has happened at nine, and the main screen opens at ten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpened(page, null, PowerfulMessengerMain.class);
    }

    @Test
    public void jumpPageBackAndHomeOpenTheMainScreen() {
        ActivityController<TwoPage> back = Robolectric.buildActivity(TwoPage.class).setup();
        TwoPage page = back.get();
        // onKeyDown returns true for back, which means the page handles the key itself and opens
        // the main screen.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertOpened(page, null, PowerfulMessengerMain.class);
        // After the page is destroyed, ten more seconds pass with no further start. So the delayed
        // jump is dropped along with the page and the main screen does not open a second time.
        back.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());

        page = Robolectric.setupActivity(TwoPage.class);
        // A menu item with the home id plays the action bar's up arrow.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertOpened(page, null, PowerfulMessengerMain.class);
    }

    /**
     * Builds the permission page with the given "source" extra and presses enable at once. The
     * caller checks what was started.
     */
    private ThreePage prompt(String source) {
        ThreePage page = Robolectric.buildActivity(ThreePage.class, new Intent(app, ThreePage.class).putExtra("source", source)).setup().get();
        page.findViewById(R.id.btn_enable).performClick();
        return page;
    }

    @Test
    public void permissionPromptOpensTheSettingsPageItWasAskedFor() {
        assertOpened(prompt("usage"), Settings.ACTION_USAGE_ACCESS_SETTINGS, null);
        // The source value is matched as spelt here. Each source opens its own settings action,
        // with no target class.
        assertOpened(prompt("notificaion"), "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", null);

        // With no source, enable only finishes the page and starts nothing.
        ThreePage none = prompt(null);
        assertTrue(none.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        ThreePage later = Robolectric.setupActivity(ThreePage.class);
        // Disable finishes the page.
        later.findViewById(R.id.btn_disable).performClick();
        assertTrue(later.isFinishing());
    }

    @Test
    public void basePageRecordsTheInterstitialTimeAfterEightThenTwelveThenFifteenSeconds() {
        // The last interstitial time is kept under this preferences file and key. Each step writes
        // a time in the past and checks whether the page replaced it.
        SharedPreferences times = app.getSharedPreferences("out_view_in_inters", 0);
        // 7 seconds ago is under the first threshold of 8 seconds, so creating and resuming the
        // page leaves the stored time unchanged.
        long stored = System.currentTimeMillis() - 7000;
        times.edit().putLong("out_time_in_inters", stored).commit();
        ActivityController<ThreePage> page = Robolectric.buildActivity(ThreePage.class).setup();
        assertEquals(stored, times.getLong("out_time_in_inters", 0));

        // Each pair is how many milliseconds ago the stored time lies and whether the resume must
        // rewrite it (1) or not (0). As these steps expect, the threshold moves on with each
        // resume: 13 s passes 12 s, 14 s falls short of 15 s, and 16 s passes 15 s.
        long[][] agoAndWritten = {{13000, 1}, {14000, 0}, {16000, 1}};
        for (long[] step : agoAndWritten) {
            stored = System.currentTimeMillis() - step[0];
            times.edit().putLong("out_time_in_inters", stored).commit();
            // Pausing and then resuming runs the check again without recreating the page.
            page.pause().resume();
            // A write shows up as a stored value that differs from the one just put there.
            assertEquals(step[1] == 1, times.getLong("out_time_in_inters", 0) != stored);
        }
    }
}
