/*
 * Stand-in for the Umeng analytics service, which cannot be reached here: it logs each page
 * session, from onResume to onPause, instead of reporting it.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static long resumeTime;

    public static void onResume(Context context) {
        resumeTime = System.currentTimeMillis();
        Log.i("MobclickAgent", "page start: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "page end: " + context.getClass().getSimpleName() + ", "
                + (System.currentTimeMillis() - resumeTime) + " ms");
    }
}
