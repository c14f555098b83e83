/*
 * Checks the home screen and the add-video form under Robolectric. The first test follows each
 * home button to the screen it starts. It then saves a video row with LitePal and checks that
 * tapping it starts the player with its path and name. The second fills the form one field at a
 * time, reads the toast after each save, and checks the stored row and the home list.
 */
package com.sydevo.ba.ship

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sydevo.ba.ship.activity.AddspActivity
import com.sydevo.ba.ship.activity.LauncherActivity
import com.sydevo.ba.ship.activity.LocalAudioActivity
import com.sydevo.ba.ship.activity.LocalVideoActivity
import com.sydevo.ba.ship.activity.MinepicActivity
import com.sydevo.ba.ship.activity.SimplePlayer
import com.sydevo.ba.ship.activity.WenjActivity
import com.sydevo.ba.ship.entity.SpModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 3 and 4: the Home tab's buttons and saved videos, and the add-video form. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Before
    fun grant() = TestSupport.grantStorage()

    /**
     * Runs everything posted to the main looper, such as work that follows a click and load
     * callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the next intent the activity started, or null when the click started nothing.
     */
    private fun click(activity: Activity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun homeButtonsOpenTheirScreensAndASavedRowPlays() {
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().visible().get()
        val targets = mapOf(
            R.id.qibadd to AddspActivity::class.java, R.id.qib1 to LocalVideoActivity::class.java,
            R.id.qib2 to LocalAudioActivity::class.java, R.id.qib3 to MinepicActivity::class.java,
            R.id.qib4 to WenjActivity::class.java
        )
        // Compares class names, so each button must start exactly its own screen.
        targets.forEach { (id, screen) -> assertEquals(screen.name, click(home, id)!!.component!!.className) }

        SpModel("clip", "/sdcard/a.png", "/sdcard/a.mp4").save()
        // A fresh home screen, so its list is built after the row is saved.
        val again = Robolectric.buildActivity(LauncherActivity::class.java).setup().visible().get()
        idle()
        again.findViewById<RecyclerView>(com.bounce.fly.video.R.id.rv).getChildAt(0).performClick()
        idle()
        val play = shadowOf(again).nextStartedActivity
        assertEquals(SimplePlayer::class.java.name, play.component!!.className)
        // The player gets the video path under VIDEO and the name under title.
        assertEquals("/sdcard/a.mp4", play.getStringExtra("VIDEO"))
        assertEquals("clip", play.getStringExtra("title"))
    }

    @Test
    fun addVideoChecksEachFieldThenSaves() {
        val add = Robolectric.buildActivity(AddspActivity::class.java).setup().get()
        // Clicks save and returns the latest toast, which names the first empty field.
        val save = { add.findViewById<View>(R.id.qibsave).performClick(); ShadowToast.getTextOfLatestToast() }
        // Fields are checked in order: name, then picture, then video.
        assertEquals("名字不能为空", save())
        add.findViewById<EditText>(R.id.edt1).setText("我的片子")
        assertEquals("图片不能为空", save())

        val picture = TestSupport.makePicture("cover.png", 8, 8)
        val video = TestSupport.makeClip("clip.mp4", 1)
        pick(add, R.id.iv, picture.path, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        assertEquals("视频不能为空", save())
        pick(add, R.id.tvwj, video.path, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        assertEquals("保存成功", save())
        // A successful save closes the form.
        assertEquals(true, add.isFinishing)

        // single fails unless exactly one row was stored.
        val saved = LitePal.findAll(SpModel::class.java).single()
        assertEquals(listOf("我的片子", picture.path, video.path), listOf(saved.name, saved.picpath, saved.videopath))
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().visible().get()
        assertEquals(1, home.findViewById<RecyclerView>(com.bounce.fly.video.R.id.rv).adapter!!.itemCount)
    }

    /** Taps the field, checks the picker asks for the right media, and answers with [path]. */
    private fun pick(activity: Activity, id: Int, path: String, media: Uri) {
        activity.findViewById<View>(id).performClick()
        idle()
        // The picker is started for a result. Its intent data is the MediaStore collection to
        // choose from.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(media, request.intent.data)
        // Answers the way a picker would, with a file URI for the chosen path.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(java.io.File(path))))
        idle()
    }
}
