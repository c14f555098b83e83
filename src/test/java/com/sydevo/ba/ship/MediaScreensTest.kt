package com.sydevo.ba.ship

import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.sydevo.ba.ship.TestSupport.addMedia
import com.sydevo.ba.ship.TestSupport.idleUntil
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
import java.io.File

/** Jobs 5, 6, 7 and 15: the local video, audio, picture and video grid screens over MediaStore rows. */
@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {

    @Before
    fun grant() = TestSupport.grantStorage()

    private fun file(name: String, bytes: Int) = TestSupport.storage(name).apply { writeBytes(ByteArray(bytes)) }

    private fun list(activity: android.app.Activity, id: Int) = activity.findViewById<RecyclerView>(id)

    private fun data(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data

    @Test
    fun localVideosListSizedRowsAndATapPlaysAndSavesTheStampedRow() {
        val clip = file("DCIM/clip.mp4", 100)
        addMedia(TestSupport.VIDEO, clip, 2000)
        addMedia(TestSupport.VIDEO, file("DCIM/empty.mp4", 0), 2000)
        val activity = Robolectric.buildActivity(LocalVideoActivity::class.java).setup().get()
        val rv = list(activity, R.id.list)
        idleUntil { data(rv).size == 1 }
        assertEquals(clip.path, (data(rv)[0] as LocalVideoInfo).url)

        val before = System.currentTimeMillis()
        row(rv, 0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SimplePlayer::class.java.name, started.component!!.className)
        assertEquals(clip.path, started.getStringExtra("VIDEO"))
        val saved = LitePal.findAll(LocalVideoInfo::class.java).single()
        assertEquals(clip.path, saved.url)
        assertTrue(saved.dateLong in before..System.currentTimeMillis())
    }

    @Test
    fun localAudioPlaysAndPausesARowAndRefusesClipsOverThreeMinutes() {
        val short = file("Music/short.mp3", 10)
        addMedia(TestSupport.AUDIO, short, 180_000, dateAdded = 2)
        addMedia(TestSupport.AUDIO, file("Music/long.mp3", 10), 180_001, dateAdded = 1)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(short.path), ShadowMediaPlayer.MediaInfo(180_000, 0))
        val activity = Robolectric.buildActivity(LocalAudioActivity::class.java).setup().get()
        val rv = list(activity, R.id.recycler_audio)
        idleUntil { data(rv).size == 2 }
        val player = LocalAudioActivity::class.java.getDeclaredField("mMediaPlayer").apply { isAccessible = true }.get(activity) as MediaPlayer

        row(rv, 0).findViewById<View>(R.id.iv_play).performClick()
        assertTrue(player.isPlaying)
        row(rv, 0).findViewById<View>(R.id.iv_play).performClick()
        assertFalse(player.isPlaying)

        row(rv, 0).performClick()
        assertFalse(ShadowDialog.getLatestDialog() is QMUIDialog)
        row(rv, 1).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is QMUIDialog && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun myPicturesGridGroupsByAlbumAndATapPreviewsThePicture() {
        addMedia(TestSupport.IMAGES, TestSupport.makePicture("A/new.png", 30, 20), dateAdded = 3)
        val other = TestSupport.makePicture("B/mid.png", 40, 20)
        addMedia(TestSupport.IMAGES, other, dateAdded = 2)
        addMedia(TestSupport.IMAGES, TestSupport.makePicture("A/old.png", 50, 20), dateAdded = 1)
        val activity = Robolectric.buildActivity(MinepicActivity::class.java).setup().get()
        val rv = list(activity, R.id.rv)
        idleUntil { data(rv).size == 3 }
        assertEquals(listOf("A/new.png", "A/old.png", "B/mid.png"), data(rv).map { (it as Picture).path.takeLast(9) })

        row(rv, 2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val image = views(dialog.window!!.decorView).first { it is ImageView && it !is ImageButton } as ImageView
        assertEquals(40, (image.drawable as BitmapDrawable).bitmap.width)
    }

    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf()

    @Test
    fun myVideosOpenThePreviewOfTheTappedVideoAndAboutShowsTheVersion() {
        val first = file("Movies/first.mp4", 10)
        addMedia(TestSupport.VIDEO, first, 1000, dateAdded = 2)
        addMedia(TestSupport.VIDEO, file("Movies/second.mp4", 10), 1000, dateAdded = 1)
        val activity = Robolectric.buildActivity(MyVideoActivity::class.java).setup().get()
        val rv = list(activity, R.id.recycler_my_video)
        idleUntil { data(rv).size == 2 }
        row(rv, 0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPreviwActivity::class.java.name, started.component!!.className)
        assertEquals(first.path, started.getStringExtra("videoPath"))

        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("V1.1", about.findViewById<TextView>(R.id.tv_app_version).text.toString())
    }
}
