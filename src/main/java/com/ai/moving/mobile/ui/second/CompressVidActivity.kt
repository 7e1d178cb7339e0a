/*
 * Reads the video's current bit rate and lets a seek bar pick a share of it. The top bar's
 * complete button then runs an FFmpeg command that writes the video at that rate. percent is the
 * only state the bar and the command share. targetRate turns it into kb/s each time the label is
 * drawn, and again when the command is built on a worker thread.
 */
package com.ai.moving.mobile.ui.second

import android.content.Context
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.ai.moving.mobile.App
import com.ai.moving.mobile.ad.AdActivity
import com.ai.moving.mobile.model.RxFFmpegMediaInfo
import com.ai.moving.mobile.util.FileNames
import com.jhmybw.szcgrp.iwruql.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import io.microshow.rxffmpeg.RxFFmpegInvoke
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/**
 * Screen that re-encodes one video at a lower bit rate and saves it as a new file in the app save
 * folder.
 */
class CompressVidActivity : AdActivity() {

    private lateinit var media: MediaModel
    /**
     * In kb/s as read from RxFFmpegMediaInfo; the starting value is replaced in initViews.
     */
    private var bitRate = 400f
    /** the new bit rate as a share of the current one, in percent; half until the bar moves */
    private var percent = 50

    override fun getLayoutId(): Int = R.layout.activity_compress_vid

    override fun initViews() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBarLayout)
        topBar.setTitle("视频压缩")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_complete, R.id.qmui_dialog_edit_right_icon).setOnClickListener { startCompress() }
        // start must supply the media extra; without it this throws at once.
        media = intent.getParcelableExtra("media")!!
        bitRate = RxFFmpegMediaInfo(media.path).bitRate
        findViewById<TextView>(R.id.tv_bit_rate).text = "当前码率：${bitRate.toInt()}kb/s"
        showRate()
        showBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
        findViewById<SeekBar>(R.id.sb_rate).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Shifted by 10 like the picture bars, so the rate never reaches zero.
                percent = progress + 10
                showRate()
            }
        })
    }

    /**
     * Float math, truncated: a 1234 kb/s video at 37% gives 456.58, so the result is 456.
     */
    private fun targetRate(): Int = (bitRate * percent / 100).toInt()

    private fun showRate() {
        findViewById<TextView>(R.id.tv_rate).text = "$percent%（${targetRate()}kb/s）"
    }

    private fun startCompress() {
        showLoadingTip("压缩中...")
        thread {
            // FileNames.generateName gives a fresh name on each call, so earlier outputs are kept;
            // -y still lets FFmpeg overwrite a file that already exists.
            val out = App.getInstance().savePath + "/" + FileNames.generateName() + ".mp4"
            val code = RxFFmpegInvoke.getInstance().runCommand(arrayOf("ffmpeg", "-y", "-loglevel", "error",
                    "-i", media.path, "-b:v", "${targetRate()}k", out))
            // Only a finished file, exit code 0, is announced to the media store.
            if (code == 0) {
                MediaUtils.refreshMedia(this, out)
            }
            runOnUiThread {
                dismissLoadingDialog()
                Toast.makeText(this, if (code == 0) "压缩完成~" else "压缩失败~", Toast.LENGTH_SHORT).show()
                // On failure the screen stays open so another rate can be tried.
                if (code == 0) {
                    finish()
                }
            }
        }
    }

    companion object {
        fun start(context: Context, media: MediaModel) {
            context.startActivity<CompressVidActivity>("media" to media)
        }
    }
}
