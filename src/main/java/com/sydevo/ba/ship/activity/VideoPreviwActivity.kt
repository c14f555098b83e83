/*
 * Previews a video file in a VideoView with one button that toggles play and pause. start passes
 * the path, and init reads it and calls initVideo, which wires up the prepared, completion and
 * click listeners.
 */
package com.sydevo.ba.ship.activity

import android.content.Context
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.ad.AdActivity
import kotlinx.android.synthetic.main.activity_video_preview.*
import org.jetbrains.anko.startActivity

class VideoPreviwActivity : AdActivity() {

    companion object {
        fun start(context: Context, videoPath: String) {
            context.startActivity<VideoPreviwActivity>("videoPath" to videoPath)
        }
    }

    private var videoPath = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_video_preview
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The extra must be present; without it the !! throws.
        videoPath = intent.getStringExtra("videoPath")!!
        initVideo()
    }

    private fun initVideo() {
        video_view.setVideoPath(videoPath)
        video_view.setOnPreparedListener {
            // Once prepared, playback starts 100 ms in and the button shows the stop icon.
            video_view.seekTo(100)
            video_view.start()
            ib_play.setImageResource(R.mipmap.stop_icon)
        }

        // At the end only the icon resets; the position is left where playback stopped.
        video_view.setOnCompletionListener {
            ib_play.setImageResource(R.mipmap.start_icon)
        }
        ib_play.setOnClickListener {
            // The icon follows the state: the stop icon while playing, the start icon while
            // paused.
            if (video_view.isPlaying) {
                video_view.pause()
                ib_play.setImageResource(R.mipmap.start_icon)
            } else {
                video_view.start()
                ib_play.setImageResource(R.mipmap.stop_icon)
            }
        }

    }
}
