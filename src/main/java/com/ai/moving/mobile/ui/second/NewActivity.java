/*
 * Screen on the receiving phone. Once storage access is granted, it shows the device's Wi-Fi IP as
 * a QR code and starts the receive loop thread once per process. When a connection is active it
 * shows the transfer log. TransferState carries the shared flags and log between this screen and
 * the server thread: stopped is cleared in initViews and set in onDestroy, and serverStarted
 * guards the thread start. A connectivity receiver refreshes the QR code whenever the network
 * changes, and ReceiveFileEvent posts append progress text to the log view.
 */
package com.ai.moving.mobile.ui.second;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jhmybw.szcgrp.iwruql.R;
import com.ai.moving.mobile.ad.AdActivity;
import com.ai.moving.mobile.model.trans.ReceiveFileEvent;
import com.ai.moving.mobile.transfer.TransferState;
import com.doris.media.picker.utils.PermissionUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import com.hjq.permissions.XXPermissions;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NewActivity extends AdActivity {

    /**
     * Non-null only while registered, which keeps registration idempotent and lets onDestroy
     * unregister exactly once.
     */
    private BroadcastReceiver connectivityReceiver;
    /**
     * Keeps the no-network dialog from stacking when several connectivity broadcasts arrive while
     * it is open.
     */
    private boolean networkDialogShown;
    private WifiManager wifiManager;
    private HashMap viewCache;

    public NewActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new;

    }

    @Override
    protected void initViews() {
        // Cleared on each new screen because onDestroy of a previous instance sets it to true.
        TransferState.stopped = false;
        ((QMUITopBarLayout) this.findViewCached(R.id.topBar)).setTitle("新手机接收");
        ((QMUITopBarLayout) this.findViewCached(R.id.topBar)).addLeftBackImageButton()
                .setOnClickListener((view) -> finish());
        ((QMUIAlphaTextView) this.findViewCached(R.id.tv_start_receive)).
                setOnClickListener((view1) -> {
                    // The request is made only when neither the all-files nor the legacy write
                    // permission is granted; either one is enough to proceed.
                    if (!XXPermissions.isGranted(this.context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        if (!XXPermissions.isGranted(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            PermissionUtils.requestPermission(this.activity,
                                    this.getString(R.string.permission_storage),
                                    () -> {
                                        this.setupConnection();
                                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                            return;
                        }
                    }

                    this.setupConnection();

                });
    }

    @Override
    protected void onPermissionReturned() {
        super.onPermissionReturned();
        // Rechecks after the user returns from the permission screen; a refusal leads to a dialog
        // that can retry or close the screen.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            this.setupConnection();
        } else {
            this.showPermissionDialog();
        }
    }

    private void setupConnection() {
        wifiManager = getSystemService(WifiManager.class);
        // The IP must be shown before the server starts so the sender can scan the code.
        updateIpAddress();
        startServerThread();
        // connectStatus 1 means a session is already running, so the saved log is shown instead of
        // the waiting layout; the visibility check keeps this from repeating.
        if (TransferState.connectStatus == 1
                && ((ScrollView) findViewCached(R.id.sl_waiting_connection)).getVisibility() != View.VISIBLE) {
            ((LinearLayout) findViewCached(R.id.ll_waiting_connection)).setVisibility(View.GONE);
            ScrollView waitingScroll = (ScrollView) findViewCached(R.id.sl_waiting_connection);
            waitingScroll.setVisibility(View.VISIBLE);
            TextView waitingText = ((TextView) findViewCached(R.id.tv_waiting_connection));
            waitingText.setText(TransferState.receiveLog);
            ((TextView) findViewCached(R.id.tv_waiting_connection))
                    .post(() -> ((ScrollView) findViewCached(R.id.sl_waiting_connection))
                            .fullScroll(View.FOCUS_DOWN));
        }
        registerConnectivityReceiver();
    }



    private void registerConnectivityReceiver() {
        // Already listening; registering again would leak the previous receiver
        if (connectivityReceiver != null) {
            return;
        }
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    updateIpAddress();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Listens for network changes so the QR code follows a new address, for example after
        // joining a hotspot.
        registerReceiver(connectivityReceiver, filter);

    }

    private void updateIpAddress() {
        // Nothing happens before setupConnection has fetched the manager, so early broadcasts are
        // ignored.
        if (wifiManager == null) return;
        String logPrefix = "WaitingConnection: ";
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        int ipAddress = connectionInfo.getIpAddress();
        // The address int holds the first octet in its lowest byte: 0x0501A8C0 becomes
        // 192.168.1.5.
        String ip = (ipAddress & 255) + "." + (ipAddress >> 8 & 255) + "." + (ipAddress >> 16 & 255) + "." + (ipAddress >> 24 & 255);
        String logMessage = logPrefix + ip;
        System.out.println(logMessage);
        ((ImageView) this.findViewCached(R.id.iv_qrcode))
                .setImageBitmap(com.king.zxing.util.CodeUtils.createQRCode(ip, 800,
                        ContextCompat.getColor(this, R.color.black)));
        if ("0.0.0.0".equals(ip) && !networkDialogShown) {
            networkDialogShown = true;
            QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this);
            dialogBuilder.setMessage("请连接发送设备热点或在同一无线网络下，否则无法传输！");
            dialogBuilder.setCancelable(false);
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.addAction("知道了", (mDialog, index) -> {
                        this.networkDialogShown = false;
                        mDialog.dismiss();
                    }
            );
            dialogBuilder.show();
        }
    }

    private void startServerThread() {
        // Process-wide guard, so reopening this screen does not start a second receive loop.
        if (TransferState.serverStarted) return;
        TransferState.serverStarted = true;
        (new Thread(ServerLoopRunnable.INSTANCE)).start();
    }

    private void showPermissionDialog() {
        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this);
        dialogBuilder.setMessage("未授予存储权限，无法进行接收！是否需要去授权？");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.addAction("取消",
                (mDialog, index) -> {
                        mDialog.dismiss();
                        this.finish();
                    });
        dialogBuilder.addAction("去授权", (mDialog, index) -> {
                        mDialog.dismiss();
                        // Sends the user to the system settings page for the all-files permission;
                        // on return, onPermissionReturned rechecks it.
                        XXPermissions.startPermissionActivity(this, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    }
                );
        dialogBuilder.show();

    }

    /**
     * Same lazy id-to-view cache as in ClearApksActivity; a null lookup is retried next time.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        // Set before super so the transfer side can see the stop as early as possible.
        TransferState.stopped = true;
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doReceiveFileEvent(ReceiveFileEvent event) {
        ScrollView waitingScroll = (ScrollView) this.findViewCached(R.id.sl_waiting_connection);
        if (waitingScroll.getVisibility() != View.VISIBLE) {
            ((LinearLayout) this.findViewCached(R.id.ll_waiting_connection)).setVisibility(View.GONE);
            waitingScroll = (ScrollView) this.findViewCached(R.id.sl_waiting_connection);
            waitingScroll.setVisibility(View.VISIBLE);
            ((TextView) this.findViewCached(R.id.tv_waiting_connection)).setText("");
        }
        ((TextView) this.findViewCached(R.id.tv_waiting_connection)).append(event.getInfo());
        TextView waitingText = (TextView) this.findViewCached(R.id.tv_waiting_connection);
        Runnable scrollToBottom = new Runnable() {
            @Override
            public final void run() {
                ((ScrollView) NewActivity.this.findViewCached(R.id.sl_waiting_connection)).fullScroll(View.FOCUS_DOWN);
            }
        };
        // Posted for the same reason as in setupConnection: the scroll must see the appended
        // text's height.
        waitingText.post(scrollToBottom);
    }
}
