/*
 * Walks through a first app start instead of asserting results. It builds StartActivity, prints
 * the consent dialog's texts and presses agree. It then builds LauncherActivity from the intent
 * StartActivity started and prints the visible texts of its screen. Finally it draws the decor
 * view into a bitmap and writes it as target/start-screen.png, relative to the working directory.
 * NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.sydevo.ba.ship

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sydevo.ba.ship.activity.LauncherActivity
import com.sydevo.ba.ship.activity.StartActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Start example (README): starts the app as Android would, agrees to the consent dialog, prints
 * the texts of the main screen and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        println("Consent dialog:")
        printTexts(dialog.window!!.decorView)
        // Agreeing and then idling the main looper must come before reading the started intent,
        // because the next screen is only started after that.
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(start).nextStartedActivity
        val main = Robolectric.buildActivity(LauncherActivity::class.java, next).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = main.window.decorView
        println("Main screen (${next.component!!.shortClassName}):")
        printTexts(root)

        // The decor view has a width and height here only because visible() and the idle laid it
        // out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    /**
     * Prints the non-blank text of each TextView and recurses into groups. A view that is not
     * shown is skipped together with all its children.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
