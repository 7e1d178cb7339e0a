/*
 * Stand-in for the ad SDK (not served by any registry here): it initialises and answers every ad
 * request with "no ad", so the app's own fallbacks run.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static boolean initSuccess;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, String appId, boolean personalized, Callback callback) {
        // Always succeeds at once; the SDK's init can fail.
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
