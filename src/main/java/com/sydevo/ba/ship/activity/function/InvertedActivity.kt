/*
 * Reverses a chosen video's picture, its audio or both, and lets the user preview the source clip
 * meanwhile. On init it plays the clip when loadVideoPath succeeds, and it shows two banner views.
 * When saving, doSave turns the two checkboxes into one EpEditor command that writes a new file,
 * and the listener built for that file handles the result. The pause and resume handlers share
 * msec so playback resumes where it stopped.
 */
package com.sydevo.ba.ship.activity.function

import Jni.VideoUitls

import VideoHandle.EpEditor

import android.content.Context
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Toast
import android.widget.VideoView

import com.sydevo.ba.ship.App
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.util.FileUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import org.jetbrains.anko.internals.AnkoInternals

class InvertedActivity : BaseFunActivity() {

    /**
     * Playback position in milliseconds, saved in onPause and used in onResume; starting at 0
     * makes the first resume play from the start.
     */
    private var msec = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_inverted
    }

    override fun init() {
        //初始化标题栏
        initTopBar(findViewById<QMUITopBarLayout>(R.id.topBar))

        //播放视频
        if (loadVideoPath()) {
            playVideo(findViewById<VideoView>(R.id.video_view), videoPath)
        }

        //二级页广告
        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
    }

    override fun doSave() {
        // Unchecking both boxes would mean nothing to reverse, so saving stops here.
        if (!findViewById<CheckBox>(R.id.cb_inverted_audio).isChecked && !findViewById<CheckBox>(R.id.cb_inverted_video).isChecked) {
            Toast.makeText(this, "至少有一个视频或音频倒放！", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<VideoView>(R.id.video_view).isPlaying) findViewById<VideoView>(R.id.video_view).pause()
        showProgressDialog()

        // The output keeps the input's extension: an input of "/x/clip.mp4" gives
        // "video_<random>.mp4" in the app's video folder.
        val outPutFileName = App.context.videoPath + "/" + "video_" + FileUtils.getRandomFileName() + videoPath.substring(videoPath.lastIndexOf("."))

        // This default reverses both streams and is used when both boxes are checked.
        var cmd = "-i ${videoPath} -vf reverse -af areverse -preset superfast $outPutFileName"
        if (findViewById<CheckBox>(R.id.cb_inverted_video).isChecked && !findViewById<CheckBox>(R.id.cb_inverted_audio).isChecked) {
            cmd = "-i ${videoPath} -vf reverse $outPutFileName"
        }
        if (!findViewById<CheckBox>(R.id.cb_inverted_video).isChecked && findViewById<CheckBox>(R.id.cb_inverted_audio).isChecked) {
            // Audio only: all streams are mapped and the video is copied as-is, so just the audio
            // is re-encoded.
            cmd = "-i ${videoPath} -map 0 -c:v copy -af areverse $outPutFileName"
        }

        EpEditor.execCmd(cmd, VideoUitls.getDuration(videoPath), onEditorListenerShowVideo(outPutFileName))
    }

    companion object {

        @JvmStatic
        fun show(context: Context, path: String, title: String) {
            // Passes the path and title to the new activity as intent extras.
            AnkoInternals.internalStartActivity(
                    context,
                    InvertedActivity::class.java,
                    arrayOf(
                            "videoPath" to path,
                            "title" to title
                    )
            )
        }

    }

    override fun onResume() {
        super.onResume()
        if (!findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<VideoView>(R.id.video_view).seekTo(msec)
            findViewById<VideoView>(R.id.video_view).start()
        }
    }

    override fun onPause() {
        if (findViewById<VideoView>(R.id.video_view).isPlaying) {
            msec = findViewById<VideoView>(R.id.video_view).currentPosition
            findViewById<VideoView>(R.id.video_view).pause()
        }
        super.onPause()
    }
}
