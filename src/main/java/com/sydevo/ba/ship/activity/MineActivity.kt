/*
 * A personal-centre screen that lists four icon rows in a RecyclerView through MineAdapter. Each
 * row opens feedback, about-us or one of two PrivacyActivity rule pages, matched by its position.
 */
package com.sydevo.ba.ship.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.adapter.MineAdapter
import kotlinx.android.synthetic.main.activity_mine.*
import org.jetbrains.anko.startActivity

class MineActivity:AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_mine
    }

    override fun init() {
        topBar.setTitle("个人中心")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The order of these icons must match the positions in the click handler below. Reordering
        // the list without changing the when branches would open the wrong screen.
        val list =  ArrayList<Int>()
        list.add(R.mipmap.icon_set_feedback)
        list.add(R.mipmap.icon_set_about_us)
        list.add(R.mipmap.icon_set_privacy_policy)
        list.add(R.mipmap.icon_set_user_agreement)
        val adapter = MineAdapter(list)

        // Positions outside 0 to 3 match no branch and do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            when(position){
                0->{
                    startActivity<FeedbackActivity>()
                }
                1->{
                    startActivity<AboutUsActivity>()
                }
                2->{
                    // Position 2, the privacy policy icon, passes 0 to showRule. Position 3 passes
                    // 1.
                    PrivacyActivity.showRule(this,0)
                }
                3->{
                    PrivacyActivity.showRule(this,1)
                }
            }
        }

        recycler_mine.layoutManager =LinearLayoutManager(this)
        recycler_mine.adapter = adapter
    }

}
