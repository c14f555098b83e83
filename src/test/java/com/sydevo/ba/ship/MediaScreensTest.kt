/*
 * Drives four media screens under Robolectric against MediaStore rows that addMedia inserts,
 * checking which rows each list keeps, their order, and what a tap starts or shows. Each test
 * writes its files and rows first. It then calls open, which builds the activity and waits until
 * the list's adapter holds the expected number of items before any assertion reads it. Intents are
 * popped from the opening activity's shadow and checked by component class, and dialogs are read
 * through ShadowDialog.
 */
package com.sydevo.ba.ship

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.sydevo.ba.ship.TestSupport.addMedia
import com.sydevo.ba.ship.TestSupport.row
import com.sydevo.ba.ship.activity.AboutUsActivity
import com.sydevo.ba.ship.activity.LocalAudioActivity
import com.sydevo.ba.ship.activity.LocalVideoActivity
import com.sydevo.ba.ship.activity.MinepicActivity
import com.sydevo.ba.ship.activity.SimplePlayer
import com.sydevo.ba.ship.activity.VideoPreviwActivity
import com.sydevo.ba.ship.activity.function.MyVideoActivity
import com.sydevo.ba.ship.entity.LocalVideoInfo
import com.sydevo.ba.ship.entity.Picture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Jobs 5, 6, 7 and 15: the local video, audio, picture and video grid screens over MediaStore rows. */
@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {

    /**
     * Runs before every test, so each screen is set up after TestSupport.grantStorage has run.
     */
    @Before
    fun grant() = TestSupport.grantStorage()

    /**
     * Writes `bytes` zero bytes to the file. The default of 10 makes a non-empty file, and passing
     * 0 makes the empty file that the video test expects the screen to leave out.
     */
    private fun file(name: String, bytes: Int = 10) = TestSupport.storage(name).apply { writeBytes(ByteArray(bytes)) }

    /**
     * Reads the adapter's data list rather than the laid-out children, so assertions see every
     * item even when fewer rows are on screen.
     */
    private fun data(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data

    /**
     * Returns the activity and its list together, so a test can check both intents and rows. The
     * wait uses >= so extra rows cannot stall it; the exact contents are asserted afterwards.
     */
    private fun <T : Activity> open(cls: Class<T>, list: Int, rows: Int): Pair<T, RecyclerView> {
        val activity = Robolectric.buildActivity(cls).setup().get()
        val rv = activity.findViewById<RecyclerView>(list)
        TestSupport.idleUntil { data(rv).size >= rows }
        return activity to rv
    }

    /**
     * Pops the next started intent and asserts its target class. The `!!` throws if nothing was
     * started or the intent has no explicit component.
     */
    private fun started(activity: Activity, cls: Class<*>) =
        shadowOf(activity).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    @Test
    fun localVideosListSizedRowsAndATapPlaysAndSavesTheStampedRow() {
        val clip = file("DCIM/clip.mp4")
        addMedia(TestSupport.VIDEO, clip, 2000)
        // Both clips have the same duration (2000), so the only difference is size: the empty file
        // must be dropped and only clip.path listed.
        addMedia(TestSupport.VIDEO, file("DCIM/empty.mp4", 0), 2000)
        val (activity, rv) = open(LocalVideoActivity::class.java, R.id.list, 1)
        assertEquals(listOf(clip.path), data(rv).map { (it as LocalVideoInfo).url })

        // Taken before the tap, this time is the lower bound for the saved dateLong. The upper
        // bound is read after the save, so the stamp must come from the tap itself.
        val before = System.currentTimeMillis()
        row(rv, 0).performClick()
        assertEquals(clip.path, started(activity, SimplePlayer::class.java).getStringExtra("VIDEO"))
        // single() also asserts that the tap stored exactly one LocalVideoInfo row.
        val saved = LitePal.findAll(LocalVideoInfo::class.java).single()
        assertEquals(clip.path, saved.url)
        assertTrue(saved.dateLong in before..System.currentTimeMillis())
    }

    @Test
    fun localAudioPlaysAndPausesARowAndRefusesClipsOverThreeMinutes() {
        val short = file("Music/short.mp3")
        // 180000 ms is exactly three minutes and 180001 is one millisecond over. dateAdded 2
        // against 1 puts the short clip at row 0, so the limit is inclusive: row 0 may play and
        // row 1 is refused.
        addMedia(TestSupport.AUDIO, short, 180_000, dateAdded = 2)
        addMedia(TestSupport.AUDIO, file("Music/long.mp3"), 180_001, dateAdded = 1)
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it, so only the short clip is given a 180000 ms duration here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(short.path), ShadowMediaPlayer.MediaInfo(180_000, 0))
        val (activity, rv) = open(LocalAudioActivity::class.java, R.id.recycler_audio, 2)
        // Reads the private player field by reflection, so play state is checked on the screen's
        // own MediaPlayer.
        val player = LocalAudioActivity::class.java.getDeclaredField("mMediaPlayer").apply { isAccessible = true }.get(activity) as MediaPlayer

        // Tapping the same row's play icon twice must start the player and then pause it.
        row(rv, 0).findViewById<View>(R.id.iv_play).performClick()
        assertTrue(player.isPlaying)
        row(rv, 0).findViewById<View>(R.id.iv_play).performClick()
        assertFalse(player.isPlaying)

        // A tap on the whole row (not the icon) of the allowed clip shows no QMUIDialog, while the
        // over-limit clip at row 1 gets a showing QMUIDialog.
        row(rv, 0).performClick()
        assertFalse(ShadowDialog.getLatestDialog() is QMUIDialog)
        row(rv, 1).performClick()
        assertTrue(ShadowDialog.getLatestDialog().let { it is QMUIDialog && it.isShowing })
    }

    @Test
    fun myPicturesGridGroupsByAlbumAndATapPreviewsThePicture() {
        // Widths 30, 40 and 50 tell the pictures apart. The expected order A/new, A/old, B/mid
        // puts album A (which holds the newest picture) first and lists each album newest first.
        // takeLast(9) keeps just the folder letter and file name.
        addMedia(TestSupport.IMAGES, TestSupport.makePicture("A/new.png", 30, 20), dateAdded = 3)
        addMedia(TestSupport.IMAGES, TestSupport.makePicture("B/mid.png", 40, 20), dateAdded = 2)
        addMedia(TestSupport.IMAGES, TestSupport.makePicture("A/old.png", 50, 20), dateAdded = 1)
        val rv = open(MinepicActivity::class.java, R.id.rv, 3).second
        assertEquals(listOf("A/new.png", "A/old.png", "B/mid.png"), data(rv).map { (it as Picture).path.takeLast(9) })

        // Row 2 is B/mid.png, so the preview bitmap must be 40 pixels wide.
        row(rv, 2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The first ImageView that is not an ImageButton is taken as the preview image, so buttons
        // in the dialog are skipped.
        val image = TestSupport.views(dialog.window!!.decorView).first { it is ImageView && it !is ImageButton } as ImageView
        assertEquals(40, (image.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun myVideosOpenThePreviewOfTheTappedVideoAndAboutShowsTheVersion() {
        addMedia(TestSupport.VIDEO, file("Movies/first.mp4"), 1000, dateAdded = 1)
        val second = file("Movies/second.mp4")
        // second has the later dateAdded (2 against 1), so it must be row 0 and the clip the tap
        // previews.
        addMedia(TestSupport.VIDEO, second, 1000, dateAdded = 2)
        val (activity, rv) = open(MyVideoActivity::class.java, R.id.recycler_my_video, 2)
        row(rv, 0).performClick()
        assertEquals(second.path, started(activity, VideoPreviwActivity::class.java).getStringExtra("videoPath"))

        // The About screen is built on its own and its version text is compared exactly.
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("V1.1", about.findViewById<TextView>(R.id.tv_app_version).text.toString())
    }
}
