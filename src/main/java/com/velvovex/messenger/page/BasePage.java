/*
 * Base activity that reports each pause and resume to MobclickAgent. On resume it also writes the
 * current time into the "out_view_in_inters" preferences when enough time has passed since the
 * stored one. The required gap grows over the first three resumes of an instance.
 */
package com.velvovex.messenger.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 基础的Activity父类，主要功能是完成对友盟的集成。
 * <p>集成说明: 凡是需要统计的Activity会插入友盟的界面统计，如需要统计用户在界面的访问情况，需要让用户派生自本类。
 */
public class BasePage extends AppCompatActivity {
    /**
     * Steps from 0 to 3 over the first three resumes and then stays at 3, so every later resume
     * keeps the 15000 ms default.
     */
    private int resumeCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int outtime=15000;

        MobclickAgent.onResume(this);

        Log.e("mkle","runrunrun"+resumeCount);

        // the interval grows with each resume: 8s, then 12s, then 15s
        if(resumeCount==0) {
            resumeCount=1;
            outtime=8000;
        }
        else if(resumeCount==1){
            resumeCount=2;
            outtime=12000;
        }
        else if(resumeCount==2){
            resumeCount=3;
            outtime=15000;
        }

        SharedPreferences preferences = getSharedPreferences("out_view_in_inters", Context.MODE_PRIVATE);
        Long outviewTime = preferences.getLong("out_time_in_inters", 0);
        Log.e("mkle","runrunrun"+outviewTime);

        SharedPreferences.Editor edit = preferences.edit();
        // With nothing stored, the read gives 0, so the elapsed time is the whole clock value and
        // the time is written. For example, on the second resume with a time stored 10 seconds
        // ago, 10000 < 12000, so nothing is written.
        if (System.currentTimeMillis() - outviewTime >= outtime) {
            Log.e("adxadxasd", "onResume: 这里是原始");
            Log.e("mkle","runrunrun"+outtime);
            edit.putLong("out_time_in_inters", System.currentTimeMillis());
            edit.apply();
        }

    }
}
