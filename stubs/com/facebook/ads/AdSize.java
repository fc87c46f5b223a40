/* Stand-in for the ad service's banner sizes (see NativeAdsManager). */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
