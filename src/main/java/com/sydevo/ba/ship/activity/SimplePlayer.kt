/*
 * Plays one video from a path given in the intent, with a title in the top bar, using a
 * NiceVideoPlayer view and its TxVideoPlayerController. show packs the title and path into the
 * intent, and init sets up the player and starts playback. The lifecycle overrides then pause the
 * player, release it, or leave full screen.
 */
package com.sydevo.ba.ship.activity

import android.content.Context
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.ad.AdActivity
import com.xiao.nicevideoplayer.TxVideoPlayerController
import kotlinx.android.synthetic.main.activity_simple_play.*
import org.jetbrains.anko.startActivity

class SimplePlayer : AdActivity() {

    companion object {
        private const val paramsVideo = "VIDEO"
        private const val paramsTitle = "title"
        fun show(context: Context?, title: String?, video: String?) {
            if (context != null) {
                context.startActivity<SimplePlayer>(
                    paramsTitle to title,
                    paramsVideo to video
                )
            }
        }
    }

    private lateinit var mPath: String

    private lateinit var title: String

    override fun getContentViewId(): Int {
        return R.layout.activity_simple_play
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // A missing or empty path closes the screen at once, and the return skips the player setup
        // and the banners.
        mPath = intent.getStringExtra(paramsVideo) ?: ""
        if (mPath.isEmpty()) {
            finish()
            return
        }
        title = intent.getStringExtra(paramsTitle) ?: ""
        topBar.setTitle(title)
        video_player.setUp(mPath, null)
        val controller = TxVideoPlayerController(this)
        // The controller's title is left blank, so the title appears only in the top bar.
        controller.setTitle("")
        video_player.setController(controller)
        video_player.start()
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses when the screen leaves the foreground. A tap on the player resumes it.
        video_player.pause()
    }

    override fun onDestroy() {
        // Releases the player before the base teardown runs.
        if (video_player != null) {
            video_player.release()
        }
        super.onDestroy()
    }

    override fun doOnBackPressed() {
        // Back first leaves full screen; only a second back reaches the base handling.
        if (video_player != null && video_player.isFullScreen) {
            video_player?.exitFullScreen()
        } else super.doOnBackPressed()
    }
}
