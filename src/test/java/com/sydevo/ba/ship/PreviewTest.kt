package com.sydevo.ba.ship

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sydevo.ba.ship.activity.SimplePlayer
import com.sydevo.ba.ship.activity.VideoPreviwActivity
import com.sydevo.ba.ship.activity.function.PreviewPicActivity
import com.sydevo.ba.ship.activity.function.SplicingVerticalActivity
import com.xiao.nicevideoplayer.NiceVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 12 and 13: picture splice with frame and crop, and the video, picture and simple players. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewTest {

    private val app get() = TestSupport.app

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Activity> open(cls: Class<T>, show: () -> Unit): T {
        show()
        return Robolectric.buildActivity(cls, shadowOf(app).nextStartedActivity).setup().visible().get()
    }

    /** A 100x50 picture, green on the left half and red on the right. */
    private fun halves(): File {
        val bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.GREEN); clipRect(50, 0, 100, 50); drawColor(Color.RED) }
        return TestSupport.storage("halves.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    private fun splice(): SplicingVerticalActivity {
        val paths = arrayListOf(halves().path, TestSupport.makePicture("blue.png", 100, 50, Color.BLUE).path)
        val activity = open(SplicingVerticalActivity::class.java) { SplicingVerticalActivity.show(app, paths) }
        TestSupport.idleUntil { activity.findViewById<android.view.ViewGroup>(R.id.ll_splicing).getChildAt(1)?.height ?: 0 > 0 }
        return activity
    }

    /** Presses 保存 and returns the one JPG written, decoded. */
    private fun save(activity: Activity): Bitmap {
        activity.findViewById<View>(R.id.top_bar_right_image).performClick()
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast())
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FlyVideo")
        val jpg = folder.listFiles()!!.single()
        return BitmapFactory.decodeFile(jpg.path).also { jpg.delete() }
    }

    private fun near(expected: Int, actual: Int) = listOf(16, 8, 0).all { Math.abs((expected shr it and 255) - (actual shr it and 255)) < 40 }

    @Test
    fun splicedPicturesAreSavedOneAboveTheOtherInAJpg() {
        val activity = splice()
        val w = activity.resources.displayMetrics.widthPixels / 2
        val image = save(activity)
        assertEquals(w to w, image.width to image.height)
        assertTrue(near(Color.GREEN, image.getPixel(w * 7 / 16, w / 4)) && near(Color.RED, image.getPixel(w * 3 / 4, w / 4)))
        assertTrue(near(Color.BLUE, image.getPixel(w / 2, w * 3 / 4)))
    }

    @Test
    fun frameAndCropChangeTheSavedImage() {
        val framed = splice()
        val w = framed.resources.displayMetrics.widthPixels / 2
        val dp10 = (10 * framed.resources.displayMetrics.density).toInt()
        framed.findViewById<View>(R.id.ib_frame).performClick()
        framed.findViewById<View>(R.id.rb_frame3).performClick()
        TestSupport.row(framed.findViewById<RecyclerView>(R.id.recycler_frame_color), 1).performClick()
        framed.findViewById<View>(R.id.ib_frame_sure).performClick()
        val image = save(framed)
        assertEquals(w + 2 * dp10 to w + 2 * dp10, image.width to image.height)
        assertTrue(near(Color.BLACK, image.getPixel(dp10 / 2, dp10 / 2)) && near(Color.GREEN, image.getPixel(dp10 + 2, dp10 + 2)))

        val cut = splice()
        cut.findViewById<View>(R.id.ib_frame_cut).performClick()
        idle()
        val handle = cut.findViewById<View>(R.id.iv_frame_cut_left)
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 5f, 0))
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w / 4f, 5f, 0))
        cut.findViewById<View>(R.id.ib_frame_cut_sure).performClick()
        idle()
        val cropped = save(cut)
        assertEquals(w to w, cropped.width to cropped.height)
        assertTrue(near(Color.RED, cropped.getPixel(w * 7 / 16, w / 4)) && near(Color.BLUE, cropped.getPixel(w / 2, w * 3 / 4)))
    }

    @Test
    fun videoPreviewPlaysItsPathAndThePlayButtonToggles() {
        val activity = open(VideoPreviwActivity::class.java) { VideoPreviwActivity.start(app, "/sdcard/v.mp4") }
        val video = activity.findViewById<VideoView>(R.id.video_view)
        val button = activity.findViewById<ImageView>(R.id.ib_play)
        val icon = { shadowOf(button.drawable).createdFromResId }
        assertEquals("/sdcard/v.mp4", shadowOf(video).videoPath)
        shadowOf(video).onPreparedListener.onPrepared(null)
        assertTrue(video.isPlaying && icon() == R.mipmap.stop_icon)
        button.performClick()
        assertTrue(!video.isPlaying && icon() == R.mipmap.start_icon)
        button.performClick()
        assertTrue(video.isPlaying && icon() == R.mipmap.stop_icon)
    }

    @Test
    fun picturePreviewLoadsThePicture() {
        val picture = TestSupport.makePicture("p.png", 40, 20, Color.BLUE)
        val activity = open(PreviewPicActivity::class.java) { PreviewPicActivity.show(app, picture.path) }
        val view = activity.findViewById<ImageView>(R.id.pv_preview)
        TestSupport.idleUntil { view.drawable != null }
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        assertEquals(2f, bitmap.width / bitmap.height.toFloat(), 0.1f)
        assertTrue(near(Color.BLUE, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)))
    }

    @Test
    fun simplePlayerPlaysItsPathAndClosesOnAnEmptyOne() {
        val activity = open(SimplePlayer::class.java) { SimplePlayer.show(app, "片名", "/sdcard/v.mp4") }
        val video = activity.findViewById<NiceVideoPlayer>(R.id.video_player).getChildAt(0) as VideoView
        val uri = VideoView::class.java.getDeclaredField("mUri").apply { isAccessible = true }.get(video)
        assertEquals("/sdcard/v.mp4" to "片名", uri.toString() to activity.findViewById<QMUITopBarLayout>(R.id.topBar).titleView!!.text.toString())
        assertTrue(video.isPlaying && !activity.isFinishing)
        assertTrue(open(SimplePlayer::class.java) { SimplePlayer.show(app, "片名", "") }.isFinishing)
    }
}
