/*
 * Checks the count rule of PickerMediaActivity for each type passed in the "type" extra: 0 joins
 * videos, 1 splices pictures, 2 speeds up and 3 reverses. pick opens the picker, taps rows and
 * presses the done icon. If a QMUITipDialog shows, pick returns that dialog's text as a String.
 * Otherwise the activity must finish, and pick returns the started Intent. Tests compare a String
 * directly or cast the Intent with opened, which also checks the target screen.
 */
package com.sydevo.ba.ship

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.sydevo.ba.ship.TestSupport.addMedia
import com.sydevo.ba.ship.activity.PickerMediaActivity
import com.sydevo.ba.ship.activity.function.InvertedActivity
import com.sydevo.ba.ship.activity.function.JoinerActivity
import com.sydevo.ba.ship.activity.function.SlowFastActivity
import com.sydevo.ba.ship.activity.function.SplicingVerticalActivity
import com.sydevo.ba.ship.adapter.PickerPhotoAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 10: the picker's count rule of each type and the screen a passing selection opens. */
@RunWith(RobolectricTestRunner::class)
class PickerTest {

    /**
     * Three videos and three pictures get dateAdded 1 to 3. Row 0 is therefore the newest (v3 or
     * p3) and row 2 the oldest, as the expected paths below show.
     */
    @Before
    fun media() {
        for (i in 1..3) {
            // Each video gets one character of content, so no file is empty.
            addMedia(TestSupport.VIDEO, TestSupport.storage("v$i.mp4").apply { writeText("x") }, 1000, i.toLong())
            addMedia(TestSupport.IMAGES, TestSupport.makePicture("p$i.png", 8, 8), dateAdded = i.toLong())
        }
    }

    /** Opens the picker of [type], taps rows [taps] and presses 完成; returns the error shown or the intent started. */
    private fun pick(type: Int, vararg taps: Int): Any {
        val activity = Robolectric.buildActivity(PickerMediaActivity::class.java, Intent().putExtra("type", type)).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.recycler_picker_video)
        // Both media kinds have three rows, so this wait holds whichever type is opened.
        TestSupport.idleUntil { (rv.adapter as PickerPhotoAdapter).data.size == 3 }
        // Clears dialogs from setup, so the dialog found after pressing done can only come from
        // that press.
        ShadowDialog.reset()
        for (i in taps) TestSupport.row(rv, i).performClick()
        activity.findViewById<View>(R.id.qmui_dialog_edit_right_icon).performClick()
        val tip = ShadowDialog.getLatestDialog()
        // A refused selection must show the tip and keep the picker open. The texts of all
        // TextViews in the tip are joined into the returned message.
        if (tip != null) {
            assertTrue(tip is QMUITipDialog && tip.isShowing && !activity.isFinishing)
            return TestSupport.views(tip.window!!.decorView).filterIsInstance<TextView>().joinToString("") { it.text }
        }
        // No tip means the selection passed, so the picker must be finishing and must have started
        // the next screen.
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Throws a ClassCastException if pick returned an error message instead of an intent.
     */
    private fun Any.opened(cls: Class<*>) = (this as Intent).also { assertEquals(cls.name, it.component!!.className) }

    /**
     * The expected paths are built from the external storage root, where the seeded files sit
     * directly.
     */
    private val root get() = Environment.getExternalStorageDirectory().path

    @Test
    fun joinNeedsExactlyTwoVideos() {
        assertEquals("请选择2个视频进行拼接", pick(0, 0, 1, 2))
        // Taps 0, 1, 2 select v3, v2, v1. Tapping row 1 again removes v2, leaving two videos in
        // tap order: v3, v1.
        val joiner = pick(0, 0, 1, 2, 1).opened(JoinerActivity::class.java)
        assertEquals(listOf("$root/v3.mp4", "$root/v1.mp4"), joiner.getStringArrayListExtra("videoPaths"))
        assertEquals("视频拼接", joiner.getStringExtra("title"))
    }

    @Test
    fun spliceNeedsTwoOrMorePictures() {
        assertEquals("请选择2个以上图片进行拼接", pick(1, 0))
        // Taps 2, 1, 0 select p1, p2, p3, and the paths are passed in that tap order.
        val splice = pick(1, 2, 1, 0).opened(SplicingVerticalActivity::class.java)
        assertEquals(listOf("$root/p1.png", "$root/p2.png", "$root/p3.png"), splice.getStringArrayListExtra("paths"))
    }

    @Test
    fun speedAndReverseTakeOneVideoAndNoneIsRefused() {
        // Speed-up refuses two videos and accepts the single row 1 (v2).
        assertEquals("请选择1个视频进行加速", pick(2, 0, 1))
        val speed = pick(2, 1).opened(SlowFastActivity::class.java)
        assertEquals("$root/v2.mp4" to "视频加速", speed.getStringExtra("videoPath") to speed.getStringExtra("title"))
        // With no taps, reverse refuses with a message of its own, separate from the wrong-count
        // message below.
        assertEquals("请选选择视频", pick(3))
        val reverse = pick(3, 2).opened(InvertedActivity::class.java)
        assertEquals("$root/v1.mp4" to "视频倒放", reverse.getStringExtra("videoPath") to reverse.getStringExtra("title"))
        assertEquals("请选择1个视频进行倒放", pick(3, 0, 1))
    }
}
