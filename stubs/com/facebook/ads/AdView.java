/* Stand-in for the ad service's banner view (see NativeAdsManager): a load shows its placement's text. */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
        setText("Banner " + placementId);
    }
}
