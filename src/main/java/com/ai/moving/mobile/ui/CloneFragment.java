/*
 * A screen with two choice buttons plus a feed ad placed in fl_feed by setupAd. onClick stores
 * which button was tapped in selectedIndex and shows an interstitial ad. navigate, an override
 * from the AdFragment base, reads that choice and starts an activity. The choice of activity
 * depends on the shared TransferState. A pending send (media list and address both non-empty)
 * blocks or redirects the request. So does an active receive (receiveState 1). Blocked requests
 * show a toast instead.
 */
package com.ai.moving.mobile.ui;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ai.moving.mobile.transfer.TransferState;
import com.ai.moving.mobile.ad.AdFragment;
import com.ai.moving.mobile.ui.second.NewActivity;
import com.ai.moving.mobile.ui.second.OldActivity;
import com.ai.moving.mobile.ui.second.TransmissionActivity;
import com.jhmybw.szcgrp.iwruql.R;

public class CloneFragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * Set only by onClick, to 1 or 2. It stays -1 until a known button is tapped, and navigate
     * does not reset it, so a later navigate call repeats the last choice.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clone;
    }

    @Override
    protected void setupAd() {
        showFeedAd(flFeed);
    }

    /**
     * Index 1 opens the receiver flow, 2 the sender flow; -1 means nothing was picked yet, so
     * nothing opens.
     */
    @Override
    protected void navigate() {
        Intent intent;
        switch (selectedIndex) {
            case -1:
                return;
            case 1://接收
                // A send counts as pending only when both the media list and the address are
                // non-empty. If either one is empty, the receiver screen opens.
                if (!(TransferState.mediaList.isEmpty() || TransferState.address.isEmpty())) {
                    Toast.makeText(activity, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(activity, NewActivity.class);
                break;
            case 2:
                // a transfer is already set up: show its progress
                if (!(TransferState.mediaList.isEmpty() || TransferState.address.isEmpty())) {
                    intent = new Intent(activity, TransmissionActivity.class);
                    break;
                }
                // Reached only when no send is pending. A receiveState of 1 refuses the sender
                // flow, and any other value opens OldActivity.
                if (TransferState.receiveState == 1) {
                    Toast.makeText(activity, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(activity, OldActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @OnClick
    public void onClick(View view) {
        // An id other than the two buttons leaves selectedIndex unchanged, but the interstitial is
        // still shown.
        switch (view.getId()) {
            case R.id.qib_new:
                selectedIndex = 1;
                break;
            case R.id.qib_old:
                selectedIndex = 2;
                break;
        }
        showInterstitialAd();
    }
}
