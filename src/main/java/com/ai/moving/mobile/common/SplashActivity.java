/*
 * Runs the launch sequence: fetch ad settings from the server, wait half a second, start analytics
 * and the ad SDK, optionally show a full-screen splash ad, then open MainActivity. initViews picks
 * one of two config loaders. Both write into static fields of AdConfig and AdActivity and end in
 * showMainDelayed, which schedules initAdSdk. initAdSdk either goes straight to MainActivity or,
 * once the SDK reports success, calls loadSplashAd, whose failure and close callbacks also end in
 * goToMainActivity.
 */
package com.ai.moving.mobile.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ai.moving.mobile.MainActivity;
import com.ai.moving.mobile.ad.AdActivity;
import com.ai.moving.mobile.ad.AdConfig;
import com.ai.moving.mobile.ad.AdPreferences;
import com.ai.moving.mobile.ad.AdScreenUtils;
import com.ai.moving.mobile.base.BaseActivity;
import com.ai.moving.mobile.model.AdConfigModel;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jhmybw.szcgrp.iwruql.R;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DefaultObserver;

import rxhttp.wrapper.param.RxHttp;

import java.util.Map;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Starts at 1 and is checked before it is raised, so a config request is sent up to three
     * times: failures at 1 and 2 retry, and the failure at 3 moves on. Only one loader runs per
     * launch, so sharing the counter does not mix their attempts.
     */
    private int retryCount = 1;

    @Override
    protected void initViews() {
        // Activity 被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 重置广告状态
        AdActivity.adShownAt = 0;
        AdActivity.adClosedAt = 0;
        AdActivity.launchedFromSplash = true;

        // An app key of "1" or an empty splash code id sends the request with a fixed package key
        // instead of AdConfig's key. That loader also stores the appName, huawei, vivo, xiaomi,
        // oppo and three values.
        if ("1".equals(AdConfig.getAppKey()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            loadAppAdConfig();
        } else {
            Log.i("广告TAG", "开始InitAdConfig");
            initAdConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
    
    private void goToMainActivity() {
        Log.d("广告TAG", "goToMainActivity-:");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        // Removing the container's children detaches any ad view that showSplashView added before
        // the activity closes.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }

        finish();
    }

    /**
     * 初始化广告配置
     */
    private void initAdConfig() {
        // 埋点友盟
        MobclickAgent.onEvent(SplashActivity.this, "hou_tai", "Appid" + AdConfig.getAppKey());
        RxHttp request = RxHttp.get("api/queryConfigByKey");
        request.add("key", AdConfig.getAppKey());
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel response) {
                        Log.i("广告TAG", "http--" + response.toString());
                        // A non-success code, or a success with no map, only sets adDisabled from
                        // closeAd; the other settings keep their previous values, and the flow
                        // still goes on to showMainDelayed.
                        if (response.getCode() == AdConfigModel.SUCCESSCODE) {
                            Map<String, String> map = response.getObj();
                            if (map != null) {
                                String status = map.get("status");
                                // Ads are turned off when status is "0" and the entry under this
                                // app's channel name equals "2.7", ignoring case; closeAd == 1
                                // separately turns them off. Neither check turns ads back on.
                                if ("0".equals(status) && "2.7".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                                    AdConfig.adDisabled = true;
                                }
                                if (response.getCloseAd() == 1) {
                                    AdConfig.adDisabled = true;
                                }
                                // vacation gives the default mode; an adMode entry of "1" through
                                // "5" overrides it, and any other or missing value keeps the
                                // vacation value.
                                AdConfig.adMode = response.getVacation();
                                String adMode = map.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }
                                String adDelay = map.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        int minutes = Integer.parseInt(adDelay);
                                        // Minutes become milliseconds, e.g. "3" gives 3 * 60 *
                                        // 1000 = 180000; text that is not an integer is printed
                                        // and leaves adDelayMillis unchanged.
                                        AdActivity.adDelayMillis = minutes * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // && binds tighter than ||, so the splash ad is shown when zol is
                                // empty and the mode is not 3, or whenever isAdAllowed returns
                                // false. Example: empty zol, mode 3 and isAdAllowed true give
                                // false.
                                if (TextUtils.isEmpty(map.get("zol")) && AdConfig.adMode != 3 || !AdConfig.isAdAllowed()) {
                                    AdConfig.showSplashAd = true;
                                } else {
                                    AdConfig.showSplashAd = false;
                                }
                            } else {
                                AdConfig.adDisabled = response.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisabled = response.getCloseAd() == 1;
                        }
                        // Called whatever parsing set, so a reply with an unexpected shape still
                        // moves the launch forward.
                        showMainDelayed();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On giving up, the launch continues with the values AdConfig already
                        // holds.
                        if (retryCount > 2) {
                            showMainDelayed();
                        } else {
                            retryCount++;
                            initAdConfig();
                        }
                    }
                });
    }

    /**
     * 初始化友盟SDK
     */
    private void initUmengSdk() {
        // Reached only from initAdSdk when ads are enabled; it uses AdConfig.appKey and the
        // channel string resource, then records a start_app event.
        UMConfigure.init(this, AdConfig.appKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onEvent(SplashActivity.this, "start_app");
    }

    /**
     * 初始化广告sdk
     */
    private void initAdSdk() {
        // The SDK callbacks post navigation through runOnUiThread, so the activity switch happens
        // on the main thread.
        if (!AdConfig.adDisabled) {
            initUmengSdk();
            Log.i("广告TAG", "开始初始化");
            AdPreferences.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String message) {
                    Log.i("广告TAG", "初始化失败");
                    // Setting the static flag lets other code that reads AdConfig see that ads are
                    // unavailable.
                    AdConfig.adDisabled = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SplashActivity.this.goToMainActivity();
                        }
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // showSplashAd was decided by the config loader; when it is false, the splash
                    // ad is skipped even though the SDK started.
                    if (AdConfig.showSplashAd) {
                        loadSplashAd();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SplashActivity.this.goToMainActivity();
                            }
                        });
                    }
                }
            });
        } else {
            goToMainActivity();
        }
    }

    private void loadSplashAd() {
        if (!AdPreferences.isInitialized()) {
            return;
        }
        Log.i("广告TAG", "开始加载广告" + AdConfig.getSplashCodeId());

        // The express size goes to setExpressViewAcceptedSize and the full screen size to
        // setImageAcceptedSize, so the SDK can size either ad format; the express height is
        // derived from screenHeight.
        int screenWidth = AdScreenUtils.getScreenWidth(this);
        int screenHeight = AdScreenUtils.getScreenHeight(this);
        float expressViewWidth = AdScreenUtils.getExpressWidth(this);
        float expressViewHeight = AdScreenUtils.getExpressHeight(this, screenHeight);
        Log.d("广告TAG", "loadSplashAd--" + expressViewWidth + "--" + expressViewHeight
                + "--" + screenWidth + "--" + screenHeight);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        MobclickAgent.onEvent(SplashActivity.this, "start_load_splash", "广告位:"
                + AdConfig.getSplashCodeId() + "_模块渲染尺寸：" + expressViewWidth + "*" + expressViewHeight + "-"
                + "Image尺寸" + screenWidth + "*" + screenHeight);


        // The loader is created from this activity, and 5000 is passed as the last argument of
        // loadSplashAd as the time limit for the load.
        TTAdNative ttAdNative = AdPreferences.getAdManager().createAdNative(this);
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Load success only records an event; the ad is shown later in
                // onSplashRenderSuccess, while a load failure goes straight to MainActivity.
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_success", "交互类型：" + csjSplashAd.getInteractionType());
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_fail", AdConfig.getSplashCodeId() + "-" + csjAdError.getMsg());
                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode()
                        + "--" + csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }
                // The container becomes visible before the ad view is attached to it, and the
                // listener set next leaves the splash when the ad closes.
                mSplashContainer.setVisibility(View.VISIBLE);
                //把SplashView 添加到ViewGroup中,
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_success");
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_click");
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_close", "关闭类型:" + closeType);
                        // Any close type leads to MainActivity; closeType is only recorded in the
                        // event.
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                MobclickAgent.onEvent(SplashActivity.this, "render_fail", csjAdError.getCode()
                        + ":" + csjAdError.getMsg());
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---"
                        + csjAdError.getMsg());
                // Render failure, like load failure, records the error code and message and then
                // goes on to MainActivity without an ad.
                goToMainActivity();
            }
        }, 5000);
    }

    private void loadAppAdConfig() {
        RxHttp request = RxHttp.get("api/queryConfigByKey");
        // Parsing below matches initAdConfig, minus the status and channel check and plus the six
        // setters that begin with appName.
        request.add("key", "com.jhmybw.szcgrp.iwruql");
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel response) {
                        if (response.getCode() == AdConfigModel.SUCCESSCODE) {
                            Map<String, String> map = response.getObj();
                            if (map != null) {
                                AdConfig.setAppName(map.get("appName"));
                                AdConfig.setHuawei(map.get("huawei"));
                                AdConfig.setVivo(map.get("vivo"));
                                AdConfig.setXiaomi(map.get("xiaomi"));
                                AdConfig.setOppo(map.get("oppo"));
                                AdConfig.setThree(map.get("three"));
                                if (response.getCloseAd() == 1) {
                                    AdConfig.adDisabled = true;
                                }
                                AdConfig.adMode = response.getVacation();
                                String adMode = map.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }
                                String adDelay = map.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        int minutes = Integer.parseInt(adDelay);
                                        AdActivity.adDelayMillis = minutes * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (TextUtils.isEmpty(map.get("zol")) && AdConfig.adMode != 3 || !AdConfig.isAdAllowed()) {
                                    AdConfig.showSplashAd = true;
                                } else {
                                    AdConfig.showSplashAd = false;
                                }
                            } else {
                                AdConfig.adDisabled = response.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisabled = response.getCloseAd() == 1;
                        }
                        showMainDelayed();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            showMainDelayed();
                        } else {
                            retryCount++;
                            // Retries this loader rather than initAdConfig, within the same
                            // three-attempt limit.
                            loadAppAdConfig();
                        }
                    }
                });
    }

    /**
     * 延迟半秒初始化广告SDK
     */
    private void showMainDelayed() {
        Log.i("广告TAG", "showMain--" + AdConfig.adDisabled);
        // No ad slot can be built without a splash code id, so ads are disabled here, after either
        // loader may have left adDisabled false.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisabled = true;
        }
        // initAdSdk runs after 500 ms on the thread that created the Handler, the main thread
        // here, because RxLife.toMain delivers the loader callbacks there.
        new Handler().postDelayed(() -> initAdSdk(), 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 全屏和去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
