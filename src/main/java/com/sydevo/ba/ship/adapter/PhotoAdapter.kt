package com.sydevo.ba.ship.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.entity.Picture

/**
 * Picture grid. The list is typed Any because MinepicActivity hands it an ArrayList<Any>; every
 * item is a Picture.
 */
class PhotoAdapter(list: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_photo, list) {

    override fun getItem(position: Int): Picture {
        return super.getItem(position) as Picture
    }

    /**
     * BRVAH 3 exposes this switch to Kotlin only as the property isUseEmpty; MinepicActivity calls
     * it in the setter form.
     */
    @JvmName("useEmpty")
    fun setUseEmpty(useEmpty: Boolean) {
        isUseEmpty = useEmpty
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        Glide.with(context).load((item as Picture).path).into(holder.getView<ImageView>(R.id.iv_photo))
    }
}
