/*
 * Lets the user shrink one picture and saves the result as a new file; the picture's path comes in
 * through the "picPath" extra. initViews reads that path, previews the image and wires two seek
 * bars that write the scale and quality fields, and the top bar's right button then runs
 * startCompress. startCompress reads those fields on a worker thread and writes the compressed
 * copy under the app's save path. It then asks the media store to rescan the file, and only after
 * that returns to the UI thread to close the loading tip and the screen.
 */
package com.ai.moving.mobile.ui.second;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.moving.mobile.App;
import com.ai.moving.mobile.util.FileNames;
import com.ai.moving.mobile.helper.ImageCompressor;
import com.ai.moving.mobile.ad.AdActivity;
import com.bumptech.glide.Glide;
import com.jhmybw.szcgrp.iwruql.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class PicCompressActivity extends AdActivity {

    /**
     * Holds the static start helper, so callers can open this screen without building the intent
     * themselves.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Maps view ids to views already found; it is created lazily on the first lookup.
     */
    private HashMap _$_findViewCache;
    /**
     * Fraction of the original size to keep; 0.5 is what the pixel seek bar gives at progress 40.
     */
    private float scale = 0.5f;
    /**
     * Quality passed to the compressor; 50 is what the quality seek bar gives at progress 40.
     */
    private int quality = 50;
    /**
     * Never reassigned in the shown code, so every compression uses JPEG, in line with the ".jpg"
     * suffix of the output name.
     */
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    /**
     * Empty until initViews copies the required extra into it.
     */
    private String imagePath = "";

    /**
     * Runs the compression off the main thread so the UI keeps drawing the loading tip. The fields
     * are read when the thread runs, so they hold the seek bar positions at the moment of the tap.
     */
    private final void startCompress() {
        showLoadingTip("压缩中...");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                App app = App.getInstance();
                Intrinsics.checkNotNullExpressionValue(app, "App.getInstance()");
                // Each run gets a freshly generated name, so earlier outputs are not overwritten.
                String outPath = app.getSavePath() + "/" + FileNames.generateName() + ".jpg";
                ImageCompressor.compress(imagePath, scale, format, quality, outPath);
                // Makes the new file visible to gallery apps right after it is written.
                MediaUtils.refreshMedia(PicCompressActivity.this, outPath);
                // Dismissing the dialog, showing the toast and finishing must happen on the UI
                // thread, which is why they are posted back here.
                PicCompressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        dismissLoadingDialog();
                        Toast.makeText(PicCompressActivity.this, "压缩完成~", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_compress;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) _$_findCachedViewById(R.id.topBarLayout)).setTitle("图片压缩");
        ((QMUITopBarLayout) _$_findCachedViewById(R.id.topBarLayout)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                finish();
            }
        });
        ((QMUITopBarLayout) _$_findCachedViewById(R.id.topBarLayout)).addRightImageButton(R.mipmap.ic_complete, R.id.qmui_dialog_edit_right_icon).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PicCompressActivity.this.startCompress();
            }
        });
        // The extra is required: if the screen was opened without it, checkNotNull throws and the
        // screen fails to set up.
        String stringExtra = getIntent().getStringExtra("picPath");
        Intrinsics.checkNotNull(stringExtra);
        imagePath = stringExtra;
        Glide.with(this).load(imagePath).into((ImageView) _$_findCachedViewById(R.id.ivPicture));
        showBanner((FrameLayout) _$_findCachedViewById(R.id.bannerView), (FrameLayout) _$_findCachedViewById(R.id.bannerView2));
        ((SeekBar) _$_findCachedViewById(R.id.sb_pixel)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The +10 offset keeps the scale above zero; for example progress 40 gives
                // (40+10)/100 = 0.5, and progress 0 gives 0.1.
                PicCompressActivity.this.scale = (progress + 10) / 100.0f;
                TextView textView = (TextView) PicCompressActivity.this._$_findCachedViewById(R.id.tv_pixel);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_pixel");
                textView.setText((progress + 10) + "%");
            }
        });
        ((SeekBar) _$_findCachedViewById(R.id.sb_quality)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same +10 offset as the pixel bar, so progress 0 gives quality 10 rather
                // than 0.
                PicCompressActivity.this.quality = progress + 10;
                TextView textView = (TextView) PicCompressActivity.this._$_findCachedViewById(R.id.tv_quality);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_quality");
                textView.setText(quality + "%");
            }
        });
    }

    // Looks up views by id once and keeps them in a cache
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        // A view that findViewById cannot find is stored as null, so it is searched for again on
        // every call.
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both arguments are checked for null before the activity is launched with the path as its
         * "picPath" extra.
         */
        public final void start(Context context, String picPath) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(picPath, "picPath");
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, PicCompressActivity.class, new Pair[]{TuplesKt.to("picPath", picPath)});
        }
    }
}
