package com.ixlevel.vedio.editor.ad;

import android.content.pm.PackageManager;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.App;

/** Ad settings of this build, and the flags LauncherActivity sets from the config server. */
public class AdConfig {

    public static boolean adClosed = false;
    /** 2: the interstitial is preloaded by the main screen. */
    public static int adType = 1;
    public static int adMode = 0;
    public static boolean showSplashAd = true;
    public static String umengKey = "5f0c2a9b8c1a4e6d3b2a1c0e";
    public static String appId = "5100001";
    public static String splashCodeId = "887000001";
    public static String bannerCodeId = "946000002";
    public static String interstitialCodeId = "946000003";
    /** Config key of this build; "1" makes the launcher use the channel config. */
    public static String configKey = "com.ca.hsix.vivo";

    private static String appName, huawei, vivo, xiaomi, oppo, three;

    public static String getConfigKey() {
        return configKey;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    /** Limited while the version under review in this build's store (its per-store value) is this version. */
    public static boolean isAdLimited() {
        App app = App.getInstance();
        String channel = app.getString(R.string.channel);
        String review = "huawei".equals(channel) ? huawei : "vivo".equals(channel) ? vivo
                : "xiaomi".equals(channel) ? xiaomi : "oppo".equals(channel) ? oppo : three;
        try {
            return review != null && review.equals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setAppName(String value) {
        appName = value;
    }

    public static void setHuawei(String value) {
        huawei = value;
    }

    public static void setVivo(String value) {
        vivo = value;
    }

    public static void setXiaomi(String value) {
        xiaomi = value;
    }

    public static void setOppo(String value) {
        oppo = value;
    }

    public static void setThree(String value) {
        three = value;
    }
}
