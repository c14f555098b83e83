package com.sydevo.ba.ship.util

import android.os.Environment

object ThisUtils {

    /**
     * Root of the file browser: the external storage folder, read on each use.
     */
    val absolutePath: String
        get() = Environment.getExternalStorageDirectory().absolutePath
}
