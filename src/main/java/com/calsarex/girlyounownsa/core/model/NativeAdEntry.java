/*
 * An AdEntry that also holds its loaded NativeAd, which stays null until set.
 */
package com.calsarex.girlyounownsa.core.model;

import com.facebook.ads.NativeAd;

public class NativeAdEntry extends AdEntry {
    private NativeAd nativeAd;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
