/*
 * Shows the local video list and plays a tapped entry. loadData queries the list on a background
 * thread and posts the result to the RecyclerView, so setNewInstance runs on the main thread. A
 * tap hands the item's name and url to SimplePlayer.show and stamps the item with the current
 * time. It then saves the item and posts a DbUpdate event for subscribers to react to.
 */
package com.sydevo.ba.ship.activity

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.adapter.LocalVidAdapter
import com.sydevo.ba.ship.entity.DbUpdate
import com.sydevo.ba.ship.entity.LocalVideoInfo
import com.sydevo.ba.ship.util.FileUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.greenrobot.eventbus.EventBus

class LocalVideoActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_local_video
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("我的视频")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener{
            finish()
        }
        loadData()

        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))

        adapter = LocalVidAdapter()
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item: LocalVideoInfo = adapter.getItem(position)
            SimplePlayer.show(mActivity, item.name, item.url)
            // The time is saved before DbUpdate is posted, so subscribers that read the stored
            // records see the new value.
            item.dateLong = System.currentTimeMillis()
            item.save()
            EventBus.getDefault().post(DbUpdate())
        }
        // The adapter shows this layout while its list is empty, including before loadData's
        // result arrives.
        adapter.setEmptyView(R.layout.empty_view)
    }
    private fun loadData() {

        // The query runs off the main thread, and post hands the result back to the UI thread,
        // where the adapter is changed.
        Thread {
            var list = FileUtils.queryLocalVideoList()
            findViewById<RecyclerView>(R.id.list).post {
                adapter.setNewInstance(list)
            }
        }.start()
    }
    private lateinit var adapter: LocalVidAdapter
}
