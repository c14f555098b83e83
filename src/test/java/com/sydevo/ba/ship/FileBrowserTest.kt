/*
 * Drives the file browser activity under Robolectric over real files made in external storage, and
 * checks its list. One test walks into a folder and back, then deletes checked rows. One takes
 * away all-files access and checks the select button. One forces each sort order through a private
 * field and checks the row order.
 */
package com.sydevo.ba.ship

import android.app.AppOpsManager
import android.os.Environment
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydevo.ba.ship.TestSupport.row
import com.sydevo.ba.ship.activity.WenjActivity
import com.sydevo.ba.ship.adapter.HomeFileAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Job 8 and the browser's sort orders: WenjActivity over files made under external storage. */
@RunWith(RobolectricTestRunner::class)
class FileBrowserTest {

    private val root get() = Environment.getExternalStorageDirectory()

    @Before
    fun grant() = TestSupport.grantStorage()

    /**
     * The names as the adapter holds them, in display order.
     */
    private fun names(rv: RecyclerView) = (rv.adapter as HomeFileAdapter).data.map { it.fileName }

    @Test
    fun listsEntersLeavesAndDeletesTheCheckedEntries() {
        for (name in listOf("Alpha/inner.txt", "b.mp4", "c.txt", ".hidden", "Android/data.txt")) TestSupport.storage(name).writeText("x")
        val activity = Robolectric.buildActivity(WenjActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.recycler_home)
        val header = activity.findViewById<TextView>(R.id.tv_home_folder)
        // The dot file and the Android folder are expected to be left out of the listing.
        assertEquals(listOf("Alpha", "b.mp4", "c.txt"), names(rv))

        row(rv, 0).performClick()
        assertEquals(listOf("inner.txt"), names(rv))
        // Inside a folder, the header shows a back prompt above the folder's path, and a tap on it
        // goes up one level.
        assertEquals("返回上一级\n" + File(root, "Alpha").absolutePath, header.text.toString())
        header.performClick()
        assertEquals(listOf("Alpha", "b.mp4", "c.txt"), names(rv))
        // At the root, the header holds only the path.
        assertEquals(root.absolutePath, header.text.toString())

        activity.findViewById<View>(R.id.iv_home_file_delete).performClick()
        // Deleting with nothing checked only shows a toast.
        assertEquals("您还未选择文件或文件夹！", ShadowToast.getTextOfLatestToast())
        row(rv, 0).findViewById<View>(R.id.cb_check).performClick()
        row(rv, 1).findViewById<View>(R.id.cb_check).performClick()
        activity.findViewById<View>(R.id.iv_home_file_delete).performClick()
        val confirm = TestSupport.views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == "确定" }
        confirm.performClick()
        // The first toast came from the empty delete, so a second one means the deletion has
        // finished and reported.
        TestSupport.idleUntil { ShadowToast.shownToastCount() > 1 }
        assertEquals(listOf("c.txt"), names(rv))
        // The checked folder is gone together with the file inside it.
        assertFalse(File(root, "Alpha").exists() || File(root, "b.mp4").exists())
        assertTrue(File(root, "c.txt").exists())
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutStorageAccessTheSelectButtonAsksForASelection() {
        val app = TestSupport.app
        // Errors the all-files storage app op for this package, so the activity finds no storage
        // access.
        app.getSystemService(AppOpsManager::class.java).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val activity = Robolectric.buildActivity(WenjActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.qib_sys).performClick()
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sortsByNameIgnoringCaseByTypeFoldersFirstAndByDay() {
        // Modification times a day apart give the by-day sort distinct keys: b.mp4 at base, a.txt
        // two days later, folder C four days later.
        val day = 86_400_000L
        val base = 1_600_000_000_000L
        TestSupport.storage("a.txt").apply { writeText("x") }.setLastModified(base + 2 * day)
        TestSupport.storage("b.mp4").apply { writeText("x") }.setLastModified(base)
        TestSupport.storage("C/x.txt").writeText("x")
        File(root, "C").setLastModified(base + 4 * day)
        // Sort 1 orders by name ignoring case and sort 2 puts folders first. Sort 3 runs from the
        // oldest day: b.mp4, a.txt, C.
        val expected = mapOf(1 to listOf("a.txt", "b.mp4", "C"), 2 to listOf("C", "b.mp4", "a.txt"), 3 to listOf("b.mp4", "a.txt", "C"))
        for ((sort, order) in expected) {
            val controller = Robolectric.buildActivity(WenjActivity::class.java)
            // Set before setup, so the activity's first listing already uses this order.
            WenjActivity::class.java.getDeclaredField("sort").apply { isAccessible = true }.setInt(controller.get(), sort)
            assertEquals(order, names(controller.setup().get().findViewById(R.id.recycler_home)))
        }
    }
}
