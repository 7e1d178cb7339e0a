/*
 * One shared loader that requests ads for whichever activity was bound last, so callers bind just
 * before each show. showInterstitial loads and shows a full-screen ad and runs the given step when
 * that ad closes. When the ad cannot be shown, it runs the step at once. showBanner and showFeed
 * fill a container with the first express ad that loads.
 */
package com.ai.moving.mobile.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads the full-screen, banner and feed ads for the activity it is bound to. When ads are off or
 * no ad comes, the step after the ad runs at once.
 */
public final class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();
    private Activity activity;

    private AdLoader() {
    }

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void showInterstitial(boolean spaced) {
        showInterstitial(spaced, null);
    }

    /**
     * With spaced, no ad shows within AdActivity.adDelayMillis of the last one closing.
     */
    public void showInterstitial(boolean spaced, Runnable next) {
        // host is copied so that a bind by another screen while the ad loads does not change where
        // the ad is shown.
        Activity host = activity;
        String codeId = AdConfig.getInterstitialCodeId();
        // Any of these skips the ad but still runs next, so the flow never stalls: no bound
        // activity, ads off, SDK not started, no id, or, with spaced, too soon. Example: closed at
        // 10000, now 25000 and a delay of 30000 give 15000 < 30000, so the ad is skipped.
        if (host == null || !AdConfig.isAdAllowed() || !AdPreferences.isInitialized() || TextUtils.isEmpty(codeId)
                || spaced && System.currentTimeMillis() - AdActivity.adClosedAt < AdActivity.adDelayMillis) {
            run(next);
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdLoadType(TTAdLoadType.LOAD).build();
        AdPreferences.getAdManager().createAdNative(host).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                run(next);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // next runs from the close callback, not after showFullScreenVideoAd, so the step
                // waits until the ad is closed. The close time recorded here feeds the spacing
                // check.
                ad.setFullScreenVideoAdInteractionListener(() -> {
                    AdActivity.adClosedAt = System.currentTimeMillis();
                    run(next);
                });
                AdActivity.adShownAt = System.currentTimeMillis();
                ad.showFullScreenVideoAd(host);
            }
        });
    }

    public void showBanner(ViewGroup container) {
        showExpress(container, AdConfig.getBannerCodeId());
    }

    public void showFeed(ViewGroup container) {
        showExpress(container, AdConfig.getFeedCodeId());
    }

    private void showExpress(ViewGroup container, String codeId) {
        if (container == null || activity == null || !AdConfig.isAdAllowed() || !AdPreferences.isInitialized()
                || TextUtils.isEmpty(codeId)) {
            return;
        }
        float width = AdScreenUtils.getExpressWidth(activity);
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(width, 0)
                .setAdLoadType(TTAdLoadType.LOAD).build();
        AdPreferences.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error the container is emptied so no stale ad stays. An empty ad list leaves
                // the container as it was.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                container.removeAllViews();
                // Only the first ad is used; render is called after its view is in the container.
                container.addView(ads.get(0).getExpressAdView());
                ads.get(0).render();
            }
        });
    }

    private static void run(Runnable next) {
        if (next != null) {
            next.run();
        }
    }
}
