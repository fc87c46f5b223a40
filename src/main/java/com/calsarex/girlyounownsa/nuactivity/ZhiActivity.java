/*
 * Shows a result screen with a randomly generated memory figure, a native ad and a banner ad.
 * onCreate inflates the layout, binds the views, wires the back and clean buttons, then loads both
 * ads. onResume reloads each ad only when a stored timestamp for that ad type is older than the
 * configured refresh interval. Both the back button and the back key close this screen and open
 * OneActivity with type "clean".
 */
package com.calsarex.girlyounownsa.nuactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsarex.girlyounownsa.AppResources;
import com.calsarex.girlyounownsa.ads.manager.BannerAdLoader;
import com.calsarex.girlyounownsa.core.AdConfig;
import com.calsarex.girlyounownsa.core.AdDisplayManager;
import com.calsarex.girlyounownsa.getone.OneActivity;
import com.calsarex.girlyounownsa.getone.sd.BaseAdActivity;
import com.calsarex.girlyounownsa.zonesfill.Zoneonectivity;

import java.util.Random;

public class ZhiActivity extends BaseAdActivity {
    // UI组件
    private FrameLayout backFrame;
    private TextView messageText;
    // 广告容器
    private RelativeLayout bannerAdLayout;
    private RelativeLayout nativeAdLayout;

    /**
     * 初始化视图和控件
     */
    private void initViews() {
        // 初始化返回按钮
        backFrame = (FrameLayout) findViewById(AppResources.IdRes.back);
        // 初始化消息文本
        messageText = (TextView) findViewById(AppResources.IdRes.text_msg);
        // 初始化横幅广告容器
        bannerAdLayout = (RelativeLayout) findViewById(AppResources.IdRes.relative_ad_24);
        // 初始化原生广告容器
        nativeAdLayout = (RelativeLayout) findViewById(AppResources.IdRes.relative_ad_25);
    }

    /**
     * 处理返回按键事件
     * 返回OneActivity并传递清理类型
     */
    @Override
    public void onBackPressed() {
        // The base call runs the default back handling first; after that, this screen is closed
        // and OneActivity is started with the "clean" extra, the same as the on-screen back
        // button.
        super.onBackPressed();
        finish();
        Log.i("banandna", "onResume: ");
        Intent intent = new Intent(this, OneActivity.class);
        intent.putExtra("type", "clean");
        startActivity(intent);
    }

    /**
     * Activity创建时调用，进行初始化设置
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only finds views inside
        // the inflated content.
        setContentView(AppResources.LayoutRes.activity_clean_result);
        Log.i("banandna", "onResume: ");

        // 初始化视图
        initViews();

        // 设置返回按钮点击事件
        backFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(ZhiActivity.this, OneActivity.class);
                intent.putExtra("type", "clean");
                startActivity(intent);
            }
        });

        // 设置清理按钮点击事件，跳转到Zoneonectivity页面
        findViewById(AppResources.IdRes.clean_ca).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen is started before finishing, so this result screen does not
                // stay on the back stack.
                startActivity(new Intent(ZhiActivity.this, Zoneonectivity.class));
                finish();
            }
        });

        // 生成随机清理内存值
        Random random = new Random();
        // nextInt(100) yields 0 to 99, so the shown value is always 200 to 299; for example 57
        // gives the memory string followed by "257MB".
        messageText.setText(getResources().getString(AppResources.StringRes.memory) +
                (random.nextInt(100) + 200) + "MB");

        // 尝试展示原生广告和横幅广告
        try {
            // Any exception from either ad call is swallowed, so a failing ad leaves the screen
            // usable; if the native call throws, the banner is never requested.
            AdDisplayManager.getInstance().showPrimaryAd(this, nativeAdLayout, 0);
            BannerAdLoader.getInstance().loadBanner(this, bannerAdLayout);
        } catch (Exception e) {
        }
    }

    /**
     * Activity恢复时调用，处理广告刷新
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("banandna", "onResume: ");

        // 检查原生广告是否需要刷新
        Long outInNativeTime = getSharedPreferences("out_view_in_native", Context.MODE_PRIVATE)
                .getLong("out_time_in_native", 0L);
        // A stored value of 0 means no timestamp was saved, so no refresh happens; the interval is
        // multiplied by 1000 to compare in milliseconds, e.g. 30 becomes 30000 ms.
        if (outInNativeTime != 0) {
            if ((System.currentTimeMillis() - outInNativeTime) >
                    (Integer.valueOf(AdConfig.getAdRefreshInterval()) * 1000)) {
                try {
                    AdDisplayManager.getInstance().showPrimaryAd(this, nativeAdLayout, 0);
                } catch (Exception e) {
                }
            }
        }

        // 检查横幅广告是否需要刷新
        Log.i("banandna", "onResume: ");
        Long outInBannerTime = getSharedPreferences("out_view_in_banner", Context.MODE_PRIVATE)
                .getLong("out_time_in_banner", 0L);
        if (outInBannerTime != 0) {
            // The banner check uses >= while the native check uses >, so at exactly the interval
            // only the banner reloads.
            if ((System.currentTimeMillis() - outInBannerTime) >=
                    (Integer.valueOf(AdConfig.getAdRefreshInterval()) * 1000)) {
                Log.i("banandna", "onResume: ");
                BannerAdLoader.getInstance().loadBanner(this, bannerAdLayout);
            }
        }
    }
}
