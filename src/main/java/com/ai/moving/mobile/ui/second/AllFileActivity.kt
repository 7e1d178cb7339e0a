/*
 * Browses external storage as a folder list and lets the user open, unzip, rename, share, delete
 * and compress entries. mCurrentFile is the folder on show: loadFiles reads it into models,
 * sortModels orders them by sortType, and the adapter displays them, so navigation and file
 * changes end with adapter.setList. Entering a folder pushes the tapped row onto mPositions, and
 * handleBackNavigation pops it to restore the scroll. Nothing is listed until initList runs, which
 * needs a storage permission. Compression runs in two stages: the zip button stores the selection
 * and shows an ad, and onAdClosed zips on a worker thread and reports through handler.
 */
package com.ai.moving.mobile.ui.second

import android.annotation.SuppressLint
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jhmybw.szcgrp.iwruql.R as AppR
import com.ai.moving.mobile.util.DisplayUtils
import com.ai.moving.mobile.util.FileNames
import com.ai.moving.mobile.util.FileOpener
import com.ai.moving.mobile.util.ZipUtils
import com.ai.moving.mobile.ad.AdActivity
import com.ai.moving.mobile.adapter.HomeFileAdapter
import com.ai.moving.mobile.model.HomeFileModel
import com.jhmybw.szcgrp.iwruql.R
import com.doris.media.picker.utils.PermissionUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import com.hjq.permissions.XXPermissions

import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

/**
 * 检索手机文件，支持删除、重命名、压缩与解压
 */
class AllFileActivity : AdActivity() {


    /**
     * Top of the browsable tree; handleBackNavigation stops climbing when the current path equals
     * this string exactly.
     */
    private val rootPath: String = Environment.getExternalStorageDirectory().absolutePath
    /**
     * Day-only date format, so entries changed on the same day get equal time strings and tie when
     * sorted by time.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Stack of row positions tapped to enter folders, one per level entered; handleBackNavigation
     * pops the last one to scroll back to the folder the user came from.
     */
    private val mPositions = LinkedList<Int>()
    /**
     * Folder now listed; set first in initList, so anything reading it before that throws, which
     * doOnBackPressed guards against.
     */
    private lateinit var mCurrentFile: File
    private lateinit var adapter: HomeFileAdapter
    /**
     * 1 sorts by name, 2 by flag, 3 by modification date, matching the three radio buttons in
     * showSortPopup; any other value falls back to name order.
     */
    private var sortType = 1
    /**
     * Mirrors the adapter's edit mode; the check button's listener is the only place that flips
     * it, and other code exits edit mode by calling that listener.
     */
    private var editMode = false
    /**
     * Snapshot of the selection taken when the zip button is pressed, read later on the
     * compression thread after the ad closes.
     */
    private var selectedModels: MutableList<HomeFileModel> = ArrayList()


    /**
     * Receives the result of the compression thread started in onAdClosed. msg.obj carries the
     * Boolean returned by ZipUtils.zip, so this cast holds only for messages built there. The list
     * is reloaded only on success, so the new archive appears in it.
     */
    private val handler = Handler(Handler.Callback { msg ->
        val compression = msg.obj as Boolean
        // Reloading rather than inserting one row means the new archive lands in its sorted place.
        if (compression) {
            adapter.setList(loadFiles())
        }
        Toast.makeText(activity, if (compression) "压缩成功！" else "压缩失败！", Toast.LENGTH_LONG).show()
        dismissLoadingDialog()
        // Returning false lets the Handler's own handleMessage run as well; here it does nothing
        // more.
        false
    })


