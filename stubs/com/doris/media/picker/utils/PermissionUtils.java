/*
 * Small working replacement for the media picker's permission helper (not served by any registry
 * here): runs the listener when the permissions are held; otherwise explains what they are for
 * and opens the system page that grants them.
 */
package com.doris.media.picker.utils;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public interface OnGrantedListener {
        void onGranted();
    }

    public static void requestPermission(Activity activity, String description, OnGrantedListener listener,
                                         String... permissions) {
        if (XXPermissions.isGranted(activity, permissions)) {
            listener.onGranted();
            return;
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setMessage(description + "需要授予权限，是否去授权？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("去授权", (dialog, index) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(activity, permissions);
                })
                .show();
    }
}
