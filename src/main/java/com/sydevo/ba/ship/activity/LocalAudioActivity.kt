/*
 * Lists audio files from device storage and plays one at a time with a single MediaPlayer. init
 * reads the type extra and asks for storage permissions. Once all are granted, it loads either
 * every audio (type 1) or those under the app's audio path (type 2) into the adapter and toggles
 * the empty view. The adapter reports taps back through onClick and onPlay, and updatePlayPosition
 * keeps the adapter's playing-row marker in step with the player, with -1 meaning none. onPause
 * stops playback and onDestroy releases the player.
 */
package com.sydevo.ba.ship.activity

import android.Manifest
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.sydevo.ba.ship.App
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.adapter.LocalAudioAdapter
import com.sydevo.ba.ship.entity.MediaModel
import com.sydevo.ba.ship.util.MediaUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 本地音乐
 */
class LocalAudioActivity : AdActivity(), LocalAudioAdapter.Listener {
    override fun getContentViewId(): Int {
        return R.layout.activity_local_audio
    }

    private var clickModel: MediaModel? = null
    private lateinit var adapter: LocalAudioAdapter
    /**
     * Chooses the load source in getPermission; any value other than 1 or 2 matches neither
     * branch, so no list is loaded.
     */
    private var type = 1
    override fun init() {
        type = intent.getIntExtra("type", 1)
        var title = intent.getStringExtra("title") ?: ""
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("我的音频")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        adapter = LocalAudioAdapter ( arrayListOf()).setListener(this)
        findViewById<RecyclerView>(R.id.recycler_audio).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_audio).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_audio).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        getPermission()

        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))

    }

    private fun getPermission() {
        XXPermissions.with(this)
            .permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is true only when every requested permission was granted; a partial
                    // grant takes the toast branch.
                    if (all) {
                        showLoading("")
                        when (type) {
                            1 -> {
                                MediaUtils.loadAudios(this@LocalAudioActivity) {
                                    hideLoading()
                                    adapter.setNewInstance(it)
                                    // Runs after setNewInstance so that itemCount reflects the
                                    // newly loaded list.
                                    isEmpty()
                                }
                            }
                            2 -> {
                                MediaUtils.loadAudios(this@LocalAudioActivity, App.getContext().audioPath) {
                                    hideLoading()
                                    adapter.setNewInstance(it)
                                    isEmpty()
                                }
                            }
                        }
                    } else {
                        Toast.makeText(this@LocalAudioActivity, "无法访问本地存储！", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    Toast.makeText(this@LocalAudioActivity, "无法访问本地存储！", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun isEmpty() {
        // Example: an empty result gives itemCount 0, so the empty layout becomes visible; one or
        // more items hide it.
        findViewById<ConstraintLayout>(R.id.layout_empty).visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
    }

    override fun onClick(model: MediaModel) {
        // The limit 60 * 3 * 1000 is 180000 ms, three minutes; a 200000 ms clip shows the dialog
        // and is not stored in clickModel.
        if (model.durationV > 60 * 3 * 1000) {
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("非常抱歉，暂时只支持3分钟以内的音频转文字！")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                }.show()
            return
        }
        clickModel = model
    }

    /**
     * One player shared by all rows; it is created with the activity and released in onDestroy.
     */
    private val mMediaPlayer = MediaPlayer()

    override fun onPlay(model: MediaModel, playPosition: Int, position: Int) {
        try {
            // Tapping the playing row again pauses it and clears the marker; tapping another row
            // falls through to start the new file. Example: with row 2 playing, a tap on row 2
            // stops it, and a tap on row 5 plays row 5.
            if (mMediaPlayer.isPlaying) {
                mMediaPlayer.pause()
                if (playPosition == position) {
                    adapter.updatePlayPosition(-1)
                    return
                }
            }
            // reset returns the player to idle so setDataSource is allowed after a previous file;
            // prepare is synchronous and blocks until the file is ready.
            mMediaPlayer.reset()
            mMediaPlayer.setDataSource(model.path)
            mMediaPlayer.isLooping = false
            mMediaPlayer.prepare()
            // Clears the marker when the file ends on its own.
            mMediaPlayer.setOnCompletionListener {
                adapter.updatePlayPosition(-1)
            }
            mMediaPlayer.start()
            adapter.updatePlayPosition(position)
        } catch (e: Exception) {
            // Any failure in the steps above, such as an unreadable path, shows this toast and
            // skips the marker update.
            Toast.makeText(this, "播放失败！", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // Only a playing player is paused and reset here; an already paused one keeps its source.
        if (mMediaPlayer.isPlaying) {
            mMediaPlayer.pause()
            mMediaPlayer.reset()
            adapter.updatePlayPosition(-1)
        }
        super.onPause()

    }

    override fun onDestroy() {
        mMediaPlayer.release()
        super.onDestroy()
    }
}
