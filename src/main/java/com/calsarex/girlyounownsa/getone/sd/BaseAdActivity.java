package com.calsarex.girlyounownsa.getone.sd;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the ad module: on pause it records when the user left, which the screens read
 * on resume to decide whether to show their native and banner ads again.
 */
public class BaseAdActivity extends AppCompatActivity {

    @Override
    protected void onPause() {
        super.onPause();
        long now = System.currentTimeMillis();
        getSharedPreferences("out_view_in_native", Context.MODE_PRIVATE).edit()
                .putLong("out_time_in_native", now).apply();
        getSharedPreferences("out_view_in_banner", Context.MODE_PRIVATE).edit()
                .putLong("out_time_in_banner", now).apply();
    }
}
