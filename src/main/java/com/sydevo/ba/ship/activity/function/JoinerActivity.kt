/*
 * Lets the user trim two videos with range seek bars and join the trimmed parts into one new file.
 * Each video view sizes its seek bar once the clip is prepared, and moving the bar stores the
 * start and end in whole seconds. Saving runs a chain of steps: on a worker thread the output size
 * is read from both sources, and then the first clip is cut. When that cut succeeds, the second
 * clip is cut, and when that succeeds, the two temp files are merged. A failure at any step
 * dismisses the progress dialog, deletes the temp files made so far and shows a toast.
 */
package com.sydevo.ba.ship.activity.function

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener

import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.sydevo.ba.ship.App
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.activity.VideoPreviwActivity
import com.sydevo.ba.ship.util.FileUtils
import com.sydevo.ba.ship.util.MediaUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import java.util.ArrayList

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_fun_joiner.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

// 视频连接页面
class JoinerActivity : BaseFunActivity() {

    /**
     * Output width and height for the merge, filled by getSize from whichever source is taller.
     */
    private  var w = 0
    private  var h = 0
    /**
     * Trim bounds in whole seconds, taken from the seek bars; they stay 0 until a seek bar
     * listener first reports a range.
     */
    private var start1 = 0
    private var end1 = 0
    private var start2 = 0
    private var end2 = 0
    /**
     * Playback positions in ms that onResume seeks to; they start at 100 and change only in
     * onPause while that view is playing.
     */
    private var msec1 = 100
    private var msec2 = 100

    companion object {
        @JvmStatic
        fun show(context: Context, paths: ArrayList<String>, title : String) {
            // Passes the list under "videoPaths" and the title under "title"; this activity reads
            // paths at index 0 and 1, so the list needs at least two entries.
            context.startActivity<JoinerActivity>(
                    "videoPaths" to paths,
                    "title" to title
            )
        }
    }


    override fun init() {
        initTopBar(findViewById<QMUITopBarLayout>(R.id.topBar))
        // Views are set up only when loadVideoPaths returns true; the banner ads are shown either
        // way.
        if (loadVideoPaths()) {
            initView()
        }
        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
    }

    private fun initView() {
        initVideo1()
        initVideo2()
    }


