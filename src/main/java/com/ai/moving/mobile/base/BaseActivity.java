/*
 * Base for every screen. onCreate sets the layout, binds views and registers with EventBus before
 * calling initViews, so a subclass's setup can use bound views and receive events. onDestroy
 * undoes the subscription and closes any loading dialog. The tip helpers move to the UI thread,
 * and at most one loading dialog is tracked at a time.
 */
package com.ai.moving.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;

/**
 * Every screen: content from getLayoutId(), the ButterKnife binding, then initViews(). The tip
 * methods may be called from any thread.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public BaseActivity activity;
    public Context context;
    private QMUITipDialog loadingDialog;
    private boolean resumedBefore;
    private boolean subscribed;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // EventBus throws when a class with no @Subscribe method registers. Catching it lets such
        // screens use this base, and subscribed records whether an unregister is due.
        try {
            EventBus.getDefault().register(this);
            subscribed = true;
        } catch (EventBusException e) {
            // no @Subscribe method on this screen
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate and is skipped, so onPageResume fires only when the
        // screen is returned to.
        if (resumedBefore) {
            onPageResume();
        }
        resumedBefore = true;
    }

    /**
     * Called when the screen comes back after another page covered it.
     */
    protected void onPageResume() {
    }

    @Override
    public void onBackPressed() {
        // Back presses go through doOnBackPressed, so a subclass can override it and call super
        // only when the screen should close.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (subscribed) {
            EventBus.getDefault().unregister(this);
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

    public void showLoadingTip(String text) {
        runOnUiThread(() -> {
            // Closing the previous dialog first keeps a single loading dialog, the one that
            // dismissLoadingDialog can reach.
            dismissDialog();
            loadingDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(text)
                    .create();
            loadingDialog.show();
        });
    }

    public void showDefaultLoadingTip() {
        showLoadingTip("加载中...");
    }

    public void dismissLoadingDialog() {
        runOnUiThread(this::dismissDialog);
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showTip(String text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * A short-lived tip over the given view.
     */
    public void showSuccessTip(View view, String text) {
        runOnUiThread(() -> {
            QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord(text)
                    .create();
            dialog.show();
            // The dialog closes 1500 ms later through the given view's message queue.
            view.postDelayed(dialog::dismiss, 1500);
        });
    }
}
