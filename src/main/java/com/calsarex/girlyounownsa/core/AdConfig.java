package com.calsarex.girlyounownsa.core;

import android.content.Context;

/**
 * Placement ids of the ad service, the name of the preferences that hold the ad settings, the ad
 * switches and the network order. The order is comma separated; "facebook" is the one network
 * this module has.
 */
public class AdConfig {
    public static final String SETTINGS = "ad_settings";

    public static String nativeAdId = "native_main";
    public static String secondNativeAdId = "native_cached";
    public static String bannerAdId = "banner_main";

    public static String adOrder = "facebook";
    /** Seconds away after which a page shows its ads again. */
    public static String adRefreshInterval = "30";

    /**
     * "0" turns native ads off for that slot; "1" when nothing is set.
     */
    public static String getNativeSwitch(Context context, int slot) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString("native_switch_" + slot, "1");
    }

    public static String getAdOrder() {
        return adOrder;
    }

    public static String getAdRefreshInterval() {
        return adRefreshInterval;
    }
}
