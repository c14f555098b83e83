/*
 * Lists one directory at a time, starting at parentPath, and lets the user step into folders and
 * back out, open files through OpenFileUtil and delete the checked entries. Nothing is listed
 * until the storage permission is granted and getPermissionCallback runs. That call sets
 * mCurrentFile, builds the adapter from files() and wires the click listeners; isEmpty, onBack and
 * opListener all read adapter and mCurrentFile, so they depend on it having run first. Going into
 * a folder pushes the clicked row onto mPositions, and onBack pops it to restore the scroll
 * position. Deletion runs on a single-thread executor and posts each removal back to the main
 * thread.
 */
package com.sydevo.ba.ship.activity

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.adapter.HomeFileAdapter
import com.sydevo.ba.ship.entity.HomeFileModel
import com.sydevo.ba.ship.entity.event.Acfinish
import com.sydevo.ba.ship.util.FileUtils
import com.sydevo.ba.ship.util.OpenFileUtil
import com.sydevo.ba.ship.util.ThisUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Browses the folder tree under parentPath, opens files by type and deletes the selected entries.
 * The listing is built only after storage access is granted.
 */
class WenjActivity : AdActivity() {

    /**
     * Assigned again on every getPermissionCallback, so a grant that arrives through
     * turnSystemPermissionBack replaces the earlier adapter and its list.
     */
    private lateinit var adapter: HomeFileAdapter

    /**
     * The directory whose entries are shown. It starts at parentPath on grant, and onItemClick and
     * onBack then change it.
     */
    private lateinit var mCurrentFile: File
    private var isChecked = false
    /**
     * Single-threaded, so two deletions confirmed one after another run in turn, not at the same
     * time.
     */
    private var mExecutor: ExecutorService? = null
    var savepath: String = ""


    /**
     * Root of the browsable tree. onBack and isEmpty compare it to mCurrentFile.absolutePath by
     * plain string equality.
     */
    var parentPath: String? = ThisUtils.absolutePath
    override fun getContentViewId(): Int {
        return R.layout.activity_wenj
    }

    private var isfirst = true
    override fun init() {

        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("我的文件");
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { v -> onBackPressed() }
        // Flags 0 and 1 both start at ThisUtils.absolutePath; any other value takes the directory
        // from the "path" extra.
        var flag = intent.getIntExtra("flag", 0)
        when (flag) {
            0 -> {
                parentPath = ThisUtils.absolutePath
            }
            1 -> {
                parentPath = ThisUtils.absolutePath
            }
            else -> {
                parentPath = intent.getStringExtra("path")
            }
        }
        findViewById<TextView>(R.id.tv_home_folder).text = parentPath

        mExecutor = Executors.newSingleThreadExecutor()
        // A full grant builds the listing. A partial grant or a denial shows the empty view, whose
        // button opens the system settings; the return from there is handled in
        // turnSystemPermissionBack.
        XXPermissions.with(mActivity).permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String?>?, allGranted: Boolean) {

                    if (allGranted) {
                        getPermissionCallback()
                    } else {
                        notPermission()
                    }
                }

