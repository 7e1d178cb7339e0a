/*
 * A screen with one action button that opens the APK cleanup screen only when the all-files
 * storage permission, MANAGE_EXTERNAL_STORAGE, is granted. onClick records the choice and shows an
 * interstitial ad, and navigate, overriding the base class, acts on it. Without the permission,
 * navigate shows a dialog instead. Its confirm action sends the user to the permission settings
 * page through XXPermissions, and its cancel action just closes the dialog.
 */
package com.ai.moving.mobile.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ai.moving.mobile.ad.AdFragment;
import com.ai.moving.mobile.ui.second.ClearApksActivity;
import com.jhmybw.szcgrp.iwruql.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import com.hjq.permissions.XXPermissions;

public class PackFragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * Only 1 (qib_new) is ever stored. navigate returns early on -1 and does nothing for any value
     * other than 1.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pack;
    }

    @Override
    protected void setupAd() {
        showFeedAd(flFeed);
    }

    @Override
    protected void navigate() {
        switch (selectedIndex) {
            case -1:
                return;
            case 1:
                if (XXPermissions.isGranted(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    startActivity(new Intent(activity, ClearApksActivity.class));
                } else {
                    new QMUIDialog.MessageDialogBuilder(context)
                            .setTitle("使用该功能需要以下权限：")
                            .setMessage("存储权限/照片权限说明:" +
                                    "用于在保存壁纸场景中读取和写入相册和文件内容")
                            .addAction("否", (dialog, index) -> dialog.dismiss())
                            .addAction("是", (dialog, idx) -> requestStoragePermission(dialog, idx))
                            .show();
                }
        }
    }

    @OnClick
    public void onClick(View view) {
        // Other ids keep the previous choice, and the ad is shown either way.
        if (view.getId() == R.id.qib_new) {
            selectedIndex = 1;
        }
        showInterstitialAd();
    }

    /**
     * Opens the XXPermissions settings page for MANAGE_EXTERNAL_STORAGE first, then closes the
     * dialog that prompted it.
     */
    private void requestStoragePermission(QMUIDialog dialog, int idx) {
        XXPermissions.startPermissionActivity(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        dialog.dismiss();
    }
}