    /**
     * Builds the model list for mCurrentFile. A missing path gives an empty list, and so does a
     * regular file, because only directories are read. Each child is rechecked with exists() since
     * it may vanish between list() and the check; the result is sorted before return.
     */
    private fun loadFiles(): List<HomeFileModel> {
        val models = ArrayList<HomeFileModel>()
        if (!mCurrentFile.exists()) {
            return models
        }
        if (mCurrentFile.isDirectory) {
            // list() returns null when the directory cannot be read, which is treated like an
            // empty folder.
            val fileNames = mCurrentFile.list() ?: return models
            for (fullName in fileNames) {
                // 跳过隐藏文件和 Android 目录
                if (fullName.startsWith(".") || fullName == "Android") {
                    continue
                }

                val fullPath = mCurrentFile.absolutePath + "/" + fullName
                val file = File(fullPath)
                if (file.exists()) {
                    val model = createModel(fullName, file)
                    models.add(model)
                }
            }
        }
        return sortModels(models)
    }

    /**
     * Files get their flag and icon from setFlagAndIcon; folders get flag 0, which the rest of the
     * screen treats as "folder", plus an entry count, for example a folder with 3 children shows
     * "3项".
     */
    private fun createModel(fullName: String, file: File): HomeFileModel {
        val model = HomeFileModel()
        model.fileName = fullName
        model.file = file
        model.folderPath = model.file.absolutePath
        model.time = dateFormat.format(model.file.lastModified())
        if (model.file.isFile) {
            model.setFlagAndIcon()
        } else {
            val files = model.file.list()
            // Counts every child, including hidden ones and those that loadFiles would skip, so
            // the count can exceed the rows shown after entering.
            model.count = if (files != null) files.size.toString() + "项" else "0项"
            model.flag = 0
            model.icon = R.mipmap.ic_file_folder
        }
        return model
    }

    /**
     * Wires the header controls; tapping the folder label steps up one level, the same as the back
     * key.
     */
    private fun bindClicks() {
        findViewById<RelativeLayout>(AppR.id.rl_home_sort).setOnClickListener { showSortPopup() }
        findViewById<TextView>(AppR.id.tv_home_folder).setOnClickListener { handleBackNavigation() }

        findViewById<ImageView>(AppR.id.iv_home_back).setOnClickListener { finish() }

        val select = findViewById<TextView>(AppR.id.tv_home_check)
        // The single toggle for edit mode: it shows or hides the operation bar, relabels the
        // button and switches the adapter's checkboxes. Other code calls callOnClick on this
        // button to leave edit mode, which only works while editMode is true.
        select.setOnClickListener {
            if (editMode) {
                (findViewById<LinearLayout>(AppR.id.ll_home_file_op)).visibility = View.GONE
                (findViewById<TextView>(AppR.id.tv_home_check)).text = "选择"
                adapter.setEditMode(false)
                editMode = false
            } else {
                (findViewById<LinearLayout>(AppR.id.ll_home_file_op)).visibility = View.VISIBLE
                (findViewById<TextView>(AppR.id.tv_home_check)).text = "取消"
                adapter.setEditMode(true)
                editMode = true
            }
        }

        // Zip and delete share one listener, which tells them apart by comparing the clicked view
        // with each button.
        findViewById<ImageView>(AppR.id.iv_home_zip).setOnClickListener(clickListener)
        findViewById<ImageView>(AppR.id.iv_home_delete).setOnClickListener(clickListener)

    }

    /**
     * Must be called after any change to the adapter's contents, since the empty label is not tied
     * to the adapter.
     */
    private fun updateEmpty() {
        findViewById<TextView>(AppR.id.tv_home_empty).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        if (adapter.itemCount == 0) {
            (findViewById<TextView>(AppR.id.tv_home_empty)).text = "空文件夹！"
        }
    }

