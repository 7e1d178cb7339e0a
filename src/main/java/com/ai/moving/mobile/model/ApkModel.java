/*
 * Display record for an installed package, pairing a Drawable icon with name and info strings.
 */
package com.ai.moving.mobile.model;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class ApkModel {
    /**
     * Only field with no default and no null check, so it is null until setAppDrawable is called.
     */
    private Drawable appDrawable;
    private String apkInfo = "";
    private String appName = "";

    public final String getApkInfo() {
        return apkInfo;
    }

    public final Drawable getAppDrawable() {
        return appDrawable;
    }

    public final String getAppName() {
        return appName;
    }

    /**
     * checkNotNullParameter rejects null, so apkInfo never becomes null through this setter.
     */
    public final void setApkInfo(String apkInfo) {
        Intrinsics.checkNotNullParameter(apkInfo, "<set-?>");
        this.apkInfo = apkInfo;
    }

    public final void setAppDrawable(Drawable appDrawable) {
        this.appDrawable = appDrawable;
    }

    /**
     * Rejects null like setApkInfo, keeping appName non-null from its empty default onward.
     */
    public final void setAppName(String appName) {
        Intrinsics.checkNotNullParameter(appName, "<set-?>");
        this.appName = appName;
    }
}
