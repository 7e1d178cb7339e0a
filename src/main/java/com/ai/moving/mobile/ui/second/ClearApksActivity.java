/*
 * Lists the APK files found in shared storage and deletes the ones the user picks. When storage
 * permission is granted, startScan walks the storage tree on a background thread and collects
 * paths into apkPaths. It then sorts them by modification time on the UI thread and hands them to
 * the adapter. Taps toggle selection. The delete button shows an ad, and onAdClosed posts
 * deleteSelectedApks, which deletes off the UI thread and rebuilds the list from what is left. The
 * loading flag is shared by the scan and the sort toggle so a re-sort cannot run while a scan is
 * filling the list.
 */
package com.ai.moving.mobile.ui.second;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jhmybw.szcgrp.iwruql.R;
import com.ai.moving.mobile.ad.AdActivity;
import com.ai.moving.mobile.adapter.ApksAdapter;
import com.ai.moving.mobile.util.FileNames;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.doris.media.picker.utils.PermissionUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.hjq.permissions.XXPermissions;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ClearApksActivity extends AdActivity {

    /**
     * Selectable list adapter; its data and selected paths drive sorting, deletion and the
     * selection counter.
     */
    private ApksAdapter adapter = new ApksAdapter();
    /**
     * Filled by scanDirectory on the worker thread and read on the UI thread only after the scan
     * has returned.
     */
    private final ArrayList<String> apkPaths = new ArrayList<>();
    /**
     * Starts false, so the first scan result is sorted newest first through the reversed
     * comparator.
     */
    private boolean sortAscending;
    /**
     * True from the start of a scan until its results reach the adapter; it blocks both a second
     * scan and the sort toggle.
     */
    private boolean loading;
    /**
     * Shown as the adapter's empty view only when permission is missing; tapping it requests
     * permission.
     */
    private View emptyView;
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_apks;
    }

    @Override
    protected void initViews() {
        setupViews();
        // Banner slot is looked up through the same view cache as every other view here.
        this.showBanner((FrameLayout) this.findViewCached(R.id.bannerView), null);
    }

    /**
     * Wires the top bar, sort, delete and item-click handlers first, then either scans at once or
     * waits for the user to grant storage access.
     */
    private final void setupViews() {
        getIntent().getIntExtra("count", -1);
        ((QMUITopBarLayout) this.findViewCached(R.id.topBar))
                .setTitle("选择安装包");
        ((LinearLayout) this.findViewCached(R.id.ll_sort))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View it) {
                                // Ignored while loading, so the flag and the arrow cannot change
                                // mid-scan.
                                if (!ClearApksActivity.isLoading(ClearApksActivity.this)) {
                                    ClearApksActivity.setSortAscending(ClearApksActivity.this,
                                            !ClearApksActivity.isSortAscending(ClearApksActivity.this));
                                    ImageView sortArrow = (ImageView) ClearApksActivity.this.findViewCached(R.id.iv_sort);
                                    int arrowRes;
                                    // The arrow follows the new direction: descending shows the
                                    // top arrow and ascending shows the down arrow.
                                    if (!ClearApksActivity.isSortAscending(ClearApksActivity.this)) {
                                        arrowRes = R.mipmap.arr_top;
                                    } else {
                                        arrowRes = R.mipmap.arr_down;
                                    }
                                    sortArrow.setImageResource(arrowRes);
                                    ClearApksActivity.onSortClicked(ClearApksActivity.this);
                                }
                            }
                        }
                );
        ((QMUITopBarLayout) this.findViewCached(R.id.topBar))
                .addLeftBackImageButton()
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View it) {
                                ClearApksActivity.this.finish();
                            }
                        }
                );
        ((QMUIAlphaImageButton) this.findViewCached(R.id.btn_delete))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View it) {
                                // An empty selection only shows a toast; otherwise the ad is shown
                                // and deletion happens after it closes.
                                if (ClearApksActivity.getAdapter(ClearApksActivity.this).getSelectedPaths().size() <= 0) {
                                    Toast.makeText(ClearApksActivity.getContext(ClearApksActivity.this), "请选择需删除的安装包~", Toast.LENGTH_SHORT).show();
                                } else {
                                    ClearApksActivity.onDeleteClicked(ClearApksActivity.this);
                                }

                            }
                        }
                );
        // Inflated with a null parent so it can be attached later as the adapter's empty view.
        View noPermissionView = LayoutInflater.from(this.context).inflate(R.layout.layout_no_permision, null);
        this.emptyView = noPermissionView;
        RecyclerView recyclerView = (RecyclerView) this.findViewCached(R.id.recycler_list_file);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
        RecyclerView recyclerList = (RecyclerView) this.findViewCached(R.id.recycler_list_file);
        recyclerList.setAdapter(this.adapter);
        this.adapter.setSelectable(true);
        this.adapter.setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View itemView, int position) {
                        // Selection is toggled by position, then the counter is refreshed from the
                        // adapter's selected-path count.
                        ClearApksActivity.getAdapter(ClearApksActivity.this).toggleSelection(position);
                        TextView selectNumText = (TextView) ClearApksActivity.this.findViewCached(R.id.iv_text_select_num);
                        selectNumText.setText(ClearApksActivity.getAdapter(ClearApksActivity.this).getSelectedPaths().size() + "");
                    }
                }
        );
        // With the all-files permission the scan starts immediately; without it the list stays
        // empty until the user grants it from the empty view.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            this.startScan();
        } else {
            this.adapter.setEmptyView(this.emptyView);
            this.emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionUtils.requestPermission(ClearApksActivity.this, "读取手机Apk", new PermissionUtils.OnGrantedListener() {
                        @Override
                        public final void onGranted() {
                            // Same scan as the granted case, reached only after the permission
                            // callback reports success.
                            ClearApksActivity.startScanFromPermission(ClearApksActivity.this);
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
            });
        }

    }

    @Override
    protected void onAdClosed() {
        // Deletion is posted to the top bar rather than run here, so it runs on the UI thread
        // after the ad-closing work finishes; deleteSelectedApks then moves the file work to its
        // own thread.
        super.onAdClosed();
        QMUITopBarLayout topBar = (QMUITopBarLayout) this.findViewCached(R.id.topBar);
        Runnable deleteTask = new Runnable() {
            @Override
            public final void run() {
                ClearApksActivity.onDeleteRequested(ClearApksActivity.this);
            }
        };
        topBar.post(deleteTask);
    }

    /**
     * These static helpers are how the listeners, runnables and local classes above reach the
     * activity's private state and methods.
     */
    public static final void onDeleteRequested(ClearApksActivity $this) {
        $this.deleteSelectedApks();
    }

    public static final void onSortClicked(ClearApksActivity $this) {
        $this.sortApks();
    }

    public static final void onDeleteClicked(ClearApksActivity $this) {
        // The delete path goes through the ad; the files are only touched once onAdClosed fires.
        $this.showAd();
    }

    public static final void setSortAscending(ClearApksActivity $this, boolean sortAscending) {
        $this.sortAscending = sortAscending;
    }

    public static final void setLoading(ClearApksActivity $this, boolean loading) {
        $this.loading = loading;
    }

    public static final void startScanFromPermission(ClearApksActivity $this) {
        $this.startScan();
    }

    public static final boolean isLoading(ClearApksActivity $this) {
        return $this.loading;
    }

    public static final void onScanFinished(ClearApksActivity $this) {
        $this.dismissLoadingDialog();
    }

    public static final boolean isSortAscending(ClearApksActivity $this) {
        return $this.sortAscending;
    }

    public static final Context getContext(ClearApksActivity $this) {
        return $this.context;
    }

    public static final ApksAdapter getAdapter(ClearApksActivity $this) {
        return $this.adapter;
    }

    public static final void scanFrom(ClearApksActivity $this, String path) {
        $this.scanDirectory(path);
    }

    private final void startScan() {
        // Guard against overlapping scans that would write into the same apkPaths list at once.
        if (this.loading) {
            return;
        }
        // Cleared before the flag is set, so a rescan never appends to stale results.
        this.apkPaths.clear();
        this.loading = true;
        this.showDefaultLoadingTip();
        // For example, if Movies is /storage/emulated/0/Movies, the scan root becomes
        // /storage/emulated/0.
        File externalStoragePublicDirectory = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // The parent of the Movies folder is the root of the shared storage
        final String parentPath = externalStoragePublicDirectory.getParent();
        final class ScanDirectoryAction extends Lambda implements Function0 {
            ScanDirectoryAction() {
                super(0);
            }

            public final void scan() {
                ClearApksActivity.scanFrom(ClearApksActivity.this, parentPath);
                ClearApksActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ClearApksActivity.onScanFinished(ClearApksActivity.this);
                        // The scan lists files in directory order, so they are sorted here in the
                        // current direction.
                        CollectionsKt.sortWith(ClearApksActivity.this.getApkPaths(), ClearApksActivity.isSortAscending(ClearApksActivity.this)
                                ? LastModifiedComparator.INSTANCE : Collections.reverseOrder(LastModifiedComparator.INSTANCE));

                        // Loading is cleared only after sorting, so a sort tap during this step is
                        // still ignored.
                        ClearApksActivity.setLoading(ClearApksActivity.this, false);
                        LinearLayout noDataLayout = (LinearLayout) ClearApksActivity.this.findViewCached(R.id.ll_no_data);
                        int visibility = View.VISIBLE;
                        if (ClearApksActivity.this.getApkPaths().size() != 0) {
                            visibility = View.GONE;
                        }
                        noDataLayout.setVisibility(visibility);
                        ClearApksActivity.getAdapter(ClearApksActivity.this).setNewInstance(ClearApksActivity.this.getApkPaths());
                    }
                });
            }

            @Override
            public Object invoke() {
                scan();
                return Unit.INSTANCE;
            }
        }
        // Starts a new non-daemon thread right away with default name and priority; the whole
        // recursive walk runs there.
        ThreadsKt.thread(true, false, null, null, -1, new ScanDirectoryAction());
    }

    /**
     * Depth-first walk: each directory recurses into every child, and each plain file is kept only
     * if its name ends in .apk.
     */
    private final void scanDirectory(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            // listFiles returns null for a directory that cannot be read, and that branch is then
            // skipped silently.
            if (list == null) {
                return;
            }
            int count = list.length;

            for (int index = 0; index < count; ++index) {
                File it = list[index];
                // Skip hidden entries and the app-private "Android" folder
                if (!it.getName().startsWith(".") && !it.getName().equals("Android")) {
                    String absolutePath = it.getAbsolutePath();
                    this.scanDirectory(absolutePath);
                }
            }
        } else if (StringsKt.endsWith(path, ".apk", true)) {
            // The suffix check ignores case, so /storage/emulated/0/Download/App.APK is collected
            // too.
            this.apkPaths.add(path);
        }

    }

    /**
     * Re-sorts what the adapter already shows using the current direction, without rescanning.
     */
    private final void sortApks() {
        List data = this.adapter.getData();
        // Zero or one item needs no reordering.
        if (data.size() > 1) {
            CollectionsKt.sortWith(data, new Comparator<String>() {
                @Override
                public final int compare(String str1, String str2) {
                    // Swapping the operands reverses the order: with A modified at 100 and B at
                    // 200, ascending compares 100 to 200 so A comes first, and descending compares
                    // 200 to 100 so B comes first.
                    return Long.compare(ClearApksActivity.isSortAscending(ClearApksActivity.this) ? (new File(str1)).lastModified() : (new File(str2)).lastModified(), ClearApksActivity.isSortAscending(ClearApksActivity.this) ? (new File(str2)).lastModified() : (new File(str1)).lastModified());
                }
            });
            // Pushes the reordered list back so the rows redraw in the new order.
            this.adapter.setList(data);
        }

    }

    private final void deleteSelectedApks() {
        // These three lists are captured by the local class; all file work reads them on the
        // worker thread, and the rebuild happens on the UI thread.
        final List selected = this.adapter.getSelectedPaths();
        final List all = this.adapter.getData();
        final ArrayList remaining = new ArrayList();
        final class DeleteAction extends Lambda implements Function0 {
            DeleteAction() {
                super(0);
            }

            public final void delete() {
                // Each path is deleted one at a time; a path that could not be deleted leaves the
                // selection, so the rebuilt list keeps it.
                final List failed = new ArrayList();
                for (Object path : selected) {
                    // FileNames.deleteFile reports failure by returning false; such paths are
                    // collected rather than stopping the loop.
                    if (!FileNames.deleteFile((String) path)) {
                        failed.add(path);
                    }
                }
                // After this, selected holds only the paths that were actually deleted.
                selected.removeAll(failed);

                ClearApksActivity.this.runOnUiThread(
                        new Runnable() {
                            @Override
                            public final void run() {
                                // Keep only the paths that were not selected for deletion
                                Iterator allItem = all.iterator();
                                // With all = [a, b, c] and b deleted, remaining becomes [a, c]; a
                                // path whose delete failed is no longer in selected, so it stays.
                                while (allItem.hasNext()) {
                                    String item = (String) allItem.next();
                                    boolean deleted = false;
                                    for (Object selectedPath : selected) {
                                        if (item.equals(selectedPath)) {
                                            deleted = true;
                                        }
                                    }
                                    if (!deleted) {
                                        remaining.add(item);
                                    }
                                }

                                // The no-data layout is only shown here, never hidden, because the
                                // list can only shrink during a delete.
                                if (remaining.size() == 0) {
                                    LinearLayout noDataLayout = (LinearLayout) ClearApksActivity.this.findViewCached(R.id.ll_no_data);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }

                                // Replaces the adapter's data with the surviving paths in their
                                // previous order.
                                ClearApksActivity.getAdapter(ClearApksActivity.this).setNewInstance(remaining);
                                TextView selectNumText = (TextView) ClearApksActivity.this.findViewCached(R.id.iv_text_select_num);
                                // Only the paths that could not be deleted are still selected.
                                selectNumText.setText(failed.size() + "");
                                // One failure is enough to show the failure toast instead of the
                                // success toast.
                                Toast toast = Toast.makeText(ClearApksActivity.this, failed.isEmpty() ? "清理成功~" : "清理失败~", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                );
            }

            @Override
            public Object invoke() {
                delete();
                return Unit.INSTANCE;
            }
        }

        // Runs the deletes on a new non-daemon thread so file I/O stays off the UI thread.
        ThreadsKt.thread(true, false, null, null, -1, new DeleteAction());
    }

    /**
     * Lazily creates the cache, then looks up each id at most once while the result is non-null.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A lookup that returns null is stored but reads back as missing, so it is retried on the
        // next call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }


    /**
     * Returns the live list itself; the scan callback sorts it in place and passes it to the
     * adapter.
     */
    public final ArrayList<String> getApkPaths() {
        return this.apkPaths;
    }
}
