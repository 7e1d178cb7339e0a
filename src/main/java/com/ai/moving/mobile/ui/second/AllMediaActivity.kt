/*
 * Lists every file on shared storage whose HomeFileModel flag, set by setFlagAndIcon, equals the
 * flag for the type passed to start. initViews registers the folder-picker result, wires the
 * adapter's tap and long-press actions, and runs collect on a worker thread. That thread's list is
 * handed to the adapter on the UI thread. A long press stores the row in moving; the picker's
 * result reads it back and passes it to move, which renames the file and redraws that row.
 */
package com.ai.moving.mobile.ui.second

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.moving.mobile.ad.AdActivity
import com.ai.moving.mobile.adapter.HomeFileAdapter
import com.ai.moving.mobile.model.HomeFileModel
import com.ai.moving.mobile.util.FileNames
import com.ai.moving.mobile.util.FileOpener
import com.jhmybw.szcgrp.iwruql.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.concurrent.thread

/**
 * The files of one type found on shared storage: 1 pictures, 2 videos, 3 music, 4 archives. A tap
 * opens a file; a long press moves it into a folder picked with PickerFilePathActivity.
 */
class AllMediaActivity : AdActivity() {

    /**
     * Used only by collect, so only on the scan thread; it turns each file's modification time
     * into a date.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Must be 1 to 4, because it indexes TITLES and FLAGS as type - 1 and any other value throws
     * there.
     */
    private var type = 1
    /**
     * The row last long-pressed, kept across the trip to PickerFilePathActivity and read when its
     * result comes back.
     */
    private var moving: HomeFileModel? = null
    private lateinit var adapter: HomeFileAdapter
    private lateinit var pickFolder: ActivityResultLauncher<Intent>

    override fun getLayoutId(): Int = R.layout.activity_all_media

    override fun initViews() {
        type = intent.getIntExtra("type", 1)
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle(TITLES[type - 1])
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Registered here rather than in the long-press handler, since AndroidX accepts
        // registrations only before the activity is started. A move runs only with RESULT_OK, a
        // held row and a movePath extra; anything else leaves the files alone.
        pickFolder = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val model = moving
            val folder = result.data?.getStringExtra("movePath")
            if (result.resultCode == RESULT_OK && model != null && folder != null) {
                move(model, folder)
            }
        }
        adapter = HomeFileAdapter(ArrayList())
        adapter.setItemActionListener(object : HomeFileAdapter.ItemActionListener {
            override fun onItemClick(model: HomeFileModel, position: Int) {
                FileOpener.openFile(activity, model.file)
            }

            override fun onItemLongClick(model: HomeFileModel, position: Int) {
                moving = model
                pickFolder.launch(Intent(activity, PickerFilePathActivity::class.java))
            }
        })
        findViewById<RecyclerView>(R.id.recycler_media).apply {
            layoutManager = LinearLayoutManager(activity)
            // Qualified because inside apply a bare adapter would name the RecyclerView's own
            // property.
            adapter = this@AllMediaActivity.adapter
        }
        showBanner(findViewById<FrameLayout>(R.id.bannerView), null)
        showLoadingTip("加载中...")
        // Walking all of shared storage can take long, so it runs off the main thread; found is
        // touched only there until runOnUiThread hands it to the adapter.
        thread {
            val found = ArrayList<HomeFileModel>()
            collect(Environment.getExternalStorageDirectory(), found)
            runOnUiThread {
                dismissLoadingDialog()
                adapter.setList(found)
                updateEmpty()
            }
        }
    }

    private fun updateEmpty() {
        findViewById<TextView>(R.id.tv_media_empty).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * Walks the tree, hidden folders and Android/ left out, and keeps the files of this type.
     */
    private fun collect(dir: File, found: MutableList<HomeFileModel>) {
        // listFiles gives null for a folder that cannot be read, which quietly ends that branch.
        val files = dir.listFiles() ?: return
        for (file in files) {
            // Both tests apply at every depth and match the exact name, so a folder named Android
            // is skipped wherever it sits.
            if (file.name.startsWith(".") || file.name == "Android") {
                continue
            }
            if (file.isDirectory) {
                collect(file, found)
                continue
            }
            val model = HomeFileModel()
            model.fileName = file.name
            model.file = file
            model.folderPath = file.absolutePath
            model.time = dateFormat.format(file.lastModified())
            model.setFlagAndIcon()
            // Every file gets a model first, and only the flag decides whether it is kept. For
            // type 2 the wanted flag is FLAGS[1], which is 6.
            if (model.flag == FLAGS[type - 1]) {
                found.add(model)
            }
        }
    }

    private fun move(model: HomeFileModel, folder: String) {
        // The new path keeps the file name, so moving a.jpg into /sdcard/Pics asks for
        // /sdcard/Pics/a.jpg. An existing file at that path makes the move fail.
        val moved = FileNames.renameFile(model.file.absolutePath, folder + "/" + model.fileName)
        if (moved != null) {
            // still a file of this type on shared storage: the row stays and points at it
            model.file = moved
            model.folderPath = moved.absolutePath
            adapter.setData(adapter.getItemPosition(model), model)
        }
        Toast.makeText(activity, if (moved != null) "移动成功！" else "移动失败！", Toast.LENGTH_SHORT).show()
    }

    companion object {
        /** HomeFileModel's flag of each type */
        private val FLAGS = intArrayOf(9, 6, 7, 1)
        private val TITLES = arrayOf("图片", "视频", "音乐", "压缩包")

        fun start(context: Context, type: Int) {
            context.startActivity<AllMediaActivity>("type" to type)
        }
    }
}
