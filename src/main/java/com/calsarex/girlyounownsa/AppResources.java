/*
 * Re-exports the messenger app's generated resource ids under the ad module's package, grouped as
 * view ids, layouts and one string, so ad code reads them from here instead of importing the app's
 * R.
 */
package com.calsarex.girlyounownsa;

import com.velvovex.messenger.R;

/**
 * The ids of the app's resources that the ad module uses, from the app's generated R.
 */
public class AppResources {

    /**
     * View ids the ad screens and native ad layouts look up; each value is taken from R when this
     * class is initialized.
     */
    public static class IdRes {
        public static final int back = R.id.back;
        public static final int text_msg = R.id.text_msg;
        public static final int relative_ad_24 = R.id.relative_ad_24;
        public static final int relative_ad_25 = R.id.relative_ad_25;
        public static final int clean_ca = R.id.clean_ca;
        public static final int ad_choices_container = R.id.ad_choices_container;
        public static final int native_ad_icon = R.id.native_ad_icon;
        public static final int native_ad_title = R.id.native_ad_title;
        public static final int native_ad_call_to_action = R.id.native_ad_call_to_action;
        public static final int native_ad_media_xc = R.id.native_ad_media_xc;
        public static final int native_ad_social_context = R.id.native_ad_social_context;
        public static final int native_ad_body = R.id.native_ad_body;
    }

    /**
     * The clean-result screen and the two native ad layouts.
     */
    public static class LayoutRes {
        public static final int activity_clean_result = R.layout.activity_clean_result;
        public static final int layout_small_facebook = R.layout.layout_small_facebook;
        public static final int native_ad_layout = R.layout.native_ad_layout;
    }

    public static class StringRes {
        public static final int memory = R.string.memory;
    }
}
