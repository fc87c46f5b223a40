/*
 * Shows the app list held by a bound service as a three-column grid of icons and labels, and
 * counts each tap. onCreateView binds the service with auto-create; only when the connection
 * delivers the service does the fragment take its list and build the adapter, so the grid stays
 * empty until then. A tap adds one to the package's stored click count, rebinds the grid and asks
 * the ad manager for a click ad. onResume reloads the top ad after a long enough absence.
 */
package com.velvovex.messenger.pages;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsarex.girlyounownsa.core.AdConfig;
import com.calsarex.girlyounownsa.core.AdDisplayManager;
import com.velvovex.messenger.R;
import com.velvovex.messenger.adapter.BaseRecyclerAdapter;
import com.velvovex.messenger.apps.AppUsageSorter;
import com.velvovex.messenger.bean.PowerfulMessengerAppBean;
import com.velvovex.messenger.service.PowerfulMessengerAppService;

import java.util.ArrayList;
import java.util.List;

public class AppsFragment extends Fragment {
    private ServiceConnection serviceConnection;
    private PowerfulMessengerAppService appService;

    /**
     * Replaced by the service's list on connect; the adapter's bindItem and the click handler read
     * this field, so both follow whatever list it holds.
     */
    private List<PowerfulMessengerAppBean> apps = new ArrayList<>();
    private BaseRecyclerAdapter adapter;
    private RecyclerView appRecycler;
    private RelativeLayout adRoot;

    private void setupList() {
        // Three cells per row.
        this.appRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.appRecycler.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new BaseRecyclerAdapter(this.apps, R.layout.item_app_icon) {
            public void bindItem(BaseViewHolder holder, int position) {
                TextView textView = (TextView) holder.findViewCached(R.id.tv_name);
                ImageView imageView = (ImageView) holder.findViewCached(R.id.iv_app);
                // Reads from the fragment's field rather than from the adapter, so the position
                // must be valid in the current list.
                PowerfulMessengerAppBean app = AppsFragment.this.apps.get(position);
                textView.setText(app.getLabel());
                imageView.setImageDrawable(app.getIcon());
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((BaseViewHolder) holder, position);
            }
        };
        this.adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                String packageName = AppsFragment.this.apps.get(position).getPackageName();
                // The count is kept in shared preferences under the package name; this handler
                // does not reorder the list itself.
                AppUsageSorter.recordClick(AppsFragment.this.getContext(), packageName);
                AppsFragment.this.adapter.notifyDataSetChanged();

                AdDisplayManager.getInstance().showClickAd(AppsFragment.this.getContext(), 0,packageName);

            }
        });
        this.appRecycler.setAdapter(this.adapter);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.page_app_list, viewGroup, false);
        this.appRecycler = (RecyclerView) view.findViewById(R.id.rv_app_list);
        this.adRoot = (RelativeLayout) view.findViewById(R.id.ad_one);
        // A view made again, as in a pager, binds anew, so the binding of the last view goes first.
        if (this.serviceConnection != null) {
            getActivity().unbindService(this.serviceConnection);
        }
        this.serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                AppsFragment.this.appService = ((PowerfulMessengerAppService.LocalBinder) iBinder).getService();
                // setupList runs only after this line, so the adapter field stays null until the
                // service is connected.
                AppsFragment.this.apps = AppsFragment.this.appService.getApps();
                AppsFragment.this.setupList();
            }

            // Nothing is cleared here, so the last list and service reference stay in place after
            // a disconnect.
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        // The service is created if it is not running.
        getActivity().bindService(new Intent(getActivity(), PowerfulMessengerAppService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);

        AdDisplayManager.getInstance().showPrimaryAd(getActivity(),adRoot,0);

        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // Unbinds the same connection bound in onCreateView; if the view was never made, there is
        // nothing to unbind.
        if (this.serviceConnection != null) {
            getActivity().unbindService(this.serviceConnection);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reload the ad when the app was away longer than the configured refresh interval
        SharedPreferences preferences = getActivity().getSharedPreferences("out_view_in_native", Context.MODE_PRIVATE);
        // Zero means no leave time was stored, so nothing is reloaded.
        Long outTime = preferences.getLong("out_time_in_native", 0L);
        if (outTime != 0) {
            // The interval is in seconds: a value of 30 gives 30000 ms, so an absence of 31 s
            // reloads the ad and one of 30 s does not.
            if ((System.currentTimeMillis() - outTime) > Integer.valueOf(AdConfig.getAdRefreshInterval()) * 1000) {
                // Any exception from the reload is swallowed, so a failed ad load never breaks
                // onResume.
                try {
                    AdDisplayManager.getInstance().showPrimaryAd(getActivity(), adRoot, 0);
                } catch (Exception e) {
                    //加载失败
                }
            }
        }
    }

}
