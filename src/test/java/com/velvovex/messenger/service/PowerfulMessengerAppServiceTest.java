/*
 * Checks how the app service ranks installed apps in its analysis list, with and without usage
 * statistics. Setup installs three apps and records clicks so that one app has 2, another 1 and
 * the third none. Without usage stats the analysis lists only the clicked apps by click count,
 * highest first, and picks up clicks recorded after the service starts. When usage stats exist
 * before the service starts, launch counts summed per package replace the click counts, and an app
 * with no launches is left out.
 */
package com.velvovex.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.velvovex.messenger.Host;
import com.velvovex.messenger.apps.AppUsageSorter;
import com.velvovex.messenger.bean.PowerfulMessengerAppBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PowerfulMessengerAppServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.installApp("com.whatsapp", "WhatsApp");
        Host.installApp("org.telegram.messenger", "Telegram");
        Host.installApp("com.viber.voip", "Viber");
        AppUsageSorter.recordClick(app, "com.whatsapp");
        AppUsageSorter.recordClick(app, "com.viber.voip");
        AppUsageSorter.recordClick(app, "com.viber.voip");
    }

    /**
     * Renders the analysis as label=count pairs separated by spaces; for example, two apps with 2
     * and 1 clicks give "A=2 B=1". trim drops the trailing space.
     */
    private static String describe(List<PowerfulMessengerAppBean> analysis) {
        StringBuilder out = new StringBuilder();
        for (PowerfulMessengerAppBean app : analysis) {
            out.append(app.getLabel()).append('=').append(app.getClickCount()).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Adds one daily usage record for the package that spans the last hour up to a minute ago and
     * carries the given launch count.
     */
    private void addLaunches(String packageName, int launches) throws Exception {
        long now = System.currentTimeMillis();
        UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(now - 3600000).setLastTimeStamp(now - 60000).build();
        // The launch count is written straight into the platform's mLaunchCount field by
        // reflection.
        UsageStats.class.getDeclaredField("mLaunchCount").setInt(stats, launches);
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
    }

    @Test
    public void withoutUsageStatsTheClickedAppsAreRankedByClicks() throws Exception {
        PowerfulMessengerAppService service = Host.startAppService();
        // All three installed apps are listed, but the analysis holds only the two that have
        // clicks.
        assertEquals(3, service.getApps().size());
        assertEquals("Viber=2 WhatsApp=1", describe(service.getAnalysis()));

        // Three clicks recorded after the start put the third app on top, so each call to
        // getAnalysis reads the counts afresh.
        for (int i = 0; i < 3; i++) {
            AppUsageSorter.recordClick(app, "org.telegram.messenger");
        }
        assertEquals("Telegram=3 Viber=2 WhatsApp=1", describe(service.getAnalysis()));
    }

    @Test
    public void usageStatsGiveTheLaunchCountsFromTheFirstAnalysis() throws Exception {
        // The two records for one package add up to 7 + 3 = 10. The package with 0 launches does
        // not appear, and the click counts from setup are ignored.
        addLaunches("org.telegram.messenger", 7);
        addLaunches("org.telegram.messenger", 3);
        addLaunches("com.viber.voip", 0);
        PowerfulMessengerAppService service = Host.startAppService();

        assertEquals("Telegram=10", describe(service.getAnalysis()));
    }
}
