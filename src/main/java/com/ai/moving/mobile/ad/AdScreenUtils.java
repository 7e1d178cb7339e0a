package com.ai.moving.mobile.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels, and the express ad sizes in dp that the ad SDK asks for.
 */
public final class AdScreenUtils {

    private AdScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Pixels divided by density give dp. For example, 1080 px at density 3.0 gives 360.
     */
    public static float getExpressWidth(Context context) {
        return getScreenWidth(context) / metrics(context).density;
    }

    /**
     * Same for a height given in pixels: 1920 px at density 3.0 gives 640.
     */
    public static float getExpressHeight(Context context, int screenHeight) {
        return screenHeight / metrics(context).density;
    }
}
