package com.ai.moving.mobile.ui.second;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import com.ai.moving.mobile.R$id;
import com.ai.moving.mobile.ad.AdActivity;
import com.doris.media.picker.utils.PermissionHelper;
import com.jhmybw.szcgrp.iwruql.R;
import com.king.zxing.m;
import com.king.zxing.p;
import com.king.zxing.q;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b;

import e.b.c.o;
import e.c.a.j0;

import g.d0.d.l;
import g.i0.f_2;

import java.util.HashMap;

/**
 * Camera scan screen that returns a scanned IPv4 address to the caller as the ipAddress extra.
 */
public final class ScanActivity extends AdActivity {
    private m scanner;
    private HashMap _$_findViewCache;

    private final void startScanner() {
        ((QMUIEmptyView) _$_findCachedViewById(R$id.emptyView)).hide();
        this.scanner = new p(this, (PreviewView) _$_findCachedViewById(R$id.previewView));
        m mVar = this.scanner;
        if (mVar != null) {
            mVar.e(new m.a() {
                public final boolean e(o oVar) {
                    ScanActivity scanActivity = ScanActivity.this;
                    l.d(oVar, "result");
                    String f = oVar.f();
                    l.d(f, "result.text");
                    scanActivity.handleScanResult(f);
                    // Returning false leaves handling of the result to handleScanResult, which
                    // decides whether to close.
                    return false;
                }
            });
        }
        q qVar = this.scanner;
        if (qVar != null) {
            qVar.a();
        }
    }

    private final void showPermissionDialog() {
        QMUIDialog.b bVar = new QMUIDialog.b(this.context);
        bVar.C("未授予相机权限，无法进行扫描！");
        bVar.c("取消", new b.b_2() {
            public final void a(QMUIDialog qMUIDialog, int i) {
                qMUIDialog.dismiss();
                ScanActivity.this.finish();
            }
        });
        bVar.c("去授权", new b.b_2() {
            public final void a(QMUIDialog qMUIDialog, int i) {
                qMUIDialog.dismiss();
                // Sends the user to grant camera permission; onPageResume checks it again on
                // return.
                j0.n(ScanActivity.this, "android.permission.CAMERA");
            }
        });
        // The dialog cannot be dismissed by back or outside touch, so the user must pick cancel or
        // grant.
        bVar.u(false);
        bVar.t(false);
        bVar.w();
    }

    private final void handleScanResult(String str) {
        String str2 = "result=" + str;
        System.out.println((Object) str2);
        // Only an IPv4 address is accepted as a device code
        if (new f_2("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)").a(str)) {
            Intent intent = new Intent();
            intent.putExtra("ipAddress", str);
            // Result code -1 is the OK result, so the caller can read the address only on success.
            setResult(-1, intent);
            finish();
            return;
        }
        Toast.makeText(this, "未识别的设备！", 0).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) _$_findCachedViewById(R$id.topBar)).j().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ScanActivity.this.finish();
            }
        });
        com.qmuiteam.qmui.g.l.m(this);
        if (j0.f(this, "android.permission.CAMERA")) {
            startScanner();
        } else {
            ((QMUIEmptyView) _$_findCachedViewById(R$id.emptyView)).k(false, "", "未授予相机权限，无法使用", "去授权", new View.OnClickListener() {
                public final void onClick(View view) {
                    PermissionHelper.requestPermission(ScanActivity.this, "扫码", new PermissionHelper.Callback() {
                        public final void onGranted() {
                            ScanActivity.this.startScanner();
                        }
                    }, "android.permission.CAMERA");
                }
            });
        }
        showBanner((FrameLayout) _$_findCachedViewById(R$id.bannerView), (FrameLayout) _$_findCachedViewById(R$id.bannerView2));
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Checked again on every resume, so granting permission in system settings starts the
        // scanner on return.
        if (j0.f(this, "android.permission.CAMERA")) {
            startScanner();
        } else {
            showPermissionDialog();
        }
    }

    // Looks up views by id once and keeps them in a cache
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
}
