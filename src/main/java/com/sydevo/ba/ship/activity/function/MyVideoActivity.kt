/*
 * Lists the videos returned by MediaUtils.loadVideos in a three-column grid and opens
 * VideoPreviwActivity with the tapped item's path. init sets up the top bar, an empty adapter and
 * the spaced grid, then calls loadMyVideo. That method's callback replaces the adapter data and
 * then toggles the empty view. Two banner ads are shown last.
 */
package com.sydevo.ba.ship.activity.function

import androidx.recyclerview.widget.GridLayoutManager
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.activity.VideoPreviwActivity
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.adapter.MyVideoAdapter
import com.sydevo.ba.ship.util.GridSpaceItemDecoration
import com.sydevo.ba.ship.util.MediaUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_my_video.*

class MyVideoActivity : AdActivity() {

    private lateinit var adapter: MyVideoAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_my_video
    }

    override fun init() {
        topBar.setTitle("本地视频")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // The adapter starts with an empty list so the grid can be attached before the load
        // callback fills it.
        adapter = MyVideoAdapter(ArrayList())
        // The item is looked up by position at tap time, so it reflects whatever list
        // setNewInstance last installed.
        adapter.setOnItemClickListener { _, _, position ->
            VideoPreviwActivity.start(this, adapter.getItem(position).path)
        }

        recycler_my_video.layoutManager = GridLayoutManager(this, 3)
        recycler_my_video.addItemDecoration(
            GridSpaceItemDecoration(3,
                QMUIDisplayHelper.dp2px(mActivity, 12),
                QMUIDisplayHelper.dp2px(mActivity, 22)
            )
        )
        recycler_my_video.adapter = adapter
        loadMyVideo()

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun loadMyVideo() {
        MediaUtils.loadVideos(this) {
            println("videos: ${it.size}")
            adapter.setNewInstance(it)
            // This must run after setNewInstance because it reads itemCount, and an empty result
            // shows the empty message.
            isEmpty()
        }
    }

    private fun isEmpty() {
        if (adapter.itemCount > 0) {
            empty_view.hide()
        } else {
            empty_view.show("还没有本地视频哦~", "")
        }
    }
}
