package com.calsarex.girlyounownsa.ads;

import android.content.Context;

import com.calsarex.girlyounownsa.core.AdConfig;

public class AdGate {

    /**
     * Whether ads are on for the slot, from the ad settings; on when nothing is set.
     */
    public static boolean isAdEnabled(Context context, int slot) {
        return context.getSharedPreferences(AdConfig.SETTINGS, Context.MODE_PRIVATE)
                .getBoolean("ad_enabled_" + slot, true);
    }
}
