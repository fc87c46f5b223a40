/*
 * Stand-in for the Audience Network ad service, which cannot run here: a load answers at once with
 * count loaded ads whose texts come from the placement id and position, or, when a test sets
 * errorCode, with that AdError instead.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.LinkedList;

public class NativeAdsManager {
    /** Null answers a load with ads; a code such as 1001 or 1002 answers it with that error. */
    public static Integer errorCode;

    private final String placementId;
    private final int count;
    private final LinkedList<NativeAd> ads = new LinkedList<>();
    private Listener listener;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    public NativeAdsManager(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag flag) {
        if (errorCode != null) {
            listener.onAdError(new AdError(errorCode));
            return;
        }
        ads.clear();
        for (int i = 0; i < count; i++) {
            ads.add(new NativeAd(placementId + " #" + (i + 1)));
        }
        listener.onAdsLoaded();
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        return ads.poll();
    }
}
