/*
 * Drives StartActivity under Robolectric and checks the first-start dialog. Agreeing starts
 * LauncherActivity, finishes the activity, and makes a later start skip the dialog. Declining
 * finishes the activity without starting anything, and the dialog shows again on the next start.
 */
package com.sydevo.ba.ship

import android.os.Looper
import android.view.View
import com.sydevo.ba.ship.activity.LauncherActivity
import com.sydevo.ba.ship.activity.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 1: the consent dialog of the first start, and what agreeing or declining leads to. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * setup() takes the activity through create, start and resume, so the dialog is already
     * showing when this returns.
     */
    private fun start() = Robolectric.buildActivity(StartActivity::class.java).setup().get()

    @Test
    fun agreeLeadsToTheTabsAndIsRemembered() {
        val first = start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        // Runs whatever the click posted to the main looper, so the start of LauncherActivity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LauncherActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        // Clearing the dialog record means the null check below proves the second start showed no
        // dialog, rather than finding the first one.
        ShadowDialog.reset()
        val second = start()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(LauncherActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        assertTrue(second.isFinishing)
    }

    @Test
    fun declineClosesWithoutTheTabs() {
        val activity = start()
        // No looper idle here: the test expects finishing to follow at once from the click.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_disagree).performClick()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        ShadowDialog.reset()
        start()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
