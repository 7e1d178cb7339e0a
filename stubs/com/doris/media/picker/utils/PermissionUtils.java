/*
 * Small working replacement for the media picker's permission helper (not served by any registry
 * here): runs the listener when the permissions are held; otherwise explains what they are for
 * and opens the system page that grants them as XXPermissions does, so that the screen gets the
 * page's result in onActivityResult; when the screen resumes after the page, runs the listener if
 * they are held then.
 */
package com.doris.media.picker.utils;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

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
                    Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
                    lifecycle.addObserver(new LifecycleEventObserver() {
                        // Adding the observer replays the events up to the current state; the
                        // resume that counts is the one after the page has paused the screen.
                        private boolean paused;

                        @Override
                        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_PAUSE) {
                                paused = true;
                            } else if (event == Lifecycle.Event.ON_DESTROY || event == Lifecycle.Event.ON_RESUME && paused) {
                                lifecycle.removeObserver(this);
                                if (event == Lifecycle.Event.ON_RESUME && XXPermissions.isGranted(activity, permissions)) {
                                    listener.onGranted();
                                }
                            }
                        }
                    });
                    XXPermissions.startPermissionActivity(activity, permissions);
                })
                .show();
    }
}
