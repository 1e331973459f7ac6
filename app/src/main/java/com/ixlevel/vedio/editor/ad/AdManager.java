/*
 * Holds one interstitial (full-screen video) ad for the whole app. attach sets the screen, which
 * is held weakly so the manager does not keep it alive. show either plays a preloaded ad or loads
 * one with show set to true, and that load calls show again when it arrives or reports closed on
 * error. The onClose callback runs once when the ad closes or when loading fails.
 */
package com.ixlevel.vedio.editor.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.lang.ref.WeakReference;

/** Interstitial (full-screen video) ad: load(false) preloads one, show() shows it. */
public class AdManager {

    private static final AdManager instance = new AdManager();
    /**
     * Empty until attach, so load must follow an attach.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private TTFullScreenVideoAd ad;
    private Runnable onClose;

    public static AdManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * With show false, a loaded ad is only kept for the next show call, and errors are ignored.
     */
    public void load(boolean show) {
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.interstitialCodeId).build();
        AdSdkManager.getAdManager().createAdNative(activity.get()).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (show) {
                    closed();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd loaded) {
                ad = loaded;
                if (show) {
                    // Re-enters show with the stored callback now that ad is set.
                    show(onClose);
                }
            }
        });
    }

    /** Shows the ad, loading one if none is ready; onClose runs when it closes or none comes. */
    void show(Runnable onClose) {
        this.onClose = onClose;
        if (ad == null) {
            load(true);
            return;
        }
        TTFullScreenVideoAd shown = ad;
        // Cleared before showing, so each loaded ad is shown once and the next show loads a new
        // one.
        ad = null;
        shown.setFullScreenVideoAdInteractionListener(this::closed);
        shown.showFullScreenVideoAd(activity.get());
        // Starts AdActivity's quiet period.
        AdActivity.lastShowTime = System.currentTimeMillis();
    }

    private void closed() {
        Runnable r = onClose;
        // Cleared before running, so a repeated close report runs nothing.
        onClose = null;
        if (r != null) {
            r.run();
        }
    }
}
