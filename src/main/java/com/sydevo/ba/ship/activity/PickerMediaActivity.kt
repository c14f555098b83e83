/*
 * Lets the user pick videos, or pictures when the type extra is 1, from a three-column grid, then
 * hands the chosen paths to an editing screen picked by that type. show puts the type into the
 * intent, and init reads it and builds the grid. loadMedias fills the adapter, and the right-hand
 * top bar button runs selVideo, which checks how many entries the adapter's checkMap holds before
 * it launches the next screen and closes this one.
 */
package com.sydevo.ba.ship.activity

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.activity.function.InvertedActivity
import com.sydevo.ba.ship.activity.function.JoinerActivity
import com.sydevo.ba.ship.activity.function.SlowFastActivity
import com.sydevo.ba.ship.activity.function.SplicingVerticalActivity
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.adapter.PickerPhotoAdapter
import com.sydevo.ba.ship.entity.MediaModel
import com.sydevo.ba.ship.util.GridSpaceItemDecoration
import com.sydevo.ba.ship.util.MediaUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_picker_video.*
import org.jetbrains.anko.startActivity

class PickerMediaActivity : AdActivity() {

    companion object {
        /**
         * A null context is ignored, so nothing starts.
         */
        fun show(context: Context?, type: Int) {
            if (context != null) {
                context.startActivity<PickerMediaActivity>("type" to type)
            }
        }
    }

    /**
     * Read from the "type" extra in init, and 0 when the extra is absent. Values 0 to 4 choose the
     * count check and the target screen in selVideo.
     */
    private var type = 0

    private lateinit var adapter: PickerPhotoAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_picker_video
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightTextButton("完成", R.id.qmui_dialog_edit_right_icon)
            .setOnClickListener {
                selVideo()
            }
        // Must be read before loadMedias, which picks pictures or videos by it.
        type = intent.getIntExtra("type", 0)
        adapter = PickerPhotoAdapter()
        recycler_picker_video.layoutManager = GridLayoutManager(this, 3)
        recycler_picker_video.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                QMUIDisplayHelper.dp2px(mActivity, 12),
                QMUIDisplayHelper.dp2px(mActivity, 22),
            )
        )
        recycler_picker_video.adapter = adapter
        loadMedias()
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun loadMedias() {
        // Only type 1 loads pictures; every other value, including 0, 2, 3 and 4, loads videos.
        if (type != 1) {
            topBar.setTitle("所有视频")
            // The callback replaces the adapter's items and shows the empty view when the list
            // came back with none.
            MediaUtils.loadVideos(this) { list ->
                adapter.setNewInstance(list)
                if (adapter.itemCount > 0) {
                    empty_view.hide()
                } else {
                    empty_view.show(false, "暂无视频", null, null, null)
                }
            }
        } else {
            topBar.setTitle("所有图片")
            MediaUtils.loadPictures(this) { list ->
                adapter.setNewInstance(list)
                if (adapter.itemCount > 0) {
                    empty_view.hide()
                } else {
                    empty_view.show(false, "暂无图片", null, null, null)
                }
            }
        }
    }

    private fun selVideo() {
        // Checks run in order, and the first that fails shows a tip and stops. Type 0 needs
        // exactly two, type 1 needs at least two, and types 2 to 4 need at most one. The last
        // check makes every type need at least one: type 2 with nothing chosen passes the
        // at-most-one check and is stopped there.
        if (type == 0 && adapter.checkMap.size != 2) {
            showErrorTip(topBar, "请选择2个视频进行拼接")
            return
        }
        if (type == 1 && adapter.checkMap.size < 2) {
            showErrorTip(topBar, "请选择2个以上图片进行拼接")
            return
        }
        if (type == 2 && adapter.checkMap.size > 1) {
            showErrorTip(topBar, "请选择1个视频进行加速")
            return
        }
        if (type == 3 && adapter.checkMap.size > 1) {
            showErrorTip(topBar, "请选择1个视频进行倒放")
            return
        }
        if (type == 4 && adapter.checkMap.size > 1) {
            showErrorTip(topBar, "请选择1个视频进行倒放")
            return
        }
        if (adapter.checkMap.size < 1) {
            showErrorTip(topBar, "请选选择视频")
            return
        }
        // After the loop this holds the last value iterated; for types 2 to 4 the checks leave
        // exactly one entry, so it is that item.
        var mediaModel: MediaModel? = null
        val list = ArrayList<String>()
        adapter.checkMap.values.forEach {
            mediaModel = it
            list.add(it.path)
        }
        when (type) {
            0 -> {
                JoinerActivity.show(this, list, "视频拼接")
            }
            1 -> {
                SplicingVerticalActivity.show(this, list)
            }
            2 -> {
                SlowFastActivity.show(this, mediaModel!!.path, "视频加速")
            }
            3, 4 -> {
                InvertedActivity.show(this, mediaModel!!.path, "视频倒放")
            }
        }
        // Closes the picker once the target screen is started, so it is not left on the back
        // stack.
        finish()
    }

}
