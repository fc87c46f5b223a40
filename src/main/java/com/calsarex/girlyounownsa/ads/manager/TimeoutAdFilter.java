/*
 * Static filters that prune banner, interstitial and rewarded ad entry lists by the same two rules
 * as ExpiredAdFilter. The age rule drops entries loaded more than 30 minutes (1,800,000 ms) from
 * now, and the shown rule drops entries already marked shown. Each method copies the survivors, in
 * input order, into a new ArrayList, and returns a null or empty input unchanged as the same
 * reference. These methods differ from ExpiredAdFilter's methods of the same names only in where
 * they write their log lines.
 */
package com.calsarex.girlyounownsa.ads.manager;

import android.util.Log;

import com.calsarex.girlyounownsa.core.model.BannerAdEntry;
import com.calsarex.girlyounownsa.core.model.InterstitialAdEntry;
import com.calsarex.girlyounownsa.core.model.RewardedAdEntry;

import java.util.ArrayList;
import java.util.List;

public class TimeoutAdFilter {

    /**
     * Logs once per entry, then keeps the entry if its load time is within 30 minutes of now in
     * either direction, limit included. Example: with now at 10,000,000 and a load time of
     * 8,100,000, the difference is 1,900,000 > 1,800,000, so the entry is dropped.
     */
    public static List<BannerAdEntry> removeExpiredBanners(List<BannerAdEntry> ads) {
        // filter banner ads
        if (ads != null && ads.size() > 0) {
            List<BannerAdEntry> filteredBannerList = new ArrayList<>();
            for (BannerAdEntry ad : ads) {
                Log.i("runrunruna", "removeBannerAdByTimeout:");
                if (Math.abs(System.currentTimeMillis() - ad.getLoadTime()) <= 1 * 30 * 60 * 1000) {
                    filteredBannerList.add(ad);
                }
            }
            return filteredBannerList;
        } else {
            Log.i("runrunruna", "removeBannerAdByTimeout:");
            return ads;
        }
    }

    /**
     * Logs for each entry already shown and keeps the rest. A list in which every entry is shown
     * gives a new empty list.
     */
    public static List<BannerAdEntry> removeShownBanners(List<BannerAdEntry> ads) {
        // filter banner ads
        if (ads != null && ads.size() > 0) {
            List<BannerAdEntry> filteredBannerList = new ArrayList<>();
            for (BannerAdEntry ad : ads) {
                if (ad.isShown()) {
                    Log.i("runrunruna", "removeBannerAdByTimeout:");
                } else {
                    filteredBannerList.add(ad);
                }
            }
            return filteredBannerList;
        } else {
            Log.i("runrunruna", "removeBannerAdByTimeout:");
            return ads;
        }
    }

    /**
     * Applies the 30-minute age filter to interstitials, logging once per entry examined.
     */
    public static List<InterstitialAdEntry> removeExpiredInterstitials(List<InterstitialAdEntry> ads) {
        // filter interstitial ads
        if (ads != null && ads.size() > 0) {
            List<InterstitialAdEntry> newInterstitialList = new ArrayList<>();
            for (InterstitialAdEntry ad : ads) {
                Log.i("runrunruna", "removeBannerAdByTimeout:");
                if (Math.abs(System.currentTimeMillis() - ad.getLoadTime()) <= 1 * 30 * 60 * 1000) {
                    newInterstitialList.add(ad);
                }
            }
            return newInterstitialList;
        } else {
            Log.i("runrunruna", "removeBannerAdByTimeout:");
            return ads;
        }
    }

    /**
     * Logs on every call, even with null input, then keeps only unshown interstitials.
     */
    public static List<InterstitialAdEntry> removeShownInterstitials(List<InterstitialAdEntry> ads) {
        // filter interstitial ads
        Log.i("runrunruna", "removeBannerAdByTimeout:");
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
     * Age filter for rewarded entries. Because of Math.abs, an entry whose load time is ahead of
     * the clock by up to 30 minutes is also kept.
     */
    public static List<RewardedAdEntry> removeExpiredRewards(List<RewardedAdEntry> ads) {
        // filter rewards
        if (ads != null && ads.size() > 0) {
            List<RewardedAdEntry> newRewardList = new ArrayList<>();
            for (RewardedAdEntry ad : ads) {
                Log.i("runrunruna", "removeBannerAdByTimeout:");
                if (Math.abs(System.currentTimeMillis() - ad.getLoadTime()) <= 1 * 30 * 60 * 1000) {
                    newRewardList.add(ad);
                }
            }
            return newRewardList;
        } else {
            Log.i("runrunruna", "removeBannerAdByTimeout:");
            return ads;
        }
    }

    /**
     * Keeps unshown rewarded entries in input order and logs for each shown one it skips.
     */
    public static List<RewardedAdEntry> removeShownRewards(List<RewardedAdEntry> ads) {
        // filter rewards
        if (ads != null && ads.size() > 0) {
            List<RewardedAdEntry> newRewardList = new ArrayList<>();
            for (RewardedAdEntry ad : ads) {
                if (ad.isShown()) {
                    Log.i("runrunruna", "removeBannerAdByTimeout:");
                } else {
                    newRewardList.add(ad);
                }
            }
            return newRewardList;
        } else {
            Log.i("runrunruna", "removeBannerAdByTimeout:");
            return ads;
        }
    }
}
