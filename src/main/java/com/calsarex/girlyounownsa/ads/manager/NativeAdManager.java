/*
 * Preloads native ads from the com.facebook.ads SDK into two static queues and shows the newest
 * one inside a caller's RelativeLayout. preloadAds fills nativeAds from AdConfig.nativeAdId, and
 * preloadCachedAds fills cachedNativeAds from AdConfig.secondNativeAdId. Each preload is gated by
 * the ad switch, the queue size, a one-minute spacing between successful loads and back-off timers
 * set by error codes. Every show path tries cachedNativeAds first, then nativeAds: it binds entry
 * 0, registers clicks, removes the entry and logs the impression. showAdAtIndex is one step of a
 * chain over AdConfig.getAdOrder(), and when it cannot show it hands index + 1 to
 * AdDisplayManager.
 */
package com.calsarex.girlyounownsa.ads.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsarex.girlyounownsa.AppResources;
import com.calsarex.girlyounownsa.ads.AdGate;
import com.calsarex.girlyounownsa.core.AdConfig;
import com.calsarex.girlyounownsa.core.AdDisplayManager;
import com.calsarex.girlyounownsa.core.model.NativeAdEntry;
import com.calsarex.girlyounownsa.stats.AdEventLogger;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reached through getInstance(), so the instance fields (view references and error timers) act as
 * one shared state together with the static queues and load times.
 */
public class NativeAdManager {
    /**
     * Queue from the primary placement, with the newest entry at index 0; show paths read and
     * remove index 0. Each completed load reassigns this field to the list returned by the
     * filters, which is a new ArrayList whenever the queue is non-empty.
     */
    public static List<NativeAdEntry> nativeAds = new CopyOnWriteArrayList<>();
    /**
     * Queue from the second placement; every show path consults it before nativeAds.
     */
    public static List<NativeAdEntry> cachedNativeAds = new CopyOnWriteArrayList<>();

    private static NativeAdManager instance = null;

    /**
     * Lazily creates the instance on the first call and returns that same instance afterwards.
     */
    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    /**
     * Primary loading stops once this many entries in nativeAds are under 30 minutes old.
     */
    private int maxNativeAds = 16;
    /**
     * Set only after a successful primary load. Null means no load has completed yet, which lets
     * the first preload pass the one-minute spacing check.
     */
    private static Long lastNativeLoadTime;
    /**
     * Time of the last primary error with code 1001; while it is under 10 minutes old, preloadAds
     * requests nothing. Starting at 0 makes the check pass until such an error occurs.
     */
    private long lastLoadErrorTime = 0;
    /**
     * Time of the last primary error with code 1002; it blocks primary loads for one hour
     * (3,600,000 ms).
     */
    private long lastNoFillTime = 0;
    /**
     * Each show call rebinds these references, so they point at the most recently inflated layout.
     */
    private Context context;
    private ImageView iconView;
    private TextView titleView;
    private TextView socialContextView;
    private TextView bodyView;
    private MediaView mediaView;
    private Button ctaButton;
    private LinearLayout adContainer;

    /**
     * Cap for cachedNativeAds, counted the same way as maxNativeAds.
     */
    private int maxCachedAds = 8;
    /**
     * These fields are the second placement's counterparts of the primary timers, updated by
     * storeLoadedAds and recordAdError.
     */
    private static Long lastCachedLoadTime;
    private long lastLoadErrorTimeCached = 0;
    private long lastNoFillTimeCached = 0;

