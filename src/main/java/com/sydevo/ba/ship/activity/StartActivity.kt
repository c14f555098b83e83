/*
 * Entry screen that asks PrivacyDialog whether to show the privacy prompt, then forwards to
 * LauncherActivity, closing itself in either case.
 */
package com.sydevo.ba.ship.activity

import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.base.BaseActivity
import com.sydevo.ba.ship.view.PrivacyDialog
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_start
    }

    override fun init() {

        // Accepting opens the launcher; declining only closes this screen.
        val showPrivacy = PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                startActivity<LauncherActivity>()
                finish()
            }

            override fun onNegativeClick() {
                finish()
            }
        })
        // On a false result the code does not wait for the listener and opens the launcher at
        // once.
        if (!showPrivacy) {
            startActivity<LauncherActivity>()
            finish()
        }
    }

}
