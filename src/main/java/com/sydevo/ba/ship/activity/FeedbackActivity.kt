/*
 * Hands the typed feedback to another app through a system chooser as a plain-text send, with the
 * app name in the subject, then closes the screen.
 */
package com.sydevo.ba.ship.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.base.BaseActivity

/**
 * Feedback: the text is handed to the system's mail/share intent and the screen closes. An empty
 * text only shows a hint.
 */
class FeedbackActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("意见反馈")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Trimming makes text of only spaces count as empty.
            val text = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入您的反馈内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 意见反馈")
            intent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(intent, "发送反馈"))
            // The screen closes as soon as the chooser starts, so the typed text is gone even if
            // the user cancels the chooser.
            finish()
        }
    }
}
