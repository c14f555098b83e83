/*
 * Carries only an item type, implementing MultiItemEntity for multi-type adapter lists.
 */
package com.sydevo.ba.ship.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class WatermarkModel(override val itemType: Int) : MultiItemEntity {

}
