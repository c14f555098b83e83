/*
 * Lists audio entries and marks the one at playPosition with a stop icon and a blue background.
 * The adapter does not start or stop playback. onPlay passes the current playPosition and the
 * tapped position, and the listener decides what to do and calls updatePlayPosition.
 */
package com.sydevo.ba.ship.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.entity.MediaModel
import com.sydevo.ba.ship.util.FileUtils

/**
 * Audio rows. A tap on the row gives onClick, a tap on the play icon gives onPlay with the row
 * now playing (-1 for none) and the tapped row.
 */
class LocalAudioAdapter(list: MutableList<MediaModel>) :
    BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_local_audio, list) {

    interface Listener {
        fun onClick(model: MediaModel)
        fun onPlay(model: MediaModel, playPosition: Int, position: Int)
    }

    private var listener: Listener? = null
    /**
     * -1 means no row is playing.
     */
    private var playPosition = -1

    init {
        // Registering the play icon is what makes its taps arrive at the child click listener
        // below.
        addChildClickViewIds(R.id.iv_play)
        setOnItemClickListener { _, _, position ->
            listener?.onClick(getItem(position))
        }
        // E.g. with row 2 playing, tapping row 2's icon gives onPlay(model, 2, 2), which lets the
        // listener tell a stop from a switch.
        setOnItemChildClickListener { _, _, position ->
            listener?.onPlay(getItem(position), playPosition, position)
        }
    }

    fun setListener(listener: Listener): LocalAudioAdapter {
        this.listener = listener
        return this
    }

    /**
     * Highlights the row at position; -1 clears the highlight.
     */
    fun updatePlayPosition(position: Int) {
        val old = playPosition
        playPosition = position
        // Only valid positions are redrawn.
        if (old >= 0) notifyItemChanged(old)
        if (position >= 0) notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        val playing = getItemPosition(item) == playPosition
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_duration, FileUtils.getVideoTime(item.durationV))
        holder.setImageResource(R.id.iv_play, if (playing) R.mipmap.stop_icon else R.mipmap.start_icon)
        holder.itemView.setBackgroundColor(if (playing) Color.parseColor("#E3F2FD") else Color.WHITE)
    }
}
