/*
 * Scans codes with the camera and hands a scanned IPv4 address back to the screen that opened it.
 * initViews and onPageResume check the camera permission, and when it is granted they call
 * startScanner. startScanner replaces any running scanner and sends each decoded text to
 * handleScanResult. When permission is missing, initViews offers an in-page request, while
 * onPageResume shows a blocking dialog that leads to the system permission page. The scanner field
 * is shared by these paths and is released in onDestroy.
 */
package com.ai.moving.mobile.ui.second;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import com.ai.moving.mobile.ad.AdActivity;
import com.doris.media.picker.utils.PermissionUtils;
import com.jhmybw.szcgrp.iwruql.R;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.google.zxing.Result;
import com.hjq.permissions.XXPermissions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import java.util.HashMap;

public final class ScanActivity extends AdActivity {
    /**
     * Current camera scanner, or null before the first start; only one is kept at a time.
     */
    private CameraScan scanner;
    private HashMap _$_findViewCache;

    /**
     * Can be called several times, on each resume and after a grant, so the previous scanner is
     * released first to free the camera before a new one takes it.
     */
    private final void startScanner() {
        ((QMUIEmptyView) _$_findCachedViewById(R.id.emptyView)).hide();
        if (this.scanner != null) {
            this.scanner.release();
        }
        this.scanner = new DefaultCameraScan(this, (PreviewView) _$_findCachedViewById(R.id.previewView));
        if (this.scanner != null) {
            this.scanner.setOnScanResultCallback(new CameraScan.OnScanResultCallback() {
                public final boolean onScanResultCallback(Result result) {
                    Intrinsics.checkNotNullExpressionValue(result, "result");
                    String text = result.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "result.text");
                    ScanActivity.this.handleScanResult(text);
                    // Returning true tells the scanner that handleScanResult has handled the
                    // result and decides whether to close.
                    return true;
                }
            });
        }
        if (this.scanner != null) {
            this.scanner.startCamera();
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so the user must either leave
     * the screen or go to the permission settings.
     */
    private final void showPermissionDialog() {
        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this.context);
        dialogBuilder.setMessage("未授予相机权限，无法进行扫描！");
        dialogBuilder.addAction("取消", new QMUIDialogAction.ActionListener() {
            public final void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                ScanActivity.this.finish();
            }
        });
        dialogBuilder.addAction("去授权", new QMUIDialogAction.ActionListener() {
            public final void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // Opens the system permission page; when the user returns, onPageResume checks the
                // permission again.
                XXPermissions.startPermissionActivity(ScanActivity.this, "android.permission.CAMERA");
            }
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.show();
    }

    /**
     * Text that does not match only shows a toast and leaves the screen open, so scanning goes on.
     */
    private final void handleScanResult(String text) {
        System.out.println("result=" + text);
        // Only an IPv4 address is accepted as a device code
        if (new Regex("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)").matches(text)) {
            Intent intent = new Intent();
            intent.putExtra("ipAddress", text);
            // The caller reads the address from the "ipAddress" extra of this result.
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        Toast.makeText(this, "未识别的设备！", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) _$_findCachedViewById(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ScanActivity.this.finish();
            }
        });
        com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(this);
        if (XXPermissions.isGranted(this, "android.permission.CAMERA")) {
            startScanner();
        } else {
            ((QMUIEmptyView) _$_findCachedViewById(R.id.emptyView)).show(false, "", "未授予相机权限，无法使用", "去授权", new View.OnClickListener() {
                public final void onClick(View view) {
                    PermissionUtils.requestPermission(ScanActivity.this, "扫码", new PermissionUtils.OnGrantedListener() {
                        public final void onGranted() {
                            ScanActivity.this.startScanner();
                        }
                    }, "android.permission.CAMERA");
                }
            });
        }
        showBanner((FrameLayout) _$_findCachedViewById(R.id.bannerView), (FrameLayout) _$_findCachedViewById(R.id.bannerView2));
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Checked on every resume, since the user may have granted or revoked the permission while
        // away.
        if (XXPermissions.isGranted(this, "android.permission.CAMERA")) {
            startScanner();
        } else {
            showPermissionDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera before the base class finishes tearing down.
        if (this.scanner != null) {
            this.scanner.release();
        }
        super.onDestroy();
    }

    // Looks up views by id once and keeps them in a cache
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        // Same cache rule: a missing view is not remembered and is searched for again next time.
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
}
