/*
 * Shows the about screen: it sets the top bar title, wires the back button to onBackPressed and
 * writes a fixed version label into the text view.
 */
package com.sydevo.ba.ship.activity

import android.widget.TextView
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class AboutUsActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_about_us
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("关于我们")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_app_version).text = "V1.1"
    }
}
