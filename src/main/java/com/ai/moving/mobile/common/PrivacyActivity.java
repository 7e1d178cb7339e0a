/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * that start() puts in the launching intent. initViews sets up the WebView, titles the top bar and
 * calls one of two loaders. Each loader asks the server for a page path, then loads that remote
 * page on code 200, or a bundled asset page on any other code or on error. After every finished
 * page load, the WebViewClient calls two page-side script functions with the company and app
 * names, so whichever page appears gets them filled in.
 */
package com.ai.moving.mobile.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ai.moving.mobile.base.BaseActivity;
import com.ai.moving.mobile.model.ChannelIdConfig;
import com.ai.moving.mobile.model.PolicyInfoModel;
import com.jhmybw.szcgrp.iwruql.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DefaultObserver;

import rxhttp.wrapper.param.RxHttp;

/**
 * 隐私政策页面
 */
public class PrivacyActivity extends BaseActivity {

    /**
     * Type 0 opens the privacy policy and any other value opens the user agreement, matching the
     * check in initViews.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0, so an intent built without start() shows the privacy
        // policy.
        int type = getIntent().getIntExtra("type", 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Runs after every page finish, remote or asset, so a page must define setCompany and
        // textModify for the names to appear; the empty callbacks ignore the script results.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> onTopBarBackClick(v));
    }

    /**
     * 加载隐私政策
     */
    private void loadPolicy() {
        // The tip is dismissed in onNext, onComplete and onError, so it closes on success and on
        // failure alike.
        showLoadingTip("加载中...");
        RxHttp request = RxHttp.get("api/getPolicyInfo");
        // The umengid value selects which document the server returns; the user agreement loader
        // sends the same key with ".UserRule" appended.
        request.add("umengid", "com.jhmybw.szcgrp.iwruql");
        request.add("channelId", ChannelIdConfig.getValue());
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel response) {
                        System.out.println("onNext: " + response);
                        dismissLoadingDialog();
                        // Only code 200 uses the server's page path, appended to the fixed remote
                        // base; any other code falls back to the bundled privacy_policy.html.
                        if (response.getCode() == 200) {
                            webView.loadUrl("http://advert.example/m/" + response.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure also lands on the bundled page, so a failed
                        // request still shows content.
                        dismissLoadingDialog();
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }
                });
    }


    /**
     * 加载用户协议
     */
    private void loadUserAgreement() {
        showLoadingTip("加载中...");
        RxHttp request = RxHttp.get("api/getPolicyInfo");
        // Same request as loadPolicy except for this key, and the fallback asset here is
        // user_agreement.html.
        request.add("umengid", "com.jhmybw.szcgrp.iwruql.UserRule");
        request.add("channelId", ChannelIdConfig.getValue());
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel response) {
                        System.out.println("onNext: " + response);
                        dismissLoadingDialog();
                        if (response.getCode() == 200) {
                            webView.loadUrl("http://advert.example/m/" + response.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }
                });
    }

    private void onTopBarBackClick(View view) {
        finish();
    }
}
