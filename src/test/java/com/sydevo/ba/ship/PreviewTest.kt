/*
 * Checks the picture splice screen's save, frame and crop, and the video, picture and simple
 * players. NATIVE graphics mode makes bitmaps hold real pixels. Each screen is launched through
 * its static helper on the application context, then built from the intent left on the app's
 * shadow. splice stacks a 100x50 picture that is green on the left half and red on the right above
 * a blue 100x50 picture. save presses save, waits for the screen to finish, checks the toast and
 * the single JPEG in Pictures/VideoTools, and checks that PreviewPicActivity is started for it. It
 * then returns the decoded image.
 */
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
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import com.sydevo.ba.ship.activity.SimplePlayer
import com.sydevo.ba.ship.activity.VideoPreviwActivity
import com.sydevo.ba.ship.activity.function.PreviewPicActivity
import com.sydevo.ba.ship.activity.function.SplicingVerticalActivity
import com.xiao.nicevideoplayer.NiceVideoPlayer
import org.junit.Assert.assertEquals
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

    /**
     * show must start exactly one activity, because nextStartedActivity pops just the first one.
     */
    private fun <T : Activity> open(cls: Class<T>, show: () -> Unit): T {
        show()
        return Robolectric.buildActivity(cls, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Idles the main looper after the click, so work the click posts runs before the next
     * assertion.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun splice(): SplicingVerticalActivity {
        val halves = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        // The whole bitmap is painted green, then the clip limits the red fill to x 50 to 100.
        Canvas(halves).apply { drawColor(Color.GREEN); clipRect(50, 0, 100, 50); drawColor(Color.RED) }
        val first = TestSupport.storage("halves.png").apply { outputStream().use { halves.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val paths = arrayListOf(first.path, TestSupport.makePicture("blue.png", 100, 50, Color.BLUE).path)
        val activity = open(SplicingVerticalActivity::class.java) { SplicingVerticalActivity.show(app, paths) }
        // Waits until the second picture's view in ll_splicing has a height, which means both
        // pictures are laid out.
        TestSupport.idleUntil { (activity.findViewById<ViewGroup>(R.id.ll_splicing).getChildAt(1)?.height ?: 0) > 0 }
        return activity
    }

    /**
     * Half the screen width is the expected saved width. Each 100x50 picture scaled to width w is
     * w/2 high, so the two stacked give a w by w square.
     */
    private val w get() = app.resources.displayMetrics.widthPixels / 2

    private fun save(activity: Activity): Bitmap {
        activity.click(R.id.top_bar_right_image)
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast())
        // single() asserts that the folder holds exactly one file.
        val jpg = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VideoTools").listFiles()!!.single()
        val preview = shadowOf(app).nextStartedActivity
        assertEquals(PreviewPicActivity::class.java.name to jpg.path, preview.component!!.className to preview.getStringExtra("imagePath"))
        // The file is deleted so that a later save in the same test again finds just one file.
        return BitmapFactory.decodeFile(jpg.path).also { jpg.delete() }
    }

    /**
     * Compares the red, green and blue bytes (shifts 16, 8 and 0) separately and allows a
     * difference under 40 per channel, because JPEG is lossy.
     */
    private fun Bitmap.at(x: Int, y: Int, color: Int) = listOf(16, 8, 0).all { Math.abs((color shr it and 255) - (getPixel(x, y) shr it and 255)) < 40 }

    @Test
    fun splicedPicturesAreSavedOneAboveTheOtherInAJpg() {
        val image = save(splice())
        assertEquals(w to w, image.width to image.height)
        // (7w/16, w/4) is in the top picture left of the middle, so green. (3w/4, w/4) is right of
        // the middle, so red. (w/2, 3w/4) is in the lower picture, so blue.
        assertTrue(image.at(w * 7 / 16, w / 4, Color.GREEN) && image.at(w * 3 / 4, w / 4, Color.RED) && image.at(w / 2, w * 3 / 4, Color.BLUE))
    }

    @Test
    fun frameAndCropChangeTheSavedImage() {
        val framed = splice()
        // Ten dp in pixels. The frame adds this much on every side, so a w by w image becomes w +
        // 2*dp10 square.
        val dp10 = (10 * app.resources.displayMetrics.density).toInt()
        framed.click(R.id.ib_frame)
        TestSupport.row(framed.findViewById(R.id.recycler_frame_color), 1).performClick()
        framed.click(R.id.rb_frame3)
        framed.click(R.id.ib_frame_sure)
        val image = save(framed)
        assertEquals(w + 2 * dp10 to w + 2 * dp10, image.width to image.height)
        // (dp10/2, dp10/2) lies inside the border and must be black. (dp10+2, dp10+2) lies just
        // inside the picture's green top-left corner.
        assertTrue(image.at(dp10 / 2, dp10 / 2, Color.BLACK) && image.at(dp10 + 2, dp10 + 2, Color.GREEN))

        val cut = splice()
        cut.click(R.id.ib_frame_cut)
        val handle = cut.findViewById<View>(R.id.iv_frame_cut_left)
        // Drags the left crop handle from x 0 to w/4 at a fixed y.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 5f, 0))
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w / 4f, 5f, 0))
        cut.click(R.id.ib_frame_cut_sure)
        val cropped = save(cut)
        // Only the left (green) side is cut away: the red half keeps its w / 2 width, unstretched.
        val edge = cropped.width - w / 2
        // A width under 15w/16 shows that something was cut, and the height stays w.
        assertTrue(cropped.width < w * 15 / 16 && cropped.height == w)
        assertTrue(cropped.at(edge - 3, w / 4, Color.GREEN) && cropped.at(edge + 3, w / 4, Color.RED) && cropped.at(edge, w * 3 / 4, Color.BLUE))
    }

    @Test
    fun videoPreviewPlaysItsPathAndThePlayButtonToggles() {
        // The path is only compared as a string; no file is needed there.
        val activity = open(VideoPreviwActivity::class.java) { VideoPreviwActivity.start(app, "/sdcard/v.mp4") }
        val video = activity.findViewById<VideoView>(R.id.video_view)
        val button = activity.findViewById<ImageView>(R.id.ib_play)
        // Pairs the VideoView's playing flag with the resource the button's icon came from, so one
        // assertion checks both.
        val state = { video.isPlaying to shadowOf(button.drawable).createdFromResId }
        assertEquals("/sdcard/v.mp4", shadowOf(video).videoPath)
        // Calls the prepared listener by hand with a null player. After that the preview must be
        // playing and show the stop icon.
        shadowOf(video).onPreparedListener.onPrepared(null)
        assertEquals(true to R.mipmap.stop_icon, state())
        button.performClick()
        assertEquals(false to R.mipmap.start_icon, state())
        button.performClick()
        assertEquals(true to R.mipmap.stop_icon, state())
    }

    @Test
    fun picturePreviewLoadsThePicture() {
        val picture = TestSupport.makePicture("p.png", 40, 20, Color.BLUE)
        val view = open(PreviewPicActivity::class.java) { PreviewPicActivity.show(app, picture.path) }.findViewById<ImageView>(R.id.pv_preview)
        TestSupport.idleUntil { view.drawable != null }
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        // A 40x20 picture gives a width of twice the height at any scale, and pixel (5, 5) must be
        // blue.
        assertTrue(bitmap.width == 2 * bitmap.height && bitmap.at(5, 5, Color.BLUE))
    }

    @Test
    fun simplePlayerPlaysItsPathAndClosesOnAnEmptyOne() {
        val activity = open(SimplePlayer::class.java) { SimplePlayer.show(app, "片名", "/sdcard/v.mp4") }
        // The VideoView is taken as the NiceVideoPlayer's first child, and its private mUri is
        // read by reflection to check the path.
        val video = activity.findViewById<NiceVideoPlayer>(R.id.video_player).getChildAt(0) as VideoView
        assertEquals("/sdcard/v.mp4", VideoView::class.java.getDeclaredField("mUri").apply { isAccessible = true }.get(video).toString())
        assertTrue(video.isPlaying && !activity.isFinishing)
        // An empty path must make the player finish straight away.
        assertTrue(open(SimplePlayer::class.java) { SimplePlayer.show(app, "片名", "") }.isFinishing)
    }
}
