/*
 * Shows the list of media being sent to another device and drives the send. initFromIntent either
 * keeps the list and address already held in the shared TransferState or copies new ones from the
 * launch intent; only in the second case does initViews start TransferState.sendFiles on a new
 * thread. Progress arrives as SendFileEvent objects handled on the main thread. Each event either
 * refreshes one row or, with position -1, ends in a dialog that closes the screen.
 * TransferState.idle is false from initViews until onDestroy.
 */
package com.ai.moving.mobile.ui.second

import android.content.Context
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jhmybw.szcgrp.iwruql.R.id
import com.ai.moving.mobile.transfer.TransferState
import com.ai.moving.mobile.adapter.TransmissionMediaAdapter
import com.ai.moving.mobile.model.trans.SendFileEvent
import com.ai.moving.mobile.model.trans.TransmissionType
import com.jhmybw.szcgrp.iwruql.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class TransmissionActivity : com.ai.moving.mobile.ad.AdActivity() {

    private lateinit var mediaAdapter: TransmissionMediaAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_transmission
    }

    /**
     * Returns 2 when TransferState already has a non-empty list and address, so only the title is
     * set and no new send starts. Returns 0 when intent data was copied into TransferState.
     * Returns 1 when the screen is finishing because the address or the media list is missing, or
     * the type is unknown.
     */
    private fun initFromIntent(): Int {
        if (!TransferState.mediaList.isNullOrEmpty() && !TransferState.address.isNullOrEmpty()) {
            when (TransferState.transmissionType) {
                1 ->
                    findViewById<QMUITopBarLayout>(id.top_bar)
                            .setTitle("图片")
                2 ->
                    findViewById<QMUITopBarLayout>(id.top_bar)
                            .setTitle("视频")
                3 ->
                    findViewById<QMUITopBarLayout>(id.top_bar)
                            .setTitle("音频")
            }
            return 2
        }
        val address = intent.getStringExtra("transmissionAddress")
        if (address.isNullOrEmpty()) {
            Toast.makeText(this@TransmissionActivity, "传输错误！", Toast.LENGTH_SHORT).show()
            finish()
            return 1
        }
        TransferState.address = address
        // A missing type extra keeps the previous TransferState type.
        TransferState.transmissionType = intent.getIntExtra("transmissionType", TransferState.transmissionType)
        when (TransferState.transmissionType) {
            1 -> {
                findViewById<QMUITopBarLayout>(id.top_bar)
                        .setTitle("图片")
                val transData = intent.getParcelableArrayListExtra<MediaModel>("transmissionData")
                if (!transData.isNullOrEmpty()) {
                    // Clears before adding so items from a previous send are not kept.
                    TransferState.mediaList.clear()
                    TransferState.mediaList.addAll(transData)
                    return 0
                } else {
                    Toast.makeText(this@TransmissionActivity, "图片错误！", Toast.LENGTH_SHORT).show()
                    finish()
                    return 1
                }
            }
            2 -> {
                findViewById<QMUITopBarLayout>(id.top_bar)
                        .setTitle("视频")
                val transData = intent.getParcelableArrayListExtra<MediaModel>("transmissionData")
                if (!transData.isNullOrEmpty()) {
                    TransferState.mediaList.clear()
                    TransferState.mediaList.addAll(transData)
                    return 0
                } else {
                    Toast.makeText(this@TransmissionActivity, "视频错误！", Toast.LENGTH_SHORT).show()
                    finish()
                    return 1
                }
            }
            3 -> {
                findViewById<QMUITopBarLayout>(id.top_bar)
                        .setTitle("音频")
                val transData = intent.getParcelableArrayListExtra<MediaModel>("transmissionData")
                if (!transData.isNullOrEmpty()) {
                    TransferState.mediaList.clear()
                    TransferState.mediaList.addAll(transData)
                    return 0
                } else {
                    Toast.makeText(this@TransmissionActivity, "音频错误！", Toast.LENGTH_SHORT).show()
                    finish()
                    return 1
                }
            }
        }
        // Reached only for a type other than 1, 2 or 3.
        finish()
        return 1
    }

    override fun initViews() {
        TransferState.idle = false
        findViewById<QMUITopBarLayout>(id.top_bar)
                .addLeftBackImageButton().setOnClickListener {
                    finish()
                }
        findViewById<RecyclerView>(id.recycler_transmission).apply {
            layoutManager = LinearLayoutManager(this@TransmissionActivity)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false//关闭条目刷新时的变更动画
        }
        showBanner(findViewById<FrameLayout>(id.ad_container_first), findViewById<FrameLayout>(id.ad_container_second))
        // finish inside initFromIntent does not return from this method, so the adapter below may
        // still be built; the send thread starts only when the result is 0.
        val initResult = initFromIntent()
        when (TransferState.transmissionType) {
            1, 2, 3 -> {
                mediaAdapter = TransmissionMediaAdapter()
                findViewById<RecyclerView>(id.recycler_transmission).apply {
                    adapter = mediaAdapter
                }
                if (initResult == 0)
                    Thread(SendFilesRunnable).start()
            }
        }
    }

    /**
     * Keeps sendFiles off the main thread; it holds no state, so one instance serves every launch.
     */
    private object SendFilesRunnable : Runnable {
        override fun run() {
            TransferState.sendFiles()
        }
    }

    /**
     * The event's position is a row index, or -1 for the end of the whole send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doSendFileEvent(event: SendFileEvent) {
        when (event.type) {
            TransmissionType.SENDING -> {
                // Refreshes the file now starting and scrolls to it, so the active row stays
                // visible.
                mediaAdapter.notifyItemChanged(event.position)
                findViewById<RecyclerView>(id.recycler_transmission)
                        .scrollToPosition(event.position)
            }
            TransmissionType.PROGRESS -> {
                mediaAdapter.notifyItemChanged(event.position)
            }
            TransmissionType.SUCCESS -> {
                if (event.position == -1) { //反馈文件全部发送完毕
                    // The dialog cannot be cancelled, so the screen is left through its action,
                    // which also finishes the activity.
                    val builder = QMUIDialog.MessageDialogBuilder(this@TransmissionActivity)
                    builder.setMessage("发送完成！")
                    builder.addAction("知道了") { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    builder.setCancelable(false)
                    builder.setCanceledOnTouchOutside(false)
                    builder.show()
                } else {
                    mediaAdapter.notifyItemChanged(event.position)
                }
            }
            else -> {
                // Any other event type is treated as a failure: a row index refreshes that row,
                // while -1 reports that the whole send failed.
                if (event.position != -1) {
                    mediaAdapter.notifyItemChanged(event.position)
                } else {
                    val builder = QMUIDialog.MessageDialogBuilder(this@TransmissionActivity)
                    builder.setMessage("发送失败！请检查两台设备是否在同一网络下！")
                    builder.addAction("知道了") { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    builder.setCancelable(false)
                    builder.setCanceledOnTouchOutside(false)
                    builder.show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Marks TransferState idle again whenever this screen is destroyed, whether or not the
        // send finished.
        TransferState.idle = true
    }

    companion object {
        /**
         * The keys must match those read in initFromIntent; type 1, 2 or 3 selects the picture,
         * video or audio title.
         */
        fun start(context: Context, type: Int, mediaModels: ArrayList<MediaModel>, address: String) {
            context.startActivity<TransmissionActivity>(
                    "transmissionType" to type,
                    "transmissionData" to mediaModels,
                    "transmissionAddress" to address)
        }
    }
}
