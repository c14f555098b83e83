/*
 * Shows the consent dialog until the user agrees. showPrivacy returns false at once when the
 * stored flag is set. Otherwise it builds a dialog that cannot be cancelled, with two tappable
 * links in its text, shows it and returns true. The user's choice reaches the caller only through
 * the listener, after the dialog is dismissed.
 */
package com.sydevo.ba.ship.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.activity.PrivacyActivity

/**
 * The consent dialog of the first start, with links to the privacy policy and the user
 * agreement. Agreeing is remembered, so later starts show nothing.
 */
object PrivacyDialog {

    /**
     * onPositiveClick comes after the agreement is stored. onNegativeClick stores nothing, so the
     * dialog appears again on the next call.
     */
    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    private const val PREFS = "privacy"
    private const val KEY_AGREED = "agreed"

    /**
     * Returns true when the dialog is shown; the listener then gets the user's choice. Returns
     * false once the user has agreed.
     */
    @JvmStatic
    fun showPrivacy(activity: Activity, listener: OnClickBottomListener): Boolean {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false
        }
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_privacy)
        // Back presses and outside taps do nothing, which leaves the two buttons as the only way
        // out.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val text = SpannableStringBuilder("欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读")
        // The number picks the text PrivacyActivity shows: 0 for the first link, 1 for the second.
        appendLink(text, "《隐私政策》") { PrivacyActivity.showRule(activity, 0) }
        text.append("和")
        appendLink(text, "《用户协议》") { PrivacyActivity.showRule(activity, 1) }
        text.append("，点击“同意”即表示您已阅读并同意全部条款。")
        val tvContent = dialog.findViewById<TextView>(R.id.tv_content)
        tvContent.text = text
        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpans.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        dialog.findViewById<Button>(R.id.btn_agree).setOnClickListener {
            // apply saves in the background but updates the in-memory value at once, so the next
            // showPrivacy already returns false.
            prefs.edit().putBoolean(KEY_AGREED, true).apply()
            dialog.dismiss()
            listener.onPositiveClick()
        }
        dialog.findViewById<Button>(R.id.btn_disagree).setOnClickListener {
            dialog.dismiss()
            listener.onNegativeClick()
        }
        dialog.show()
        return true
    }

    private fun appendLink(text: SpannableStringBuilder, link: String, action: () -> Unit) {
        // The span covers just the link. With 36 characters before it and a 6-character link, it
        // spans 36 to 42. It is exclusive at both ends so later appends stay plain.
        val start = text.length
        text.append(link)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                action()
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
