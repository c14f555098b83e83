package com.sydevo.ba.ship.activity

import android.graphics.Color
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.base.BaseActivity
import com.sydevo.ba.ship.fragment.HomeFrament
import com.sydevo.ba.ship.fragment.SettingFragment
import com.sydevo.ba.ship.fragment.Tab2Frament

/**
 * Main screen after consent: three bottom tabs (首页 / 工具 / 设置). Each fragment is added the
 * first time its tab is chosen and is then only shown or hidden.
 */
class LauncherActivity : BaseActivity() {

    private lateinit var fragments: Array<Fragment>
    private lateinit var tabs: Array<TextView>

    override fun getContentViewId(): Int {
        return R.layout.activity_launcher
    }

    override fun init() {
        // After a recreation the fragment manager already holds the tabs' fragments: reuse them.
        fragments = arrayOf(HomeFrament(), Tab2Frament(), SettingFragment()).mapIndexed { i, fragment ->
            supportFragmentManager.findFragmentByTag("tab$i") ?: fragment
        }.toTypedArray()
        tabs = arrayOf<TextView>(
            findViewById(R.id.tab_home),
            findViewById(R.id.tab_tool),
            findViewById(R.id.tab_setting)
        )
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener { showTab(index) }
        }
        showTab(0)
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) {
                if (!fragment.isAdded) transaction.add(R.id.container, fragment, "tab$i")
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        // Committed at once so that isAdded is already true on the next tap.
        transaction.commitNow()
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(if (i == index) Color.parseColor("#1E88E5") else Color.parseColor("#666666"))
        }
    }
}
