/*
 * Checks that TimeoutAdFilter and ExpiredAdFilter behave the same for banner, interstitial and
 * rewarded entries. The entries helper builds four entries of one type around the 30-minute limit,
 * and assertKept compares a filter's result with chosen indexes of that input, in order.
 */
package com.calsarex.girlyounownsa.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.calsarex.girlyounownsa.core.model.AdEntry;
import com.calsarex.girlyounownsa.core.model.BannerAdEntry;
import com.calsarex.girlyounownsa.core.model.InterstitialAdEntry;
import com.calsarex.girlyounownsa.core.model.RewardedAdEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFilterTest {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000;

    /**
     * Four entries: loaded exactly 30 minutes ahead of now, 30 minutes less a second ago, 30
     * minutes and a second ago, and one just loaded and shown.
     */
    private static <T extends AdEntry> List<T> entries(T... four) {
        long now = System.currentTimeMillis();
        // Index 0 is loaded 30 minutes in the future, index 1 is 29 min 59 s old, index 2 is 30
        // min 1 s old and index 3 is fresh.
        long[] loadTimes = {now + HALF_HOUR, now - HALF_HOUR + 1000, now - HALF_HOUR - 1000, now};
        for (int i = 0; i < 4; i++) {
            four[i].setLoadTime(loadTimes[i]);
        }
        // Only index 3 is shown, which sets the shown filters apart from the age filters.
        four[3].setShown(true);
        return Arrays.asList(four);
    }

    private static <T> void assertKept(List<T> all, List<T> kept, int... indexes) {
        List<T> expected = new ArrayList<>();
        for (int index : indexes) {
            expected.add(all.get(index));
        }
        // List equality compares element by element in order, and AdEntry has no equals of its
        // own, so this checks that the very same entries come back in their input order.
        assertEquals(expected, kept);
    }

    @Test
    public void bothFiltersKeepTheHalfHourWindowInclusiveAndDropShownEntries() {
        List<BannerAdEntry> banners = entries(new BannerAdEntry(), new BannerAdEntry(), new BannerAdEntry(), new BannerAdEntry());
        List<InterstitialAdEntry> interstitials = entries(new InterstitialAdEntry(), new InterstitialAdEntry(),
                new InterstitialAdEntry(), new InterstitialAdEntry());
        List<RewardedAdEntry> rewards = entries(new RewardedAdEntry(), new RewardedAdEntry(), new RewardedAdEntry(), new RewardedAdEntry());

        // The age filters drop only index 2, keeping both the future entry and the shown but fresh
        // one.
        assertKept(banners, TimeoutAdFilter.removeExpiredBanners(banners), 0, 1, 3);
        assertKept(banners, ExpiredAdFilter.removeExpiredBanners(banners), 0, 1, 3);
        assertKept(interstitials, TimeoutAdFilter.removeExpiredInterstitials(interstitials), 0, 1, 3);
        assertKept(interstitials, ExpiredAdFilter.removeExpiredInterstitials(interstitials), 0, 1, 3);
        assertKept(rewards, TimeoutAdFilter.removeExpiredRewards(rewards), 0, 1, 3);
        assertKept(rewards, ExpiredAdFilter.removeExpiredRewards(rewards), 0, 1, 3);

        // The shown filters drop only index 3, whatever the age.
        assertKept(banners, TimeoutAdFilter.removeShownBanners(banners), 0, 1, 2);
        assertKept(banners, ExpiredAdFilter.removeShownBanners(banners), 0, 1, 2);
        assertKept(interstitials, TimeoutAdFilter.removeShownInterstitials(interstitials), 0, 1, 2);
        assertKept(interstitials, ExpiredAdFilter.removeShownInterstitials(interstitials), 0, 1, 2);
        assertKept(rewards, TimeoutAdFilter.removeShownRewards(rewards), 0, 1, 2);
        assertKept(rewards, ExpiredAdFilter.removeShownRewards(rewards), 0, 1, 2);
    }

    @Test
    public void nullAndEmptyListsComeBackAsTheyAre() {
        List<BannerAdEntry> empty = new ArrayList<>();
        // For the empty list, identity is checked, not just equality.
        assertSame(empty, TimeoutAdFilter.removeExpiredBanners(empty));
        assertSame(empty, ExpiredAdFilter.removeShownBanners(empty));
        assertNull(TimeoutAdFilter.removeShownInterstitials(null));
        assertNull(ExpiredAdFilter.removeExpiredRewards(null));
    }
}
