package com.sydevo.ba.ship.activity.function

import VideoHandle.OnEditorListener
import android.widget.Toast
import android.widget.VideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.activity.VideoPreviwActivity
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.util.MediaUtils

/**
 * Base of the editing screens: reads the paths their show() methods put in the extras, sets up
 * the title bar with a save button, plays the source and reports the result of an edit.
 */
abstract class BaseFunActivity : AdActivity() {

    var videoPath: String = ""
    var videoPaths: ArrayList<String> = ArrayList()
    var imagePath: String = ""

    /**
     * Called by the save button of the title bar.
     */
    abstract fun doSave()

    fun loadVideoPath(): Boolean {
        val path = intent.getStringExtra("videoPath")
        if (path.isNullOrEmpty()) {
            missingPath()
            return false
        }
        videoPath = path
        return true
    }

    fun loadVideoPaths(): Boolean {
        val paths = intent.getStringArrayListExtra("videoPaths")
        if (paths.isNullOrEmpty()) {
            missingPath()
            return false
        }
        videoPaths = paths
        return true
    }

    fun loadImagePath(): Boolean {
        val path = intent.getStringExtra("imagePath")
        if (path.isNullOrEmpty()) {
            missingPath()
            return false
        }
        imagePath = path
        return true
    }

    private fun missingPath() {
        Toast.makeText(this, "文件路径错误！", Toast.LENGTH_SHORT).show()
        finish()
    }

    fun initTopBar(topBar: QMUITopBarLayout) {
        topBar.setTitle(intent.getStringExtra("title") ?: "")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener { doSave() }
    }

    /**
     * Plays the video at path over and over.
     */
    fun playVideo(videoView: VideoView, path: String) {
        videoView.setVideoPath(path)
        videoView.setOnPreparedListener { it.isLooping = true }
        videoView.start()
    }

    fun showProgressDialog() {
        showLoading("正在处理...")
    }

    fun progressDialogDismiss() {
        hideLoading()
    }

    /**
     * Listener for an edit writing out. The editor may call back on a worker thread, so the work
     * goes to the UI thread. Success scans the file into the media store and opens its preview;
     * failure removes the file.
     */
    fun onEditorListenerShowVideo(out: String): OnEditorListener {
        return object : OnEditorListener {
            override fun onSuccess() {
                runOnUiThread {
                    progressDialogDismiss()
                    MediaUtils.refreshSystemMedia(this@BaseFunActivity, out)
                    Toast.makeText(this@BaseFunActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                    VideoPreviwActivity.start(this@BaseFunActivity, out)
                    finish()
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    progressDialogDismiss()
                    MediaUtils.deleteVideo(this@BaseFunActivity, out)
                    Toast.makeText(this@BaseFunActivity, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onProgress(progress: Float) {
            }
        }
    }
}