    /**
     * Requests up to 3 ads only when every gate passes. The gates are: ads enabled, a placement id
     * set, fewer than 16 entries under 30 minutes old, at most 5 of those unshown, over 60 s since
     * the last successful load, over an hour since the last 1002 error and over 10 minutes since
     * the last 1001 error. Any exception is swallowed.
     */
    public void preloadAds(Context context) {
        try {
            if (AdGate.isAdEnabled(context, 0)) {
                if (!TextUtils.isEmpty(AdConfig.nativeAdId)) {
                    int adCount = countRecentAds(nativeAds);
                    if (adCount < maxNativeAds) {
                        if (countUnshownAds(nativeAds) <= 5) {
                            // Example: with the last load at t and now at t + 45,000 ms, the >
                            // 60,000 test fails and no request is made.
                            if (lastNativeLoadTime == null || (Math.abs(System.currentTimeMillis() - lastNativeLoadTime) > 60000)) {
                                if (Math.abs(System.currentTimeMillis() - lastNoFillTime) > 1 * 60 * 60 * 1000) {
                                    if (Math.abs(System.currentTimeMillis() - lastLoadErrorTime) > 10 * 60 * 1000) {
                                        loadAdsWithListener(new NativeAdsManager(context, AdConfig.nativeAdId, 3));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * The listener is attached before loadAds is called, so the callbacks are in place when
     * results arrive.
     */
    private void loadAdsWithListener(final NativeAdsManager manager) {
        manager.setListener(new NativeAdsManager.Listener() {

            @Override
            public void onAdsLoaded() {
                // Pulls each unique ad with nextNativeAd and skips null or not-loaded ones. The
                // rest are inserted at index 0, so a batch ends up in reverse pull order, ahead of
                // older entries.
                final int count = manager.getUniqueNativeAdCount();
                for (int i = 0; i < count; i++) {
                    NativeAd ad = manager.nextNativeAd();
                    if (ad == null) {
                        continue;
                    }
                    if (!ad.isAdLoaded()) {
                        continue;
                    }
                    NativeAdEntry entry = new NativeAdEntry();
                    entry.setNativeAd(ad);
                    entry.setLoadTime(System.currentTimeMillis());
                    entry.setShown(false);
                    nativeAds.add(0, entry);
                }
                // The age filter runs first, then the shown filter, and only then is the load time
                // stamped. An empty list passes through both filters unchanged.
                nativeAds = filterRecentAds(nativeAds);
                nativeAds = filterUnshownAds(nativeAds);
                lastNativeLoadTime = System.currentTimeMillis();
            }

            @Override
            public void onAdError(AdError error) {
                // Only codes 1002 and 1001 arm back-off timers; any other error leaves preloadAds
                // free to retry on its next call.
                if (error.getErrorCode() == 1002) {
                    lastNoFillTime = System.currentTimeMillis();
                }
                if (error.getErrorCode() == 1001) {
                    lastLoadErrorTime = System.currentTimeMillis();
                }
            }
        });

        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Counts entries loaded less than 30 minutes ago, shown or not. The strict < means an entry
     * exactly 30 minutes old is not counted, while filterRecentAds still keeps it.
     */
    private int countRecentAds(List<NativeAdEntry> allCachedAds) {
        List<NativeAdEntry> cachedAdsValid = new ArrayList<>();
        for (NativeAdEntry allAd : allCachedAds) {
            // check if valid
            if (Math.abs(System.currentTimeMillis() - allAd.getLoadTime()) < 30 * 60 * 1000) {
                cachedAdsValid.add(allAd);
            }
        }
        return cachedAdsValid.size();
    }

    /**
     * Returns a new list of entries at most 30 minutes old, in their original order. A null or
     * empty input is returned as is.
     */
    private List<NativeAdEntry> filterRecentAds(List<NativeAdEntry> allCachedAds) {
        List<NativeAdEntry> cachedAdsValid = new ArrayList<>();
        if (allCachedAds != null && allCachedAds.size() > 0) {
            for (NativeAdEntry allAd : allCachedAds) {
                if (Math.abs(System.currentTimeMillis() - allAd.getLoadTime()) <= 30 * 60 * 1000) {
                    cachedAdsValid.add(allAd);
                }
            }
            return cachedAdsValid;
        }
        return allCachedAds;
    }

    // count only valid unshown ads
    private int countUnshownAds(List<NativeAdEntry> allCachedAds) {
        List<NativeAdEntry> cachedAdsValid = new ArrayList<>();
        for (NativeAdEntry allAd : allCachedAds) {
            // check if valid
            Log.i("face", "show_and_view: ");
            if (!allAd.isShown()) {
                if (Math.abs(System.currentTimeMillis() - allAd.getLoadTime()) < 30 * 60 * 1000) { // 30 minutes
                    cachedAdsValid.add(allAd);
                }
            }
        }
        return cachedAdsValid.size();
    }

    // keep only unshown ads
    private List<NativeAdEntry> filterUnshownAds(List<NativeAdEntry> allCachedAds) {
        List<NativeAdEntry> cachedAdsValid = new ArrayList<>();
        if (allCachedAds != null && allCachedAds.size() > 0) {
            for (NativeAdEntry allAd : allCachedAds) {
                if (!allAd.isShown()) {
                    cachedAdsValid.add(allAd);
                }
            }
            return cachedAdsValid;
        }
        return allCachedAds;
    }

    /**
     * Inflates the compact layout, which binds only icon, title and call-to-action, and replaces
     * whatever the container held. The container stays GONE unless an entry with a non-null
     * NativeAd is shown; otherwise the entry stays queued. Nothing happens when ads are disabled
     * or the native switch is "0".
     */
    public void showAd(Context context, RelativeLayout mAdContainer) {
        this.context = context;
        if (AdGate.isAdEnabled(context, 0)) {
            String nativeSwitch = AdConfig.getNativeSwitch(context, 0);
            if (!"0".equals(nativeSwitch)) {
                adContainer = (LinearLayout) LayoutInflater.from(context)
                    .inflate(AppResources.LayoutRes.layout_small_facebook, mAdContainer, false);
                mAdContainer.removeAllViews();
                mAdContainer.addView(adContainer);

                // Initialize the views
                iconView = adContainer.findViewById(AppResources.IdRes.native_ad_icon);
                titleView = adContainer.findViewById(AppResources.IdRes.native_ad_title);
                ctaButton = adContainer.findViewById(AppResources.IdRes.native_ad_call_to_action);

                mAdContainer.setVisibility(View.GONE);
                // cachedNativeAds wins whenever it is non-empty, even if nativeAds also has
                // entries.
                if (cachedNativeAds != null && cachedNativeAds.size() > 0) {
                    showUnshownNativeAd(mAdContainer, context);
                } else if (nativeAds != null && nativeAds.size() > 0) {
                    showNativeAd(mAdContainer, context);
                }
            }
        }
    }

    /**
     * One step of a fallback chain. index is this step's position in the comma-separated
     * AdConfig.getAdOrder(), and cached chooses whether the hand-off goes to showSecondaryAd or
     * showPrimaryAd. Example: with order "a,b,c" the last index is 2, so a failure at index 0
     * hands off index 1, while a failure at index 2 ends the chain with nothing shown.
     */
    public void showAdAtIndex(Context context, RelativeLayout mAdContainer, int index, boolean cached) {
        this.context = context;
        if (!AdGate.isAdEnabled(context, 0)) {
            // When ads are disabled, this step is skipped at once and the next index is tried,
            // unless this is already the last index.
            if (index != AdConfig.getAdOrder().split(",").length - 1) {
                if (cached) {
                    Log.e("sdfew", "getInstance: 222");
                    AdDisplayManager.getInstance().showSecondaryAd(context, mAdContainer, index + 1);
                } else {
                    Log.e("sdfew", "getInstance: 113331");
                    AdDisplayManager.getInstance().showPrimaryAd(context, mAdContainer, index + 1);
                }
            }
            return;
        }

        // A native switch of "0" also passes control on, following the same index rule.
        String nativeSwitch = AdConfig.getNativeSwitch(context, 0);
        if ("0".equals(nativeSwitch)) {
            if (index != AdConfig.getAdOrder().split(",").length - 1) {
                if (cached) {
                    Log.e("sdfew", "getInstance: 444");
                    AdDisplayManager.getInstance().showSecondaryAd(context, mAdContainer, index + 1);
                } else {
                    Log.e("sdfew", "getInstance: 555");
                    AdDisplayManager.getInstance().showPrimaryAd(context, mAdContainer, index + 1);
                }
            }
            return;
        }
        // Inflates the full layout. bindViews must run before any binding below, because bodyView,
        // socialContextView and mediaView are only looked up there.
        adContainer = (LinearLayout) LayoutInflater.from(context)
                .inflate(AppResources.LayoutRes.native_ad_layout, mAdContainer, false);
        mAdContainer.removeAllViews();
        mAdContainer.addView(adContainer);

        bindViews();

        mAdContainer.setVisibility(View.GONE);
        if (cachedNativeAds != null && cachedNativeAds.size() > 0) {
            // An entry with a null NativeAd is left in the queue, and the chain moves on via
            // fallThroughToNext.
            if (cachedNativeAds.get(0).getNativeAd() != null) {
                mAdContainer.setVisibility(View.VISIBLE);
                // Unregisters first, so the ad is detached from any earlier view before it is
                // bound again.
                cachedNativeAds.get(0).getNativeAd().unregisterView();
                cachedNativeAds.get(0).setShown(true);
                titleView.setText(cachedNativeAds.get(0).getNativeAd()
                    .getAdTitle());
                socialContextView.setText(cachedNativeAds.get(0).getNativeAd()
                    .getAdSocialContext());
                bodyView.setText(cachedNativeAds.get(0).getNativeAd()
                    .getAdBody());
                ctaButton.setText(cachedNativeAds.get(0).getNativeAd()
                    .getAdCallToAction());

                NativeAd.downloadAndDisplayImage(cachedNativeAds.get(0).getNativeAd()
                    .getAdIcon(), iconView);
                mediaView.setNativeAd(cachedNativeAds.get(0).getNativeAd());


                // The layout must contain ad_choices_container; each show adds a new AdChoicesView
                // for this ad to it.
                LinearLayout adChoicesContainer = adContainer.findViewById(AppResources.IdRes.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context,
                    cachedNativeAds.get(0).getNativeAd(), true);
                adChoicesContainer.addView(adChoicesView);

                // Register the ad views to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(ctaButton);
                clickableViews.add(iconView);
                clickableViews.add(titleView);
                clickableViews.add(mediaView);
                clickableViews.add(socialContextView);
                clickableViews.add(bodyView);
                clickableViews.add(ctaButton);
                // Registers clicks on the whole container together with the listed views.
                cachedNativeAds.get(0).getNativeAd().registerViewForInteraction(mAdContainer, clickableViews);

                // Removing the entry after registration consumes it, so the next show takes the
                // following entry; AdEventLogger then records the impression.
                cachedNativeAds.remove(0);
                AdEventLogger.onAdShown(context);
            } else {
                fallThroughToNext(context, cached, mAdContainer, index);
            }
        } else if (nativeAds != null && nativeAds.size() > 0) {
            if (nativeAds.get(0).getNativeAd() != null) {
                mAdContainer.setVisibility(View.VISIBLE);
                nativeAds.get(0).getNativeAd().unregisterView();
                nativeAds.get(0).setShown(true);

                // bindAdViews reads index 0 of the list passed in, so it binds the same entry that
                // was unregistered and marked shown above.
                bindAdViews(nativeAds);

                NativeAd.downloadAndDisplayImage(nativeAds.get(0).getNativeAd()
                    .getAdIcon(), iconView);
                mediaView.setNativeAd(nativeAds.get(0).getNativeAd());


                LinearLayout adChoicesContainer = adContainer.findViewById(AppResources.IdRes.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context,
                    nativeAds.get(0).getNativeAd(), true);
                adChoicesContainer.addView(adChoicesView);

                // Register the ad views to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(ctaButton);
                clickableViews.add(iconView);
                clickableViews.add(titleView);
                clickableViews.add(mediaView);
                clickableViews.add(socialContextView);
                clickableViews.add(bodyView);
                clickableViews.add(ctaButton);
                nativeAds.get(0).getNativeAd().registerViewForInteraction(mAdContainer, clickableViews);

                nativeAds.remove(0);
                AdEventLogger.onAdShown(context);
            } else if (index < AdConfig.getAdOrder().split(",").length - 1) {
                if (cached) {
                    AdDisplayManager.getInstance().showSecondaryAd(context, mAdContainer, index + 1);
                } else {
                    AdDisplayManager.getInstance().showPrimaryAd(context, mAdContainer, index + 1);
                }
            }
        } else if (index < AdConfig.getAdOrder().split(",").length - 1) {
            if (cached) {
                AdDisplayManager.getInstance().showSecondaryAd(context, mAdContainer, index + 1);
            } else {
                AdDisplayManager.getInstance().showPrimaryAd(context, mAdContainer, index + 1);
            }
        }
    }

    /**
     * Sets the four text fields from entry 0 of the given list. It relies on bindViews having set
     * socialContextView and bodyView, which showAd's compact layout does not do.
     */
    private void bindAdViews(List<NativeAdEntry> nativeAds) {
        titleView.setText(nativeAds.get(0).getNativeAd()
            .getAdTitle());
        socialContextView.setText(nativeAds.get(0).getNativeAd()
            .getAdSocialContext());
        bodyView.setText(nativeAds.get(0).getNativeAd()
            .getAdBody());
        ctaButton.setText(nativeAds.get(0).getNativeAd()
            .getAdCallToAction());
    }

    /**
     * Looks up all six ad views in adContainer, so it must run after adContainer has been
     * inflated.
     */
    private void bindViews() {
        iconView = adContainer.findViewById(AppResources.IdRes.native_ad_icon);
        titleView = adContainer.findViewById(AppResources.IdRes.native_ad_title);
        mediaView = adContainer.findViewById(AppResources.IdRes.native_ad_media_xc);
        socialContextView = adContainer.findViewById(AppResources.IdRes
            .native_ad_social_context);
        bodyView = adContainer.findViewById(AppResources.IdRes.native_ad_body);
        ctaButton = adContainer.findViewById(AppResources.IdRes.native_ad_call_to_action);
    }

    /**
     * Moves on to index i + 1 only when i is before the last entry of the ad order. At the last
     * index it does nothing, and the container stays hidden.
     */
    private void fallThroughToNext(Context context, boolean cached, RelativeLayout mAdContainer, int i) {
        if (i < AdConfig.getAdOrder().split(",").length - 1) {
            if (cached) {
                AdDisplayManager.getInstance().showSecondaryAd(context, mAdContainer, i + 1);
            } else {
                AdDisplayManager.getInstance().showPrimaryAd(context, mAdContainer, i + 1);
            }
        }
    }

    /**
     * Compact-layout show from nativeAds; the caller has already checked that the list is
     * non-empty. It marks entry 0 shown and binds title, call-to-action and icon, then
     * showAndConsumeNativeAd finishes registration and removal.
     */
    private void showNativeAd(RelativeLayout mAdContainer, Context context) {
        if (nativeAds.get(0).getNativeAd() != null) {
            mAdContainer.setVisibility(View.VISIBLE);
            nativeAds.get(0).getNativeAd().unregisterView();
            nativeAds.get(0).setShown(true);

            // Bind data
            titleView.setText(nativeAds.get(0).getNativeAd()
                .getAdTitle());
            ctaButton.setText(nativeAds.get(0).getNativeAd()
                .getAdCallToAction());

            NativeAd.downloadAndDisplayImage(nativeAds.get(0).getNativeAd().getAdIcon(), iconView);

            showAndConsumeNativeAd(mAdContainer, context);
        }
    }

    /**
     * Must follow showNativeAd's binding, because it reads the same entry 0 before removing it.
     */
    private void showAndConsumeNativeAd(RelativeLayout mAdContainer, Context context) {
        LinearLayout adChoicesContainer = adContainer.findViewById(AppResources.IdRes.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context,
            nativeAds.get(0).getNativeAd(), true);
        adChoicesContainer.addView(adChoicesView);

        // Register the Title, icon and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(ctaButton);
        clickableViews.add(iconView);
        clickableViews.add(titleView);
        clickableViews.add(ctaButton);
        nativeAds.get(0).getNativeAd().registerViewForInteraction(mAdContainer, clickableViews);

        nativeAds.remove(0);
        AdEventLogger.onAdShown(context);
    }



    /**
     * Applies the same gates as preloadAds, written as early returns, but for secondNativeAdId,
     * with a cap of 8 recent entries and its own timers. Exceptions are swallowed. Example: an
     * error with code 1002 at t blocks loads until more than t + 3,600,000 ms.
     */
    public void preloadCachedAds(Context context) {
        try {
            if (!AdGate.isAdEnabled(context, 0)) {
                return;
            }
            if (TextUtils.isEmpty(AdConfig.secondNativeAdId)) {
                return;
            }
            int adCount = countRecentAds(cachedNativeAds);
            if (adCount >= maxCachedAds) {
                return;
            }
            if (countUnshownAds(cachedNativeAds) > 5) {
                return;
            }
            if (lastCachedLoadTime != null && (Math.abs(System.currentTimeMillis() - lastCachedLoadTime) <= 60000)) {
                return;
            }
            if (Math.abs(System.currentTimeMillis() - lastNoFillTimeCached) <= 1 * 60 * 60 * 1000) {
                return;
            }
            if (Math.abs(System.currentTimeMillis() - lastLoadErrorTimeCached) <= 10 * 60 * 1000) {
                return;
            }

            // Asks the second placement for up to 3 ads. Results go through storeLoadedAds and
            // errors through recordAdError.
            final NativeAdsManager manager = new NativeAdsManager(context, AdConfig.secondNativeAdId, 3);
            manager.setListener(new NativeAdsManager.Listener() {

                @Override
                public void onAdsLoaded() {
                    storeLoadedAds(manager);

                }

                @Override
                public void onAdError(AdError error) {
                    recordAdError(error);

                }
            });

            manager.loadAds(NativeAd.MediaCacheFlag.ALL);

        } catch (Exception e) {

        }
    }

    /**
     * Arms the second placement's back-off timers: code 1002 blocks loading for an hour and code
     * 1001 for 10 minutes; other codes are ignored.
     */
    private void recordAdError(AdError error) {
        if (error.getErrorCode() == 1002) {
            lastNoFillTimeCached = System.currentTimeMillis();
        }
        if (error.getErrorCode() == 1001) {
            lastLoadErrorTimeCached = System.currentTimeMillis();
        }
    }

    /**
     * Same intake as the primary listener: valid ads go to the front of cachedNativeAds, the list
     * is pruned by age and then by shown flag, and lastCachedLoadTime is stamped last.
     */
    private void storeLoadedAds(NativeAdsManager manager) {
        final int count = manager.getUniqueNativeAdCount();
        for (int i = 0; i < count; i++) {
            NativeAd ad = manager.nextNativeAd();
            if (ad == null) {
                continue;
            }
            if (!ad.isAdLoaded()) {
                continue;
            }
            NativeAdEntry entry = new NativeAdEntry();
            entry.setNativeAd(ad);
            entry.setLoadTime(System.currentTimeMillis());
            entry.setShown(false);
            cachedNativeAds.add(0, entry);
        }
        cachedNativeAds = filterRecentAds(cachedNativeAds);
        cachedNativeAds = filterUnshownAds(cachedNativeAds);
        lastCachedLoadTime = System.currentTimeMillis();
    }

    /**
     * Compact-layout show from cachedNativeAds. If the NativeAd of entry 0 is null, the container
     * stays hidden and the entry stays queued.
     */
    private void showUnshownNativeAd(RelativeLayout mAdContainer, Context context) {
        if (cachedNativeAds.get(0).getNativeAd() != null) {
            mAdContainer.setVisibility(View.VISIBLE);
            cachedNativeAds.get(0).getNativeAd().unregisterView();
            cachedNativeAds.get(0).setShown(true);
            // Bind data
            titleView.setText(cachedNativeAds.get(0).getNativeAd()
                .getAdTitle());
            ctaButton.setText(cachedNativeAds.get(0).getNativeAd()
                .getAdCallToAction());

            NativeAd.downloadAndDisplayImage(
                cachedNativeAds.get(0).getNativeAd().getAdIcon(), iconView);
            showAndConsumeCachedAd(mAdContainer, context);
        }
    }

    /**
     * Adds the AdChoices view and registers clicks on the container, title, call-to-action and
     * icon. It then removes entry 0 and logs the impression.
     */
    private void showAndConsumeCachedAd(RelativeLayout mAdContainer, Context context) {
        LinearLayout adChoicesContainer = adContainer.findViewById(AppResources.IdRes.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context,
            cachedNativeAds.get(0).getNativeAd(), true);
        adChoicesContainer.addView(adChoicesView);

        // Register the Title, icon and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(ctaButton);
        clickableViews.add(iconView);
        clickableViews.add(titleView);
        clickableViews.add(ctaButton);
        cachedNativeAds.get(0).getNativeAd().registerViewForInteraction(mAdContainer, clickableViews);

        cachedNativeAds.remove(0);
        AdEventLogger.onAdShown(context);
    }

}
