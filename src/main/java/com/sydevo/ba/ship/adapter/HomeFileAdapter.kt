package com.sydevo.ba.ship.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.entity.HomeFileModel

/**
 * File browser rows: icon, name, time, count and a check box for picking entries.
 */
class HomeFileAdapter(list: MutableList<HomeFileModel>) :
    BaseQuickAdapter<HomeFileModel, BaseViewHolder>(R.layout.item_home_file, list) {

    interface Listener {
        fun onItemClick(model: HomeFileModel, position: Int)
        fun onItemLongClick(model: HomeFileModel, position: Int)
    }

    private val checked = HashSet<HomeFileModel>()

    fun setListener(listener: Listener) {
        setOnItemClickListener { _, _, position ->
            listener.onItemClick(getItem(position), position)
        }
        setOnItemLongClickListener { _, _, position ->
            listener.onItemLongClick(getItem(position), position)
            true
        }
    }

    /**
     * The checked entries that are still listed, in list order.
     */
    fun getCheckModels(): MutableList<HomeFileModel> {
        return data.filter { checked.contains(it) }.toMutableList()
    }

    fun setunCheck() {
        checked.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: HomeFileModel) {
        holder.setImageResource(R.id.iv_icon, item.icon)
        holder.setText(R.id.tv_name, item.fileName)
        holder.setText(R.id.tv_time, item.time)
        holder.setText(R.id.tv_count, item.count)
        val checkBox = holder.getView<CheckBox>(R.id.cb_check)
        // The listener is cleared first so that setting the recycled box's state does not touch
        // another row's entry.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = checked.contains(item)
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) checked.add(item) else checked.remove(item)
        }
    }
}
