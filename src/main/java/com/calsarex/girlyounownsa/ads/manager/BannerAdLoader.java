/*
 * Puts one banner ad into a caller's container when the ad settings allow slot 0.
 */
package com.calsarex.girlyounownsa.ads.manager;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.calsarex.girlyounownsa.ads.AdGate;
import com.calsarex.girlyounownsa.core.AdConfig;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAdLoader {
    private static BannerAdLoader instance = null;

    /**
     * Creates the loader on the first call and returns that same one afterwards.
     */
    public static BannerAdLoader getInstance() {
        if (instance == null) {
            instance = new BannerAdLoader();
        }
        return instance;
    }

    /**
     * Replaces whatever the container holds with a newly loaded banner, when ads are on for slot 0.
     */
    public void loadBanner(Activity activity, RelativeLayout container) {
        if (AdGate.isAdEnabled(activity, 0)) {
            AdView adView = new AdView(activity, AdConfig.bannerAdId, AdSize.BANNER_HEIGHT_50);
            // Clearing first keeps exactly one banner in the container across repeated calls; when
            // ads are off the container is left as it was.
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
            adView.loadAd();
        }
    }
}
