package com.ai.moving.mobile.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jhmybw.szcgrp.iwruql.R;

import java.util.List;

/**
 * The tool menu's grid of icons.
 */
public class HomeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public HomeAdapter(List<Integer> icons) {
        super(R.layout.item_home, icons);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer icon) {
        holder.setImageResource(R.id.iv_icon, icon);
    }
}
