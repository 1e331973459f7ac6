/*
 * Sets up the ad SDK with AdConfig.appId and the app's name, then starts it, reporting to the
 * callback. getAdManager returns the SDK manager from which ad loaders are created.
 */
package com.ixlevel.vedio.editor.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ca.hsix.R;
import com.ixlevel.vedio.editor.App;

public class AdSdkManager {

    public static void init(TTAdSdk.Callback callback) {
        App app = App.getInstance();
        TTAdSdk.init(app, new TTAdConfig.Builder().appId(AdConfig.appId)
                .appName(app.getString(R.string.app_name)).build());
        // Runs after init, which supplies the configuration.
        TTAdSdk.start(callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
