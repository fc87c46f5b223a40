package com.velvovex.messenger.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvovex.messenger.bean.PowerfulMessengerAppBean;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AppUsageSorter {

    private List<PowerfulMessengerAppBean> rankedApps;
    private List<PowerfulMessengerAppBean> allApps;

    /**
     * Counts are kept per package name in the "click_app" preferences. A missing key reads as 0,
     * so the first click stores 1.
     */
    public static void recordClick(Context context, String packageName) {
        SharedPreferences.Editor edit = context.getSharedPreferences("click_app", Context.MODE_PRIVATE).edit();
        edit.putLong(packageName, getClickCount(context, packageName) + 1).apply();
    }

    private static long getClickCount(Context context, String packageName) {
        return context.getSharedPreferences("click_app", Context.MODE_PRIVATE).getLong(packageName, 0);
    }

    // Keeps only apps that were clicked at least once, most clicked first
    private void sortByClicks(Context context) {
        // The list is cleared rather than replaced, so the list returned by analyze stays the
        // same object and reflects each refresh.
        this.rankedApps.clear();
        Log.v("xq_yui", "size: " + this.allApps.size());
        for (PowerfulMessengerAppBean app : this.allApps) {
            long clickCount = getClickCount(context, app.getPackageName());
            if (clickCount != 0) {
                Log.v("xq_yui", app.getLabel() + "  ||  " + clickCount);
                app.setClickCount(clickCount);
                this.rankedApps.add(app);
            }
        }
        // The sort is stable, so apps with equal counts keep their order from allApps.
        Collections.sort(this.rankedApps);
    }

    public List<PowerfulMessengerAppBean> analyze(Context context, List<PowerfulMessengerAppBean> apps) {
        this.allApps = apps;
        this.rankedApps = new LinkedList<>();
        sortByClicks(context);
        return this.rankedApps;
    }

    /**
     * Does nothing until analyze has supplied a list.
     */
    public void refresh(Context context) {
        if (this.allApps == null) {
            return;
        }
        sortByClicks(context);
    }
}
