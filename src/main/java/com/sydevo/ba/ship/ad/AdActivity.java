// Stand-in for the ad SDK: the ad service is not rebuilt, so a video ad behaves as one that was
// closed at once and the banners stay empty.
package com.sydevo.ba.ship.ad;

import android.widget.FrameLayout;

import com.sydevo.ba.ship.base.BaseActivity;

/**
 * Screens with ads. A button shows a video ad first and acts in adCloseCallBack.
 */
public abstract class AdActivity extends BaseActivity {

    /**
     * No ad to show: the ad counts as closed at once.
     */
    public void showVideoAd() {
        adCloseCallBack();
    }

    /**
     * Called when the video ad closes.
     */
    protected void adCloseCallBack() {
    }

    /**
     * No banner ads: both containers stay empty.
     */
    public void showSecondPageAd_TwoBanner(FrameLayout bannerView, FrameLayout bannerView2) {
    }
}
