/*
 * Checks where the Tools and Settings tabs of LauncherActivity lead, plus MainActivity1,
 * MineActivity and FeedbackActivity. tabs builds a visible launcher and clicks a tab id. click
 * taps a view, idles the main looper and pops the next intent the activity started. The notice
 * switch is checked against whatever state TTAdManagerHolder holds at the start. A fresh launcher
 * must show the flipped icon.
 */
package com.sydevo.ba.ship

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.sydevo.ba.ship.activity.AboutUsActivity
import com.sydevo.ba.ship.activity.FeedbackActivity
import com.sydevo.ba.ship.activity.LauncherActivity
import com.sydevo.ba.ship.activity.MainActivity1
import com.sydevo.ba.ship.activity.MineActivity
import com.sydevo.ba.ship.activity.PickerMediaActivity
import com.sydevo.ba.ship.activity.PrivacyActivity
import com.sydevo.ba.ship.activity.function.MyVideoActivity
import com.sydevo.ba.ship.ad.TTAdManagerHolder
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 9 and 14: the Tools tab, MainActivity1 and Mine, and the Settings tab with feedback. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun grant() = TestSupport.grantStorage()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns null when the click started nothing, which the feedback test uses to prove that an
     * empty submit goes nowhere.
     */
    private fun click(activity: Activity, view: View): Intent? {
        view.performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    private fun tabs(tab: Int): Activity {
        // visible() lays the views out, so list children exist and the tab clicks reach their
        // views.
        val main = Robolectric.buildActivity(LauncherActivity::class.java).setup().visible().get()
        main.findViewById<View>(tab).performClick()
        idle()
        return main
    }

    @Test
    fun toolEntriesOpenThePickerWithTheirType() {
        val main = tabs(R.id.tab_tool)
        // Each tool entry must open the picker with its own type. These are the type numbers
        // PickerTest gives to joining (0), splicing (1), speed-up (2) and reverse (3).
        mapOf(R.id.tv1 to 0, R.id.iv2 to 2, R.id.tv3 to 3, R.id.iv4 to 1).forEach { (id, type) ->
            val picker = click(main, main.findViewById(id))!!
            assertEquals(PickerMediaActivity::class.java.name, picker.component!!.className)
            assertEquals(type, picker.getIntExtra("type", -1))
        }
        val other = Robolectric.buildActivity(MainActivity1::class.java).setup().get()
        mapOf(R.id.ibVideoConcat to 0, R.id.ibPicConcat to 1, R.id.ibVideoCompress to 2, R.id.ibPicCompress to 3).forEach { (id, type) ->
            assertEquals(type, click(other, other.findViewById(id))!!.getIntExtra("type", -1))
        }
        assertEquals(MyVideoActivity::class.java.name, click(other, other.findViewById(R.id.ibLocalVideo))!!.component!!.className)
        assertEquals(MineActivity::class.java.name, click(other, other.findViewById(R.id.top_bar_right_image))!!.component!!.className)
    }

    @Test
    fun mineOpensItsFourScreens() {
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().visible().get()
        val list = mine.findViewById<RecyclerView>(R.id.recycler_mine)
        // Taps the first four children of the Mine list in order. The last two both open
        // PrivacyActivity and differ only by their type extra, 0 and 1.
        val opened = (0..3).map { click(mine, list.getChildAt(it))!! }
        assertEquals(
            listOf(FeedbackActivity::class.java.name, AboutUsActivity::class.java.name, PrivacyActivity::class.java.name, PrivacyActivity::class.java.name),
            opened.map { it.component!!.className }
        )
        assertEquals(listOf(0, 1), opened.drop(2).map { it.getIntExtra("type", -1) })
    }

    @Test
    fun noticeSwitchFlipsAndIsRemembered() {
        val settings = tabs(R.id.tab_setting)
        val notice = settings.findViewById<ImageView>(R.id.qib_user_notice)
        assertEquals(View.VISIBLE, notice.visibility)
        // The starting state is read rather than assumed, so the test passes from either stored
        // value. The toast and icon checks follow from it.
        val before = TTAdManagerHolder.getNoticeState()
        notice.performClick()
        assertEquals(if (before) "个性化推荐已关闭" else "个性化推荐已开启", ShadowToast.getTextOfLatestToast())
        assertEquals(!before, TTAdManagerHolder.getNoticeState())
        // A new launcher reads the state again, so its icon shows that the flipped value was kept.
        val icon = shadowOf(tabs(R.id.tab_setting).findViewById<ImageView>(R.id.qib_user_notice).drawable).createdFromResId
        assertEquals(if (before) R.mipmap.icon_set_notice_close else R.mipmap.icon_set_notice_open, icon)
    }

    @Test
    fun feedbackNeedsTextThenGoesToTheShareIntent() {
        val settings = tabs(R.id.tab_setting)
        val open = click(settings, settings.findViewById(R.id.feedback))!!
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, open).setup().get()
        val submit = feedback.findViewById<View>(R.id.btn_submit)
        // With no text, submit starts nothing, shows the prompt toast and keeps the screen open.
        assertNull(click(feedback, submit))
        assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)

        feedback.findViewById<EditText>(R.id.et_feedback).setText("希望支持更多格式")
        // With text, submit starts a chooser that wraps an ACTION_SEND carrying that text, and the
        // screen finishes.
        val chooser = click(feedback, submit)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("希望支持更多格式", send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(feedback.isFinishing)
    }
}
