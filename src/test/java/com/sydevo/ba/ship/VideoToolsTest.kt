package com.sydevo.ba.ship

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.media.MediaPlayer
import android.view.View
import android.widget.CheckBox
import com.jaygoo.widget.RangeSeekBar
import com.sydevo.ba.ship.activity.VideoPreviwActivity
import com.sydevo.ba.ship.activity.function.InvertedActivity
import com.sydevo.ba.ship.activity.function.JoinerActivity
import com.sydevo.ba.ship.activity.function.SlowFastActivity
import com.sydevo.ba.ship.entity.RxFFmpegMediaInfo
import com.sydevo.ba.ship.view.PlayVideoView
import com.sydevo.ba.ship.view.TrimSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Jobs 11 and 16: join, speed and reverse write playable videos from real clips; media info reads one. */
@RunWith(RobolectricTestRunner::class)
class VideoToolsTest {

    private val app get() = TestSupport.app

    private fun <T : Activity> open(cls: Class<T>, show: () -> Unit): T {
        show()
        return Robolectric.buildActivity(cls, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun outputs() = File(app.videoPath).listFiles()!!.toList()

    /** Presses 保存 and returns the output's length in seconds once the preview of it opened. */
    private fun save(activity: Activity): Double {
        activity.findViewById<View>(R.id.top_bar_right_image).performClick()
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast())
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPreviwActivity::class.java.name, preview.component!!.className)
        assertEquals(listOf(File(preview.getStringExtra("videoPath")!!)), outputs())
        return TestSupport.probeSeconds(outputs()[0])!!
    }

    private fun refused(activity: Activity, toast: String) {
        activity.findViewById<View>(R.id.top_bar_right_image).performClick()
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        assertTrue(outputs().isEmpty() && !activity.isFinishing)
    }

    @Test
    fun joinWritesBothTrimmedClipsAndKeepsOnlyTheOutput() {
        val paths = arrayListOf(TestSupport.makeClip("a.mp4").path, TestSupport.makeClip("b.mp4").path)
        val activity = open(JoinerActivity::class.java) { JoinerActivity.show(app, paths, "视频拼接") }
        for ((i, path) in paths.withIndex()) {
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "160")
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "120")
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(2000, 0))
            val player = MediaPlayer().apply { setDataSource(path); prepare() }
            val view = activity.findViewById<PlayVideoView>(if (i == 0) R.id.video_view1 else R.id.video_view2)
            shadowOf(view).onPreparedListener.onPrepared(player)
        }
        activity.findViewById<TrimSeekBar>(R.id.video_seek_bar1).setLeftProgress(1000)
        assertEquals(3.0, save(activity), 0.2)
    }

    @Test
    fun speedStopsWhenUnchangedAndFourTimesWritesAQuarterLength() {
        val clip = TestSupport.makeClip("in.mp4")
        val activity = open(SlowFastActivity::class.java) { SlowFastActivity.show(app, clip.path, "视频加速") }
        refused(activity, "未修改，无需保存！")
        activity.findViewById<RangeSeekBar>(R.id.range_seek_bar).setProgress(100f)
        assertEquals(0.6, save(activity), 0.2)
    }

    @Test
    fun reverseNeedsACheckedBoxAndWritesTheWholeClip() {
        val clip = TestSupport.makeClip("in.mp4")
        val activity = open(InvertedActivity::class.java) { InvertedActivity.show(app, clip.path, "视频倒放") }
        refused(activity, "至少有一个视频或音频倒放！")
        activity.findViewById<CheckBox>(R.id.cb_inverted_video).isChecked = true
        activity.findViewById<CheckBox>(R.id.cb_inverted_audio).isChecked = true
        assertEquals(2.0, save(activity), 0.2)
    }

    @Test
    fun mediaInfoReadsARealClipsBitRate() {
        val bitRate = RxFFmpegMediaInfo(TestSupport.makeClip("in.mp4").path).bitRate
        assertTrue(bitRate > 0 && bitRate != 400f)
    }
}