    private fun initVideo1() {
        // The seek bar is set up only once the clip is prepared, because its duration is known
        // only then; the listener is attached before the max and progress are set.
        video_view1.setOnPreparedListener {
            video_seek_bar1.setSeekBarChangeListener { minValue, maxValue ->
                tv_time1_1.text = MediaUtils.formatTime(minValue)
                tv_time2_1.text = MediaUtils.formatTime(maxValue)
                // Integer division truncates, so a range of 1500..9800 ms gives start1 = 1 and
                // end1 = 9.
                start1 = minValue / 1000
                end1 = maxValue / 1000
                tv_video_cutter_time1.text =
                    MediaUtils.formatTimeUnit("裁剪时长：", end1, start1)

            }
            video_seek_bar1.setMaxValue(it.duration)
            video_seek_bar1.setLeftProgress(0)
            video_seek_bar1.setRightProgress(it.duration)
            video_seek_bar1.setProgressMinDiff(0)
        }

        video_view1.playVideo(videoPaths.get(0))
        // 设置触碰不自动播放
        video_view1.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (video_view1.isPlaying()) {
                    video_view1.pause()
                    ib_play1.visibility = View.VISIBLE
                }
            }
            false
        }

        // Only one clip plays at a time: starting video 1 pauses video 2 and shows video 2's play
        // button again.
        ib_play1.setOnClickListener {
            if (video_view2.isPlaying()) {
                video_view2.pause()
                ib_play2.visibility = View.VISIBLE
            }

            ib_play1.visibility = View.GONE
            video_view1.start()
        }
    }

    private fun initVideo2() {
        video_view2.setVideoPath(videoPaths.get(1))
        video_view2.setOnPreparedListener {
            video_seek_bar2.setSeekBarChangeListener { minValue, maxValue ->
                tv_time1_2.text = MediaUtils.formatTime(minValue)
                tv_time2_2.text = MediaUtils.formatTime(maxValue)
                start2 = minValue / 1000
                end2 = maxValue / 1000
                tv_video_cutter_time2.text =
                    MediaUtils.formatTimeUnit("裁剪时长：", end2, start2)
            }

            video_seek_bar2.setMaxValue(it.duration)
            video_seek_bar2.setLeftProgress(0)
            video_seek_bar2.setRightProgress(it.duration)
            video_seek_bar2.setProgressMinDiff(0)
        }

        // Only the second view loops: on completion it seeks back to 0 and starts again.
        video_view2.setOnCompletionListener {
            video_view2.seekTo(0)
            video_view2.start()
        }

        video_view2.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (video_view2.isPlaying()) {
                    video_view2.pause()
                    ib_play2.visibility = View.VISIBLE
                }
            }
            false
        }

        // Mirrors the first play button: it pauses video 1 before starting video 2.
        ib_play2.setOnClickListener {
            if (video_view1.isPlaying()) {
                video_view1.pause()
                ib_play1.visibility = View.VISIBLE
            }

            video_view2.start()
            ib_play2.visibility = View.GONE
        }
    }


    override fun doSave() {
        showProgressDialog()
        // getSize reads metadata from both files off the UI thread, and EpEditor.exec is then
        // posted back to the UI thread.
        thread {
            getSize()

            val video1 = App.getContext().getVideoPath() + "/vid_" + FileUtils.getRandomFileName() + ".mp4"
            val epVideo = EpVideo(videoPaths.get(0))
            // The second argument is passed as a length, so start 1 and end 9 cut 8 seconds
            // starting at second 1.
            epVideo.clip(start1, end1 - start1)
            runOnUiThread {
                EpEditor.exec(epVideo, EpEditor.OutputOption(video1), object : OnEditorListener {
                    override fun onSuccess() {
                        runOnUiThread {
                            doVideo2(video1)
                        }
                    }

                    override fun onFailure() {
                        runOnUiThread {
                            progressDialogDismiss()
                            // Only video1 is deleted, because the second temp file does not exist
                            // yet at this step.
                            MediaUtils.deleteVideo(this@JoinerActivity, video1)
                            toast("处理失败，可能格式不支持或已处理过！")
                        }
                    }

                    override fun onProgress(progress: Float) {//这里获取处理进度
                        println("progress: $progress")
                    }
                })
            }
        }
    }

    /**
     * Expects the path of the finished first clip and is called from its success callback; it cuts
     * the second source the same way into a new temp file.
     */
    fun doVideo2(video1: String) {
        val video2 = App.getContext().getVideoPath() + "/vid_" + FileUtils.getRandomFileName() + ".mp4"
        val epVideo = EpVideo(videoPaths.get(1))
        epVideo.clip(start2, end2 - start2)
        EpEditor.exec(epVideo, EpEditor.OutputOption(video2), object : OnEditorListener {
            override fun onSuccess() {
                runOnUiThread {
                    joiner(video1, video2)
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    progressDialogDismiss()
                    deleteTempVideo(video1, video2)
                    toast("处理失败，可能格式不支持或已处理过！")
                }
            }

            override fun onProgress(progress: Float) {//这里获取处理进度
                println("progress: $progress")
            }
        })
    }

    /**
     * Merges the two trimmed temp files, not the original sources, at the size getSize chose.
     */
    private fun joiner(video1: String, video2: String) {
        // 输出视频绝对路径
        val outputPath = App.getContext().getVideoPath() + "/vid_" + FileUtils.getRandomFileName() + ".mp4"
        // 输入源
        val list = arrayListOf(EpVideo(video1), EpVideo(video2))
        // 设置输出信息
        val option = EpEditor.OutputOption(outputPath)
        option.setWidth(w)
        option.setHeight(h)
        EpEditor.merge(list, option, object : OnEditorListener {
            override fun onSuccess() {
                runOnUiThread {
                    progressDialogDismiss()
                    // The temp files are deleted after the merge whether it succeeds or fails; on
                    // success the result is added to the media library and opened in the preview
                    // before this activity closes.
                    deleteTempVideo(video1, video2)
                    MediaUtils.refreshSystemMedia(this@JoinerActivity, outputPath)
                    mContext.toast("保存成功~")
                    VideoPreviwActivity.start(mContext, outputPath)
                    finish()
                }

            }

            override fun onFailure() {
                runOnUiThread {
                    progressDialogDismiss()
                    deleteTempVideo(video1, video2)
                    toast("处理失败，可能格式不支持或已处理过！")
                }
            }

            override fun onProgress(progress: Float) {//这里获取处理进度
                println("progress: $progress")
            }
        })
    }

    private fun deleteTempVideo(video1: String, video2: String) {
        MediaUtils.deleteVideo(mContext, video1)
        MediaUtils.deleteVideo(mContext, video2)
    }

    /**
     * Runs on the worker thread started by doSave and uses one retriever for both sources before
     * releasing it; the !! and parseInt throw if a width or height is missing or not numeric.
     */
    private fun getSize() {
        val mmr = MediaMetadataRetriever()
        // 输入源
        mmr.setDataSource(videoPaths.get(0))
        val w1 = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!)
        val h1 = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!)

        mmr.setDataSource(videoPaths.get(1))
        val w2 = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!)
        val h2 = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!)
        mmr.release()

        println("w1=$w1, h1=$h1")
        println("w2=$w2, h2=$h2")
        // The taller source wins, and on equal heights the second source's size is used: for
        // 1080x1920 against 1920x1080, w = 1080 and h = 1920.
        if(h1 > h2) {
            w = w1
            h = h1
        } else {
            w = w2
            h = h2
        }

    }

    override fun onResume() {
        super.onResume()
        // On the first resume both views seek to 100 ms; after that they seek to the positions
        // saved in onPause.
        video_view1.seekTo(msec1)
        video_view2.seekTo(msec2)
    }

    override fun onPause() {

        // The position is saved only while the view is playing; a paused view keeps its previous
        // saved value.
        if (video_view1.isPlaying()) {
            msec1 = video_view1.getCurrentPosition()
            video_view1.pause()
            ib_play1.visibility = View.VISIBLE
        }

        if (video_view2.isPlaying()) {
            msec2 = video_view2.getCurrentPosition()
            video_view2.pause()
            ib_play2.visibility = View.VISIBLE
        }


        super.onPause()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_joiner
    }

}
