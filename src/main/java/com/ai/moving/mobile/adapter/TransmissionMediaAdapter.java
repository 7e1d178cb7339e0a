/*
 * Lists the files of a send with a state text per row, read from TransferState.sendStates by the
 * row's position. A row with no state yet reads as waiting. Any type other than sending, progress
 * or success reads as failed.
 */
package com.ai.moving.mobile.adapter;

import com.ai.moving.mobile.model.trans.TransmissionStatusModel;
import com.ai.moving.mobile.transfer.TransferState;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jhmybw.szcgrp.iwruql.R;
import com.quexin.pickmedialib.MediaModel;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per file of the send, with its name and state.
 */
public class TransmissionMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public TransmissionMediaAdapter() {
        // A copy, because sendFiles clears mediaList. Rows line up with sendStates only when both
        // copies were taken from the same list.
        super(R.layout.item_transmission, new ArrayList<>(TransferState.mediaList));
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        TransmissionStatusModel state = TransferState.sendStates.get(getItemPosition(item));
        String text;
        if (state == null) {
            text = "等待发送";
        } else {
            switch (state.getType()) {
                case SENDING:
                    text = "发送中";
                    break;
                case PROGRESS:
                    text = "发送中 " + state.getProgress() + "%";
                    break;
                case SUCCESS:
                    text = "发送成功";
                    break;
                default:
                    text = "发送失败";
            }
        }
        holder.setText(R.id.tv_name, new File(item.getPath()).getName())
                .setText(R.id.tv_state, text);
    }
}
