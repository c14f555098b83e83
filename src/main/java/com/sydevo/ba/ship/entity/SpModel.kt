package com.sydevo.ba.ship.entity

import org.litepal.crud.LitePalSupport

/**
 * A video the user added on the home screen: its name, cover picture and video file.
 */
class SpModel(
    var name: String? = null,
    var picpath: String? = null,
    var videopath: String? = null
) : LitePalSupport()
