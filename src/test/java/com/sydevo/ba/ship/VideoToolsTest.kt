/*
 * Runs JoinerActivity, SlowFastActivity and InvertedActivity under Robolectric on clips that
 * ffmpeg really builds. Each test presses the save button and checks the toast, whether the
 * activity finishes, which files land in app.videoPath, and how long ffprobe says the output
 * plays. open starts each screen from the intent its show call records, and save waits for the
 * background work to show a toast. played also checks that VideoPreviwActivity opens on the new
 * file. RxFFmpegMediaInfo is checked against ffprobe on a real clip.
 */
package com.sydevo.ba.ship

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.media.MediaPlayer
import android.view.View
import android.widget.CheckBox
import android.widget.VideoView
import com.jaygoo.widget.RangeSeekBar
import com.sydevo.ba.ship.activity.VideoPreviwActivity
import com.sydevo.ba.ship.activity.function.InvertedActivity
import com.sydevo.ba.ship.activity.function.JoinerActivity
import com.sydevo.ba.ship.activity.function.SlowFastActivity
import com.sydevo.ba.ship.entity.RxFFmpegMediaInfo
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
    /**
     * Toast text shared by the tests that expect save to leave no file behind.
     */
    private val failed = "处理失败，可能格式不支持或已处理过！"
    private val none = listOf<File>()

    /**
     * show() only records a start on the shadow application, so the activity is built from that
     * recorded intent and its extras reach onCreate. Each call uses up one recorded intent.
     */
    private fun <T : Activity> open(cls: Class<T>, show: () -> Unit): T {
        show()
        return Robolectric.buildActivity(cls, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun save(activity: Activity, toast: String = "保存成功~"): List<File> {
        // Cleared first so the wait below ends on this save's toast, not on one shown earlier.
        ShadowToast.reset()
        activity.findViewById<View>(R.id.top_bar_right_image).performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // Text and finishing are compared together. Only the default toast expects the activity to
        // finish; any other text expects it to stay open.
        assertEquals(toast to (toast == "保存成功~"), ShadowToast.getTextOfLatestToast() to activity.isFinishing)
        // Lists every file in the output folder, so leftover cuts or extra files show up in the
        // result. listFiles()!! needs the folder to exist.
        return File(app.videoPath).listFiles()!!.toList()
    }

    private fun played(activity: Activity): Double {
        // single() fails unless exactly one file was written.
        val out = save(activity).single()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPreviwActivity::class.java.name to out.path, preview.component!!.className to preview.getStringExtra("videoPath"))
        return TestSupport.probeSeconds(out)!!
    }

    private fun joiner(): JoinerActivity {
        // Both clips use makeClip's defaults: 2 seconds at 160x120.
        val paths = arrayListOf(TestSupport.makeClip("a.mp4").path, TestSupport.makeClip("b.mp4").path)
        val activity = open(JoinerActivity::class.java) { JoinerActivity.show(app, paths, "视频拼接") }
        for ((path, id) in paths.zip(listOf(R.id.video_view1, R.id.video_view2))) {
            // Robolectric's shadow retriever and player only know what is registered for a path.
            // So the size and a 2000 ms duration are registered for each clip, and onPrepared is
            // called by hand as the VideoView would after loading.
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "160")
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "120")
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(2000, 0))
            shadowOf(activity.findViewById<VideoView>(id)).onPreparedListener.onPrepared(MediaPlayer().apply { setDataSource(path); prepare() })
        }
        return activity
    }

    @Test
    fun joinWritesBothTrimmedClipsAndKeepsOnlyTheOutput() {
        val activity = joiner()
        // Moving the first cut's left end to 1000 keeps about 1 s of clip a plus 2 s of clip b,
        // which is the expected 3.0 s within 0.2.
        activity.findViewById<TrimSeekBar>(R.id.video_seek_bar1).setLeftProgress(1000)
        assertEquals(3.0, played(activity), 0.2)
    }

    @Test
    fun joinWithAnEmptySecondCutFailsAndRemovesTheFirstCut() {
        val activity = joiner()
        // A right end of 0 leaves the second cut empty. The folder must then hold no file at all,
        // not even the first cut.
        activity.findViewById<TrimSeekBar>(R.id.video_seek_bar2).setRightProgress(0)
        assertEquals(none, save(activity, failed))
    }

    @Test
    fun speedStopsWhenUnchangedAndFourTimesWritesAQuarterLength() {
        val activity = open(SlowFastActivity::class.java) { SlowFastActivity.show(app, TestSupport.makeClip("in.mp4").path, "视频加速") }
        // A save before any change must write no file.
        assertEquals(none, save(activity, "未修改，无需保存！"))
        activity.findViewById<RangeSeekBar>(R.id.range_seek_bar).setProgress(100f)
        // The expected 0.6 s with 0.2 slack covers a 2 s clip at four times speed: 2 / 4 = 0.5 s.
        assertEquals(0.6, played(activity), 0.2)
    }

    @Test
    fun reverseNeedsACheckedBoxAndWritesTheWholeClip() {
        val activity = open(InvertedActivity::class.java) { InvertedActivity.show(app, TestSupport.makeClip("in.mp4").path, "视频倒放") }
        // With neither box checked, save writes nothing.
        assertEquals(none, save(activity, "至少有一个视频或音频倒放！"))
        activity.findViewById<CheckBox>(R.id.cb_inverted_video).isChecked = true
        activity.findViewById<CheckBox>(R.id.cb_inverted_audio).isChecked = true
        // Reversing keeps the length, so the output matches the clip's 2 s.
        assertEquals(2.0, played(activity), 0.2)
    }

    @Test
    fun anUnreadableVideoFailsAndAMissingPathCloses() {
        // A one-character text file under an .mp4 name, which ffmpeg cannot read as media.
        val bad = TestSupport.storage("bad.mp4").apply { writeText("x") }
        val activity = open(InvertedActivity::class.java) { InvertedActivity.show(app, bad.path, "视频倒放") }
        activity.findViewById<CheckBox>(R.id.cb_inverted_video).isChecked = true
        assertEquals(none, save(activity, failed))
        // An empty path makes SlowFastActivity finish during setup.
        assertTrue(open(SlowFastActivity::class.java) { SlowFastActivity.show(app, "", "视频加速") }.isFinishing)
        assertEquals("文件路径错误！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mediaInfoReadsARealClipsBitRateAndDuration() {
        val clip = TestSupport.makeClip("in.mp4", seconds = 3)
        val info = RxFFmpegMediaInfo(clip.path)
        assertTrue(info.bitRate !in listOf(0f, 400f))
        // For the 3 s clip ffprobe gives about 3.0, so the expected text is 00:03. The 00:0 prefix
        // only fits durations under 10 s.
        assertEquals("00:0" + TestSupport.probeSeconds(clip)!!.toInt(), info.duration)
    }
}
