// Stand-in for the ad SDK's holder: the ad service is not rebuilt; only the personalised
// recommendation (notice) setting is kept, in SharedPreferences.
package com.sydevo.ba.ship.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydevo.ba.ship.App;

public class TTAdManagerHolder {

    private static final String PREFS_NAME = "tt_ad";
    private static final String KEY_NOTICE = "notice";

    /**
     * Whether personalised recommendation is on; on until the user turns it off.
     */
    public static boolean getNoticeState() {
        return prefs().getBoolean(KEY_NOTICE, true);
    }

    public static void updateNotice(boolean open) {
        prefs().edit().putBoolean(KEY_NOTICE, open).apply();
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