    /**
     * Acts on the adapter's current selection; an empty selection stops here with a toast before
     * either action.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { v ->
        val selectedFiles: List<HomeFileModel> = adapter.getSelectedFiles()
        if (selectedFiles.size == 0) {
            Toast.makeText(activity, "您还未选择文件或文件夹！", Toast.LENGTH_LONG).show()
            return@OnClickListener
        }
        if (v === findViewById<ImageView>(AppR.id.iv_home_zip)) {
            // Copies the selection into selectedModels, which the compression thread in
            // onAdClosed reads once the ad is done.
            selectedModels.clear()
            selectedModels.addAll(selectedFiles)
            // The compression itself starts in onAdClosed, not here.
            showAd()
        } else if (v === findViewById<ImageView>(AppR.id.iv_home_delete)) {
            showDeleteConfirmDialog(object : QMUIDialogAction.ActionListener {

                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()

                    // Deletion runs on the UI thread inside this callback, so the loading tip
                    // cannot be redrawn until the loop ends.
                    showLoadingTip("正在删除...")
                    var deleteSuccess = true
                    // Stops at the first failure. Items deleted before it have already left the
                    // list, and the rest stay selected. For example, with three items where the
                    // second fails, one is removed and the failure toast is shown.
                    for (model in selectedFiles) {
                        val strFile: String = model.file.absolutePath
                        deleteSuccess = if (model.file.isFile) {
                            FileNames.deleteFile(strFile)
                        } else {
                            FileNames.deleteDirectory(strFile)
                        }
                        if (!deleteSuccess) {
                            break
                        } else {
                            adapter.remove(model)
                            updateEmpty()
                        }
                    }
                    if (deleteSuccess) {
                        Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show()
                        // After full success, leaves edit mode by way of the check button's
                        // toggle.
                        findViewById<TextView>(AppR.id.tv_home_check).callOnClick()
                    } else {
                        Toast.makeText(activity, "删除失败（部分或全部）！", Toast.LENGTH_LONG).show()
                    }
                    dismissLoadingDialog()
                }

            })


        }
    }

    /**
     * Starts listing at rootPath and sets up the adapter, its listeners and the header clicks. It
     * runs once storage permission is granted, and each call builds a new adapter.
     */
    private fun initList() {
        mCurrentFile = File(rootPath)
        adapter = HomeFileAdapter(loadFiles())
        adapter.setItemActionListener(object : HomeFileAdapter.ItemActionListener {
            override fun onItemClick(model: HomeFileModel, position: Int) {
                // Folder rows navigate. Every other row is passed to openFileOrUnzip.
                if (model.flag == 0) {
                    // click folder
                    mPositions.addLast(position)
                    (findViewById<TextView>(AppR.id.tv_home_folder)).text = "返回上一级\n" + model.folderPath
                    mCurrentFile = model.file
                    adapter.setList(loadFiles())
                    if (adapter.itemCount > 0) {
                        findViewById<RecyclerView>(AppR.id.recycler_home).scrollToPosition(0)
                    }
                    updateEmpty()
                } else {
                    //  click file
                    openFileOrUnzip(model)
                }
            }

            override fun onItemLongClick(model: HomeFileModel, position: Int) {
                showItemMenu(model, position)
            }
        })
        findViewById<RecyclerView>(AppR.id.recycler_home).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(AppR.id.recycler_home).adapter = adapter
        updateEmpty()
        bindClicks()
    }

    /**
     * Flag 1 marks archives, which get the unzip prompt; other files go to the system opener. An
     * entry deleted meanwhile does nothing.
     */
    private fun openFileOrUnzip(model: HomeFileModel) {
        if (model.file.exists()) {
            if (model.flag != 1) {
                FileOpener.openFile(activity, model.file)
            } else {
                showUnzipDialog(model)
            }
        }
    }

    /**
     * Sorts the given list in place and returns the same list, so callers may pass adapter.data
     * and then set it back. Type order compares flag numbers, so folders (flag 0) come first. Time
     * order compares yyyy-MM-dd strings, which sort by date, for example "2023-01-05" before
     * "2023-11-02".
     */
    private fun sortModels(files: MutableList<HomeFileModel>): MutableList<HomeFileModel> {
        Collections.sort(files, object : Comparator<HomeFileModel> {
            override fun compare(f1: HomeFileModel, f2: HomeFileModel): Int {
                val order: Int = when (sortType) {
                    2 -> f1.flag.compareTo(f2.flag)
                    3 -> f1.time.compareTo(f2.time)
                    else -> f1.fileName.lowercase(Locale.getDefault()).compareTo(f2.fileName.lowercase(Locale.getDefault()))
                }
                // Reduces the raw difference to -1, 0 or 1; the sort only needs the sign.
                if (order > 0) return 1
                return if (order < 0) -1 else 0
            }
        })
        return files
    }

