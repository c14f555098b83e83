// Stand-in for the ad SDK: the ad service is not rebuilt, so a video ad behaves as one that was
// closed at once.
package com.sydevo.ba.ship.ad;

import com.sydevo.ba.ship.base.BaseFragment;

/**
 * Fragments with ads. A button shows a video ad first and acts in fragmentAdClose.
 */
public abstract class AdFragment extends BaseFragment {

    /**
     * No ad to show: the ad counts as closed at once.
     */
    public void showVideoAd() {
        fragmentAdClose();
    }

    /**
     * Called when the video ad closes.
     */
    protected void fragmentAdClose() {
    }
}
