/*
 * Shows app click statistics from a bound PowerfulMessengerAppService as a pie chart, a
 * total-count label and a RecyclerView of per-app rows. onCreateView finds the views, binds the
 * service and shows a native ad. When the connection arrives, the callback replaces the apps list
 * with the service's analysis and calls refreshViews; onResume repeats that refresh whenever the
 * service is already held. Tapping a row launches that app, records the click through
 * AppUsageSorter and redraws the list. onResume also shows the ad again once a configured interval
 * has passed since a time stored in shared preferences.
 */
package com.velvovex.messenger.pages;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsarex.girlyounownsa.ads.manager.NativeAdManager;
import com.calsarex.girlyounownsa.core.AdConfig;
import com.velvovex.messenger.R;
import com.velvovex.messenger.adapter.BaseRecyclerAdapter;
import com.velvovex.messenger.apps.AppUsageSorter;
import com.velvovex.messenger.bean.PowerfulMessengerAppBean;
import com.velvovex.messenger.service.PowerfulMessengerAppService;
import com.velvovex.messenger.widget.PowerfulMessengerPieView;

import java.util.ArrayList;
import java.util.List;

public class StatisticFragment extends Fragment {
    private PowerfulMessengerPieView pieView;
    private RecyclerView appList;
    private TextView countView;

    /**
     * Null until onServiceConnected runs; onResume checks it to decide whether there is anything
     * to refetch.
     */
    private PowerfulMessengerAppService service;
    private ServiceConnection connection;
    /**
     * Replaced with the service's list on every connect or resume. The row binder and the click
     * listener read this field directly, not the list that was handed to the adapter.
     */
    private List<PowerfulMessengerAppBean> apps = new ArrayList<>();
    private long totalCount;
    private BaseRecyclerAdapter adapter;
    private RelativeLayout adContainer;

    /**
     * Sums every app's click count. For example, counts 3, 5 and 0 give 8. It must run before
     * countView is set in refreshViews.
     */
    private void computeTotal() {
        totalCount = 0;
        for (PowerfulMessengerAppBean app : apps) {
            totalCount += app.getClickCount();
        }
    }

    /**
     * Starts the launch activity that the package manager reports for the given package.
     */
    private void launchApp(Context context, String pkg) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(pkg);
        context.startActivity(intent);
    }

    /**
     * Rebuilds everything from the current apps list: the total, the pie slices, a fresh layout
     * manager, animator and adapter, then the count label. It runs after each service fetch, so
     * the views found in onCreateView must already exist.
     */
    private void refreshViews() {
        computeTotal();
        pieView.setParts(getPieValues());
        appList.setLayoutManager(new LinearLayoutManager(getContext()));
        appList.setItemAnimator(new DefaultItemAnimator());
        adapter = new BaseRecyclerAdapter(apps, R.layout.item_app_click) {
            @Override
            public void onBindViewHolder(BaseViewHolder vh, int position) {
                ImageView iconView = (ImageView) vh.findViewCached(R.id.iv_app);
                TextView nameView = (TextView) vh.findViewCached(R.id.tv_name);
                TextView timesView = (TextView) vh.findViewCached(R.id.tv_count);

                PowerfulMessengerAppBean app = apps.get(position);
                iconView.setImageDrawable(app.getIcon());
                nameView.setText(app.getLabel());
                timesView.setText("x " + app.getClickCount());
            }
        };
        // After launching the app, the click is recorded and the list is redrawn from the current
        // apps list. That list is not fetched again here, only on the next resume.
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String pkg = apps.get(position).getPackageName();
                launchApp(getContext(), pkg);
                AppUsageSorter.recordClick(getContext(), pkg);
                adapter.notifyDataSetChanged();
            }
        });
        appList.setAdapter(adapter);

        countView.setText(String.valueOf(totalCount));
    }

    /**
     * Makes one pie slice per app, in list order. For example, counts [3, 5, 0] give {3, 5, 0},
     * and an empty list gives an empty array.
     */
    private long[] getPieValues() {
        long[] values = new long[apps.size()];
        for (int i = 0;i < values.length;i++) {
            PowerfulMessengerAppBean bean = apps.get(i);
            values[i] = bean.getClickCount();
        }
        return values;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_statistic, container, false);

        adContainer = (RelativeLayout) view.findViewById(R.id.ad_four);
        pieView = (PowerfulMessengerPieView) view.findViewById(R.id.pv_content);
        appList = (RecyclerView) view.findViewById(R.id.rv_click_apps);
        countView = (TextView) view.findViewById(R.id.tv_click_count);

        // A view made again, as in a pager, binds anew, so the binding of the last view goes first.
        if(connection != null) {
            getActivity().unbindService(connection);
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast to the service's LocalBinder, so the service must hand out
                // that binder type.
                PowerfulMessengerAppService.LocalBinder binder = (PowerfulMessengerAppService.LocalBinder)service;
                StatisticFragment.this.service = binder.getService();
                apps = StatisticFragment.this.service.getAnalysis();
                refreshViews();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        // BIND_AUTO_CREATE creates the service if it is not running. The result arrives later in
        // onServiceConnected, so the chart and list stay empty until then.
        getActivity().bindService(new Intent(getActivity(), PowerfulMessengerAppService.class), connection, Context.BIND_AUTO_CREATE);
        NativeAdManager.getInstance().showAd(getContext(),adContainer);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // connection is assigned in onCreateView, so unbinding is skipped only when the view was
        // never created.
        if(connection != null) {
            getActivity().unbindService(connection);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the service has usually not connected yet, so that first fill is
        // left to onServiceConnected.
        if(service != null) {
            apps = service.getAnalysis();
            refreshViews();
        }

        // show the native ad again once the configured number of seconds has passed since the stored time
        SharedPreferences preferences = getActivity().getSharedPreferences("out_view_in_native", Context.MODE_PRIVATE);
        final Long outviewTime = preferences.getLong("out_time_in_native", 0);
        // A stored value of 0 means no time was recorded, and the ad is not shown again.
        if (outviewTime != 0) {
            // The configured seconds are turned into milliseconds. For example, "30" gives 30000,
            // so a stored time 40 seconds old (40000 > 30000) shows the ad again, while one 20
            // seconds old does not.
            if (System.currentTimeMillis() - outviewTime > Integer.valueOf(AdConfig.getAdRefreshInterval()) * 1000) {
                try {

                    NativeAdManager.getInstance().showAd(getContext(),adContainer);
                } catch (Exception e) {
                    // ad display failures are ignored
                }
            }
        }

    }
}
