/*
 * Keeps a running count of shown ads in the shared ad settings.
 */
package com.calsarex.girlyounownsa.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsarex.girlyounownsa.core.AdConfig;

public class AdEventLogger {

    /**
     * Counts one more shown ad in the ad settings.
     */
    public static void onAdShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AdConfig.SETTINGS, Context.MODE_PRIVATE);
        // Reads and then writes the count, starting from 0, so the first call stores 1.
        preferences.edit().putLong("ad_shown_count", preferences.getLong("ad_shown_count", 0) + 1).apply();
    }
}
