/*
 * Small working replacement for the media picker's permission helper (not served by any registry
 * here): runs the listener when the permissions are held; otherwise explains what they are for
 * and opens the system page that grants them, and runs the listener on the way back when they
 * are held then. The page's result comes back here, not through the screen's onActivityResult.
 */
package com.doris.media.picker.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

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
                    ActivityResultLauncher<Intent>[] page = new ActivityResultLauncher[1];
                    page[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                            PermissionUtils.class.getName(), new ActivityResultContracts.StartActivityForResult(), result -> {
                                page[0].unregister();
                                if (XXPermissions.isGranted(activity, permissions)) {
                                    listener.onGranted();
                                }
                            });
                    page[0].launch(XXPermissions.permissionPage(activity, permissions));
                })
                .show();
    }
}
