/*
 * Static helpers that prune lists of banner, interstitial and rewarded ad entries by one of two
 * rules. The age rule drops entries loaded more than 30 minutes (1,800,000 ms) from now, and the
 * shown rule drops entries already marked shown. Each method walks the list once, copies the
 * survivors into a new ArrayList in their original order and leaves the input list untouched. A
 * null or empty input is returned as the same reference.
 */
package com.calsarex.girlyounownsa.ads.manager;

import android.util.Log;

import com.calsarex.girlyounownsa.core.model.BannerAdEntry;
import com.calsarex.girlyounownsa.core.model.InterstitialAdEntry;
import com.calsarex.girlyounownsa.core.model.RewardedAdEntry;

import java.util.ArrayList;
import java.util.List;

public class ExpiredAdFilter {

    /**
     * Keeps entries whose load time is within 1,800,000 ms of now, with the limit itself included.
     * Because of Math.abs, a load time ahead of the clock is judged by the same distance. Example:
     * an entry loaded 29 minutes ago is kept and one loaded 31 minutes ago is dropped.
     */
    public static List<BannerAdEntry> removeExpiredBanners(List<BannerAdEntry> ads) {
        // filter banner ads
        if (ads != null && ads.size() > 0) {
            List<BannerAdEntry> filteredBannerList = new ArrayList<>();
            for (BannerAdEntry ad : ads) {
                Log.i("runrunruna", "removeBannerAdByTimeout:222");
                // The int product 1*30*60*1000 is 1,800,000, well inside int range, and it is
                // widened to long for the comparison.
                if (Math.abs(System.currentTimeMillis() - ad.getLoadTime()) <= 1 * 30 * 60 * 1000) {
                    filteredBannerList.add(ad);
                }
            }
            return filteredBannerList;
        } else {
            Log.i("runrunruna", "removeBannerAdByTimeout:111");
            return ads;
        }
    }

    /**
     * Keeps only entries whose isShown() is false. A non-empty list in which every entry is shown
     * yields a new empty list, not null.
     */
    public static List<BannerAdEntry> removeShownBanners(List<BannerAdEntry> ads) {
        // filter banner ads
        if (ads != null && ads.size() > 0) {
            List<BannerAdEntry> filteredBannerList = new ArrayList<>();
            for (BannerAdEntry ad : ads) {
                if (!ad.isShown()) {
                    filteredBannerList.add(ad);
                }
            }
            return filteredBannerList;
        } else {
            Log.i("runrunruna", "removeBannerAdByTimeout:333");
            return ads;
        }
    }

    /**
     * Applies the same 30-minute rule as removeExpiredBanners to interstitial entries.
     */
    public static List<InterstitialAdEntry> removeExpiredInterstitials(List<InterstitialAdEntry> ads) {
        // filter interstitial ads
        if (ads != null && ads.size() > 0) {
            List<InterstitialAdEntry> newInterstitialList = new ArrayList<>();
            for (InterstitialAdEntry ad : ads) {
                if (Math.abs(System.currentTimeMillis() - ad.getLoadTime()) <= 1 * 30 * 60 * 1000) {
                    newInterstitialList.add(ad);
                }
            }
            return newInterstitialList;
        } else {
            Log.i("runrunruna", "removeBannerAdByTimeout:444");
            return ads;
        }
    }

    /**
     * Drops interstitials already marked shown. Unlike the other methods here, its null or empty
     * path returns without logging.
     */
    public static List<InterstitialAdEntry> removeShownInterstitials(List<InterstitialAdEntry> ads) {
        // filter interstitial ads
        if (ads != null && ads.size() > 0) {
            List<InterstitialAdEntry> newInterstitialList = new ArrayList<>();
            for (InterstitialAdEntry ad : ads) {
                if (!ad.isShown()) {
                    newInterstitialList.add(ad);
                }
            }
            return newInterstitialList;
        }
        return ads;
    }

    /**
     * Applies the 30-minute age rule to rewarded entries. An entry loaded exactly 30 minutes ago
     * still passes, because the test is <=.
     */
    public static List<RewardedAdEntry> removeExpiredRewards(List<RewardedAdEntry> ads) {
        // filter rewards
        if (ads != null && ads.size() > 0) {
            List<RewardedAdEntry> newRewardList = new ArrayList<>();
            for (RewardedAdEntry ad : ads) {
                if (Math.abs(System.currentTimeMillis() - ad.getLoadTime()) <= 1 * 30 * 60 * 1000) {
                    newRewardList.add(ad);
                }
            }
            return newRewardList;
        } else {
            Log.i("runrunruna", "removeBannerAdByTimeout:123");
            return ads;
        }
    }

    /**
     * Keeps rewarded entries not yet marked shown, and the survivors keep their input order.
     */
    public static List<RewardedAdEntry> removeShownRewards(List<RewardedAdEntry> ads) {
        // filter rewards
        if (ads != null && ads.size() > 0) {
            List<RewardedAdEntry> newRewardList = new ArrayList<>();
            for (RewardedAdEntry ad : ads) {
                if (!ad.isShown()) {
                    newRewardList.add(ad);
                }
            }
            return newRewardList;
        } else {
            Log.i("runrunruna", "removeBannerAdByTimeout:1245");
            return ads;
        }
    }
}
