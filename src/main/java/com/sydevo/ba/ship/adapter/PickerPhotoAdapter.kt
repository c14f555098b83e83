package com.sydevo.ba.ship.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.entity.MediaModel

/**
 * Picker grid of pictures or videos. A tap checks or unchecks the item.
 */
class PickerPhotoAdapter : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_picker_photo) {

    /**
     * The checked items keyed by path, in the order they were picked.
     */
    val checkMap = LinkedHashMap<String, MediaModel>()

    init {
        setOnItemClickListener { _, _, position ->
            val model = getItem(position)
            if (checkMap.containsKey(model.path)) {
                checkMap.remove(model.path)
            } else {
                checkMap[model.path] = model
            }
            notifyItemChanged(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.iv_thumb))
        holder.getView<CheckBox>(R.id.cb_check).isChecked = checkMap.containsKey(item.path)
    }
}
