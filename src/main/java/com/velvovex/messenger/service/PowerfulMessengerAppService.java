package com.velvovex.messenger.service;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.velvovex.messenger.apps.AppListCallbacks;
import com.velvovex.messenger.apps.AppUsageSorter;
import com.velvovex.messenger.apps.InstalledAppScanner;
import com.velvovex.messenger.bean.PowerfulMessengerAppBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class PowerfulMessengerAppService extends Service {

    /**
     * Null until the scanner callback has run, and getAnalysis needs it to be set.
     */
    private List<PowerfulMessengerAppBean> apps;
    private List<PowerfulMessengerAppBean> analysis;
    private UsageStatsManager usageStatsManager;

    public class LocalBinder extends Binder {
        public PowerfulMessengerAppService getService() {
            return PowerfulMessengerAppService.this;
        }
    }

    private AppUsageSorter analyzer = new AppUsageSorter();

    private UsageStatsManager getUsageStatsManager() {
        return (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
    }

    /**
     * Covers the year before now in daily buckets.
     */
    private List<UsageStats> getUsageStats(){
        Calendar calendar = Calendar.getInstance();
        long endTime =  calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        long beginTime = calendar.getTimeInMillis();
        List<UsageStats> usageStatsList =
                usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
        return usageStatsList;
    }

    public List<PowerfulMessengerAppBean> getApps() {
        return apps;
    }

    /**
     * Builds entries from launch counts in the usage stats; when none are found the analyzer's own
     * result is returned instead.
     */
    public List<PowerfulMessengerAppBean> getAnalysis() {
        List<UsageStats> usageStatsList = getUsageStats();
        // An empty list means no usage data is available, so the analyzer result is built once and
        // refreshed afterwards.
        if (usageStatsList.isEmpty()){
            if (analysis == null || analysis.isEmpty()){
                Log.v("xq_poi","111");
                analysis = analyzer.analyze(this, apps);
            } else {
                Log.v("xq_poi","222");
                analyzer.refresh(this);
            }
        } else {
            List<UsageStats> stats = getUsageStats();

            if (analysis != null) {
                analysis.clear();
            } else {
                analysis = new ArrayList<>();
            }
            // Daily buckets can list one package several times, so a later bucket of an app already
            // added adds its count to that entry.
            for (int i = 0; i < stats.size(); i++) {
                Log.v("xxx2","appsize: "+apps.size()+"   listsize: "+stats.size());

                for (int j = 0; j < apps.size(); j++) {
                    if (stats.get(i).getPackageName().equals(apps.get(j).getPackageName())) {
                        // Any exception in here is logged and only skips the current entry.
                        try {
                            // launch count is only reachable through the hidden field
                            if (stats.get(i).getClass().getDeclaredField("mLaunchCount").getInt(stats.get(i)) > 0) {
                                PowerfulMessengerAppBean app = new PowerfulMessengerAppBean();
                                app.setPackageName(apps.get(j).getPackageName());
                                app.setLabel(apps.get(j).getLabel());
                                app.setIcon(apps.get(j).getIcon());
                                app.setClickCount(stats.get(i).getClass().getDeclaredField("mLaunchCount").getInt(stats.get(i)));
                                Log.v("xxx3","name: "+app.getLabel()+"   times: "+app.getClickCount());
                                PowerfulMessengerAppBean added = null;
                                for (PowerfulMessengerAppBean entry : analysis) {
                                    if (entry.getPackageName().equals(app.getPackageName())) {
                                        added = entry;
                                    }
                                }
                                if (added != null) {
                                    added.setClickCount(added.getClickCount() + app.getClickCount());
                                } else {
                                    analysis.add(app);
                                }
                                if (analysis != null) {
                                    Log.v("xxx4","size: "+analysis.size());
                                } else {
                                    Log.v("xxx4","mAnalysis is null");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("xxx6","error: "+e.getMessage());
                        }
                    }
                }
            }
            if (analysis != null) {
                Log.v("xxx5","size: "+analysis.size());
            } else {
                Log.v("xxx5","mAnalysis is null");
            }

        }
        // Falls back to the analyzer when no stats entry had a launch count above zero.
        if (analysis == null || analysis.isEmpty() ){
            Log.v("xq_poi","111");
            analysis = analyzer.analyze(this,apps);
        }
        return analysis;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        // Nothing else assigns apps; the callback replaces the whole list.
        new InstalledAppScanner().loadInstalledApps(this, new AppListCallbacks.OnAppsLoaded() {
            @Override
            public void onAppsLoaded(LinkedList<PowerfulMessengerAppBean> apps) {
                PowerfulMessengerAppService.this.apps = apps;

            }
        });
        usageStatsManager = getUsageStatsManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
