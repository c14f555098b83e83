/*
 * Holds one video's name, url, size, duration, date, id and checked flag, and is persisted through
 * LitePal's LitePalSupport base class.
 */
package com.sydevo.ba.ship.entity

import org.litepal.crud.LitePalSupport

open class LocalVideoInfo(
    // 文件名称
    var name: String = "",
    var url: String = "",
    var size: Long = 0,
    var duration: Long = 0,
    var dateLong: Long = 0,
    var id: Long = 0,
    var isChecked: Boolean = false
) : LitePalSupport()
