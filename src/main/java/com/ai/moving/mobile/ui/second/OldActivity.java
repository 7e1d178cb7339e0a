/*
 * Collects the sending phone's media and the receiver's address through two chained activity
 * results, then hands both to TransmissionActivity. pick launches the media picker with the kind
 * as request code. onPicked stores the kind and the list, then opens ScanActivity. The scan result
 * passes them on with the ipAddress extra and closes this screen.
 */
package com.ai.moving.mobile.ui.second;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ai.moving.mobile.ad.AdActivity;
import com.jhmybw.szcgrp.iwruql.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaPickRequest;
import com.quexin.pickmedialib.MediaPickResult;
import com.quexin.pickmedialib.PickerMediaContract;

import java.util.ArrayList;

/**
 * The old phone: pick pictures (1), videos (2) or audio (3), scan the new phone's code for its
 * address, then send.
 */
public final class OldActivity extends AdActivity {
    private ActivityResultLauncher<MediaPickRequest> pickLauncher;
    private ActivityResultLauncher<Intent> scanLauncher;
    private ArrayList<MediaModel> picked = new ArrayList<>();
    /**
     * Read back from the pick result's request code rather than stored when a button is tapped.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_old;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("旧手机发送");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        pickLauncher = registerForActivityResult(new PickerMediaContract(), this::onPicked);
        // A cancelled scan, or one with no data, leaves picked and type in place, so only a new
        // pick replaces them.
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                TransmissionActivity.Companion.start(this, type, picked, result.getData().getStringExtra("ipAddress"));
                finish();
            }
        });
        findViewById(R.id.qib_pic).setOnClickListener(v -> pick(1));
        findViewById(R.id.qib_video).setOnClickListener(v -> pick(2));
        findViewById(R.id.qib_audio).setOnClickListener(v -> pick(3));
        showBanner(findViewById(R.id.bannerView), null);
    }

    private void pick(int type) {
        MediaPickRequest request = new MediaPickRequest();
        if (type == 1) {
            request.ofImage();
        } else if (type == 2) {
            request.ofVideo();
        } else {
            request.ofAudio();
        }
        request.setRequestCode(type);
        pickLauncher.launch(request);
    }

    private void onPicked(MediaPickResult result) {
        // A cancelled pick keeps the earlier list and does not open the scanner.
        if (!result.isPicked()) {
            return;
        }
        type = result.getRequestCode();
        picked = result.getMediaList();
        scanLauncher.launch(new Intent(this, ScanActivity.class));
    }
}
