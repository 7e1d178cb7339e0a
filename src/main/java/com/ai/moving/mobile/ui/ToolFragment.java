/*
 * A tool screen with four buttons. Buttons 1 and 2 launch a media picker for an image or a video
 * and pass the first picked item to a compression screen. Buttons 3 and 4 open the transfer
 * receiver and sender flows. onClick stores the chosen index and shows an interstitial ad, and
 * navigate, overriding the base class, acts on that index. The picker launcher is registered in
 * onAttach, and the picker reports back to handlePickResult with the request code that navigate
 * set. Transfer choices consult the shared TransferState, so a pending send or an active receive
 * blocks or redirects them.
 */
package com.ai.moving.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ai.moving.mobile.transfer.TransferState;
import com.ai.moving.mobile.ad.AdFragment;
import com.ai.moving.mobile.ui.second.CompressVidActivity;
import com.ai.moving.mobile.ui.second.NewActivity;
import com.ai.moving.mobile.ui.second.OldActivity;
import com.ai.moving.mobile.ui.second.PicCompressActivity;
import com.ai.moving.mobile.ui.second.TransmissionActivity;
import com.jhmybw.szcgrp.iwruql.R;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.MediaPickRequest;
import com.quexin.pickmedialib.MediaPickResult;

public class ToolFragment extends AdFragment {
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * Registered in onAttach, early in the fragment lifecycle as registerForActivityResult
     * requires. navigate relies on it already being set.
     */
    private ActivityResultLauncher<MediaPickRequest> pickLauncher;
    private int selectedIndex = -1;

    /**
     * Returns early when the user picked nothing. Otherwise it assumes the media list has at least
     * one item and uses only the first.
     */
    private void handlePickResult(MediaPickResult result) {
        if (!result.isPicked()) {
            return;
        }

        // the request code tells whether an image (1) or a video (2) was picked
        switch (result.getRequestCode()) {
            case 1:
                // Image compression receives only the file path, while video compression receives
                // the whole media item.
                PicCompressActivity.Companion.start(context, result.getMediaList().get(0).getPath());
                break;
            case 2:
                CompressVidActivity.Companion.start(context, result.getMediaList().get(0));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tool;
    }

    @Override
    protected void setupAd() {
        showFeedAd(flFeed);
    }

    @Override
    protected void navigate() {
        Intent intent;
        MediaPickRequest request;
        switch (selectedIndex) {
            case -1:
                return;
            case 1:
                request = new MediaPickRequest();
                request.ofImage();
                // Passing selectedIndex as the request code ties the picker result back to this
                // button; in this branch it is always 1.
                request.setRequestCode(selectedIndex);
                pickLauncher.launch(request);
                // Returns instead of breaking, because the picker has already been launched and
                // there is no Intent to start.
                return;
            case 2:
                request = new MediaPickRequest();
                request.ofVideo();
                request.setRequestCode(selectedIndex);
                pickLauncher.launch(request);
                return;
            case 3:
                // Choice 3 is the receive flow. It is refused while a send is pending, meaning
                // both the media list and the address are non-empty.
                if (!(TransferState.mediaList.isEmpty() || TransferState.address.isEmpty())) {
                    Toast.makeText(activity, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(activity, NewActivity.class);
                break;
            case 4:
                // Choice 4 is the send flow. A pending send shows its progress screen, an active
                // receive (receiveState 1) is refused, and otherwise the sender flow opens.
                if (!(TransferState.mediaList.isEmpty() || TransferState.address.isEmpty())) {
                    intent = new Intent(activity, TransmissionActivity.class);
                    break;
                } else if (TransferState.receiveState == 1) {
                    Toast.makeText(activity, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    intent = new Intent(activity, OldActivity.class);
                    break;
                }
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The callback runs when the picker returns and passes the result on unchanged.
        pickLauncher = registerForActivityResult(new PickerMediaContract(), result -> {
            handlePickResult(result);
        });
    }

    @OnClick
    public void onClick(View view) {
        // Unknown ids keep the earlier choice, and the interstitial is shown regardless.
        switch (view.getId()) {
            case R.id.qib1:
                selectedIndex = 1;
                break;
            case R.id.qib2:
                selectedIndex = 2;
                break;
            case R.id.qib3:
                selectedIndex = 3;
                break;
            case R.id.qib4:
                selectedIndex = 4;
                break;
        }
        showInterstitialAd();
    }
}
