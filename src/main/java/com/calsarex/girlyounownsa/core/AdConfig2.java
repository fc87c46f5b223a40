package com.calsarex.girlyounownsa.core;

import android.content.Context;

/**
 * Ad switches and the network order. The order is comma separated; "facebook" is the one network
 * this module has.
 */
public class AdConfig2 {
    public static String adOrder = "facebook";
    /** Seconds away after which a page shows its ads again. */
    public static String adRefreshInterval = "30";

    /**
     * "0" turns native ads off for that slot; "1" when nothing is set.
     */
    public static String getNativeSwitch(Context context, int slot) {
        return context.getSharedPreferences(AdConfig.SETTINGS, Context.MODE_PRIVATE)
                .getString("native_switch_" + slot, "1");
    }

    public static String getAdOrder() {
        return adOrder;
    }

    public static String getAdRefreshInterval() {
        return adRefreshInterval;
    }
}
