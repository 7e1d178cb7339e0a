/*
 * Lets the user browse folders under external storage, starting at its root, and returns the
 * chosen folder path to the caller as an activity result. Each click or back press replaces
 * currentFile, then rebuilds the adapter list from loadFiles and refreshes the empty view. Clicked
 * list positions are pushed on each descent and popped on each ascent, so going back scrolls to
 * the row that was opened. At the root, back runs the normal back behaviour.
 */
package com.ai.moving.mobile.ui.second

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jhmybw.szcgrp.iwruql.R.id
import com.ai.moving.mobile.adapter.PickerFilePathAdapter
import com.ai.moving.mobile.model.HomeFileModel
import com.jhmybw.szcgrp.iwruql.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.LinkedList
import java.util.Locale

class PickerFilePathActivity : com.ai.moving.mobile.base.BaseActivity() {//选择文件夹路径

    /**
     * Fixed top of navigation; doOnBackPressed compares the current path to it by string equality
     * to decide whether to leave the screen.
     */
    private val rootPath = Environment.getExternalStorageDirectory().absolutePath
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private lateinit var currentFile: File
    private lateinit var adapter: PickerFilePathAdapter

    /**
     * Builds rows only for direct children that are directories and whose names contain no dot, so
     * a folder named like a.b is never listed. A missing or unreadable folder yields an empty
     * list. Each row shows its child count with the 项 suffix, e.g. 3项, or 0项 when the child cannot
     * be listed.
     */
    private fun loadFiles(): List<HomeFileModel> {
        val list = ArrayList<HomeFileModel>()
        if (currentFile.exists() && currentFile.isDirectory) {
            val array = currentFile.list() ?: return list
            for (fileName in array) {
                if (!fileName.contains(".")) {
                    val folder = File("${currentFile.absolutePath}/${fileName}")
                    if (folder.exists() && folder.isDirectory) {
                        list.add(HomeFileModel().apply {
                            this.fileName = fileName
                            this.file = folder
                            this.folderPath = file.absolutePath
                            this.time = dateFormat.format(file.lastModified())
                            val children = file.list()
                            this.count = (children?.size?.toString() ?: "0") + "项"
                            this.flag = 0
                            icon = R.mipmap.ic_file_folder
                        })
                    }
                }
            }
        }
        return sortByName(list)
    }

    /**
     * Shows the empty label when the adapter has no rows; otherwise it resets the scroll to the
     * first row.
     */
    private fun updateEmptyView() {
        findViewById<TextView>(id.tv_picker_file_empty)
                .visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        if (adapter.itemCount != 0)
            findViewById<RecyclerView>(id.recycler_picker_file_path).scrollToPosition(0)
    }

    /**
     * Orders rows by name, ignoring case in the default locale, so b follows A; the difference is
     * clamped to -1, 0 or 1.
     */
    private object FileNameComparator : Comparator<HomeFileModel> {
        override fun compare(o1: HomeFileModel, o2: HomeFileModel): Int {
            val diff = o1.fileName.toLowerCase(Locale.getDefault())
                    .compareTo(o2.getFileName().toLowerCase(Locale.getDefault()))
            return if (diff > 0) 1 else if (diff < 0) -1 else 0
        }
    }

    /**
     * Sorts the given list in place and returns the same instance, so the list must be mutable;
     * loadFiles passes an ArrayList.
     */
    private fun sortByName(list: List<HomeFileModel>): List<HomeFileModel> {
        Collections.sort(list, FileNameComparator)
        return list
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_file_path
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout>(id.top_bar)
                .setTitle("选择目录")
        findViewById<QMUITopBarLayout>(id.top_bar)
                .addLeftBackImageButton().setOnClickListener {
                    finish()
                }
        findViewById<QMUITopBarLayout>(id.top_bar)
                .addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_text).setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("movePath", currentFile.absolutePath)
                    setResult(RESULT_OK, intent)
                    finish()
                }
        findViewById<TextView>(id.tv_picker_file_folder).apply {
            text = rootPath
        }
        // Must be set before loadFiles runs on the next line, since currentFile is lateinit.
        currentFile = File(rootPath)
        adapter = PickerFilePathAdapter(loadFiles())
        adapter.setOnItemClickListener { _, _, position ->
            val fileModel = adapter.getData()[position]
            positions.addLast(position) //加进记忆仓库
            findViewById<TextView>(id.tv_picker_file_folder).apply {
                text = "返回上一级\n${fileModel.folderPath}"
            }
            currentFile = fileModel.file
            adapter.setList(loadFiles())
            updateEmptyView()
        }
        findViewById<RecyclerView>(id.recycler_picker_file_path).apply {
            layoutManager = LinearLayoutManager(this@PickerFilePathActivity)
            this.adapter = this@PickerFilePathActivity.adapter
        }
        updateEmptyView()
    }

    /**
     * Holds one clicked position per level below the root.
     */
    private val positions = LinkedList<Int>()//LinkedList既实现List接口又实现Deque接口
    override fun doOnBackPressed() {
        val currentPath = currentFile.absolutePath
        if (currentPath == rootPath) {
            super.doOnBackPressed()
        } else {
            // The parent is the text before the last slash, e.g. /storage/emulated/0/A/B becomes
            // /storage/emulated/0/A; when that equals rootPath, the plain root label is shown.
            val position = currentPath.lastIndexOf("/")
            val path = currentPath.substring(0, position)
            if (path == rootPath) {
                findViewById<TextView>(id.tv_picker_file_folder).apply {
                    text = rootPath
                }
            } else {
                findViewById<TextView>(id.tv_picker_file_folder).apply {
                    text = "返回上一级\n$path"
                }
            }
            currentFile = File(path)
            adapter.setList(loadFiles())
            updateEmptyView()
            // Runs after updateEmptyView, whose scroll to the top would otherwise replace this
            // restored position.
            if (positions.size > 0) {
                //恢复进入子目录前点击的列表位置
                findViewById<RecyclerView>(id.recycler_picker_file_path)
                        .scrollToPosition(positions.last)
                positions.removeLast()
            }
        }
    }
}
