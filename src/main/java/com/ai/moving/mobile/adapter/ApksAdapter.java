/*
 * List adapter over APK file paths. Each bind takes the path's model from a cache, or builds it
 * from the package archive on first sight, and then fills the row. Selection is a set of paths
 * toggled by position. The select images show only while selectable is on.
 */
package com.ai.moving.mobile.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import com.ai.moving.mobile.model.ApkModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jhmybw.szcgrp.iwruql.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One row per APK path: the app's name, icon and details, and whether the row is selected.
 */
public class ApksAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Keyed by path rather than position, so a selection follows its path if rows move; changing
     * selectable does not clear it.
     */
    private final Set<String> selected = new HashSet<>();
    /** each APK is read once, not on every bind */
    private final Map<String, ApkModel> models = new HashMap<>();
    private boolean selectable;

    public ApksAdapter() {
        super(R.layout.item_apk);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Every row rebinds so the select icon appears or hides at once.
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        String path = getData().get(position);
        // remove returns false when the path was not selected, and the path is then added, so one
        // call toggles.
        if (!selected.remove(path)) {
            selected.add(path);
        }
        notifyItemChanged(position);
    }

    /**
     * The selected paths still in the list, in list order.
     */
    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        // Walking getData keeps list order and drops paths that are no longer listed; a path
        // listed twice appears twice.
        for (String path : getData()) {
            if (selected.contains(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static ApkModel readApk(Context context, String path) {
        File file = new File(path);
        ApkModel model = new ApkModel();
        // details is the formatted size, two spaces, and the last-modified day as yyyy-MM-dd.
        String details = Formatter.formatFileSize(context, file.length()) + "  "
                + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(file.lastModified());
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        // An archive that cannot be parsed still gets a row with its file name and details but no
        // icon; convert shows the unknown-file image for it.
        if (info == null || info.applicationInfo == null) {
            model.setAppName(file.getName());
            model.setApkInfo(details);
            return model;
        }
        ApplicationInfo app = info.applicationInfo;
        // Pointing the source dirs at the archive lets loadLabel and loadIcon read the app's
        // resources from it.
        app.sourceDir = path;
        app.publicSourceDir = path;
        model.setAppName(app.loadLabel(pm).toString());
        model.setAppDrawable(app.loadIcon(pm));
        model.setApkInfo("版本 " + info.versionName + "  " + details);
        return model;
    }

    @Override
    protected void convert(BaseViewHolder holder, String path) {
        ApkModel model = models.get(path);
        if (model == null) {
            model = readApk(holder.itemView.getContext(), path);
            models.put(path, model);
        }
        holder.setText(R.id.tv_name, model.getAppName())
                .setText(R.id.tv_info, model.getApkInfo())
                .setGone(R.id.iv_select, !selectable)
                .setImageResource(R.id.iv_select, selected.contains(path) ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
        if (model.getAppDrawable() != null) {
            holder.<android.widget.ImageView>getView(R.id.iv_icon).setImageDrawable(model.getAppDrawable());
        } else {
            holder.setImageResource(R.id.iv_icon, R.mipmap.ic_file_unknown);
        }
    }
}
