/*
 * Video rows showing name, size and duration, each value formatted by FileUtils.
 */
package com.sydevo.ba.ship.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.entity.LocalVideoInfo
import com.sydevo.ba.ship.util.FileUtils

/**
 * No list is passed in, so rows appear only once data is given to the adapter.
 */
class LocalVidAdapter : BaseQuickAdapter<LocalVideoInfo, BaseViewHolder>(R.layout.item_local_video) {

    override fun convert(holder: BaseViewHolder, item: LocalVideoInfo) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_size, FileUtils.convertFileSize(item.size))
        holder.setText(R.id.tv_duration, FileUtils.getVideoTime(item.duration))
    }
}
