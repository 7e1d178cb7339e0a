/*
 * Assigns SplashActivity's mSplashContainer from the splash_container id in the given root view as
 * a required FrameLayout. unbind does nothing, so the field keeps its view.
 */
package com.ai.moving.mobile.common;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jhmybw.szcgrp.iwruql.R;

public class SplashActivity_ViewBinding implements Unbinder {
    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
