/*
 * Decides whether the launch first passes the privacy dialog. When showIfFirstLaunch returns
 * false, SplashActivity opens at once. When it shows the dialog, accepting opens SplashActivity
 * and declining just closes this screen, so the splash sequence is not started.
 */
package com.ai.moving.mobile.common;

import android.content.Intent;

import com.ai.moving.mobile.base.BaseActivity;
import com.ai.moving.mobile.mine.PrivacyDialog;
import com.jhmybw.szcgrp.iwruql.R;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        if (!PrivacyDialog.showIfFirstLaunch(this, new PrivacyDialog.PrivacyListener() {
            @Override
            public void onDecline() {
                finish();
            }
            @Override
            public void onAccept() {
                startActivity(new Intent(context, SplashActivity.class));
                finish();
            }
        })) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }
}
