/* Stand-in for the ad service's media view (see NativeAdsManager): a plain view in the ad's colour. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setBackgroundColor(0xFF8B9DC3);
    }
}
