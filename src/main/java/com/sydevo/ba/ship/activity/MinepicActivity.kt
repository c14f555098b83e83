/*
 * A grid of the device's pictures, three per row. Albums are loaded only after the storage
 * permission call, flattened into one list and given to PhotoAdapter on the UI thread. Tapping a
 * tile opens a full-screen preview of its path, records the index and calls showVideoAd.
 */
package com.sydevo.ba.ship.activity

import androidx.recyclerview.widget.GridLayoutManager
import cc.shinichi.library.ImagePreview
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.adapter.PhotoAdapter
import com.sydevo.ba.ship.util.MyPermissionsUtils
import com.sydevo.ba.ship.util.PictureUtils
import kotlinx.android.synthetic.main.activity_minepic.*

class MinepicActivity : AdActivity() {

    // Created with an empty list so rv can take the adapter before any pictures are loaded.
    private var madapter = PhotoAdapter(ArrayList())

    override fun getContentViewId(): Int  = R.layout.activity_minepic
    // Stays -1 until a tile is tapped.
    private var pos=-1
    override fun init() {
        topbar.setTitle("我的图片")
        topbar.addLeftBackImageButton().setOnClickListener {
           finish()
        }
        rv.layoutManager =GridLayoutManager(mActivity,3)
        rv.adapter = madapter

        // Loading and enabling the empty view both happen inside this callback, so empty_view
        // cannot appear before it runs.
        MyPermissionsUtils.requestPermissionsTurn(mActivity,{
            loadPic()
            madapter.setEmptyView(R.layout.empty_view)
            madapter.setUseEmpty(true)
        },android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        madapter.setOnItemClickListener{_,_,i->
            ImagePreview
                .getInstance()
                .setContext(mActivity)
                .setImage(madapter.getItem(i).path)
                .setShowCloseButton(true)
                .setShowDownButton(false)
                .start()
            pos =i
            showVideoAd()
        }
        showSecondPageAd_TwoBanner(bannerView,bannerView2)
    }

    private fun loadPic(){
        PictureUtils.onLoadAlbums(mActivity
        ) { albums ->
            val data = ArrayList<Any>()
            // When albums is null, an empty list is passed on, which lets the enabled empty view
            // show.
            if (albums != null) {
                data.addAll(PictureUtils.getPictures(albums))
            }
            // Posting to rv runs setNewInstance on the UI thread, whatever thread the album
            // callback arrives on.
            rv.post {
                madapter.setNewInstance(data)
            }
        }
    }
}
