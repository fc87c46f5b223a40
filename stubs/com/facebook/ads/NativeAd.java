/*
 * Stand-in for the ad service's native ad (see NativeAdsManager): its texts are made from the name
 * it was loaded under, and its icon shows as a plain coloured square.
 */
package com.facebook.ads;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {
    private final String name;

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
    }

    NativeAd(String name) {
        this.name = name;
    }

    public boolean isAdLoaded() {
        return true;
    }

    public String getAdTitle() {
        return "Ad " + name;
    }

    public String getAdBody() {
        return "Body of " + name;
    }

    public String getAdSocialContext() {
        return "Liked by friends of " + name;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return new Image();
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new ColorDrawable(0xFF3B5998));
    }

    /** The stand-in tracks no clicks, so registering and unregistering views change nothing. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
