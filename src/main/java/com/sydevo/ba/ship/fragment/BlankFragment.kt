/*
 * Inflates fragment_blank and sets its top bar title to a fixed string.
 */
package com.sydevo.ba.ship.fragment

import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class BlankFragment : BaseFragment() {

    override fun initKotlinWidget() {
        // The non-null assertion throws if this runs before the fragment's view exists.
        view!!.findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("Test")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }
}
