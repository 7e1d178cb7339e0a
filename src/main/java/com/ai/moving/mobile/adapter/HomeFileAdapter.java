/*
 * Adapter for file rows with two modes. Outside edit mode, a tap or long press goes to the
 * ItemActionListener. In edit mode, a tap toggles the row in a selected set and a long press does
 * nothing. Turning edit mode on or off empties the selection.
 */
package com.ai.moving.mobile.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.ai.moving.mobile.model.HomeFileModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jhmybw.szcgrp.iwruql.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * File rows: icon (a picture shows itself), name, date, and the item count of a folder. In edit
 * mode a tap selects the row.
 */
public class HomeFileAdapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {

    public interface ItemActionListener {
        void onItemClick(HomeFileModel model, int position);

        void onItemLongClick(HomeFileModel model, int position);
    }

    /**
     * A set of the models themselves, so which rows match depends on HomeFileModel's equals and
     * hashCode.
     */
    private final Set<HomeFileModel> selected = new HashSet<>();
    private boolean editMode;
    private ItemActionListener itemActionListener;

    public HomeFileAdapter(List<HomeFileModel> data) {
        super(R.layout.item_home_file, data);
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selected.clear();
        notifyDataSetChanged();
    }

    public List<HomeFileModel> getSelectedFiles() {
        List<HomeFileModel> files = new ArrayList<>();
        for (HomeFileModel model : getData()) {
            if (selected.contains(model)) {
                files.add(model);
            }
        }
        return files;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeFileModel item) {
        ImageView icon = holder.getView(R.id.iv_icon);
        // Rows with flag 9 load their own file through Glide. Other rows clear any Glide request
        // first, so a late load for the row's earlier item cannot cover the icon.
        if (item.getFlag() == 9) {
            Glide.with(icon).load(item.getFile()).into(icon);
        } else {
            Glide.with(icon).clear(icon);
            icon.setImageResource(item.getIcon());
        }
        holder.setText(R.id.tv_name, item.getFileName())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_count, item.getFlag() == 0 ? item.getCount() : "")
                .setGone(R.id.cb_select, !editMode);
        CheckBox check = holder.getView(R.id.cb_select);
        check.setChecked(selected.contains(item));
        holder.itemView.setOnClickListener(v -> {
            // The position is looked up when the tap happens rather than kept from binding, so it
            // stays right after rows move.
            int position = getItemPosition(item);
            if (editMode) {
                if (!selected.remove(item)) {
                    selected.add(item);
                }
                notifyItemChanged(position);
            } else if (itemActionListener != null) {
                itemActionListener.onItemClick(item, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemActionListener != null && !editMode) {
                itemActionListener.onItemLongClick(item, getItemPosition(item));
            }
            // true consumes the long press even in edit mode, so no tap follows it.
            return true;
        });
    }
}
