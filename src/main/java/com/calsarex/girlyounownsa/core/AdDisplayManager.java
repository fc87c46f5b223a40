package com.calsarex.girlyounownsa.core;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calsarex.girlyounownsa.ads.manager.NativeAdManager;

/**
 * Hands a position of the ad order to its network. The primary chain shows from either pool with
 * cached false, the secondary one with cached true.
 */
public class AdDisplayManager {
    private static AdDisplayManager instance = null;

    public static AdDisplayManager getInstance() {
        if (instance == null) {
            instance = new AdDisplayManager();
        }
        return instance;
    }

    public void showPrimaryAd(Context context, RelativeLayout container, int index) {
        showAtIndex(context, container, index, false);
    }

    public void showSecondaryAd(Context context, RelativeLayout container, int index) {
        showAtIndex(context, container, index, true);
    }

    private void showAtIndex(Context context, RelativeLayout container, int index, boolean cached) {
        String[] order = AdConfig.getAdOrder().split(",");
        if (index < order.length && "facebook".equals(order[index].trim())) {
            NativeAdManager.getInstance().showAdAtIndex(context, container, index, cached);
        }
    }

    /**
     * Called after a tap on an app: opens that package's launch activity. The module has no
     * interstitial ads, so no ad is shown first.
     */
    public void showClickAd(Context context, int slot, String packageName) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }
}
