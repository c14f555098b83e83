/*
 * A home screen with five feature buttons. Each button saves itself in clickView before calling
 * showVideoAd. The adCloseCallBack override reads clickView to choose the next screen, inside a
 * storage permission request. Ads come from AdConfig flags: when ads are enabled, init loads a
 * full video ad and fills two banners.
 */
package com.sydevo.ba.ship.activity

import android.view.View
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.activity.function.MyVideoActivity
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.ad.AdConfig
import com.sydevo.ba.ship.ad.AdManager
import com.sydevo.ba.ship.util.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity1 :AdActivity() {
    /**
     * Holds the most recently tapped feature button. It stays null until the first tap, and while
     * it is null adCloseCallBack opens nothing.
     */
    private var clickView: View? = null
    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
       overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
        initView()
        //自定义弹窗广告
        showDialogAd()
    }

    private fun showDialogAd() {
        // Returning here skips both the full video ad and the two banners.
        if (AdConfig.adDisable)return
        // Only a vacation value of 2 loads the full video ad. The banners below are shown for any
        // value as long as ads are not disabled.
        if (AdConfig.vacation==2)
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false)

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun initView() {
        topBar.setTitle(R.string.app_name)
        topBar.addRightImageButton(R.mipmap.ic_main_mine, R.id.top_bar_right_image).setOnClickListener {
            startActivity<MineActivity>()
        }
        ibLocalVideo.setOnClickListener {
            // Saved before showVideoAd so adCloseCallBack can tell which button was tapped. A
            // later tap overwrites it.
            clickView =it
            showVideoAd()
        }
        ibVideoConcat.setOnClickListener {
            clickView =it
            showVideoAd()
        }
        ibVideoCompress.setOnClickListener {
            clickView =it
            showVideoAd()
        }
        ibPicCompress.setOnClickListener{
            clickView =it
            showVideoAd()
        }
        ibPicConcat.setOnClickListener{
            clickView =it
            showVideoAd()
        }
    }


    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // The navigation lambda is handed to requestPermissionsTurn together with
        // MANAGE_EXTERNAL_STORAGE.
        MyPermissionsUtils.requestPermissionsTurn(mActivity, {
            clickView?.let {
                if (it == ibLocalVideo){
                    startActivity<MyVideoActivity> ()
                }else if (it == ibVideoConcat){
                    // PickerMediaActivity gets its mode from the "type" extra: 0 video concat, 1
                    // picture concat, 2 video compress, 3 picture compress. For example,
                    // ibPicCompress passes 3.
                    startActivity<PickerMediaActivity>("type" to 0)
                }else if (it == ibPicConcat){
                    startActivity<PickerMediaActivity>("type" to 1)
                }else if (it == ibVideoCompress){
                    startActivity<PickerMediaActivity>("type" to 2)
                }else if (it == ibPicCompress){
                    startActivity<PickerMediaActivity>("type" to 3)
                }
            }

        }, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)

    }
}
