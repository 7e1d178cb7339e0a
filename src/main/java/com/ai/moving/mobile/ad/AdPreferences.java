/*
 * Wraps ad SDK start-up and a personalised-ad switch stored in the app's private preferences. init
 * reads the switch once, when it starts the SDK with this channel's app id. A later change through
 * setPersonalizedAdEnabled only reaches the SDK through a later init.
 */
package com.ai.moving.mobile.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.ai.moving.mobile.App;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK and keeps the personalised-ad switch across launches.
 */
public final class AdPreferences {
    private static final String PREFS = "ad_preferences";
    private static final String KEY_PERSONALIZED = "personalized_ad";

    private AdPreferences() {
    }

    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getInstance(), AdConfig.getAppKey(), isPersonalizedAdEnabled(), callback);
    }

    public static boolean isInitialized() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isPersonalizedAdEnabled() {
        // Until a value is stored, the switch reads as on.
        return prefs().getBoolean(KEY_PERSONALIZED, true);
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_PERSONALIZED, enabled).apply();
    }
}
