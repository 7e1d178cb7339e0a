/*
 * Stand-in for the ad SDK (not served by any registry here): it initialises and answers every ad
 * request with "no ad", so the app's own fallbacks run.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
