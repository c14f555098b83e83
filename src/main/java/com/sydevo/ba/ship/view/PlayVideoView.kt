package com.sydevo.ba.ship.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A VideoView that opens a file and plays it in one call.
 */
class PlayVideoView(context: Context, attrs: AttributeSet) : VideoView(context, attrs) {

    /**
     * Playback starts as soon as the video is prepared.
     */
    fun playVideo(path: String) {
        setVideoPath(path)
        start()
    }
}
