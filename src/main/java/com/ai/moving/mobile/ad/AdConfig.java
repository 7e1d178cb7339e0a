/*
 * Holds the ad switches and, for each store channel, one comma-separated string of ad ids that the
 * setters fill in. part(index) picks the string for the channel named by the build's
 * R.string.channel resource, splits it and returns one trimmed field. Each getter asks for a fixed
 * field of that string.
 */
package com.ai.moving.mobile.ad;

import android.text.TextUtils;

import com.ai.moving.mobile.App;
import com.jhmybw.szcgrp.iwruql.R;

/**
 * The ad switches and code ids. The config server gives one value per store channel, in the form
 * "adAppId,splashId,interstitialId,bannerId,feedId"; this build's channel string picks one.
 */
public final class AdConfig {
    /** analytics app key */
    public static final String appKey = "65c7cfd3b1e4c893a02b78cb";
    public static boolean adDisabled;
    public static int adMode;
    public static boolean showSplashAd;
    /**
     * Every value starts empty, so part returns "" and no ad id exists until a setter has run.
     */
    private static String appName = "";
    private static String huawei = "";
    private static String vivo = "";
    private static String xiaomi = "";
    private static String oppo = "";
    private static String three = "";

    private AdConfig() {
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

    /**
     * Any channel other than the four named ones reads the three string. Example: the value "a, b"
     * gives "b" for index 1 and "" for index 2 or higher. An empty value gives "" for every index,
     * and split is skipped then.
     */
    private static String part(int index) {
        String channel = App.getInstance().getString(R.string.channel);
        String value;
        switch (channel) {
            case "huawei":
                value = huawei;
                break;
            case "vivo":
                value = vivo;
                break;
            case "xiaomi":
                value = xiaomi;
                break;
            case "oppo":
                value = oppo;
                break;
            default:
                value = three;
        }
        String[] parts = TextUtils.isEmpty(value) ? new String[0] : value.split(",");
        return index < parts.length ? parts[index].trim() : "";
    }

    /**
     * The ad app id of this channel; "1" while the config has not given one.
     */
    public static String getAppKey() {
        String key = part(0);
        return key.isEmpty() ? "1" : key;
    }

    public static String getSplashCodeId() {
        return part(1);
    }

    public static String getInterstitialCodeId() {
        return part(2);
    }

    public static String getBannerCodeId() {
        return part(3);
    }

    public static String getFeedCodeId() {
        return part(4);
    }

    /**
     * AdLoader checks this before it loads any ad.
     */
    public static boolean isAdAllowed() {
        return !adDisabled;
    }
}
