package com.calsarex.girlyounownsa.core;

/**
 * Placement ids of the ad service, and the name of the preferences that hold the ad settings.
 */
public class AdConfig {
    public static final String SETTINGS = "ad_settings";

    public static String nativeAdId = "native_main";
    public static String secondNativeAdId = "native_cached";
    public static String bannerAdId = "banner_main";
}
