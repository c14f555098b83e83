// Stand-in for the ad SDK's configuration: the ad service is not rebuilt, so ads are off.
package com.sydevo.ba.ship.ad;

public class AdConfig {

    /**
     * True: no ad is loaded (there is no ad service).
     */
    public static boolean adDisable = true;

    /**
     * Ad mode; 2 preloads the full-screen video ad.
     */
    public static int vacation = 0;
}