                override fun onDenied(permissions: MutableList<String?>?, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain);
                    notPermission()
                }
            })
        findViewById<QMUIAlphaTextView>(R.id.qib_sys).setOnClickListener {

            // Before storage access is granted there is no listing, so nothing can be selected.
            val list = if (::adapter.isInitialized) adapter.getCheckModels() else null
            if (list == null || list.size == 0) {
                Toast.makeText(this, "请先选择", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Joins the checked paths with a quote-space-quote separator. For example, /a then /b
            // gives "/a' '/b": the first path is taken as is while uris is empty, and each later
            // one is appended after the separator.
            var uris: String? = ""
            for (item in list) {
                if (TextUtils.isEmpty(uris)) {
                    uris = item.getFolderPath()
                } else {
                    uris += "' '" + item.getFolderPath()
                }
            }

        }

        showSecondPageAd_TwoBanner(
            findViewById<FrameLayout>(R.id.bannerView),
            findViewById<FrameLayout>(R.id.bannerView2)
        )
    }

    /**
     * Builds the listing of parentPath and attaches the adapter, its row listener and the toolbar
     * listeners. It can run twice, once from the permission callback and again after returning
     * from settings.
     */
    private fun getPermissionCallback() {
        mCurrentFile = File(parentPath)
        adapter = HomeFileAdapter(files())
        adapter.setListener(object : HomeFileAdapter.Listener {
            override fun onItemClick(model: HomeFileModel, position: Int) {
                // Flag 0 is set only for folders in getItemModel, so this branch goes into the
                // folder; every other flag is handed to openFile.
                if (model.getFlag() == 0) {
                    // The row index is saved so that onBack can scroll back to the folder the user
                    // came from.
                    mPositions.addLast(position)
                    findViewById<TextView>(R.id.tv_home_folder).text =
                        "返回上一级\n" + model.getFolderPath()
                    mCurrentFile = model.getFile()
                    adapter.setList(files())
                    // Clears the checks so that a selection made in the parent folder does not
                    // carry into the new listing.
                    adapter.setunCheck()
                    if (adapter.getItemCount() > 0) {
                        findViewById<RecyclerView>(R.id.recycler_home).scrollToPosition(0)

                    }
                    isEmpty()
                } else {
                    openFile(model)
                }
            }

            override fun onItemLongClick(model: HomeFileModel, position: Int) {
            }
        }
        )

        val manager = LinearLayoutManager(mActivity)
        // 设置默认垂直

        findViewById<RecyclerView>(R.id.recycler_home).setLayoutManager(manager)
        findViewById<RecyclerView>(R.id.recycler_home).setAdapter(adapter)
        isEmpty()
        initClickListener()

    }

    /**
     * Shows the empty view with a button that sends the user to the system page for the storage
     * permission.
     */
    private fun notPermission() {
        findViewById<QMUIEmptyView>(R.id.empty_view).show(
            false, "未授予相关权限", null,
            "去授权"
        ) {
            XXPermissions.startPermissionActivity(this, "android.permission.MANAGE_EXTERNAL_STORAGE");
        }

    }

    /**
     * Runs after the system permission screen returns. The listing is rebuilt only if the
     * permission is now granted; otherwise the empty view stays as it is.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            findViewById<QMUIEmptyView>(R.id.empty_view).show(true, "正在加载", null, null, null);

            getPermissionCallback()
        }

    }

    /**
     * Only the day is kept, so time sorting (mode 3) treats two files changed on the same day as
     * equal. The yyyy-MM-dd text also sorts in date order.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Returns an empty list when mCurrentFile is missing, is a plain file, or cannot be listed.
     * Names starting with "." and the exact name "Android" are skipped; the check is
     * case-sensitive, so "android" stays. Each entry is checked for existence again before it is
     * turned into a row.
     */
    private fun files(): MutableList<HomeFileModel> {

        val temp: MutableList<HomeFileModel> = ArrayList()
        if (!mCurrentFile.exists()) {

            return temp
        }
        if (mCurrentFile.isDirectory) {
            val files = mCurrentFile.list() ?: return temp
            for (fileName in files) {
                if (fileName.startsWith(".") || "Android".equals(fileName, ignoreCase = false))
                    continue
                val file = File(mCurrentFile.absolutePath + '/' + fileName)
                if (file.exists()) {
                    temp.add(getItemModel(fileName, file))
                }
            }
        }
        return sort(temp)
    }

    /**
     * Files get their flag and icon from setFlagAndIcon. Folders get flag 0, the folder icon and a
     * count of their direct entries; for example, a folder with 3 children shows "3项", and one
     * that cannot be listed shows "0项".
     */
    private fun getItemModel(fileName: String, itemFile: File): HomeFileModel {
        val model = HomeFileModel()
        model.setFileName(fileName)
        model.setFile(itemFile)
        model.setFolderPath(model.getFile()!!.absolutePath)
        model.setTime(simpleDateFormat.format(model.getFile()!!.lastModified()))
        //文件夹和文件单独处理
        if (model.getFile()!!.isFile) {
            model.setFlagAndIcon()
        } else {
            val files = model.getFile()!!.list()
            model.setCount(if (files != null) files.size.toString() + "项" else "0项")
            model.setFlag(0)
            model.setIcon(R.mipmap.ic_wjj)
        }

        return model
    }

    // 2 类型排序 3 时间排序 其他 名称排序
    private var sort = 1
    /**
     * Sorts the given list in place and returns that same list. Modes 1 and else compare
     * lower-cased names, so "A.pdf" comes before "b.txt". Mode 2 orders by flag, which puts
     * folders (flag 0) first. The comparison result is reduced to -1, 0 or 1.
     */
    private fun sort(models: MutableList<HomeFileModel>): MutableList<HomeFileModel> {
        Collections.sort(models,
            java.util.Comparator<HomeFileModel> { lhs, rhs ->
                val result: Int
                when (sort) {
                    1 -> result =
                        lhs.getFileName()!!.lowercase(Locale.getDefault()).compareTo(
                            rhs.getFileName()!!.lowercase(
                                Locale.getDefault()
                            )
                        )
                    2 -> result = lhs.getFlag().compareTo(rhs.getFlag())
                    3 -> result = lhs.getTime()!!.compareTo(rhs.getTime())

                    else -> result =
                        lhs.getFileName()!!.lowercase(Locale.getDefault()).compareTo(
                            rhs.getFileName()!!.lowercase(
                                Locale.getDefault()
                            )
                        )
                }
                if (result > 0)
                    1
                else if (result < 0) -1 else 0
            })
        return models
    }

    /**
     * At the root, an empty folder shows a plain message. Deeper down, the message has a button
     * that goes up one level through onBack.
     */
    private fun isEmpty() {
        if (adapter.getItemCount() > 0) {
            findViewById<QMUIEmptyView>(R.id.empty_view).hide()
        } else {
            if (mCurrentFile.absolutePath.equals(parentPath)) {
                findViewById<QMUIEmptyView>(R.id.empty_view).show("空文件夹", null)
            } else {
                findViewById<QMUIEmptyView>(R.id.empty_view).show(
                    false, "空文件夹", null,
                    "返回上级目录"
                ) {
                    onBack()
                }
            }

        }
    }

    /**
     * Cancel only dismisses the dialog. Confirm hands the dialog to the given listener, which must
     * dismiss it itself.
     */
    private fun deleteFileOrDirDialog(listener: QMUIDialogAction.ActionListener) {

        // QMUI风格Dialog，MessageDialogBuilder方式
        QMUIDialog.MessageDialogBuilder(mActivity).setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？").addAction("取消") { dialog, index ->
            dialog.dismiss()
        }.addAction("确定", listener).show()
    }

    private interface ModifyListener {

        fun onSure(dialog: QMUIDialog, text: String)
    }

    /**
     * Tapping the header goes up one level. The three toolbar buttons share opListener, which
     * tells them apart by identity comparison with the views.
     */
    private fun initClickListener() {

        findViewById<TextView>(R.id.tv_home_folder).setOnClickListener { v ->
            onBack()
        }
        findViewById<ImageView>(R.id.iv_home_file_compress).setOnClickListener(opListener)
        findViewById<ImageView>(R.id.iv_home_file_move).setOnClickListener(opListener)
        findViewById<ImageView>(R.id.iv_home_file_delete).setOnClickListener(opListener)

    }

    var model = HomeFileModel()

    var path = ""
    private var adCheckModels: MutableList<HomeFileModel> = ArrayList()

    /**
     * The checked models are read once per click. The delete task works on that captured list, so
     * changing the checks while it runs does not affect what is deleted.
     */
    private val opListener = View.OnClickListener { v ->
        val checkModels = adapter.getCheckModels()
        if (checkModels.size == 0) {
            Toast.makeText(mActivity, "您还未选择文件或文件夹！", Toast.LENGTH_LONG).show()
            return@OnClickListener
        }
        if (v === findViewById<View>(R.id.iv_home_file_compress)) {
            // Keeps a copy of the current selection in adCheckModels.
            adCheckModels.clear()
            adCheckModels.addAll(checkModels)
        } else if (v === findViewById<View>(R.id.iv_home_file_delete)) {
            deleteFileOrDirDialog(QMUIDialogAction.ActionListener { dialog, index ->
                dialog.dismiss()
                showLoading("正在删除...")
                // The files go on mExecutor, so a large folder doesn't hold up the screen; the list,
                // toast and loading dialog are updated on the main thread.
                mExecutor?.execute {
                    var suc = true
                    // The loop stops at the first failure. Entries deleted before it are removed
                    // from the list; the failed entry and those after it stay, and suc stays
                    // false, so the final toast reports failure.
                    for (model in checkModels) {
                        suc = if (model.getFile()!!.isFile) {
                            FileUtils.delFile(model.getFile()!!.absolutePath)
                        } else {
                            FileUtils.deleteDirectory(model.getFile()!!.absolutePath)
                        }
                        if (!suc) {
                            break
                        }
                        // Each removal is posted on its own, so the list shrinks while the
                        // deletion is still running.
                        runOnUiThread {
                            adapter.remove(model)
                            isEmpty()
                        }
                    }
                    runOnUiThread {
                        if (suc) {
                            Toast.makeText(mActivity, "删除成功！", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(mActivity, "删除失败（部分或全部）！", Toast.LENGTH_LONG).show()
                        }
                        hideLoading()
                    }
                }
            })
        }
    }
    private val mCurrentDialogStyle = R.style.QMUI_Dialog

    /**
     * A file that no longer exists is ignored without a message. Flag 1 asks about unzipping,
     * flags 2 to 9 go to the type-specific openers, and any other flag uses openAllFile. Any
     * exception from these calls shows a tip anchored on the header.
     */
    private fun openFile(model: HomeFileModel) {
        if (!model.getFile()!!.exists()) {
            return
        }
        try {
            when (model.getFlag()) {
                1 -> unzip(model)
                2 -> OpenFileUtil.openPdfFile(mActivity, model.getFile())
                3 -> OpenFileUtil.openWordFile(mActivity, model.getFile())
                4 -> OpenFileUtil.openPptFile(mActivity, model.getFile())
                5 -> OpenFileUtil.openExcelFile(mActivity, model.getFile())
                6 -> OpenFileUtil.openVideoFile(mActivity, model.getFile())
                7 -> OpenFileUtil.openAudioFile(mActivity, model.getFile())
                8 -> OpenFileUtil.openTextFile(mActivity, model.getFile())
                9 -> OpenFileUtil.openImageFile(mActivity, model.getFile())
                else -> OpenFileUtil.openAllFile(mActivity, model.getFile())
            }
        } catch (e: Exception) {
            e.printStackTrace()

            showNormalTip(
                findViewById<TextView>(R.id.tv_home_folder), "未找到能打开当前文件的程序！"
            )
        }
    }

    /**
     * Choosing "是" stores the model and its folder path in the model and path fields, then closes
     * the dialog.
     */
    private fun unzip(model: HomeFileModel) {
        val build = QMUIDialog.MessageDialogBuilder(mActivity).setMessage("是否需要解压此文件？")
        build.addAction(
            "否"
        ) { dialog, index -> dialog.dismiss() }
        build.addAction("是") { dialog, index ->
            this.model = model
            dialog.dismiss()
            path = model.getFolderPath()
        }
            .show()
    }


    /**
     * A stack of row positions, one per folder entered. It is pushed in onItemClick and popped in
     * onBack.
     */
    private val mPositions = LinkedList<Int>()
    /**
     * Returns true when it consumed the step, either because isChecked is set or because it moved
     * up a level. It returns false at the root, where nothing is left to climb.
     */
    fun onBack(): Boolean {
        if (isChecked) {

            return true
        }
        val absolutePath = mCurrentFile.absolutePath
        if (absolutePath != parentPath) {
            // The parent is taken by cutting at the last "/". For example, "/sdcard/Download/a"
            // becomes "/sdcard/Download". Once the parent equals parentPath, the header shows the
            // plain root path.
            val end = absolutePath.substring(0, absolutePath.lastIndexOf("/"))
            if (end.equals(parentPath)) {
                findViewById<TextView>(R.id.tv_home_folder).text = parentPath

            } else {
                findViewById<TextView>(R.id.tv_home_folder).text = "返回上一级\n" + end
            }
            mCurrentFile = File(end)
            // The listing is rebuilt for the parent, and the scroll then goes back to the row
            // saved when that child folder was entered.
            adapter.setList(files())
            isEmpty()
            if (mPositions.size > 0) {
                findViewById<RecyclerView>(R.id.recycler_home).scrollToPosition(
                    mPositions.last
                );
                mPositions.removeLast()
            }
            return true
        }
        return false

    }

    /**
     * Finishes the screen whenever an Acfinish event is delivered; delivery is on the main thread,
     * and the event object is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acClose(close: Acfinish?) {
        finish()
    }
}
