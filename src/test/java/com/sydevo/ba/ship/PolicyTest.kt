/*
 * Checks that PrivacyActivity shows exactly what a local PolicyServer returns for each rule.
 * Before each test the server is started on port 0, which picks a free port, and serves two temp
 * files. The policy.baseUrl system property is pointed at that port, and after each test the
 * server is stopped and the property cleared. shownText launches the screen through the intent
 * that PrivacyActivity.showRule starts, then waits until the loading text is replaced.
 */
package com.sydevo.ba.ship

import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.sydevo.ba.ship.activity.PrivacyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import policy.PolicyServer
import java.io.File

/** Job 2: the privacy policy and the user agreement show the text the server stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class PolicyTest {

    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // The quotes and the newline show that the served text arrives unchanged.
        val privacy = File.createTempFile("privacy", ".txt").apply { writeText("隐私政策正文 \"一\"\n二") }
        val agreement = File.createTempFile("agreement", ".txt").apply { writeText("用户协议正文") }
        server = PolicyServer.start(0, privacy.path, agreement.path)
        System.setProperty("policy.baseUrl", "http://127.0.0.1:${server.address.port}/m/")
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty("policy.baseUrl")
    }

    private fun shownText(rule: Int): String {
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PrivacyActivity.showRule(caller, rule)
        val screen = Robolectric.buildActivity(PrivacyActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val text = screen.findViewById<TextView>(R.id.tv_content)
        // Any text other than the loading text ends the wait, so errors are returned as well as
        // successes.
        TestSupport.idleUntil { text.text.toString() != "加载中..." }
        return text.text.toString()
    }

    @Test
    fun bothRulesShowTheServedText() {
        assertEquals("隐私政策正文 \"一\"\n二", shownText(0))
        assertEquals("用户协议正文", shownText(1))
    }

    @Test
    fun aFailedAnswerShowsTheError() {
        // Rule 2 is one the server rejects, and its reply is shown word for word. After the server
        // stops, the request fails and the screen's own failure message appears.
        assertEquals("unknown type", shownText(2))
        server.stop(0)
        assertEquals("加载失败，请检查网络后重试", shownText(0))
    }
}
