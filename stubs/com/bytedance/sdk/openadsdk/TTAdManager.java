// Stand-in for the Pangle (CSJ) ad SDK: init succeeds, no ad is filled.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
