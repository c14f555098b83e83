/*
 * Holds the index of the checked swatch and redraws the old and new rows when it moves.
 */
package com.sydevo.ba.ship.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sydevo.ba.ship.R

/**
 * Frame colour swatches; one is checked, the first by default.
 */
class FrameColorAdapter(colors: ArrayList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_frame_color, colors) {

    private var checkPosition = 0

    fun updateCheck(position: Int) {
        val old = checkPosition
        checkPosition = position
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    /**
     * The colour of the checked swatch.
     */
    fun getCheck(): Int {
        return getItem(checkPosition)
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setBackgroundColor(R.id.view_color, item)
        // The row's index is looked up by colour value, which gives the first index of a repeated
        // colour, so checking a later copy shows no check mark.
        holder.setGone(R.id.iv_check, getItemPosition(item) != checkPosition)
    }
}
