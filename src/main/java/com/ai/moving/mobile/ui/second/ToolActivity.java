/*
 * Shows a menu of file tools: a three-column grid of five icons plus four separate buttons. Every
 * tap stores a number in selectedIndex and shows an interstitial ad. The storage permission
 * callback in requestStoragePermission later reads that number to open the matching media list or
 * the all-files screen. initViews runs the entry transition and sets up ads first, then the top
 * bar and the list. Grid positions use 0 to 4 and the buttons use 5 to 8.
 */
package com.ai.moving.mobile.ui.second;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.moving.mobile.ad.AdActivity;
import com.ai.moving.mobile.ad.AdConfig;
import com.ai.moving.mobile.ad.AdLoader;
import com.ai.moving.mobile.adapter.HomeAdapter;
import com.ai.moving.mobile.base.BaseActivity;
import com.ai.moving.mobile.util.decoration.GridSpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.doris.media.picker.utils.PermissionUtils;
import com.jhmybw.szcgrp.iwruql.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;

public final class ToolActivity extends AdActivity {
    private HashMap _$_findViewCache;
    /**
     * -1 means nothing has been chosen yet; the permission callback ignores it, as it does any
     * value without a case.
     */
    private int selectedIndex = -1;

    /**
     * Grid positions follow the order in which icons are added here, so reordering them changes
     * which screen each position opens in the switch below.
     */
    private final void setupList() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(Integer.valueOf(R.mipmap.ic_pic));
        arrayList.add(Integer.valueOf(R.mipmap.ic_video));
        arrayList.add(Integer.valueOf(R.mipmap.ic_music));
        arrayList.add(Integer.valueOf(R.mipmap.ic_zip));
        arrayList.add(Integer.valueOf(R.mipmap.ic_all_file));
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new HomeAdapter(arrayList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                Intrinsics.checkNotNullParameter(baseQuickAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                // Only remembers the choice; the target screen is opened from the storage
                // permission callback, not here.
                ToolActivity.this.selectedIndex = position;
                ToolActivity.this.showInterstitialAd();
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvFileManage);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvFileManage");
        // Three columns, matching the span count given to the spacing decoration below, with 12dp
        // gaps in both directions.
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
        ((RecyclerView) _$_findCachedViewById(R.id.rvFileManage)).addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(this.activity, 12), QMUIDisplayHelper.dp2px(this.activity, 12)));
        recyclerView.setAdapter(adapter);
        ((QMUIAlphaImageButton) _$_findCachedViewById(R.id.ibTool1)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The buttons continue the numbering after the five grid positions; 5 shares the
                // all-files case with grid position 4.
                ToolActivity.this.selectedIndex = 5;
                ToolActivity.this.showInterstitialAd();
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(R.id.ibTool2)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Index 6 shares media type 4 with grid position 3.
                ToolActivity.this.selectedIndex = 6;
                ToolActivity.this.showInterstitialAd();
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(R.id.ibTool3)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Indices 7 and 8 have no case in the switch, so after permission is granted these
                // buttons open nothing.
                ToolActivity.this.selectedIndex = 7;
                ToolActivity.this.showInterstitialAd();
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(R.id.ibTool4)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ToolActivity.this.selectedIndex = 8;
                ToolActivity.this.showInterstitialAd();
            }
        });
    }

    /**
     * Does nothing when ads are disabled. The interstitial is shown on entry only in ad mode 2,
     * while the banner shows in any enabled mode.
     */
    private final void setupAd() {
        if (!AdConfig.adDisabled) {
            if (AdConfig.adMode == 2) {
                AdLoader loader = AdLoader.getInstance();
                loader.bindActivity(this);
                loader.showInterstitial(false);
            }
            showBanner((FrameLayout) _$_findCachedViewById(R.id.bannerView), findViewById(R.id.bannerView2));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tool;
    }

    @Override
    protected void initViews() {
        // Applies a fade transition when entering this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setupAd();
        ((QMUITopBarLayout) _$_findCachedViewById(R.id.topBar)).addLeftTextButton("首页", R.id.qmui_topbar_item_left_back);
        setupList();
    }

    /**
     * Calls the base version first, then asks for all-files storage access and routes on the
     * stored choice once access is granted.
     */
    @Override
    protected void requestStoragePermission() {
        super.requestStoragePermission();
        PermissionUtils.requestPermission(this.activity, getString(R.string.permission_storage), new PermissionUtils.OnGrantedListener() {
            public final void onGranted() {
                BaseActivity activity;
                int type;
                // Grid positions 0, 1 and 2 map to media types 1, 2 and 3, and grid 3 and button 6
                // map to type 4. Grid 4 and button 5 open AllFileActivity directly and return
                // before the media screen is started.
                switch (ToolActivity.this.selectedIndex) {
                    case 0:
                        activity = ToolActivity.this.activity;
                        Intrinsics.checkNotNullExpressionValue(activity, "activity");
                        type = 1;
                        break;
                    case 1:
                        activity = ToolActivity.this.activity;
                        Intrinsics.checkNotNullExpressionValue(activity, "activity");
                        type = 2;
                        break;
                    case 2:
                        activity = ToolActivity.this.activity;
                        Intrinsics.checkNotNullExpressionValue(activity, "activity");
                        type = 3;
                        break;
                    case 3:
                    case 6:
                        activity = ToolActivity.this.activity;
                        Intrinsics.checkNotNullExpressionValue(activity, "activity");
                        type = 4;
                        break;
                    case 4:
                    case 5:
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(ToolActivity.this, AllFileActivity.class, new Pair[0]);
                        return;
                    default:
                        return;
                }
                // Reached only from the cases that set both activity and type, because all other
                // cases return.
                AllMediaActivity.Companion.start(activity, type);
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    // Looks up views by id once and keeps them in a cache
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            // A view that cannot be found is stored as null and is searched for again on each
            // call.
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
}
