package com.calsarex.girlyounownsa;

import com.calsarex.girlyounownsa.ads.manager.NativeAdManager;
import com.calsarex.girlyounownsa.core.AdConfig;
import com.facebook.ads.NativeAdsManager;

import java.lang.reflect.Field;

/**
 * The ad module keeps its pools and timers in statics, which outlive a test: this puts them back.
 */
public class Ads {

    public static void reset() throws Exception {
        NativeAdManager.nativeAds.clear();
        NativeAdManager.cachedNativeAds.clear();
        set(NativeAdManager.class, "instance", null);
        set(NativeAdManager.class, "lastNativeLoadTime", null);
        set(NativeAdManager.class, "lastCachedLoadTime", null);
        AdConfig.adOrder = "facebook";
        NativeAdsManager.errorCode = null;
    }

    /** Sets a private field of NativeAdManager's instance, or a static one when target is a class. */
    public static void set(Object target, String name, Object value) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target instanceof Class ? null : target, value);
    }
}
