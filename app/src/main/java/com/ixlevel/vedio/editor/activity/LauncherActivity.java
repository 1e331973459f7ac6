/*
 * Runs the launch screen. It fetches a remote configuration, writes it into the static ad settings
 * held in AdConfig and AdActivity, and then either opens MainActivity directly or shows a splash
 * ad first. initData resets AdActivity's timing fields and picks one of two config loaders. Each
 * loader's observer writes the settings and then calls scheduleAdInit, which runs initAdSdk after
 * 500 ms. initAdSdk reads adClosed and showSplashAd, so the loaders must have set them by then.
 * SDK failure, splash load or render failure, and splash close all end in startMainActivity.
 */
package com.ixlevel.vedio.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ca.hsix.R;
import com.ixlevel.vedio.editor.MainActivity;
import com.ixlevel.vedio.editor.ad.AdActivity;
import com.ixlevel.vedio.editor.ad.AdConfig;
import com.ixlevel.vedio.editor.ad.AdScreenUtils;
import com.ixlevel.vedio.editor.ad.AdSdkManager;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ca.hsix.entity.AdConfigModel;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DefaultObserver;

import java.util.Map;

import k.f.i.r;
import k.f.i.t;

public class LauncherActivity extends BaseActivity {

    //配置请求失败后的重试计数
    private int retryCount = 1;
    /**
     * Filled by LauncherActivity_ViewBinding from the splash_container view; it hosts the splash
     * ad view and is emptied when leaving for MainActivity.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Leaves the launch screen: starts MainActivity, clears any splash ad view out of the
     * container (skipped when the field is null), then finishes, which through the finish override
     * also drops the exit animation.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }


    /**
     * Asks api/queryConfigByKey for the config stored under AdConfig.getConfigKey() and applies
     * the AdConfigModel delivered to onNext; initData uses it when that key is not "1" and a
     * splash code ID exists.
     */
    private void loadAdConfig() {
        t params = r.q("api/queryConfigByKey");
        params.t("key", AdConfig.getConfigKey());
        ((f_2) params.b(AdConfigModel.class).to(h_2.c(this)))
                .a(new DefaultObserver<AdConfigModel>() {

                    @Override
                    public void onNext(AdConfigModel data) {
                        // Only a code of 200 with a non-null obj map applies the full settings;
                        // any other reply just sets adClosed from closeAd, which can turn it
                        // either on or off.
                        if (data.getCode() == 200) {
                            Map<String, String> map = data.getObj();
                            if (map != null) {
                                // With status "0", the value stored under this build's channel
                                // name decides, and "2.0" (case ignored) closes ads; inside this
                                // branch adClosed is only ever set to true, never reset to false.
                                if ("0".equals(map.get("status"))) {
                                    String packageChannel = map.get(getString(R.string.channel));
                                    if ("2.0".equalsIgnoreCase(packageChannel)) {
                                        AdConfig.adClosed = true;
                                    }
                                }
                                //closeAd=1的话可以进去
                                if (data.getCloseAd() == 1) {
                                    AdConfig.adClosed = true;
                                }

                                // getVacation() gives the default mode; a map adMode of "1" to "8"
                                // replaces it, and any other or missing value keeps the default,
                                // e.g. adMode "9" leaves the vacation value in place.
                                AdConfig.adMode = data.getVacation();
                                String adMode = map.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                } else if ("6".equals(adMode)) {
                                    AdConfig.adMode = 6;
                                } else if ("7".equals(adMode)) {
                                    AdConfig.adMode = 7;
                                } else if ("8".equals(adMode)) {
                                    AdConfig.adMode = 8;
                                }

                                //广告延时（分钟转毫秒）
                                String adDelayStr = map.get("adDelay");
                                // adDelay arrives in minutes, so "5" becomes 5 * 60 * 1000 =
                                // 300000 ms; a non-numeric value is only logged and leaves the
                                // previous AdActivity.adDelay unchanged.
                                if (!TextUtils.isEmpty(adDelayStr)) {
                                    try {
                                        AdActivity.adDelay = Integer.parseInt(adDelayStr) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The splash ad can be held back only when zol is non-empty or the
                                // mode is 3, and then only if AdConfig.isAdLimited() returns true;
                                // every other case shows it. This reads adMode, so it has to stay
                                // after the mode is set.
                                if (!TextUtils.isEmpty(map.get("zol")) || AdConfig.adMode == 3) {
                                    if (AdConfig.isAdLimited()) {
                                        AdConfig.showSplashAd = false;
                                    } else {
                                        AdConfig.showSplashAd = true;
                                    }
                                } else {
                                    AdConfig.showSplashAd = true;
                                }
                            } else {
                                AdConfig.adClosed = data.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adClosed = data.getCloseAd() == 1;
                        }

                        // Reached for every reply, whatever its code, so startup moves on as soon
                        // as any reply arrives.
                        scheduleAdInit();
                    }
                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // retryCount starts at 1 and is shared with loadChannelConfig: the first
                        // and second errors raise it to 2 and 3 and retry, and the third sees 3 >
                        // 2 and proceeds with whatever AdConfig already holds, so at most three
                        // requests are made.
                        if (retryCount > 2) {
                            scheduleAdInit();
                        } else {
                            retryCount++;
                            loadAdConfig();
                        }
                    }
                });
    }




    /**
     * Starts Umeng analytics with the key from AdConfig and the channel string resource, and turns
     * on automatic page tracking; it is reached only when ads are not closed.
     */
    private void initUmengSdk() {
        UMConfigure.init(this, AdConfig.umengKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        //页面数据统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Picks the route after the config step. With ads closed it goes straight to MainActivity and
     * skips both Umeng and the ad SDK. Otherwise it starts Umeng and initializes the ad SDK, whose
     * callback either loads the splash ad or moves on.
     */
    private void initAdSdk() {

        if (AdConfig.adClosed) {
            startMainActivity();
            return;
        }
        //友盟数据统计
        initUmengSdk();
        Log.i("广告TAG", "开始初始化");
        AdSdkManager.init(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                // showSplashAd was set by the config loaders; when it is false the main screen
                // opens without any ad.
                if (AdConfig.showSplashAd) {
                    //初始化成功,加载开屏广告
                    loadSplashAd();
                } else {
                    // runOnUiThread puts the navigation on the main thread, whichever thread
                    // delivers the SDK callback.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            startMainActivity();
                        }
                    });
                }

            }

            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG", "初始化失败");
                // Setting the static flag makes any later reader of AdConfig.adClosed treat ads as
                // off.
                AdConfig.adClosed = true;
                runOnUiThread(new Runnable() {
                    public void run() {
                        startMainActivity();
                    }
                });
            }
        });

    }

    /**
     * Builds the splash request from the screen size: setImageAcceptedSize takes the pixel width
     * and height, while setExpressViewAcceptedSize takes dp, with the height converted from pixels
     * by AdScreenUtils.pxToDp.
     */
    private void loadSplashAd() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int splashWidth = AdScreenUtils.getScreenWidth(this);
        int splashHeight = AdScreenUtils.getScreenHeight(this);
        float expressWidth = AdScreenUtils.getScreenWidthDp(this);
        float expressHeight = AdScreenUtils.pxToDp(this, splashHeight);

        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(splashWidth, splashHeight)
                .build();

        //开始广告
        AdSdkManager.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Loading alone shows nothing; the ad is displayed only once onSplashRenderSuccess
            // fires.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                //广告加载成功的时候会调用这个
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                //开屏广告加载失败后，进入程序主页面
                startMainActivity();
            }

            // Makes the container visible before handing it to showSplashView, and attaches the
            // listener whose close callback leaves the screen after a shown ad.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                //请务必验证是否有广告
                if (ad == null) {
                    return;
                }
                //显示广告容器
                mSplashContainer.setVisibility(View.VISIBLE);
                //展示开屏广告
                ad.showSplashView(mSplashContainer);
                //广告的各种监听
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        //开屏广告展示时的回调
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        //开屏广告关闭时的回调 ,进入主程序
                        startMainActivity();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        //开屏广告点击的回调
                        Log.d("广告TAG", "onAdClicked");
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                //开屏广告渲染失败后，进入程序主页面
                startMainActivity();
            }
        }, 3500);

    }

    //加载配置参数
    private void loadChannelConfig() {
        // Same flow as loadAdConfig but under the fixed key "com.ca.hsix"; initData uses it when
        // the config key is "1" or no splash code ID is known. Besides the ad settings it stores
        // appName and five further map values in AdConfig, and it has no status/channel "2.0"
        // check.
        t params = r.q("api/queryConfigByKey");
        params.t("key", "com.ca.hsix");
        ((f_2) params.b(AdConfigModel.class).to(h_2.c(this)))
                .a(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Shares retryCount with loadAdConfig and has the same limit of three
                        // attempts.
                        if (retryCount > 2) {
                            scheduleAdInit();
                        } else {
                            retryCount++;
                            loadChannelConfig();
                        }
                    }

                    @Override
                    public void onNext(AdConfigModel data) {
                        // A reply without code 200 or without a map only sets adClosed from
                        // closeAd; a full reply applies the steps below before scheduleAdInit.
                        if (data.getCode() == 200) {
                            Map<String, String> map = data.getObj();
                            if (map != null) {
                                // For any key the map lacks, map.get returns null, and that null
                                // is what the setter receives.
                                AdConfig.setAppName(map.get("appName"));
                                AdConfig.setHuawei(map.get("huawei"));
                                AdConfig.setVivo(map.get("vivo"));
                                AdConfig.setXiaomi(map.get("xiaomi"));
                                AdConfig.setOppo(map.get("oppo"));
                                AdConfig.setThree(map.get("three"));

                                if (data.getCloseAd() == 1) {
                                    AdConfig.adClosed = true;
                                }

                                // Same mode rule as loadAdConfig: the vacation value stays unless
                                // adMode is "1" to "8".
                                AdConfig.adMode = data.getVacation();

                                String adMode = map.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                } else if ("6".equals(adMode)) {
                                    AdConfig.adMode = 6;
                                } else if ("7".equals(adMode)) {
                                    AdConfig.adMode = 7;
                                } else if ("8".equals(adMode)) {
                                    AdConfig.adMode = 8;
                                }

                                //广告延时（分钟转毫秒）
                                String adDelayStr = map.get("adDelay");
                                if (!TextUtils.isEmpty(adDelayStr)) {
                                    try {
                                        AdActivity.adDelay = Integer.parseInt(adDelayStr) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (!TextUtils.isEmpty(map.get("zol")) || AdConfig.adMode == 3) {
                                    if (AdConfig.isAdLimited()) {
                                        AdConfig.showSplashAd = false;
                                    } else {
                                        AdConfig.showSplashAd = true;
                                    }
                                } else {
                                    AdConfig.showSplashAd = true;
                                }
                            } else {
                                AdConfig.adClosed = data.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adClosed = data.getCloseAd() == 1;
                        }

                        // Called for every reply so startup always proceeds.
                        scheduleAdInit();
                    }
                });
    }


    /**
     * Shared last step of both loaders: with no splash code ID, ads are forced closed, and then
     * initAdSdk runs after a 500 ms delay through a Handler on the calling thread's looper.
     */
    private void scheduleAdInit() {

        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())){
            //代码位为空时不加载广告
            AdConfig.adClosed = true;
        }

        new Handler().postDelayed(() -> {
            initAdSdk();
        }, 500 /* 延时 */);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }


    @Override
    protected void initData() {
        /**
         * 被重新带到前台时直接关闭
         */
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // A relaunch that only brings an existing task forward carries
            // FLAG_ACTIVITY_BROUGHT_TO_FRONT; finishing here skips the whole config and ad flow.
            finish();
            return;
        }
        // Resets AdActivity's static timing state, so this launch starts with firstShow true and
        // zero last show and check times.
        AdActivity.lastShowTime = 0;
        AdActivity.lastCheckTime = 0;
        AdActivity.firstShow = true;

        // A config key of "1" or an empty splash code ID selects the channel config loader;
        // otherwise the key-specific loader runs.
        if ("1".equals(AdConfig.getConfigKey()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            loadChannelConfig();
        } else {
            loadAdConfig();
        }

    }
    @Override
    public void finish() {
        // overridePendingTransition must follow super.finish() to affect this exit, and it covers
        // every path that finishes this screen.
        super.finish();
        //去掉Activity关闭时的切换动画
        overridePendingTransition(0, 0);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so the no-title and
        // fullscreen settings are applied ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

}
