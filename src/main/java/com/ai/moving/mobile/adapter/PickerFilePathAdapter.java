/*
 * Shows folder rows in the same row layout as the file list, always with the item count and with
 * the checkbox hidden.
 */
package com.ai.moving.mobile.adapter;

import com.ai.moving.mobile.model.HomeFileModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jhmybw.szcgrp.iwruql.R;

import java.util.List;

/**
 * Folder rows of the folder picker.
 */
public class PickerFilePathAdapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {

    public PickerFilePathAdapter(List<HomeFileModel> data) {
        super(R.layout.item_home_file, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeFileModel item) {
        // No Glide here: the icon is always the model's resource image.
        holder.setImageResource(R.id.iv_icon, item.getIcon())
                .setText(R.id.tv_name, item.getFileName())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_count, item.getCount())
                .setGone(R.id.cb_select, true);
    }
}
