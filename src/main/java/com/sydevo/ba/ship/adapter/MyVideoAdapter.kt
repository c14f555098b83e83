/*
 * Binds each MediaModel's path to a thumbnail image; no other field of the model is shown.
 */
package com.sydevo.ba.ship.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.entity.MediaModel

/**
 * Video grid; Glide draws a frame of each video as its thumbnail.
 */
class MyVideoAdapter(list: MutableList<MediaModel>) :
    BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_my_video, list) {

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        // Glide ties the request to the ImageView, so a recycled cell drops its earlier load.
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.iv_thumb))
    }
}