    /**
     * Long-press menu for one entry. Rename and suffix share a PopupItemClickListener that carries
     * the model and row position. Share and delete use actionListener, which closes the popup
     * after acting. The popup is focusable (last constructor argument), so a tap outside it closes
     * it.
     */
    private fun showItemMenu(model: HomeFileModel, position: Int) {
        @SuppressLint("InflateParams") val view = LayoutInflater.from(activity).inflate(R.layout.popup_home_item_op, null)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val renameListener =
            PopupItemClickListener(this, model, view, position, popup)


        val actionListener = View.OnClickListener {itv->

            if (itv===view.findViewById<ImageView>( AppR.id.iv_op_share)){
                FileNames.shareFile(activity,model.file.absolutePath)
            }else if (itv===view.findViewById<ImageView>( AppR.id.iv_op_delete)){
                showDeleteConfirmDialog(object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        // Unlike the bulk delete, this runs without a loading tip and removes the
                        // row only on success.
                        val deleteSuccess: Boolean = if (model.file.isFile) {
                            FileNames.deleteFile(model.file.absolutePath)
                        } else {
                            FileNames.deleteDirectory(model.file.absolutePath)
                        }
                        Toast.makeText(activity, if (deleteSuccess) "删除成功！" else "删除失败！", Toast.LENGTH_LONG).show()
                        if (deleteSuccess) {
                            adapter.remove(model)
                            updateEmpty()
                        }
                    }

                })
            }
            popup.dismiss()

        }
        view.findViewById<ImageView>(AppR.id.iv_op_rename).setOnClickListener(renameListener)
        view.findViewById<ImageView>(AppR.id.iv_op_suffix).setOnClickListener(renameListener)
        view.findViewById<ImageView>(AppR.id.iv_op_share).setOnClickListener(actionListener)
        view.findViewById<ImageView>(AppR.id.iv_op_delete).setOnClickListener(actionListener)

        popup.showAtLocation(findViewById<RecyclerView>(AppR.id.recycler_home), Gravity.CENTER, 0, 0)
    }

    /**
     * Preselects the radio button for the current sortType. A change stores the new type, closes
     * the popup and re-sorts the rows already loaded, without rereading the disk.
     */
    private fun showSortPopup() {
        @SuppressLint("InflateParams") val view = LayoutInflater.from(activity).inflate(R.layout.popup_home_sort, null)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        when (sortType) {
            1 -> view.findViewById<RadioGroup>(AppR.id.rg_sort).check(R.id.rb_sort_name)
            2 -> view.findViewById<RadioGroup>(AppR.id.rg_sort).check(R.id.rb_sort_type)
            3 -> view.findViewById<RadioGroup>(AppR.id.rg_sort).check(R.id.rb_sort_time)
           else -> {}
        }
        view.findViewById<RadioGroup>(AppR.id.rg_sort).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_sort_name -> sortType = 1
                R.id.rb_sort_type -> sortType = 2
                R.id.rb_sort_time -> sortType = 3
                else -> {}
            }
            popup.dismiss()
            val models = adapter.data
            sortModels(models)
            adapter.setList(models)
            if (adapter.itemCount > 0) {
                findViewById<RecyclerView>(AppR.id.recycler_home).scrollToPosition(0)
            }
        }
        // Opens below the sort icon, shifted 20dp left and 10dp down.
        popup.showAsDropDown(findViewById<ImageView>(AppR.id.iv_home_sort), -DisplayUtils.dp2px(activity, 20f), DisplayUtils.dp2px(activity, 10f))
    }

    /**
     * Asks before extracting. Only a name ending in exactly ".zip" (lowercase) is accepted, and it
     * is extracted into a sibling folder named after the base name, for example /x/data.zip into
     * /x/data.
     */
    private fun showUnzipDialog(model: HomeFileModel) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setMessage("是否需要解压此文件？")
        builder.addAction("否", UnzipCancelListener)
        builder.addAction("是",object : QMUIDialogAction.ActionListener {
            override fun onClick(dialog: QMUIDialog, index: Int) {
                dialog.dismiss()
                val fileFullName = model.fileName
                val p = fileFullName.lastIndexOf(".")
                val fileName = fileFullName.substring(0, p)
                val fileExt = fileFullName.substring(p)
                if (fileExt != ".zip") {
                    Toast.makeText(activity, "暂不支持此类型解压！", Toast.LENGTH_LONG).show()
                    return
                }
                showLoadingTip("正在解压...")
                val filePath = model.file.parent + "/" + fileName
                // Extraction runs on a new thread; the toast, reload and dialog dismissal go back
                // to the UI thread. The list is reloaded even on failure, since a partial folder
                // may exist.
                Thread(Runnable {
                    val unzipped = ZipUtils.unzip(model.file, filePath)
                    runOnUiThread {
                        Toast.makeText(activity, if (unzipped) "解压成功！" else "解压失败", Toast.LENGTH_LONG).show()
                        adapter.setList(loadFiles())
                        dismissLoadingDialog()
                    }
                }).start()
            }

        })

        builder.show()
    }

    /**
     * Text-entry dialog whose confirm button passes non-empty input to callback and leaves
     * dismissing to it. Empty input shows the hint as a toast and keeps the dialog open.
     */
    private fun showInputDialog(title: String, hint: String, text: String, callback: TextInputCallback) {
        val builder = QMUIDialog.EditTextDialogBuilder(activity)
        builder.setTitle(title)
        builder.setPlaceholder(hint)
        builder.setDefaultText(text)
        builder.addAction("取消", InputCancelListener)
        builder.addAction("确定",object : QMUIDialogAction.ActionListener {
            override fun onClick(dialog: QMUIDialog, index: Int) {
                val input = builder.editText.text.toString()
                if (!TextUtils.isEmpty(input)) {
                    callback.onTextConfirmed(dialog, input)
                } else {
                    Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show()
                }
            }

        })

        builder.show()
    }

    /**
     * Handles one back step. It returns true if it consumed it by leaving edit mode or moving to
     * the parent folder, and false at rootPath. The parent is found by cutting at the last "/",
     * for example rootPath/Download/a becomes rootPath/Download. The label shows rootPath alone
     * once back at the top.
     */
    fun handleBackNavigation(): Boolean {
        if (editMode) {
            findViewById<TextView>(AppR.id.tv_home_check).callOnClick()
            return true
        }

        val path = mCurrentFile.absolutePath
        if (path != rootPath) {
            var pathTo = path
            val p = pathTo.lastIndexOf("/")
            pathTo = pathTo.substring(0, p)
            (findViewById<TextView>(AppR.id.tv_home_folder)).text = if (pathTo == rootPath) {rootPath} else {"返回上一级\n$pathTo"}
            mCurrentFile = File(pathTo)
            adapter.setList(loadFiles())
            updateEmpty()
            // The popped position belongs to the folder just left, so the row the user tapped
            // scrolls back into view.
            if (mPositions.size > 0) {
                val position = mPositions.last
                findViewById<RecyclerView>(AppR.id.recycler_home).scrollToPosition(position)
                mPositions.removeLast()
            }
            return true
        }
        return false
    }

    /** The back key leaves the screen only when handleBackNavigation has nothing to undo. */
    override fun doOnBackPressed() {
        // Before initList has run there is no folder state, so back goes straight to the default
        // behaviour.
        if (!::mCurrentFile.isInitialized || !handleBackNavigation()) {
            super.doOnBackPressed()
        }
    }

    // TextInputCallback interface of showInputDialog.
    internal interface TextInputCallback {
        /**
         * Called only with non-blank text. Implementations must dismiss the dialog themselves, and
         * may leave it open to let the user try again.
         */
        fun onTextConfirmed(dialog: QMUIDialog, text: String)
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * Lists files immediately if either the all-files or the write permission is held. Otherwise
     * the empty label becomes the way to request the all-files permission and then list.
     */
    override fun initViews() {
        findViewById<TextView>(AppR.id.tv_home_folder).text = rootPath
        findViewById<TextView>(AppR.id.tv_home_empty).setOnClickListener {
            if (XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE") || XXPermissions.isGranted(
                    context,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            ) {
                initList()
            } else {
                PermissionUtils.requestPermission(activity, "读取手机文件", object : PermissionUtils.OnGrantedListener {
                    override fun onGranted() {
                        initList()
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE")
            }
        }

        if (XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE") || XXPermissions.isGranted(
                context,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) {
            initList()
        }

    }

    /**
     * Runs the compression staged by the zip button. Posting to the root view defers the work
     * until the view is ready after the ad. The archive goes into the current folder under a
     * generated name plus ".zip", and the result comes back through handler, which reads only
     * msg.obj.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        findViewById<RelativeLayout>(AppR.id.rl_home_root).post {
            showLoadingTip("正在压缩")
            Thread(Runnable {
                val targetFiles: MutableList<File> = ArrayList()
                for (model in selectedModels) {
                    targetFiles.add(model.file)
                }
                val filePath = FileNames.generateName() + ".zip"
                val dest = File(mCurrentFile.absolutePath + "/" + filePath)
                val compression = ZipUtils.zip(targetFiles, dest)
                val msg = handler.obtainMessage()
                msg.obj = compression
                msg.what = 10
                handler.sendMessage(msg)
            }).start()



            // Edit mode is left as soon as the thread starts, not when it finishes; selectedModels
            // already holds the files to zip.
            findViewById<TextView>(AppR.id.tv_home_check).callOnClick()
        }
    }

    class PopupItemClickListener internal constructor(
        internal val fileActivity: AllFileActivity,
        internal val model: HomeFileModel,
        private val menuView: View,
        internal val position: Int,
        private val window: PopupWindow
    ) : View.OnClickListener {
        /**
         * Splits the name at its last dot only when the dot is not the first character, so
         * "a.tar.gz" gives "a.tar" and "gz", while ".profile" keeps its whole name with an empty
         * suffix. Folders may be renamed but their suffix may not be changed.
         */
        override fun onClick(v: View) {

            var fileName = model.fileName
            val p = fileName.lastIndexOf(".")
            var fileExt = ""
            if (p > 0) {
                // 有后缀的文件
                fileExt = fileName.substring(p + 1)
                fileName = fileName.substring(0, p)
            }
            if (v === menuView.findViewById<ImageView>(AppR.id.iv_op_rename)) {
                fileActivity.showInputDialog("修改文件名", "请输入文件名", fileName, RenameNameCallback(this, fileName, fileExt))
            } else if (v === menuView.findViewById<ImageView>(AppR.id.iv_op_suffix)) {
                if (!model.file.isFile) {
                    Toast.makeText(fileActivity.activity, "文件夹无后缀可修改！", Toast.LENGTH_LONG).show()
                } else {
                    fileActivity.showInputDialog(
                        "修改文件后缀(后缀修改可能导致文件不可用！)",
                        "请输入文件后缀",
                        fileExt,
                        RenameSuffixCallback(this, fileExt, fileName)
                    )
                }
            }
            // The popup closes as the input dialog opens; the listener keeps the model and
            // position for the callback.
            window.dismiss()

        }
    }

    /**
     * Cancel action for every delete confirmation; it only closes the dialog.
     */
    private val DeleteCancelListener: QMUIDialogAction.ActionListener = object : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }

    }

    private val InputCancelListener: QMUIDialogAction.ActionListener = object : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }

    }

    private val UnzipCancelListener: QMUIDialogAction.ActionListener = object : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }

    }


    // 修改文件名
    private class RenameNameCallback internal constructor(
        private val popup: PopupItemClickListener, private val baseName: String, private val extension: String
    ) : TextInputCallback {
        /**
         * An unchanged base name returns early and keeps the dialog open. Otherwise the old suffix
         * is added back, so renaming report.pdf to notes gives notes.pdf. On success the model is
         * updated in place, the loaded rows are re-sorted, and the view scrolls to where the entry
         * now sits.
         */
        override fun onTextConfirmed(dialog: QMUIDialog, text: String) {
            var text = text
            if (text == baseName) {
                Toast.makeText(popup.fileActivity.activity, "没任何做修改！", Toast.LENGTH_LONG).show()
                return
            }
            text = if (extension.isEmpty()) text else text + "." + extension
            val newFile = FileNames.renameFile(popup.model.file.absolutePath, popup.model.file.parent + "/" + text)
            val renameSuccess = newFile != null
            if (renameSuccess) {
                popup.model.fileName = text
                popup.model.file = newFile
                popup.fileActivity.adapter.setData(popup.position, popup.model)
                val models = popup.fileActivity.adapter.data
                popup.fileActivity.sortModels(models)
                popup.fileActivity.adapter.setList(models)
                // Looked up again because re-sorting can move the renamed entry away from
                // popup.position.
                val newPosition = popup.fileActivity.adapter.getItemPosition(popup.model)
                if (newPosition >= 0) {
                    popup.fileActivity.findViewById<RecyclerView>(AppR.id.recycler_home).scrollToPosition(newPosition)
                }
            }
            Toast.makeText(popup.fileActivity.activity, if (renameSuccess) "修改成功！" else "修改失败！", Toast.LENGTH_LONG).show()
            dialog.dismiss()
        }
    }

    //  修改后缀名
    private class RenameSuffixCallback internal constructor(
        private val popup: PopupItemClickListener, private val extension: String, private val baseName: String
    ) : TextInputCallback {
        /**
         * Changes only the suffix: base "photo" with input "png" becomes photo.png. A file that
         * had no suffix gets one added, for example "notes" with "txt" becomes notes.txt. An
         * unchanged suffix keeps the dialog open.
         */
        override fun onTextConfirmed(dialog: QMUIDialog, text: String) {
            var text = text
            if (text == extension) {
                Toast.makeText(popup.fileActivity.activity, "没任何做修改！", Toast.LENGTH_LONG).show()
                return
            }
            text = "$baseName.$text"
            val newFile = FileNames.renameFile(popup.model.file.absolutePath, popup.model.file.parent + "/" + text)
            val renameSuccess = newFile != null
            if (renameSuccess) {
                popup.model.fileName = text
                popup.model.file = newFile
                popup.fileActivity.adapter.setData(popup.position, popup.model)
                val models = popup.fileActivity.adapter.data
                popup.fileActivity.sortModels(models)
                popup.fileActivity.adapter.setList(models)
                val newPosition = popup.fileActivity.adapter.getItemPosition(popup.model)
                if (newPosition >= 0) {
                    popup.fileActivity.findViewById<RecyclerView>(AppR.id.recycler_home).scrollToPosition(newPosition)
                }
            }
            Toast.makeText(popup.fileActivity.activity, if (renameSuccess) "修改成功！" else "修改失败！", Toast.LENGTH_LONG).show()
            dialog.dismiss()
        }
    }


    /**
     * Shared confirmation dialog. The given listener runs on confirm and must dismiss the dialog
     * itself; cancel only closes it.
     */
    private fun showDeleteConfirmDialog(listener : QMUIDialogAction.ActionListener) {
        val builder: QMUIDialog.MessageDialogBuilder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
        builder.addAction("取消", DeleteCancelListener)

        builder.addAction("确定",listener)

        builder.show()
    }
}
