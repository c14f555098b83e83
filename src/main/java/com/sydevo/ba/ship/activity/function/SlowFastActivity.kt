/*
 * Plays a video and lets the user pick a speed on a seek bar, then writes a retimed copy with
 * EpEditor.changePTS. The bar starts at 50, which doSave treats as unchanged. The other stops map
 * to fixed PTS factors. msec carries the playback position from onPause to onResume.
 */
package com.sydevo.ba.ship.activity.function

import VideoHandle.EpEditor
import android.content.Context
import android.widget.Toast
import com.sydevo.ba.ship.App
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.util.FileUtils
import kotlinx.android.synthetic.main.activity_fun_slow_fast.*
import org.jetbrains.anko.startActivity

/**
 * 倍速
 */
class SlowFastActivity : BaseFunActivity() {

    companion object {
        @JvmStatic
        fun show(context: Context, path: String, title: String) {
            context.startActivity<SlowFastActivity>("videoPath" to path, "title" to title)
        }
    }

    private var msec = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_slow_fast
    }

    override fun init() {
        initTopBar(topBar)
        if (loadVideoPath()) {
            initView()
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun initView(){
        playVideo(video_view,videoPath)
        range_seek_bar.setProgress(50f)
    }

    override fun doSave() {
        // Adding 0.5 before truncating rounds to the nearest integer, e.g. 16.7 becomes 17 and
        // 49.6 becomes 50.
        val progress = (range_seek_bar.leftSeekBar.progress + 0.5).toInt()
        println("doSave: progress=$progress")
        if (progress == 50) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        if (video_view.isPlaying) {
            video_view.pause()
        }
        showProgressDialog()
        val outputDir = App.getContext().videoPath
        // 得到随机文件名
        val fileName = FileUtils.getRandomFileName()
        val format = videoPath.substring(videoPath.lastIndexOf("."))
        // E.g. a source named clip.mp4 gives video_<random>.mp4 under the app's video directory,
        // keeping the source extension.
        val dstPath = "$outputDir/video_${fileName}${format}"

        // Only the listed stops get their own factor, and any other rounded value, including 100,
        // falls to 4.
        val setpts = when (progress) {
            0 -> 0.25f //比例是 25%
            17 -> 0.3334f //比例是 33.34%
            33 -> 0.5f //比例是 50%
            67 -> 2f //比例是 200%
            83 -> 3f //比例是 300%
            else -> 4f //比例是 400%
        }
        println("doSave: setpts=$setpts")
        EpEditor.changePTS(videoPath, dstPath, setpts, EpEditor.PTS.ALL, onEditorListenerShowVideo(dstPath))
    }

    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.seekTo(msec)
            video_view.start()
        }
    }

    override fun onPause() {
        if (video_view.isPlaying) {
            // The position is saved only while playing, so pausing an already paused video keeps
            // the earlier msec.
            msec = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

}
