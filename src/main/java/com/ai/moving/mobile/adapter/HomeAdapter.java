package com.ai.moving.mobile.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jhmybw.szcgrp.iwruql.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tool menu's grid of icons, each with its word.
 */
public class HomeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /** the word under each icon: the title of the screen that it opens */
    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        // Keys are icon resource ids. An icon passed to the constructor that isn't in this map
        // gets no word.
        NAMES.put(R.mipmap.ic_pic, "图片");
        NAMES.put(R.mipmap.ic_video, "视频");
        NAMES.put(R.mipmap.ic_music, "音乐");
        NAMES.put(R.mipmap.ic_zip, "压缩包");
        NAMES.put(R.mipmap.ic_all_file, "文件管理");
    }

    public HomeAdapter(List<Integer> icons) {
        super(R.layout.item_home, icons);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer icon) {
        holder.setImageResource(R.id.iv_icon, icon).setText(R.id.tv_name, NAMES.get(icon));
    }
}
