// Stand-in for the ad SDK's loader: the ad service is not rebuilt, so nothing is loaded.
package com.sydevo.ba.ship.ad;

import android.app.Activity;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdManager setActivity(Activity activity) {
        return this;
    }

    /**
     * There is no full-screen video ad to load.
     */
    public void loadFullVideoAd(boolean show) {
    }
}
