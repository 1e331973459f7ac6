/*
 * Base screen for interstitial and banner ads. showAd() skips the interstitial while ads are off
 * or during the quiet period of adDelay milliseconds. The quiet period counts from the later of
 * the first request and the last shown ad, and lastShowTime is written by AdManager. The timing
 * fields are static, so all screens share one quiet period. After an ad closes, fails or is
 * skipped, onAdClosed runs the callback passed to showAd(Runnable).
 */
package com.ixlevel.vedio.editor.ad;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixlevel.vedio.editor.base.BaseActivity;

import java.util.List;

public abstract class AdActivity extends BaseActivity {

    /** Milliseconds without interstitials, from the first ad request after launch and after each shown one. */
    public static long adDelay = 0;
    /**
     * Set by AdManager.show each time an ad is shown.
     */
    public static long lastShowTime = 0;
    /**
     * Time of the first showAd() call after launch.
     */
    public static long lastCheckTime = 0;
    public static boolean firstShow = true;

    /**
     * Pending callback for the current showAd(Runnable), cleared when it runs.
     */
    private Runnable afterAd;

    public void showAd() {
        long now = System.currentTimeMillis();
        if (firstShow) {
            firstShow = false;
            // The first request only starts the quiet period, so with adDelay above 0 no
            // interstitial appears at once.
            lastCheckTime = now;
        }
        // Example: adDelay 30000, lastCheckTime 10000, lastShowTime 0, now 25000; 25000 - 10000 =
        // 15000 < 30000, so the ad is skipped and the callback runs at once.
        if (AdConfig.adClosed || now - Math.max(lastCheckTime, lastShowTime) < adDelay) {
            onAdClosed();
            return;
        }
        AdManager manager = AdManager.getInstance();
        // Gives the manager this screen to load and show the ad in.
        manager.attach(this);
        manager.show(this::onAdClosed);
    }

    /** Shows the interstitial, then runs after (called from onAdClosed). */
    public void showAd(Runnable after) {
        // Stored before showAd(), because the skip path calls onAdClosed synchronously.
        afterAd = after;
        showAd();
    }

    protected void onAdClosed() {
        Runnable after = afterAd;
        // Cleared before running, so a second close report cannot run the callback twice.
        afterAd = null;
        if (after != null) {
            after.run();
        }
    }

    public void showBannerAd(ViewGroup container) {
        // A null container or disabled ads leave the layout untouched.
        if (AdConfig.adClosed || container == null) {
            return;
        }
        // Full screen width in dp; height 0 lets the SDK choose it.
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.bannerCodeId)
                .setExpressViewAcceptedSize(AdScreenUtils.getScreenWidthDp(this), 0).build();
        AdSdkManager.getAdManager().createAdNative(this).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A failed load clears any earlier banner in the container.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Skipped when no ad came back or the screen is closing, so no view is added to a
                // finished screen.
                if (!ads.isEmpty() && !isFinishing()) {
                    container.removeAllViews();
                    container.addView(ads.get(0).getExpressAdView());
                    ads.get(0).render();
                }
            }
        });
    }

    /**
     * Each container gets its own request, and either may be null.
     */
    public void showBannerAd(ViewGroup container, ViewGroup container2) {
        showBannerAd(container);
        showBannerAd(container2);
    }
}
