package com.ai.moving.mobile.ad;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ai.moving.mobile.base.BaseActivity;
import com.hjq.permissions.XXPermissions;

/**
 * A screen with ads: the interstitial before a step, and banners.
 */
public abstract class AdActivity extends BaseActivity {
    public static long adShownAt;
    /**
     * Set when an interstitial closes. AdLoader compares it with adDelayMillis, so the spacing
     * holds across all screens, not just this one.
     */
    public static long adClosedAt;
    /** true once the app has come through the splash */
    public static boolean launchedFromSplash;
    /** no interstitial within this many milliseconds of the last one */
    public static long adDelayMillis;

    /**
     * Shows an interstitial when ads are on, then requestStoragePermission().
     */
    public void showInterstitialAd() {
        AdLoader loader = AdLoader.getInstance();
        loader.bindActivity(this);
        // requestStoragePermission also runs when no ad shows, because AdLoader then calls it at
        // once.
        loader.showInterstitial(true, this::requestStoragePermission);
    }

    /**
     * Shows an interstitial when ads are on, then onAdClosed().
     */
    public void showAd() {
        AdLoader loader = AdLoader.getInstance();
        loader.bindActivity(this);
        loader.showInterstitial(true, this::onAdClosed);
    }

    /**
     * Empty hooks; a subclass overrides the ones its flow needs.
     */
    protected void requestStoragePermission() {
    }

    protected void onAdClosed() {
    }

    /**
     * A banner in the first container and a feed ad in the second, which may be null.
     */
    public void showBanner(ViewGroup first, ViewGroup second) {
        AdLoader loader = AdLoader.getInstance();
        loader.bindActivity(this);
        loader.showBanner(first);
        loader.showFeed(second);
    }

    /**
     * Called when the screen comes back from the page that XXPermissions.startPermissionActivity
     * opened.
     */
    protected void onPermissionReturned() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the permission page reaches the hook. Other results go to super
        // alone.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onPermissionReturned();
        }
    }
}
