/*
 * Callback that receives a list of installed messenger app beans once a scan finishes.
 */
package com.velvovex.messenger.apps;

import com.velvovex.messenger.bean.PowerfulMessengerAppBean;

import java.util.LinkedList;

public interface AppListCallbacks {

    public interface OnAppsLoaded {
        void onAppsLoaded(LinkedList<PowerfulMessengerAppBean> apps);
    }
}
