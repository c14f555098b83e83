package com.sydevo.ba.ship.entity

/**
 * One video, audio or picture row read from MediaStore.
 */
class MediaModel(
    var path: String = "",
    var name: String = "",
    // 时长，毫秒（图片为 0）
    var durationV: Long = 0
)
