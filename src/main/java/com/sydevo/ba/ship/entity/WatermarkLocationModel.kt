/*
 * Holds mutable location text fields that start with fixed default strings.
 */
package com.sydevo.ba.ship.entity

class WatermarkLocationModel {

    var province = "北京"
    var city = "海淀区"
    var district = "海信大厦"
    var longitude = "116°27"
    var latitude = "43°58"
}
